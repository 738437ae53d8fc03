package com.mivorio.dev518100.app488731;

import android.net.Uri;

/**
 * Sorts the links that the custom page's WebView is asked to load.
 */
public class UriChecker {

    /** The app's own links, such as mivorio://Pdf33265. */
    public static boolean isAppUri(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /** Links that stay in the WebView: http, https and the app's bundled asset pages. */
    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme))
            return true;
        String path = uri.getPath();
        return "file".equals(scheme) && path != null && path.startsWith("/android_asset/");
    }

    /** The number of a tel: link, as written in the link. */
    public static String getPhoneNumber(Uri uri) {
        return uri.getEncodedSchemeSpecificPart();
    }

    /** The link as a reader sees it, with escapes decoded. */
    public static String getDisplayText(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** Display text without surrounding blanks. */
    public static String formatDisplayText(String text) {
        return text == null ? "" : text.trim();
    }
}
