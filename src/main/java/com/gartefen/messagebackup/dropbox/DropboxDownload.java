/*
 * Restores a backup fetched through the Dropbox app. onCreate asks Dropbox to pick a file, and
 * onActivityResult copies the picked content into the SmsBackup folder under a time-stamped name,
 * then hands that file to DatabaseExportImport.importDb. The screen finishes after every result,
 * and finishes at once when no Dropbox activity can answer the pick.
 */
package com.gartefen.messagebackup.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gartefen.messagebackup.db.DatabaseExportImport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the Dropbox app for a backup file, copies it into the SmsBackup folder and imports it.
 */
public class DropboxDownload extends Activity {

	private static final int PICK_BACKUP = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("*/*");
		pick.setPackage("com.dropbox.android");
		// setPackage limits the pick to Dropbox, so without that app nothing resolves and starting
		// the intent would throw; the screen says so and closes instead.
		if (pick.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(getApplicationContext(), "Dropbox app not found",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			startActivityForResult(pick, PICK_BACKUP);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_BACKUP && resultCode == RESULT_OK && data != null) {
			// Stays 0 if the copy or the import throws, so any failure ends in the error toast.
			int tables = 0;
			try {
				File folder = DatabaseExportImport.DATABASE_DIRECTORY;
				folder.mkdirs();
				File file = new File(folder, "dropbox_" + System.currentTimeMillis() + ".backup");
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				tables = new DatabaseExportImport(getApplicationContext()).importDb(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// As in DatabaseImport, the import counts as a success only above one table.
			if (1 < tables) {
				Toast.makeText(getApplicationContext(), "BackUp Imported Successfully",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Error! BackUp not Imported",
						Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
