package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for a support-library menu-item helper that no registry serves under this name. Only
 * the members the app calls: b starts and a ends a menu item's progress indicator, its collapsible
 * action view, handing on to the framework's MenuItem.
 */
public final class g {

    private g() {
    }

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
