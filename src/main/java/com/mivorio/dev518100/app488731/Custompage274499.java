/*
 * Hosts one WebView screen and decides, link by link, whether a URL loads inside it or is handed
 * to another app through an intent. The first page is a bundled asset page chosen by an intent
 * extra, the saved WebView state, or a URL from a string resource. PageWebViewClient keeps the
 * shared fields currentUrl, pageLoading and lastUrl up to date from page events, and the refresh
 * menu item and the error dialog read them to animate and to retry. PageChromeClient answers
 * storage-quota and geolocation prompts, keeping a geolocation callback in fields until
 * onRequestPermissionsResult settles it.
 */
package com.mivorio.dev518100.app488731;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivorio.dev518100.app488731.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage274499 extends MivorioActivity {

	WebView webView;
    /**
     * Both permissions are requested together with request code 1, and onRequestPermissionsResult
     * allows geolocation only when every entry in the result is granted.
     */
    private static String[] locationPermissions=new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	
	/**
	 * Address of the last page that started loading, never about:blank. Refresh and the error
	 * dialog's Retry load it again, and showConnectionErrorDialog acts only when the failing URL
	 * equals it.
	 */
	private String currentUrl;
	
	/**
	 * When true, handleUrlLoading lets web URIs load in place and opens other unmatched schemes
	 * outside. When false, sms links go through launchUriIntent, and about:blank triggers a retry
	 * of lastUrl.
	 */
	private boolean handleExternalSchemes = true;

    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it because the
     * menu can be inflated after a page has already started loading.
     */
    private boolean pageLoading = false;
    MenuItem refreshItem;
	
	/**
	 * Controls both the WebView geolocation setting in onCreate and the prompt handling; while it
	 * is false, every page request for location is denied.
	 */
	private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
	/**
	 * Set together with pendingGeoOrigin while a permission request or rationale dialog is open;
	 * onRequestPermissionsResult answers the callback and clears both.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

    // Calls a no-argument WebView method by reflection, ignoring failures.
    private void invokeWebViewMethod(String methodName) {
        // webView becomes null after onRenderProcessGone, so this guard keeps the pause and resume
        // calls from failing afterwards.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * An expanded action view marks a load in progress, and onPageFinished collapses it.
     * refreshItem is null until the options menu is inflated, so an early start is caught later
     * through pageLoading.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage274499_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityHelper = new MivorioActivity.ReachabilityChecker();

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return Custompage274499.reachabilityHelper.isReachable(this, "material"); 
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finds this activity's position in the class list by comparing full names. For example,
		// package com.mivorio.dev518100.app488731 plus entry "Custompage274499" matches this
		// class. The index stays -1 if there is no match.
		if (activityIndex == -1) {
		String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
		String myClassName = getClass().getName();
		String packagePrefix = getPackageName()+".";

        for (int i = 0; i < classNames.length; i++) {
            if (myClassName.equals(packagePrefix + classNames[i])) {
                activityIndex = i;
				break;
			}
        }
		}

		// Build the view
		setToolbarTitle(R.string.Custompage274499_activity_title);


		// The shared CookieSyncManager must exist before onResume, onPause and onPageFinished call
		// getInstance on it.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database directory is built from the package name, so it sits under this app's own
		// data folder.
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
        // zoomEnabled drives all zoom and viewport settings together. On-screen zoom buttons stay
        // hidden, so zooming is done with gestures only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app that can view the URL with its MIME type. If no app
		// accepts it, the raw URL goes to StoreLauncher.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri=Uri.parse(url);
                intent.setDataAndType(uri, mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    StoreLauncher.openUrl(webView.getContext(), url);
                }
            }
        });


		Intent intent = getIntent();
		String initialPage = "";
		if (intent != null) {
			initialPage = intent.getStringExtra("com.mivorio.dev518100.app488731.NAVIGATION_PAGE");
		}
		
		if (initialPage != null && !initialPage.equals("")) {
			String url = "file:///android_asset/Custompage274499" + initialPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage274499_webview_content));
		}

        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so page events can animate the item. If a load is already running, the animation
        // starts here.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading)
            startRefreshAnimation();

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.DEFAULT);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and leaves the activity only when there is
		// none, or no WebView after a renderer crash.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh){
            if (webView != null) {
                // Refresh loads currentUrl rather than the WebView's own page. After an error has
                // swapped in about:blank, it therefore returns to the address that failed. reload
                // is used only before any page has started.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void setContentView() {
        setContentView(R.layout.webview_main);
	}

	@Override
	public void onPause() {
		super.onPause();
        invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Cleared here so the connection error dialog is not shown while the activity is in the
		// background.
		resumed = false;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 1 matches the requests made in PageChromeClient. Location is granted only if at
        // least one result came back and all were granted, so an empty result denies it. The last
        // argument, false, asks the WebView not to remember the decision.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean permissionGranted=false;
            if (grantResults.length>0) {
                permissionGranted=true;
                for (int grantResult : grantResults) {
                    if (grantResult!= PackageManager.PERMISSION_GRANTED) {
                        permissionGranted=false;
                        break;
                    }
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
            // Clearing both fields sends any later result with code 1 on to the superclass.
            pendingGeoCallback=null;
            pendingGeoOrigin=null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
        invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the back and forward list into the bundle that onCreate later passes to
		// restoreState.
		if (webView != null)
			webView.saveState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    private boolean resumed;
    /**
     * Set to -1 at start and not read by any method shown here.
     */
    private int savedIndex = -1;
    /**
     * -1 means not yet located; onCreate searches the class list only while it is still -1.
     */
    int activityIndex = -1;

	final class PageChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page estimated, so an estimate of 5 MB yields a quota of
			// 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // If both location permissions are already held, the origin is allowed at once.
            // Otherwise the callback is parked, and the user sees a rationale dialog or a direct
            // system request.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Custompage274499.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Custompage274499.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // The rationale dialog's OK button makes the system request. Cancel, or
                    // dismissing the dialog, denies the origin at once through the parked
                    // callback.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage274499.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Custompage274499.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String prompt = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Custompage274499.this, locationPermissions, 1);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                                break;
                                        }
                                    }
                                };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Custompage274499.this).setMessage(prompt).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else
                        ActivityCompat.requestPermissions(Custompage274499.this, locationPermissions, 1);
                }
            } else
                callback.invoke(origin, false, false);
	     }
	}
	
	final class PageWebViewClient extends WebViewClient {

        String lastUrl = "";

        /**
         * Acts only when the failing URL is the current page, so a failed image or script does not
         * blank the page.
         */
        private void showConnectionErrorDialog(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                // This blank page replaces the error page. onPageStarted skips about:blank, so
                // currentUrl still holds the failed address for Retry, and onPageFinished clears
                // the history.
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is resumed and not finishing, so it
                // never opens over a screen that is leaving.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(Custompage274499.this);
                    dlg.setTitle("No Internet connection");
                    dlg.setMessage("Please check your connection and try again.");
                    dlg.setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (currentUrl != null)
                                        view.loadUrl(currentUrl);
                                }
                            });
                    dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dlg.create().show();
                }
            }
        }

        /**
         * Returns true when the URL is handled here and the WebView must not load it, and false to
         * let the WebView load it. App URIs are checked first, then tel, sms (only while
         * handleExternalSchemes is false), mailto, geo, market and vnd.youtube, and last the
         * generic branch.
         */
        private boolean handleUrlLoading(WebView view, Uri url) {
            String scheme = url.getScheme();
            String strInput = url.toString();
            if (UriChecker.isAppUri(url)) {
                if (!StoreLauncher.openAppUri(Custompage274499.this, url))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.getDisplayText(url)), Toast.LENGTH_SHORT).show();
                // Records the URL even when opening fails, so an about:blank retry can dispatch it
                // again.
                lastUrl=url.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // The number is taken out of the URI and rebuilt into a URI before the dial intent
                // is sent.
                String telNum = UriChecker.getPhoneNumber(url);
                Uri tel = UriConverter.convertString(telNum, 5432);

                launchActionIntent(Intent.ACTION_DIAL, tel, R.string.dialer_not_available);
                return true;
            }
            if (!handleExternalSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUrl = UriConverter.convert(url, 5432);

                launchUriIntent(smsUrl, scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                Uri mailURI = UriConverter.convert(url, 5418);

                launchActionIntent(Intent.ACTION_VIEW,mailURI, R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                Uri geoURI = UriConverter.convert(url, 5418);

                launchActionIntent(Intent.ACTION_VIEW,geoURI, R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                Uri marketURI = UriConverter.convert(url, 5432);

                launchActionIntent(Intent.ACTION_VIEW,marketURI, R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                Uri videoURI = UriConverter.convert(url, 5383);

                launchActionIntent(Intent.ACTION_VIEW,videoURI, R.string.no_app_found_to_open_url);
                return true;
            }
            
            // In this branch a web URI loads in the WebView. Any other URI is converted by
            // toExternalUri and opened outside, and a missing handler only shows a toast.
            if (handleExternalSchemes) {
                Uri newUrl = null;
                String newStrUrl=null;
                try {
                    if (UriChecker.isWebUri(url)) {
                        lastUrl = strInput;
                        return false;
                    }
                    newUrl = UriConverter.toExternalUri(url);
                    newStrUrl=newUrl.toString();

                    try {
                        StoreLauncher.openUrl(view.getContext(), newStrUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newStrUrl;
                    return true;
                } catch (Exception ex) {
                    // The toast text depends on how far the attempt got. A web URI shows formatted
                    // display text. If conversion succeeded, the converted URI is shown and
                    // recorded. If not, the original URI is shown.
                    if (UriChecker.isWebUri(url)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.formatDisplayText(UriChecker.getDisplayText(url))), Toast.LENGTH_SHORT).show();
                    } else if (newUrl != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,  UriChecker.getDisplayText(newUrl)), Toast.LENGTH_SHORT).show();
                        lastUrl = newStrUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecker.getDisplayText(url)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = strInput;
                    return true;
                }
            } else {
                // This asset address always loads inside the WebView.
                if ("file:///android_asset/webkit/".equals(strInput))
                    return false;

                if ("about:blank".equalsIgnoreCase(strInput)) {
                    // Retry the last URL, re-dispatching it if it used a scheme handled by an external app
                    Uri uri = Uri.parse(lastUrl);
                    boolean isSpecial=false;
                    if (uri!=null) {
                        String scheme2 = uri.getScheme();
                        // These are the schemes dispatched outside by the code above, plus
                        // "mivorio". A lastUrl using one of them is dispatched again, and any
                        // other is reloaded in the WebView.
                        isSpecial = ("mivorio".equals(scheme2) ||
                                "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) ||
                                "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2));
                    }
                    if (isSpecial)
                        handleUrlLoading(view, uri);
                    else
                        view.loadUrl(lastUrl);
                } else {
                    lastUrl = strInput;
                    return false;
                }
                return true;
            }
        }

        /**
         * lastUrl is set before the attempt so it holds the target even when no activity starts. A
         * message id of 0 suppresses the toast, and the method returns false when the intent
         * fails.
         */
        private boolean launchActionIntent(String action, Uri uri, int defaultMessage) {
            lastUrl = uri.toString();
            try {
                startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (defaultMessage != 0)
                    Toast.makeText(getApplicationContext(), defaultMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The intent is built by StoreLauncher.createIntent from the URI and its scheme. Any
         * failure shows the generic no-app toast and returns false.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent anIntent = StoreLauncher.createIntent(uri, scheme);
                startActivity(anIntent);
                return true;
            } catch (Exception exception) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            // Clears the loading state, stops the refresh animation, and flushes cookies after
            // each page.
            pageLoading = false;
            if (refreshItem != null){
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();


            // Reaching about:blank clears the whole back history. Back then leaves the activity
            // instead of stepping to the blank page or to the failed one.
            if (url.equals("about:blank"))
                view.clearHistory();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps currentUrl on the last real page, so Retry and refresh still target it after
			// the error swap.
			if (!url.equals("about:blank"))
			currentUrl = url;
            pageLoading = true;
            startRefreshAnimation();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
            // Both error overloads feed the same dialog. The newer one also fires for
            // subresources, so the URL check in showConnectionErrorDialog filters those out.
            showConnectionErrorDialog(view, failingUrl);
		}

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // A crashed renderer leaves the WebView unusable. It is destroyed and nulled, and
            // returning true keeps the app process alive. Every later use of webView checks for
            // null first.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s)
        {
            return super.shouldInterceptRequest(webView, s);
        }

		@Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest input) {
            // On newer platforms the request's URL goes through the same scheme routing as the
            // string overload.
            return handleUrlLoading(view,input.getUrl());
        }

        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String input) {
            // A null or empty URL is consumed without loading and is recorded as lastUrl.
            if (input == null || input.equals("")) {
                lastUrl = input;
                return true;
            } else {
                return handleUrlLoading(view, Uri.parse(input));
            }
		}
	}

}
