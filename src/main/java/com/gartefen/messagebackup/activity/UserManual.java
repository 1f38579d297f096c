/*
 * Shows a help text in the activity_help layout; onCreate reads helpText() after the layout is
 * set, so a subclass changes the text by overriding that one method.
 */
package com.gartefen.messagebackup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gartefen.messagebackup.R;

/**
 * Shows the user manual.
 */
public class UserManual extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.help_text)).setText(helpText());
	}

	/**
	 * The string resource this screen shows.
	 */
	protected int helpText() {
		return R.string.user_manual;
	}
}
