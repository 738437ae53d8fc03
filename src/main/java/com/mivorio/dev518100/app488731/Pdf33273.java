/*
 * Copies a PDF asset, named by a string resource, into the app's files directory and opens it
 * through a FileProvider content URI. runIntent drives the path: read the name, ensure a folder
 * exists, copy the asset, build the URI, then ask the PackageManager for PDF viewers. With a
 * viewer found, openUsingGenericViewer starts a plain view intent and falls back to
 * openUsingAdobe, which targets one reader package and offers a store dialog when that package is
 * missing.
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

public class Pdf33273 {
	/**
	 * Null is accepted because createProviderFile may fail before either stream is assigned; a
	 * failing close is only logged, so the second close there still runs.
	 */
	private void close(Closeable closeable) {
		if(closeable == null){
			return;
		}
		try{
			closeable.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	private boolean createActivityFolder(Context context){
		File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf33273");

		// True when the folder already exists or mkdirs creates it; false makes runIntent stop
		// before any copy.
		return activityFolder.exists() || activityFolder.mkdirs();
	}

	private boolean createProviderFile(Context context, String originalFile, File finalFile){
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try{
			if(finalFile.exists()){
				finalFile.delete();
			}

			inputStream = context.getAssets().open(originalFile);
			outputStream = new FileOutputStream(finalFile);

			int length = 0;
			byte[] buffer = new byte[1024];

			// read returns -1 at end of stream, which ends the loop; for example, reads of 1024,
			// 1024 and 452 bytes copy a 2500-byte asset in three writes.
			while((length = inputStream.read(buffer)) > 0){
				outputStream.write(buffer, 0, length);
			}

			return true;
		}catch(IOException e){
			e.printStackTrace();

			return false;
		}finally{
			close(inputStream);
			close(outputStream);
		}
	}

	private Intent getBasePDFIntent(Uri u){
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(u, "application/pdf");
		i.addCategory(Intent.CATEGORY_DEFAULT);

		return i;
	}
	
	private Intent getDataAndTypePDFIntent(Uri u){
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(u, "application/pdf");
		// setFlags replaces all flags with the read grant, so the chosen viewer may read the
		// content URI that FileProvider issues.
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.addCategory(Intent.CATEGORY_DEFAULT);

		return i;
    }

	boolean isPDFReaderInstalled(Context ctx, Uri u){
		boolean rcv = false;

		if(ctx != null){
			// Create Intent
			Intent intent = getBasePDFIntent(u);
	
			PackageManager packageManager = ctx.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			rcv = ((list != null) && !list.isEmpty());
		}
		
		return rcv;
	}
	
	void openUsingAdobe(final Context ctx, Uri u){
		if((ctx != null) || (u != null)){
			// Create Intent
			Intent intent = getBasePDFIntent(u);

			// Set specific pdf reader package
			intent.setPackage("com.adobe.reader");
			// addFlags keeps the base intent's settings and adds the read grant the target app
			// needs for the FileProvider URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			try{
		    	// Try to use Adobe Reader
				ctx.startActivity(intent);
			}catch(ActivityNotFoundException e){
			    try{
	    			// Adobe Reader is not installed
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

			    	// The positive button asks StoreLauncher about the device in order, first
			    	// match wins, and passes openStore a store URI plus a web address.
			    	alertDialogBuilder.setTitle("Adobe Reader").a().b().setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int id) {
		    				if(StoreLauncher.isAmazonDevice()){
		    					StoreLauncher.openStore(ctx, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
		    				}else if(StoreLauncher.isSamsungDevice()){
		    					String samsungAppsUri = StoreLauncher.getSamsungAppsUri("com.adobe.reader");

	    						StoreLauncher.openStore(ctx, samsungAppsUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
		    				}else{
	    						StoreLauncher.openStore(ctx, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
		    				}
		    			}
		    		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int id) {
		    				dialog.cancel();
		    			}
		    		});

		    		alertDialogBuilder.create().show();
				}catch(ActivityNotFoundException e1){
	        		Toast.makeText(ctx, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	void openUsingGenericViewer(Context ctx, Uri u){
		if((ctx != null) || (u != null)){
			// Create Intent
			final Intent intent = getDataAndTypePDFIntent(u);

			// If no activity accepts the view intent, control falls to the single-package path, so
			// the store dialog is the last resort.
			try{
		    	// Try to use Generic Viewer
				ctx.startActivity(intent);
			}catch(ActivityNotFoundException e){
		        // Generic Viewer is not installed
			    openUsingAdobe(ctx, u);
		    }
		}
	}
	
	public void runIntent(Context ctx){
		String pdfFileName = ctx.getApplicationContext().getResources().getString(R.string.Pdf33273_pdf);

		if(pdfFileName.isEmpty()){
			return;
		}

		if(! createActivityFolder(ctx)){
			return;
		}

		// The same name serves as the asset path read by createProviderFile and as the file name
		// under getFilesDir().
		File localFile = new File(ctx.getFilesDir(), pdfFileName);

		if(! createProviderFile(ctx, pdfFileName, localFile)){
			return;
		}

		// The authority must match a FileProvider declared in the manifest whose paths cover the
		// files directory, otherwise getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(ctx, "com.mivorio.dev518100.app488731", localFile);

		if(isPDFReaderInstalled(ctx, uri)){
			openUsingGenericViewer(ctx, uri);
		}else{
			openUsingAdobe(ctx, uri);
		}
	}
}
