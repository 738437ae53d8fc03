package com.mivorio.dev518100.app488731;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Sends links to other apps: web addresses, app stores, sms, and the app's own mivorio: links.
 */
public class StoreLauncher {

    /**
     * Opens the URL in another app. ActivityNotFoundException reaches the caller when none takes
     * it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the entry that mivorio://EntryName[/page] names, through the navigation drawer's
     * opener; false when there is no such entry.
     */
    public static boolean openAppUri(Activity activity, Uri uri) {
        String entry = uri.getHost();
        return entry != null && MivorioActivity.openEntry(activity, entry, uri.getPath());
    }

    /** The intent for an sms or smsto link. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Samsung store's link to a package's page. */
    public static String getSamsungAppsUri(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    /** Opens the store app's link, or the web address when no app takes that link. */
    public static void openStore(Context context, String storeLink, String webAddress) {
        try {
            openUrl(context, storeLink);
        } catch (ActivityNotFoundException e) {
            openUrl(context, webAddress);
        }
    }
}
