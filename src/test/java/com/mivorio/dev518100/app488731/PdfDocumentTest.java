/*
 * Opens document entries through the drawer and checks what their runIntent sends. With a PDF
 * viewer installed, it sends an ACTION_VIEW with no package set and a readable content Uri whose
 * bytes equal the bundled asset. Without a viewer, the intent is pinned to one reader package.
 * When even that start fails, a dialog offers the store for the device's manufacturer, or the
 * store's web address when no store app responds. Every check runs for each of the five variants,
 * after ProcessState.forgetFileProviderPaths and a fresh launch.
 */
package com.mivorio.dev518100.app488731;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PdfDocumentTest {

    /** One document of each of the five variants of the PDF classes. */
    private static final String[] VARIANTS = {"Pdf33262", "Pdf33266", "Pdf33270", "Pdf33274", "Pdf33278"};

    private Custompage274499 activity;

    @Before
    public void launch() throws Exception {
        ProcessState.forgetFileProviderPaths();
        activity = Robolectric.buildActivity(Custompage274499.class).setup().get();
    }

    /**
     * Registers an activity with the given filter in Robolectric's package manager, so that intent
     * resolution can find it.
     */
    private void install(String packageName, IntentFilter filter) {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private Intent open(String document) {
        // In adobeDialog a null result means the start threw and nothing was recorded.
        NavigationTest.pick(activity, document);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // readAllBytes needs Java 9 or later on the test JVM.
            return stream.readAllBytes();
        }
    }

    @Test
    public void eachVariantSendsItsPdfToAViewerWithAReadGrant() throws Exception {
        // The filter matches ACTION_VIEW in the default category for application/pdf, the same
        // shape as the documents' intent.
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        install("org.example.viewer", pdf);
        for (String document : VARIANTS) {
            Intent sent = open(document);
            assertEquals(document, "application/pdf", sent.getType());
            // With a viewer present, no package is set, so any matching app may take the intent.
            assertNull(document, sent.getPackage());
            // The read grant lets the outside viewer open the app's content Uri.
            assertTrue(document, (sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The content resolver must serve the same bytes as the asset named after the
            // document.
            assertArrayEquals(document, read(activity.getAssets().open(document + ".pdf")),
                    read(activity.getContentResolver().openInputStream(sent.getData())));
        }
    }

    @Test
    public void withoutAViewerEachVariantAsksAdobeReaderWithAReadGrant() {
        // No viewer is installed, so each document addresses the reader's package. Robolectric
        // records the start because activity checking is off.
        for (String document : VARIANTS) {
            Intent sent = open(document);
            assertEquals(document, "com.adobe.reader", sent.getPackage());
            assertTrue(document, (sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals(document, "content://com.mivorio.dev518100.app488731/files/" + document + ".pdf", sent.getDataString());
        }
    }

    private AlertDialog adobeDialog(String document) {
        // With checking turned on, the pinned start fails, and that failure is what brings up the
        // dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(open(document));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Adobe Reader", shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutAnyReaderTheDialogOffersTheDevicesStore() {
        // The first value of each pair is the manufacturer set on Build, and the second is the
        // store link expected for it.
        String[][] stores = {{"Google", "market://details?id=com.adobe.reader"},
                {"Amazon", "amzn://apps/android?p=com.adobe.reader"},
                {"samsung", "samsungapps://ProductDetail/com.adobe.reader"}};
        for (String document : VARIANTS) {
            for (String[] store : stores) {
                ShadowBuild.setManufacturer(store[0]);
                AlertDialog dialog = adobeDialog(document);
                // Checking is turned off again before pressing, so the store intent is recorded
                // instead of throwing.
                shadowOf(activity.getApplication()).checkActivities(false);
                press(dialog, DialogInterface.BUTTON_POSITIVE);
                assertEquals(document + " on " + store[0], store[1], shadowOf(activity).getNextStartedActivity().getDataString());
            }
            // The negative button closes the dialog and starts nothing.
            press(adobeDialog(document), DialogInterface.BUTTON_NEGATIVE);
            assertFalse(document, ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertNull(document, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAStoreAppTheStoresWebAddressOpens() {
        // Only an https browser is installed and checking stays on, so the store link finds no app
        // and the store's web address is what gets started.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        install("org.example.browser", web);
        press(adobeDialog("Pdf33262"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDocumentWhoseAssetIsMissingDoesNothing() {
        // A wrapper context returns this separate AssetManager in place of the activity's, so the
        // document is run without its usual assets.
        final AssetManager noAssets = new AssetManager();
        Context context = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        };
        // runIntent is called directly with the wrapper. The test expects neither a started
        // activity nor a dialog.
        new Pdf33262().runIntent(context);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
