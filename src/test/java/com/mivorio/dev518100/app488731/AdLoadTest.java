/*
 * Checks under Robolectric that the custom page gets exactly one delayed ad callback after launch,
 * and that its ad strip then holds one visible banner with the text Ad. A later request still
 * leaves a single child.
 */
package com.mivorio.dev518100.app488731;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    /** The custom page, counting how often the base activity calls onDelayedAdLoad. */
    public static class CountingPage extends Custompage274499 {
        /**
         * Counts both the call from the ad service's start callback in MivorioActivity.onCreate
         * and any call the test makes itself.
         */
        int delayedLoads;

        @Override
        public void onDelayedAdLoad() {
            delayedLoads++;
            super.onDelayedAdLoad();
        }
    }

    @Test
    public void theAdStripHoldsOneBannerOnceAdsAreReady() {
        CountingPage page = Robolectric.buildActivity(CountingPage.class).setup().get();
        // Drains the main looper so that the start callback has reached onDelayedAdLoad before the
        // checks run.
        ShadowLooper.idleMainLooper();
        LinearLayout strip = page.findViewById(R.id.contentAdLayout);
        assertEquals(1, page.delayedLoads);
        assertEquals(1, strip.getChildCount());
        assertEquals(View.VISIBLE, strip.getChildAt(0).getVisibility());
        assertEquals("Ad", ((TextView) strip.getChildAt(0)).getText());

        // A repeated request replaces the banner.
        page.onDelayedAdLoad();
        // The count stays at one because AdLoader.loadAd empties the layout with removeAllViews
        // before it adds the new banner.
        assertEquals(1, strip.getChildCount());
    }
}
