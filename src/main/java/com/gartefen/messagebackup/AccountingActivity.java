/*
 * Base activity that supplies a blocking progress dialog, a one-button information alert, a
 * two-button confirmation dialog and a way to hide the soft keyboard. AtomicBoolean flags, created
 * in onCreate, stop duplicates: a guarded show call does nothing while its flag is set, and the
 * matching close path clears it. This activity is itself the click listener for the dialog
 * buttons, so onClick routes clicks by view id. The flags must exist before any show method runs,
 * so a subclass must call super.onCreate before showing anything.
 */
package com.gartefen.messagebackup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountingActivity extends AdmobActivity implements View.OnClickListener {

	/**
	 * The one progress dialog that dismissDialog closes; the reference is kept after dismissal.
	 */
	private ProgressDialog mProgressDialog;
	protected Dialog dialogAlertPassword;
	protected Dialog dialogAlertPositive;
	protected Dialog dialogAlertExitApp;
	protected Dialog dialogAlert;

	protected AtomicBoolean isAlertShowing;
	protected AtomicBoolean isAlertExitShowing;
	protected AtomicBoolean isProgressShowing;
	protected AtomicBoolean isPositiveAlertShowing;
	protected AtomicBoolean isPositiveAlertPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAlertShowing = new AtomicBoolean(false);
		isAlertExitShowing = new AtomicBoolean(false);
		isProgressShowing = new AtomicBoolean(false);
		isPositiveAlertShowing = new AtomicBoolean(false);
		isPositiveAlertPassword = new AtomicBoolean(false);
	}

	public void showProgressDialog(Context context) {
		Log.d("LedgerActivity", "progress dialog");
		// A second call while one is showing is ignored; a call before onCreate would throw
		// because the flag is still null.
		if (!isProgressShowing.get()) {
			isProgressShowing.set(true);
			// Title and message are null because the custom layout replaces the content on the
			// next line.
			mProgressDialog = ProgressDialog.show(context, null, null);
			mProgressDialog.setContentView(R.layout.progress_dailog_layout);
			// Not cancelable, so only dismissDialog can close it.
			mProgressDialog.setCancelable(false);
			isPositiveAlertShowing = new AtomicBoolean(false);
		}
	}

	public void dismissDialog() {
		// Does nothing if no progress dialog was ever shown; otherwise it closes it and clears the
		// flag so the next showProgressDialog builds a new one.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			isProgressShowing.set(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the positive alert's OK button id has a case; the confirmation dialog's ids fall to
		// default.
		switch (v.getId()) {
		case R.id.btn_ok_alert_positive:
			if (dialogAlertPositive != null) {
				dialogAlertPositive.dismiss();
			}
			// Cleared even when the dialog reference is null, so a later showPositiveAlert is not
			// blocked.
			isPositiveAlertShowing.set(false);
			break;
		default:
			break;
		}
	}

	public void showPositiveAlert(String title, String alert) {
		// While an alert is up, further calls are dropped rather than queued, and their text is
		// never shown.
		if (!isPositiveAlertShowing.get()) {
			isPositiveAlertShowing.set(true);
			dialogAlertPositive = new Dialog(AccountingActivity.this,
					R.style.WindowTitleBackground);
			dialogAlertPositive.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogAlertPositive
					.setContentView(R.layout.dialog_positive_alerts);
			// Back press cannot close it, so the OK button path in onClick is the only one that
			// resets the flag.
			dialogAlertPositive.setCancelable(false);
			TextView mAlertTitle = (TextView) dialogAlertPositive
					.findViewById(R.id.title_alert);

			TextView mAlertText = (TextView) dialogAlertPositive
					.findViewById(R.id.txt_positive_alert);
			mAlertTitle.setText(title);
			mAlertText.setText(alert);
			Button mButtonOk = (Button) dialogAlertPositive
					.findViewById(R.id.btn_ok_alert_positive);
			mButtonOk.setOnClickListener(this);

			dialogAlertPositive.show();
		}
	}

	/**
	 * Method to hide device keypad on activity call
	 */
	public void hideKeyPad() {
		// Sets the window's soft input mode so the keyboard is hidden whenever this window gains
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void showAlertExitApp(String text) {

		// No flag guards this dialog: each call builds a new one and replaces the reference to any
		// earlier one.
		dialogAlertExitApp = new Dialog(AccountingActivity.this,
				R.style.WindowTitleBackground);
		dialogAlertExitApp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlertExitApp.setContentView(R.layout.dialog_confirmation);
		TextView tvConfirm = (TextView) dialogAlertExitApp
				.findViewById(R.id.txt_confirmation);
		tvConfirm.setText(text);
		dialogAlertExitApp.setCancelable(false);
		Button mBtOkConfirm = (Button) dialogAlertExitApp
				.findViewById(R.id.btn_yes_confirm);
		Button mBtCancelConfirm = (Button) dialogAlertExitApp
				.findViewById(R.id.btn_no_confirm);

		// Both buttons report to this activity's onClick.
		mBtOkConfirm.setOnClickListener(this);
		mBtCancelConfirm.setOnClickListener(this);

		dialogAlertExitApp.show();

	}

}
