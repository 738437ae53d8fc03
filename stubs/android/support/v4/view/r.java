package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for a support-library view helper that no registry serves under this name. Only the
 * member the app calls: c asks for a redraw on the next animation frame.
 */
public final class r {

    private r() {
    }

    public static void c(View view) {
        view.postInvalidateOnAnimation();
    }
}
