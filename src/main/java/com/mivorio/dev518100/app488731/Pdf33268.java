/*
 * Copies a PDF bundled in the app's assets into internal storage, exposes it through a
 * FileProvider content URI and asks the system to open it. runIntent drives the steps in order: it
 * reads the asset name from a string resource, ensures a subfolder of the files directory exists,
 * copies the asset, builds the URI and then picks a viewer path. If the package manager reports a
 * PDF handler, a generic view intent is sent. Otherwise, or if that launch fails, an intent pinned
 * to one reader package is tried, and if that package is missing a dialog offers a store page for
 * it.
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

public class Pdf33268 {

    /**
     * Ignores close failures apart from printing them, so the finally block in createProviderFile
     * can close both streams even if one is null.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the Pdf33268 folder under the files directory exists or mkdirs succeeds;
     * false makes runIntent return before copying.
     */
    private boolean createActivityFolder(Context context) {
        String activitySubFolderPath = context.getFilesDir() + File.separator + "Pdf33268";
        final File dir = new File(activitySubFolderPath);
        boolean pathCreated = dir.exists();
        if (!pathCreated) {
          pathCreated = dir.mkdirs();
        }
        return pathCreated;
    }

    /**
     * Writes a fresh copy of the named asset to docFile and returns false on any IOException, for
     * example an unknown asset name.
     */
    private boolean createProviderFile(Context context, String docFileName, File docFile) {
      if (docFile.exists()) {
        docFile.delete();
      }

      boolean pdfCreated = true;
      InputStream is = null;
      OutputStream os = null;
      try {
        // copy the PDF from the assets to a location outside the assets
        is = context.getAssets().open(docFileName);
        os = new FileOutputStream(docFile);
        byte[] buff = new byte[1024];
        int len;
        // Stops when read returns -1 at end of stream; a 2500-byte asset is written as 1024, 1024
        // and 452 bytes.
        while ((len = is.read(buff)) > 0) {
          os.write(buff, 0, len);
        }
      } catch (IOException e) {
        e.printStackTrace();
        pdfCreated = false;
      } finally {
        close(is);
        close(os);
      }

      return pdfCreated;
    }

    /**
     * No read grant is set here; the query uses it as is, and the pinned-package launch adds the
     * grant itself.
     */
    private Intent getBasePDFIntent(Uri docUri) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(docUri, "application/pdf");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri docUri) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(docUri, "application/pdf");
      // The grant lets the chosen viewer read the FileProvider content URI; setFlags replacing all
      // flags is harmless on this new intent.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      return intent;
    }

    /**
     * True if at least one activity can view a PDF at docUri; MATCH_DEFAULT_ONLY counts only
     * CATEGORY_DEFAULT activities, as startActivity would. A null context gives false.
     */
    boolean isPDFReaderInstalled(Context context, Uri docUri) {
        if (context != null) {
            Intent intent = getBasePDFIntent(docUri);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return activities != null && !activities.isEmpty();
        }
        return false;
    }

    void openUsingAdobe(final Context context, Uri docUri) {
        if (context != null || docUri != null) {
            Intent intent = getBasePDFIntent(docUri);
            // Pinning the package makes startActivity throw ActivityNotFoundException when that
            // app is absent, which triggers the install dialog.
            intent.setPackage("com.adobe.reader");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader").a()
                            .b()
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    final String androidPackageName = "com.adobe.reader";
                                    final String amazonStoreLocation = "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader";
                                    final String playStoreLocation = "https://play.google.com/store/apps/details?id=com.adobe.reader";
                                    // The first StoreLauncher device check that holds picks the
                                    // store URI and web address pair given to openStore; otherwise
                                    // the last pair is used.
                                    if (StoreLauncher.isAmazonDevice()) {
                                        StoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", amazonStoreLocation);
                                    } else if (StoreLauncher.isSamsungDevice()) {
                                        String samsungAppsUri = StoreLauncher.getSamsungAppsUri(androidPackageName);
                                        String samsungStoreLocation = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                        StoreLauncher.openStore(context,
                                                samsungAppsUri, samsungStoreLocation);
                                    } else {
                                        StoreLauncher.openStore(context, "market://details?id=com.adobe.reader", playStoreLocation);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (ActivityNotFoundException ef) {
                    // An ActivityNotFoundException during dialog creation or display is shown as a
                    // short toast rather than thrown.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void openUsingGenericViewer(Context context, Uri docUri) {
      if (context != null || docUri != null) {
        final Intent intent = getDataAndTypePDFIntent(docUri);

        try {
          context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // If no viewer can start, the pinned-package path is tried, which may show the install
          // dialog.
          openUsingAdobe(context, docUri);
        }
      }
    }

    public void runIntent(Context context) {
        // The asset name doubles as the file name of the copy directly under the files directory.
        String docFileName = context.getApplicationContext().getResources().getString(R.string.Pdf33268_pdf);

        // An empty name or a folder that cannot be created leaves the method without opening
        // anything.
        if ((!"".equals(docFileName)) && createActivityFolder(context)) {
          final File docFile = new File(context.getFilesDir(), docFileName);
          if (createProviderFile(context, docFileName, docFile)) {
            // The authority must match a manifest FileProvider covering the files directory, or
            // getUriForFile throws IllegalArgumentException.
            Uri docUri = FileProvider.getUriForFile(context, "com.mivorio.dev518100.app488731", docFile);

            // With no PDF handler found, the generic intent is skipped and the pinned reader
            // package is tried at once.
            if (isPDFReaderInstalled(context, docUri)) {
              openUsingGenericViewer(context, docUri);
            } else {
              openUsingAdobe(context, docUri);
            }
          }
        }

    }
}
