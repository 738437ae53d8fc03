/*
 * Copies a PDF asset, named by a string resource, into the app's private files directory and asks
 * the system to display it. runIntent runs the steps in order: check the name, make a folder named
 * Pdf33263, copy the asset, build a FileProvider content URI, then choose a viewer. An installed
 * PDF viewer is used through openUsingGenericViewer. Otherwise, or if that launch fails,
 * openUsingAdobe targets Adobe Reader, and when that is absent it offers a dialog that opens an
 * app store picked by device type.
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

@SuppressWarnings("all")
public class Pdf33263 {

	private boolean createActivityFolder(Context context) {
		File dir = new File(context.getFilesDir()+File.separator+"Pdf33263");
		return dir.exists() || dir.mkdirs();
	}

	private boolean createProviderFile(Context context, String filename, File outFile) {

		if(outFile.exists())
			outFile.delete();

		InputStream  in = null;
		OutputStream out = null;


		try {

			in = context.getAssets().open(filename);
			out = new FileOutputStream(outFile);

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; a 2500-byte asset is copied
			// in three passes of 1024, 1024 and 452 bytes.
			while ((len = in.read(buf)) > 0)
				  out.write(buf, 0, len);

			return true;

		} catch(IOException ioe) {
			ioe.printStackTrace();
		} finally {
			  // Runs on failure and also after the early return true; close skips a stream that
			  // was never opened.
			  close(in);
			  close(out);
		}

		return false;
	}

	private void close(Closeable closeable) {
		if(closeable==null)
			return;

		try { closeable.close(); }
		catch(IOException ioe) { ioe.printStackTrace(); }
	}	

	private Intent getBasePDFIntent(Uri pdfUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(pdfUri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);		
		return intent;
	}


	boolean isPDFReaderInstalled(Context context, Uri pdfUri) {
		if(context==null)
 		   return false;
	   
		Intent intent = getBasePDFIntent(pdfUri);
		List<ResolveInfo> resInfos = context.getPackageManager()
      	                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, as startActivity
		// requires for implicit intents; one match is enough to return true.
		return (resInfos!=null && !resInfos.isEmpty());
	}


	private Intent getDataAndTypePDFIntent(Uri pdfUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(pdfUri, "application/pdf");
		// setFlags replaces all flags with the read grant, which lets the chosen viewer open the
		// content URI served by FileProvider.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	void openUsingGenericViewer(Context context, Uri pdfUri) {
		
		if(context==null && pdfUri==null)
		   return;
				
		Intent intent = getDataAndTypePDFIntent(pdfUri);
		
		try {			
			context.startActivity(intent);			
		} catch(ActivityNotFoundException e) {
		   	
		   this.openUsingAdobe(context, pdfUri);
		}		
	}

	void openUsingAdobe(final Context context, Uri pdfUri) {
		
		if(context==null && pdfUri==null)
		   return;
		
		Intent intent = getBasePDFIntent(pdfUri);		
		// Limits the launch to that one package, so startActivity throws ActivityNotFoundException
		// when it is not installed.
		intent.setPackage("com.adobe.reader");		
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		try {			
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			   try {
				   
				   // Adobe Reader is missing: offer to get it from the device's app store
				   AlertDialog.Builder adb = new AlertDialog.Builder(context);
				   adb.setTitle("Adobe Reader").a().b().setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					 	@Override
					 	public void onClick(DialogInterface dialog, int which) {

							// Amazon devices are checked first, then Samsung, and every other
							// device goes to Google Play; each openStore call gets a store-app URI
							// and a web URL, though the Samsung web URL searches for PDF.
							if(StoreLauncher.isAmazonDevice())
							   StoreLauncher.openStore(context, "amzn://apps/android?p="+"com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p="+"com.adobe.reader");
							else if(StoreLauncher.isSamsungDevice()) {
									String samsungAppDetail = StoreLauncher.getSamsungAppsUri("com.adobe.reader");
									StoreLauncher.openStore(context, samsungAppDetail, "http://www.samsungapps.com/topApps/search.as?q="+"PDF");
							     }
							     else
							     	 StoreLauncher.openStore(context, "market://details?id="+"com.adobe.reader", "https://play.google.com/store/apps/details?id="+"com.adobe.reader");
							   
							return;						 		
					 	}				 
					 }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					 	@Override
					 	public void onClick(DialogInterface dialog, int which) {
							
							dialog.cancel();
							return;
					 	}				 
					 });
				   
				   adb.create().show();
				   
			   } catch(ActivityNotFoundException e1) {
				   Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			   }						
		}
	}

	public void runIntent(Context context) {
		String filename = context.getApplicationContext().getResources().getString(R.string.Pdf33263_pdf);
		// An empty name stops the run before any folder or file is made; the same name serves as
		// both the asset path and the file name in the files directory.
		boolean condition = !"".equals(filename) && createActivityFolder(context);

		if(!condition)
		   return;

		File privateFile = new File(context.getFilesDir(), filename);

		if(!createProviderFile(context, filename, privateFile))
		   return;

		Uri uri = FileProvider.getUriForFile(context, "com.mivorio.dev518100.app488731", privateFile);

		if(isPDFReaderInstalled(context, uri))
	       openUsingGenericViewer(context, uri);
		else
			openUsingAdobe(context, uri);
	}

}
