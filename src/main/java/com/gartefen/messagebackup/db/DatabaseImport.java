/*
 * Screen for restoring a database from a backup file, either from local storage or by handing off
 * to the Dropbox download screen. The first local import searches all external storage on a
 * background task for files ending in .backup and caches them; later taps reuse that cache. The
 * files are offered in a single-choice dialog, and picking one passes it to
 * DatabaseExportImport.importDb, whose returned number decides the success or error toast. Network
 * availability controls only whether an ad banner is shown.
 */
package com.gartefen.messagebackup.db;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.gartefen.messagebackup.AccountingActivity;
import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dropbox.DropboxDownload;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseImport extends AccountingActivity implements
		View.OnClickListener {
	private AdView mAdView;
	/**
	 * Found backup files, null until the first scan finishes; once set, no rescan happens while
	 * this activity lives.
	 */
	private List<File> mListBackUpFiles;
	/**
	 * File names filled during the scan in the same order as the files; the dialog shows these
	 * names and maps a choice back to a file by name.
	 */
	private List<String> mListBackUpNames = new ArrayList<String>();
	/**
	 * Id passed to showDialog. onPrepareDialog matches it too.
	 */
	final int RADIOBUTTON_ALERTDIALOG = 2;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settleall);

		Button btnImport = (Button) findViewById(R.id.settleall);
		btnImport.setText("Import");
		Button btnDropBox = (Button) findViewById(R.id.backup_dropbox);
		btnDropBox.setText("Import From Dropbox");

		btnImport.setOnClickListener(this);
		btnDropBox.setOnClickListener(this);

		// The banner is made visible and loaded only when a network is present; otherwise it keeps
		// whatever visibility the layout gives it.
		boolean isInternetPresent = AppUtils
				.isNetworkAvailable(getApplicationContext());
		if (isInternetPresent) {
			mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();

			mAdView.loadAd(adRequest);
		}

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4BCA73")));
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settleall:
				checkSDCard();
				break;

			// Dropbox import is handled entirely by the other activity; nothing is scanned here.
			case R.id.backup_dropbox:
				startActivity(new Intent(DatabaseImport.this,
						DropboxDownload.class));

				break;

			default:
				break;
			}
		
	}

	private void checkSDCard() {
		String state = Environment.getExternalStorageState();
		Log.v("db export", "storage state is " + state);

		// getting access to sd card
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				Toast.makeText(this, "Please! Insert sd card ",
						Toast.LENGTH_LONG).show();
			} else {
				// The first tap starts the scan, whose completion opens the dialog; later taps
				// open the dialog straight away from the cached list.
				if (mListBackUpFiles == null) {
					Task task = new Task();
					task.execute();
				} else
					showDialog(RADIOBUTTON_ALERTDIALOG);
			}

		} else {
			// if sd card is not found
			Toast.makeText(this, "Sorry! SD card not found.", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Retrieves all the backup files from sdcard
	 */
	private List<File> getBackUpFile(File parentDir) {
		List<File> inFiles = null;
		try {

			inFiles = new ArrayList<File>();
			// listFiles gives null for a directory that cannot be read, and such a directory is
			// skipped rather than failing the scan.
			File[] files = parentDir.listFiles();

			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						// Recursion goes depth first, so files in a subfolder appear before files
						// that follow that folder in its parent.
						inFiles.addAll(getBackUpFile(file));
					} else {
						if (file.getName().endsWith(".backup")) {
							// Filling the name list as a side effect keeps it aligned with the
							// file list; a repeated name in another folder is added again.
							mListBackUpNames.add(file.getName());
							inFiles.add(file);
						}

					}
				}
			}
		} catch (Exception e) {
			inFiles = null;
		}
		return inFiles;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The managed dialog is created once per id, so the names are fixed here, which matches
		// the single scan per activity.
		final CharSequence[] backupNames = mListBackUpNames.toArray(new CharSequence[mListBackUpNames
				.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Choose a Backup file").setSingleChoiceItems(
						backupNames, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Names are compared ignoring case and the loop stops at the first
								// hit, so if two folders hold backup.backup, only the one found
								// first in the scan is imported.
								for (File file : mListBackUpFiles) {
									if (file.getName().equalsIgnoreCase(
											backupNames[which].toString())) {
										dialog.dismiss();
										showProgressDialog(DatabaseImport.this);
										DatabaseExportImport dbExportImport = new DatabaseExportImport(getApplicationContext());
										int i = dbExportImport.importDb(file);

										Log.d("table updated", "= " + i);

										// Only a result greater than 1 counts as success, so 1 or
										// 0 both show the error toast.
										if (1 < i) {
											Toast.makeText(
													getApplicationContext(),
													"BackUp Imported Successfully",
													Toast.LENGTH_SHORT).show();
										} else
											Toast.makeText(
													getApplicationContext(),
													"Error! BackUp not Imported",
													Toast.LENGTH_SHORT).show();
										dismissDialog();
										break;
									}
								}
								// Also closes the dialog when no file matched the chosen name.
								dialog.dismiss();

							}
						});
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog alert_dialog = null;
		ListView list_radio;
		switch (id) {
		case RADIOBUTTON_ALERTDIALOG:
			alert_dialog = (AlertDialog) dialog;
			list_radio = alert_dialog.getListView();
			// The cached dialog keeps its last selection, so every check is cleared before each
			// showing.
			for (int i = 0; i < list_radio.getCount(); i++) {
				list_radio.setItemChecked(i, false);
			}
			break;

		}

	}

	/**
	 * Runs the storage scan off the UI thread; the progress dialog covers the scan and the file
	 * list is handed over to the activity only on the UI thread in onPostExecute.
	 */
	private class Task extends AsyncTask<String, Void, String> {
		private List<File> mFiles = new ArrayList<File>();

		@Override
		protected void onPreExecute() {
			showProgressDialog(DatabaseImport.this);
		}

		@Override
		protected String doInBackground(String... arg0) {
			File directory = new File(Environment.getExternalStorageDirectory()
					.getPath());
			// The returned String is unused; results go back through mFiles.
			mFiles = getBackUpFile(directory);
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			dismissDialog();
			mListBackUpFiles = mFiles;
			showDialog(RADIOBUTTON_ALERTDIALOG);
		}
	}

}
