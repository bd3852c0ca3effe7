/*
 * Builds the version check's dialogs and posts each one to the main looper, so a check running on
 * a worker thread can still show them. The download prompt hands the user's choice back to the
 * listener passed with that call: Download passes the app and data versions on, and Later reports
 * the deferral. The other two dialogs only show a message with an OK button.
 */
package com.pelnelix.common.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * The version check's dialogs, each shown on the UI thread: the download prompt, "up to date" and
 * where to refresh later.
 */
public class AlertDownLoadTask {

	ProceedWithDownload proceedWithDownload;

	public AlertDownLoadTask(ProceedWithDownload _proceedWithDownload) {
		proceedWithDownload = _proceedWithDownload;
	}

	/**
	 * Asks whether to download the newer data now; a silent check (showAlert false) asks nothing.
	 */
	public void showAlertForDownload(final Context context, boolean showAlert, final ProceedWithDownload proceed, final float appVersion, final float dataVersion) {
		if (!showAlert)
			return;
		// A dialog needs a thread with a Looper, so it is posted to the main looper instead of
		// being built on the calling thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The prompt can't be cancelled, so it closes only through one of its two buttons
				// and the listener always hears a choice.
				new AlertDialog.Builder(context)
					.setTitle("New data available")
					.setMessage("Newer guide data is available. Download it now?")
					.setCancelable(false)
					.setPositiveButton("Download", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							proceed.onProceedWithDownload(appVersion, dataVersion);
						}
					})
					.setNegativeButton("Later", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							proceed.onDownloadLater();
						}
					})
					.show();
			}
		});
	}

	/**
	 * A silent check shows nothing here, just as it skips the download prompt.
	 */
	public void showAppUpdateToDialog(Context context, boolean showAlert) {
		if (showAlert)
			showMessage(context, "Your guide data is up to date.");
	}

	/**
	 * This is static, so code that holds no instance can point the user to the refresh entry.
	 */
	public static void showLaterAlertDialog(Context context) {
		showMessage(context, "You can download the new data later with \"Refresh Content\" in the menu.");
	}

	static void showMessage(final Context context, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
			}
		});
	}

	/**
	 * A new Handler is made for each call, and the post returns at once. The dialog appears on a
	 * later turn of the main loop, not before this method returns.
	 */
	static void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
