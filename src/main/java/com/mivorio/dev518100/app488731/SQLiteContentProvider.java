/*
 * Abstract ContentProvider base holding one per-thread Boolean flag, unset (null) on each thread.
 */
package com.mivorio.dev518100.app488731;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

	private final ThreadLocal<Boolean> applyingBatch = new ThreadLocal<Boolean>();

}
