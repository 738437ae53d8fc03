/*
 * Copies a PDF bundled in the app's assets into internal storage and hands it to a viewer through
 * a FileProvider content URI. runIntent runs the steps in order: it reads the asset name from a
 * string resource, checks the folder, copies the asset, builds the URI, then asks the package
 * manager for any PDF handler. If a handler is found, it gets a view intent with a read grant.
 * Otherwise, or if starting that intent fails, one fixed reader package is targeted, and if that
 * package is absent a dialog offers store links for it. No state is kept between calls.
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

public class Pdf33274
{
    /**
     * Ignores null and prints, rather than rethrows, any IOException. This lets the finally block
     * in createProviderFile close both streams and still return its own result.
     */
    private void close(Closeable closeable)
    {
        if(closeable==null) return;
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context contextA)
    {
        // Succeeds when the folder already exists or mkdirs creates it. A false result makes
        // runIntent stop before anything is copied.
        File vDir = new File(contextA.getFilesDir() + File.separator + "Pdf33274");
        if (vDir.exists() || vDir.mkdirs())
            return true;
        return false;
    }

    private boolean createProviderFile(Context context, String sFileName, File file)
    {
        if( file.exists() )
            file.delete();

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = context.getAssets().open(sFileName);
            out = new FileOutputStream(file);
            // Deletes any earlier copy, then copies the asset of the same name in 1024-byte
            // chunks. A 2500-byte asset is read as 1024, 1024 and 452 bytes, and the next read
            // returns -1, which ends the loop. Any IOException, such as a missing asset, makes the
            // method return false.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer,0,read);
            }
            // The finally block still runs after this return, so both streams are closed before
            // the caller sees true.
            return true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally 
        {
            close(in);
            close(out);
        }

        return false;
    }

    /**
     * Used both for the handler query and for the fixed-package intent. It carries no permission
     * flag; openUsingAdobe adds one itself.
     */
    private Intent getBasePDFIntent(Uri uri) 
    {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(uri, "application/pdf");
        target.addCategory(Intent.CATEGORY_DEFAULT);        
        
        return target;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) 
    {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(uri, "application/pdf");
        // setFlags replaces all other flags with the read grant, which lets the chosen viewer open
        // the content URI.
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.addCategory(Intent.CATEGORY_DEFAULT);        
        
        return target;
    }

    boolean isPDFReaderInstalled(Context context, Uri uri)
    {
        boolean bResult = false;
        if(context!=null)
        {
            Intent intent = getBasePDFIntent(uri);
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
            // implicit startActivity can reach. A null context skips the query and yields false.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            bResult = activities != null && !activities.isEmpty();
        }
        return bResult;
    }

    void openUsingAdobe(final Context context, Uri uri) 
    {
        if(context == null && uri == null)
            return;

        Intent intent = getBasePDFIntent(uri);
        // setPackage makes the intent explicit. If that package is missing, startActivity throws
        // ActivityNotFoundException instead of choosing another viewer.
        intent.setPackage("com.adobe.reader");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try 
        {
            context.startActivity(intent);
        } 
        catch (ActivityNotFoundException e) 
        {
            // Adobe Reader is missing: offer to get it from the device's app store
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Adobe Reader")
                        .a()
                        .b()
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface di, int what) {
                        // The device checks run in this order, and the final branch covers every
                        // device that fails both. Each branch hands StoreLauncher.openStore its
                        // own pair of links.
                        if(StoreLauncher.isAmazonDevice())
                        {
                            StoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                        }
                        else if(StoreLauncher.isSamsungDevice())
                        {
                            String samsungAppsUri = StoreLauncher.getSamsungAppsUri("com.adobe.reader");
                            StoreLauncher.openStore(context, samsungAppsUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                        }
                        else
                        {
                            StoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                        }
                    }
                })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
            catch (ActivityNotFoundException ex) 
            {
                // Shown only if ActivityNotFoundException escapes the dialog-building block.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries any PDF viewer with a read grant first. On ActivityNotFoundException it falls back to
     * openUsingAdobe with the same URI.
     */
    void openUsingGenericViewer(final Context context, Uri uri) 
    {
        if(context == null && uri == null)
            return;

        Intent intent = getDataAndTypePDFIntent(uri);
        try 
        {
            context.startActivity(intent);
        } 
        catch (ActivityNotFoundException e) 
        {
            openUsingAdobe(context, uri);
        }
    }

    public void runIntent(Context contextA)
    {
        String sProviderFileName = contextA.getApplicationContext().getResources().getString( R.string.Pdf33274_pdf );

        // An empty asset name ends the call with nothing copied or shown.
        if( sProviderFileName.isEmpty() )
        {
            return;
        }

        if( !createActivityFolder(contextA) )
        {
            return;
        }

        File file = new File(contextA.getFilesDir(), sProviderFileName );

        if( !createProviderFile(contextA, sProviderFileName, file) )
        {
            return;
        }

        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // files directory; otherwise it throws IllegalArgumentException.
        Uri providerUri = FileProvider.getUriForFile(contextA, "com.mivorio.dev518100.app488731", file );

        // Both branches pass the same URI. When no handler resolves, the generic attempt is
        // skipped and the fixed package is tried directly.
        if (isPDFReaderInstalled(contextA, providerUri))
        {
            openUsingGenericViewer(contextA, providerUri);
        }
        else
        {
            openUsingAdobe(contextA, providerUri);
        }
    }
}
