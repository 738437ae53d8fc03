package com.mivorio.dev518100.app488731;

import android.net.Uri;

/**
 * Makes the Uri that an outside app's intent takes. The int arguments are the callers' codes;
 * they do not change the result.
 */
public class UriConverter {

    /** A dial number as a tel: Uri. */
    public static Uri convertString(String number, int code) {
        return Uri.parse("tel:" + number);
    }

    /** The sms, smsto, mailto, geo, market and vnd.youtube links go out as they are. */
    public static Uri convert(Uri uri, int code) {
        return uri;
    }

    /**
     * Any other link for an outside app. A link without a scheme, or with nothing after it, names
     * nothing that an app could take, so it throws IllegalArgumentException.
     */
    public static Uri toExternalUri(Uri uri) {
        String scheme = uri.getScheme();
        String rest = uri.getSchemeSpecificPart();
        if (scheme == null || scheme.isEmpty() || rest == null || rest.isEmpty())
            throw new IllegalArgumentException("No app can take " + uri);
        return uri;
    }
}
