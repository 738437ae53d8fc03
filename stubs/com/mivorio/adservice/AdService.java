package com.mivorio.adservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network's SDK: no network, no real ads. The service is ready for an app only
 * after its first start request, on a later turn of the main thread; its banner is a plain
 * placeholder.
 */
public final class AdService {

    private static Context readyFor;

    private AdService() {
    }

    public static boolean isReady(Context context) {
        return readyFor == context.getApplicationContext();
    }

    /** Gets the service ready, then runs onReady on the main thread. */
    public static void start(final Context context, final Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                readyFor = context.getApplicationContext();
                onReady.run();
            }
        });
    }

    /** A banner-sized placeholder: one solid block with the word "Ad". */
    public static View createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        banner.setGravity(Gravity.CENTER);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return banner;
    }
}
