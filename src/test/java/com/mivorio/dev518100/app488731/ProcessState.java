package com.mivorio.dev518100.app488731;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test new app folders within one JVM, while FileProvider keeps the folders
 * it first saw in a static cache, as a real process would for its whole life. Tests that make
 * content URIs forget that cache first.
 */
final class ProcessState {

    static void forgetFileProviderPaths() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
