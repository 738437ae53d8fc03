/*
 * Checks the navigation drawer that MivorioActivity sets up for the custom page. The toolbar's
 * navigation button opens it, and it lists every entry label. Picking an entry goes through
 * openEntry, which starts an Activity entry or calls a document's runIntent. PdfDocumentTest
 * reuses pick to open documents the same way, so the click path is identical in both.
 */
package com.mivorio.dev518100.app488731;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private Custompage274499 activity;

    @Before
    public void launch() throws Exception {
        ProcessState.forgetFileProviderPaths();
        activity = Robolectric.buildActivity(Custompage274499.class).setup().get();
    }

    /** Picks an entry in the drawer as a tap would. */
    static void pick(Custompage274499 activity, String entry) {
        ListView list = activity.findViewById(R.id.navigation_list);
        // The adapter shows labels from R.array.activity_000_labels, but a click indexes
        // getParentClassNamesArray. A position found by class name points at the right label only
        // while both arrays keep the same order.
        int position = Arrays.asList(activity.getParentClassNamesArray()).indexOf(entry);
        // performItemClick calls the listener set in setUpDrawer, which closes the drawer and
        // calls openEntry with classNames[position]. The looper is drained afterwards so the
        // resulting start is recorded.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void navigationButtonOpensTheDrawerWithEveryEntry() {
        ArrayList<View> buttons = new ArrayList<>();
        // The navigation button is found by its content description, the navigation string that
        // setUpDrawer sets on the toolbar.
        activity.findViewById(R.id.toolbar).findViewsWithText(buttons, "Navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        // The drawer slides in as frames are drawn.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // Drawing the window once after advancing the clock runs the drawer's frame work. The
        // looper is then drained again so that anything posted by the drawing completes.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();

        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        ListView entries = activity.findViewById(R.id.navigation_list);
        // There are twenty labels, with the custom page first and the last document last, in the
        // array's order.
        assertEquals(20, entries.getAdapter().getCount());
        assertEquals("Custom Page", entries.getAdapter().getItem(0));
        assertEquals("PDF document 33280", entries.getAdapter().getItem(19));
    }

    @Test
    public void pickingADocumentRunsItsRunIntent() {
        // A document entry is not an Activity, so openEntry creates an instance and calls its
        // runIntent. Here that sends ACTION_VIEW for the entry's PDF.
        pick(activity, "Pdf33270");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("application/pdf", sent.getType());
        assertEquals("content://com.mivorio.dev518100.app488731/files/Pdf33270.pdf", sent.getData().toString());
    }

    @Test
    public void pickingTheCustomPageStartsIt() {
        // An Activity entry is started by its class. Since the drawer passes a null page, no extra
        // is added.
        pick(activity, "Custompage274499");
        assertEquals(Custompage274499.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentsAreReachableOnlyThroughTheMaterialDrawerWithEntries() {
        MivorioActivity.ReachabilityChecker checker = new MivorioActivity.ReachabilityChecker();
        // The custom page lists entries, so only the style decides the result: material is
        // reachable, and the other style is not.
        assertTrue(checker.isReachable(activity, "material"));
        assertFalse(checker.isReachable(activity, "tabs"));
    }
}
