package com.gartefen.messagebackup.db;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gartefen.messagebackup.AccountingActivity;
import com.gartefen.messagebackup.R;

/**
 * Screen that exports the database to a .backup file in the SmsBackup folder on external storage.
 * It has no Dropbox upload, so the layout's second button is hidden.
 */
public class DatabaseExport extends AccountingActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settleall);

		Button export = (Button) findViewById(R.id.settleall);
		export.setText("Export");
		export.setOnClickListener(this);
		findViewById(R.id.backup_dropbox).setVisibility(View.GONE);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4BCA73")));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.settleall) {
			super.onClick(v);
		} else if (!DatabaseExportImport.SdIsPresent()) {
			Toast.makeText(this, "Sorry! SD card not found.", Toast.LENGTH_LONG).show();
		} else {
			// The instance hands exportDb the context it names the file's date by.
			new DatabaseExportImport(getApplicationContext());
			String path = DatabaseExportImport.exportDb();
			if (path != null) {
				Toast.makeText(this, "BackUp Exported To " + path, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Error! BackUp not Exported", Toast.LENGTH_LONG).show();
			}
		}
	}
}
