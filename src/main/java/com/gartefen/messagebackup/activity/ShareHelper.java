package com.gartefen.messagebackup.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a message as plain text through Android's share chooser. The url and image that the
 * constructor takes are not shared: ShareDetails passes them empty.
 */
public class ShareHelper {

	private Context mContext;
	private String mSubject;
	private String mTitle;
	private String mText;

	public ShareHelper(Context context, String subject, String title, String text, String url,
			String image) {
		mContext = context;
		mSubject = subject;
		mTitle = title;
		mText = text;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
		intent.putExtra(Intent.EXTRA_TITLE, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mText);
		mContext.startActivity(Intent.createChooser(intent, "Share via"));
	}
}
