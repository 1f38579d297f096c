/*
 * Shows the sender name and text of a message received as the "editTransaction" extra, with the
 * soft keyboard kept hidden. When the save button is pressed, it shares the message text through
 * ShareHelper. getViews must run before setData so the fields exist, and the cancel button simply
 * finishes the screen.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.gartefen.messagebackup.AdmobActivity;
import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * 
 * This class is used for sharing details.
 * 
 */
public class ShareDetails extends AdmobActivity implements View.OnClickListener {

	private EditText ename, edescr;
	private AdView mAdView;
	private MessageDao mMessage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_details);
		getViews();
		// Sets the window soft input mode so the keyboard stays hidden when the screen opens.
		hideKeyPad();
		setData();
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

	/**
	 * This method is used for hiding keypad .
	 */
	private void hideKeyPad() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * This method is used for set details.
	 */
	private void setData() {
		mMessage = (MessageDao) this.getIntent()
				.getSerializableExtra("editTransaction");
		ename.setText(mMessage.getPname());
		edescr.setText(mMessage.getDescr());
	}

	/***
	 * This method is used to get views.
	 */
	private void getViews() {
		ename = (EditText) findViewById(R.id.ename);
		edescr = (EditText) findViewById(R.id.edescription);
		Button btSave = (Button) findViewById(R.id.btn_save);
		Button btCancel = (Button) findViewById(R.id.btn_cancel);
		btSave.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			shareDetail();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	/*
	 * this method is used for to share details.
	 */
	private void shareDetail() {
		// The description is passed twice. The "" + concatenation makes the second a String and
		// turns a null description into the text null; the other arguments are empty strings.
		ShareHelper sh = new ShareHelper(ShareDetails.this, "",
				mMessage.getDescr(), ""
						+ mMessage.getDescr(), "", "");
		sh.share();// Share method
	}
}
