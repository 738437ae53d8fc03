/*
 * Hands links to the custom page's WebViewClient as taps and checks where each one goes. Web and
 * bundled asset links stay in the WebView, and tel: opens the dialer. Other outside schemes go out
 * as ACTION_VIEW, and mivorio: links open the named entry. Links that no app can take end in a
 * toast. Before each test, ProcessState.forgetFileProviderPaths is called and the page is launched
 * with no extra.
 */
package com.mivorio.dev518100.app488731;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkHandlingTest {

    private Custompage274499 activity;
    private ShadowActivity screen;
    private WebViewClient client;

    @Before
    public void launch() throws Exception {
        ProcessState.forgetFileProviderPaths();
        activity = Robolectric.buildActivity(Custompage274499.class).setup().get();
        screen = shadowOf(activity);
        // Only the client is exercised, since Robolectric's WebView does not follow links on its
        // own.
        client = shadowOf(activity.webView).getWebViewClient();
    }

    /** Hands a link to the WebView's client as a tap on it would; true when the app took it. */
    private boolean tap(String link) {
        // False leaves the load to the WebView. True means the client dealt with the link itself,
        // even when that was only a toast.
        return client.shouldOverrideUrlLoading(activity.webView, link);
    }

    @Test
    public void webLinksStayInTheWebView() {
        assertFalse(tap("https://example.org"));
        assertFalse(tap("http://example.org/a"));
        assertFalse(tap(CustomPageTest.PAGE2));
        // None of the three links started an outside activity.
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void telLinksDialTheNumber() {
        // ACTION_DIAL opens the dialer with the number filled in but places no call. The number is
        // kept exactly as written in the link.
        assertTrue(tap("tel:+15551234"));
        Intent dial = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15551234", dial.getDataString());
    }

    @Test
    public void otherAppsLinksGoToAnotherApp() {
        // Every link, including sms:, is expected to leave as ACTION_VIEW with its data unchanged.
        // The link is passed as the assertion message, so a failure names it.
        for (String link : new String[] {"mailto:someone@example.org", "geo:51.5,-0.1?q=London",
                "market://details?id=com.example", "vnd.youtube:dQw4w9WgXcQ", "sms:+15551234", "ftp://example.org/f"}) {
            assertTrue(link, tap(link));
            Intent sent = screen.getNextStartedActivity();
            assertEquals(link, Intent.ACTION_VIEW, sent.getAction());
            assertEquals(link, sent.getDataString());
        }
    }

    @Test
    public void appLinksOpenTheirEntryOrToast() {
        // A document entry is expected to start a viewer intent typed application/pdf, addressed
        // through the app's content Uri for the file named after the entry.
        assertTrue(tap("mivorio://Pdf33265"));
        Intent pdf = screen.getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertEquals("content://com.mivorio.dev518100.app488731/files/Pdf33265.pdf", pdf.getDataString());

        // The path after the host is passed on as the NAVIGATION_PAGE extra, because
        // StoreLauncher.openAppUri gives uri.getPath() to openEntry.
        assertTrue(tap("mivorio://Custompage274499/page2.html"));
        assertEquals("/page2.html", screen.getNextStartedActivity().getStringExtra("com.mivorio.dev518100.app488731.NAVIGATION_PAGE"));

        // An unknown entry makes openEntry return false. The tap still counts as taken, and a
        // toast names the link.
        assertTrue(tap("mivorio://NoSuchEntry"));
        assertNull(screen.getNextStartedActivity());
        assertEquals("Could not open mivorio://NoSuchEntry", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksThatNoAppTakesToast() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // installed activity matches. That is the path that leads to each no-app toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(tap("mailto:someone@example.org"));
        assertEquals("No email app is set up.", ShadowToast.getTextOfLatestToast());
        assertTrue(tap("geo:51.5,-0.1"));
        assertEquals("No app found to open the map location.", ShadowToast.getTextOfLatestToast());
        assertTrue(tap("tel:+15551234"));
        assertEquals("No phone dialer is available.", ShadowToast.getTextOfLatestToast());
        assertTrue(tap("ftp://example.org/f"));
        assertEquals("No app found to open the link.", ShadowToast.getTextOfLatestToast());
        // about: has a scheme but nothing after it, so the expected toast is the generic
        // could-not-open message, not a no-app one.
        assertTrue(tap("about:"));
        assertEquals("Could not open about:", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsGoToAnotherAppByUrlAndType() {
        // The arguments are URL, user agent, content disposition, MIME type and length. An empty
        // disposition is accepted, and the intent carries both the URL and the given type.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://example.org/f.zip", "agent", "", "application/zip", 10);
        Intent sent = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://example.org/f.zip", sent.getDataString());
        assertEquals("application/zip", sent.getType());
    }
}
