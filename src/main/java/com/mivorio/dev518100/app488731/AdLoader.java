package com.mivorio.dev518100.app488731;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.adservice.AdService;
import com.mivorio.dev518100.app488731.ads.AdConfig;

/**
 * Puts the ad service's banner into a layout. Until the service is ready nothing is shown; the
 * base activity then calls onDelayedAdLoad, which asks again.
 */
public class AdLoader {

    public static void loadAd(Activity activity, LinearLayout layout, AdConfig config) {
        if (layout == null || !AdService.isReady(activity))
            return;
        // A repeated request replaces the earlier banner.
        layout.removeAllViews();
        layout.addView(AdService.createBanner(activity));
    }
}
