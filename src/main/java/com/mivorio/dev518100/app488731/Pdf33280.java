/*
 * Copies the PDF asset named by the string resource Pdf33280_pdf into internal storage and opens
 * it in another app. runIntent returns early when the name is empty, the Pdf33280 folder can't be
 * created, or copying fails. It then exposes the copy through a FileProvider content URI and
 * checks for a default PDF viewer. It starts a generic VIEW intent when one exists and otherwise
 * tries an intent limited to one reader package; if that package is missing, a yes/no dialog
 * offers a store. Nothing is stored between calls.
 */
package com.mivorio.dev518100.app488731;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf33280 {

	/**
	 * Tolerates null because createProviderFile's finally block can run before a stream was
	 * opened. IOException on close is printed only and leaves the caller's result unchanged.
	 */
	private void close(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean createActivityFolder(Context context) {

		File folder = new File(context.getFilesDir() + File.separator + "Pdf33280");

		// False only if the folder doesn't exist and mkdirs() can't create it; runIntent then
		// gives up.
		if (folder.exists() || folder.mkdirs()) {
			return true;
		}

		return false;
	}

	private boolean createProviderFile(Context context, String fileName,
			File pdf) {

		// Deleting first means every run rewrites the asset rather than keeping an older copy; the
		// delete() result is ignored.
		if (pdf.exists())
			pdf.delete();

		InputStream is = null;
		OutputStream os = null;
		try {

			is = context.getAssets().open(fileName);
			os = new FileOutputStream(pdf);

			// Reads up to 1024 bytes at a time until read() returns -1; a 1500-byte asset, for
			// instance, is copied as 1024 then 476 bytes.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			return true;

		} catch (IOException e) {
			// On any IOException, such as a missing asset or failed write, the method returns
			// false after the finally block closes the streams.
			e.printStackTrace();
		} finally {
			close(is);
			close(os);
		}

		return false;

	}

	/**
	 * Built without flags, because it is only used to resolve viewers and as the base of the
	 * package-bound intent, which adds the read grant itself.
	 */
	private Intent getBasePDFIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	private Intent getDataAndTypePDFIntent(Uri uri) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// setFlags sets the read grant as the only flag so the resolved viewer may open the
		// content URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// It may help to know if things are available before we try to start
	// activities. But there is a chance that the activity disappears between
	// testing and launching.
	boolean isPDFReaderInstalled(final Context context, Uri uri) {
		if (context != null) {
			final Intent someintent = getBasePDFIntent(uri);
			PackageManager packageManager = context.getPackageManager();
			// MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT,
			// matching what startActivity would launch.
			List<ResolveInfo> list = packageManager.queryIntentActivities(
					someintent, PackageManager.MATCH_DEFAULT_ONLY);
			return (list != null && !list.isEmpty());
		}
		return false;
	}

	void openUsingAdobe(final Context context, Uri uri) {
		if (context == null && uri == null) {
			return;
		}
		// Because this intent targets one package, startActivity throws when that package
		// is absent.
		final Intent adobe = getBasePDFIntent(uri);
		adobe.setPackage("com.adobe.reader");
		// Grants the target package read access to the content URI; addFlags leaves other flags in
		// place.
		adobe.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(adobe);
		} catch (ActivityNotFoundException e) {
			try {
				// Ask the user to download Adobe Reader
				AlertDialog.Builder downloadAdobeReaderDialog;
				downloadAdobeReaderDialog = new AlertDialog.Builder(
						context);

				// Yes lets StoreLauncher's device checks choose a store, each call passing a
				// store-scheme URI and a web page; No cancels the dialog.
				downloadAdobeReaderDialog.setTitle("Adobe Reader").a()
						.b().setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										if (StoreLauncher
												.isAmazonDevice()) {
											StoreLauncher
													.openStore(context,
															"amzn://apps/android?p=com.adobe.reader",
															"http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
										} else if (StoreLauncher.isSamsungDevice()) {
											String samsungAppsUri = StoreLauncher
													.getSamsungAppsUri("com.adobe.reader");
											StoreLauncher
													.openStore(context,
															samsungAppsUri,
															"http://www.samsungapps.com/topApps/search.as?q=PDF");
										} else {
											StoreLauncher
													.openStore(context,
															"market://details?id=com.adobe.reader",
															"https://play.google.com/store/apps/details?id=com.adobe.reader");
										}
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								});

				AlertDialog helpDialog = downloadAdobeReaderDialog.create();
				helpDialog.show();
			} catch (ActivityNotFoundException ee) {
				Toast.makeText(context, R.string.market_not_installed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Opens a generic viewer. We don't know what application is
	// going to be found
	void openUsingGenericViewer(Context context, Uri uri) {
		if (context == null && uri == null) {
			return;
		}
		final Intent pdf = getDataAndTypePDFIntent(uri);
		try {
			context.startActivity(pdf);
		} catch (ActivityNotFoundException e) {
			// Fall back to Adobe Reader
			openUsingAdobe(context, uri);
		}
	}

	public void runIntent(Context context) {

		String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf33280_pdf);

		// An empty resource value ends runIntent before any file work.
		if ("".equals(fileName)) {
			return;
		}

		if (!createActivityFolder(context)) {
			return;
		}

		File pdf = new File(context.getFilesDir(), fileName);

		if (!createProviderFile(context, fileName, pdf))
			return;

		// The authority must belong to a FileProvider declared for the app whose paths cover this
		// file; otherwise getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(context,
				"com.mivorio.dev518100.app488731", pdf);

		if (isPDFReaderInstalled(context, uri)) {

			openUsingGenericViewer(context, uri);
		} else {
			// No reader found for the generic intent, so try Adobe Reader
			openUsingAdobe(context, uri);

		}
	}
}
