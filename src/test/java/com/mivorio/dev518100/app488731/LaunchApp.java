/*
 * Builds the activity and drains the main looper before reading any views, so that the delayed ad
 * load and the first page load are already on screen. Everything it reports is printed rather than
 * asserted. The run fails only on an exception, such as a view that cannot be found or a file that
 * cannot be written.
 */
package com.mivorio.dev518100.app488731;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android's launcher would, prints what the screen shows and saves a picture of
 * it as target/screen.png. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Custompage274499 activity = Robolectric.buildActivity(Custompage274499.class).setup().get();
        // Runs posted work so that the banner from onDelayedAdLoad and the loaded page URL appear
        // in the output.
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title:       " + toolbar.getTitle());
        System.out.println("Nav button:  " + toolbar.getNavigationContentDescription());
        System.out.println("Page loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("Menu item:   " + menu.getItem(i).getTitle());
        ListView entries = activity.findViewById(R.id.navigation_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++)
            System.out.println("Navigation:  " + entries.getAdapter().getItem(i));
        LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
        for (int i = 0; i < ads.getChildCount(); i++) {
            View ad = ads.getChildAt(i);
            // A banner that is a TextView prints its text; any other view prints its toString.
            System.out.println("Ad strip:    " + (ad instanceof TextView ? ((TextView) ad).getText() : ad));
        }

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw paint real pixels. The bitmap takes the decor view's
        // laid-out size, so setup must already have run layout, or the sizes are zero and
        // createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so it resolves against the working directory. If the target folder
        // does not exist, FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:      " + file.getAbsolutePath());
    }
}
