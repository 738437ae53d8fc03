/*
 * Drives Custompage274499 under Robolectric and checks its WebView handling: which bundled page
 * loads for a NAVIGATION_PAGE extra, the refresh item's progress state, back presses over history,
 * and the retry dialog when the main load fails. It also checks the chrome client's answers for
 * geolocation and database quota, recovery from a renderer crash, and history restored after
 * recreation. Each test first calls launch, which keeps the controller in a field so that later
 * steps can pause, resume or save state on that same activity. client() reads the WebViewClient
 * from the current activity's WebView.
 */
package com.mivorio.dev518100.app488731;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

    static final String MAIN = "file:///android_asset/Custompage274499/index.html";
    static final String PAGE2 = "file:///android_asset/Custompage274499/page2.html";

    private ActivityController<Custompage274499> controller;
    private Custompage274499 activity;

    /**
     * setup() runs create, start and resume. Draining the main looper afterwards lets posted loads
     * and callbacks finish before any assertion. A null intent means the page is opened with no
     * extra.
     */
    private Custompage274499 launch(Intent intent) {
        controller = Robolectric.buildActivity(Custompage274499.class, intent).setup();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        return activity;
    }

    private WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Uses the same extra key that MivorioActivity.openEntry sets, so these launches match an
     * entry opened from the drawer or from a mivorio: link.
     */
    private static Intent page(String page) {
        return new Intent().putExtra("com.mivorio.dev518100.app488731.NAVIGATION_PAGE", page);
    }

    @Test
    public void launchLoadsTheBundledPageUnderItsTitle() throws Exception {
        launch(null);
        assertEquals(MAIN, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Custom Page", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(activity.getAssets().open("Custompage274499/index.html"));
    }

    @Test
    public void navigationPageLoadsTheSubPageAndAnEmptyOneTheMainPage() throws Exception {
        // The test expects the extra /page2.html to resolve inside the page's asset folder, giving
        // PAGE2, and an empty extra to fall back to MAIN.
        assertEquals(PAGE2, shadowOf(launch(page("/page2.html")).webView).getLastLoadedUrl());
        assertNotNull(activity.getAssets().open("Custompage274499/page2.html"));
        assertEquals(MAIN, shadowOf(launch(page("")).webView).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheShownPage() {
        launch(null);
        // The refresh item belongs to the Toolbar's menu, because that Toolbar serves as the
        // action bar.
        MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
        // Robolectric's WebView fires no page events, so the test calls the client's callbacks
        // itself. A started page expands the item's action view and a finished page collapses it.
        client().onPageStarted(activity.webView, PAGE2, null);
        assertTrue(refresh.isActionViewExpanded());
        client().onPageFinished(activity.webView, PAGE2);
        assertFalse(refresh.isActionViewExpanded());

        // Loading about:blank changes the last loaded URL. The following check therefore shows
        // that refresh reloads PAGE2, the page last reported as started.
        activity.webView.loadUrl("about:blank");
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(PAGE2, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryThenLeaves() {
        launch(null);
        // With two history entries canGoBack is true, so the first press goes back inside the
        // WebView instead of leaving. The test expects the second press to finish the activity.
        shadowOf(activity.webView).pushEntryToHistory(MAIN);
        shadowOf(activity.webView).pushEntryToHistory(PAGE2);

        pressBack();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Sends a full press, key down and then key up, the way a device does. Draining the looper
        // lets any posted finish run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void failedLoadShowsBlankAndARetryDialog() {
        launch(null);
        String failing = "https://example.org/";
        // The error's URL equals the started page, so it counts as the page's own load failing.
        // The WebView is blanked and a retry dialog appears.
        client().onPageStarted(activity.webView, failing, null);
        client().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", failing);
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection", shadowOf(dialog).getTitle());

        // The positive button retries by loading the failed URL again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(failing, shadowOf(activity.webView).getLastLoadedUrl());

        // Raises a second error for the same URL. This time the negative button only dismisses the
        // dialog, with no reload.
        client().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", failing);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorsForOtherResourcesOrWhilePausedShowNoDialog() {
        launch(null);
        client().onPageStarted(activity.webView, PAGE2, null);
        // This error is for a different resource than the started page, so the shown page is kept:
        // the last load is still MAIN from launch, and no dialog appears.
        client().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.org/logo.png");
        assertEquals(MAIN, shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // While the activity is paused, a failure of the started page still blanks the WebView,
        // but no dialog is shown.
        controller.pause();
        client().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE2);
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void geolocationIsDeniedAtOnceAndDatabaseQuotaIsTwiceTheEstimate() {
        launch(null);
        final Object[] answer = new Object[2];
        // The callback records the origin and the allow flag. The assertions run without draining
        // the looper, so the answer, false, is given synchronously.
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org",
                (origin, allow, retain) -> { answer[0] = origin; answer[1] = allow; });
        assertEquals("https://example.org", answer[0]);
        assertEquals(false, answer[1]);

        final long[] quota = new long[1];
        // The estimated size is 5000000 bytes, and the expected new quota of 10000000 is twice
        // that. Current quota and total used are both passed as 0.
        shadowOf(activity.webView).getWebChromeClient().onExceededDatabaseQuota(MAIN, "db", 0, 5000000, 0,
                newQuota -> quota[0] = newQuota);
        assertEquals(10000000, quota[0]);
    }

    @Test
    public void rendererCrashIsHandledAndPauseResumeGoOn() {
        launch(null);
        WebView crashed = activity.webView;
        // Returning true tells the WebView that the app handled the renderer's death, so the app
        // process is not killed along with it.
        assertTrue(client().onRenderProcessGone(crashed, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        }));
        // The crashed view is destroyed and the field is set to null. The pause, resume and back
        // press that follow must cope with the null field, and with no history left, back finishes
        // the activity.
        assertTrue(shadowOf(crashed).wasDestroyCalled());
        assertNull(activity.webView);
        controller.pause().resume();
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationRestoresTheWebViewHistory() {
        launch(null);
        shadowOf(activity.webView).pushEntryToHistory(MAIN);
        shadowOf(activity.webView).pushEntryToHistory(PAGE2);

        Bundle state = new Bundle();
        // The saved bundle carries the WebView's history.
        controller.saveInstanceState(state);
        // setup(state) hands the bundle to a fresh instance, whose WebView should come back with
        // both entries and PAGE2 current.
        activity = Robolectric.buildActivity(Custompage274499.class).setup(state).get();
        assertTrue(activity.webView.canGoBack());
        assertEquals(PAGE2, activity.webView.getOriginalUrl());
    }
}
