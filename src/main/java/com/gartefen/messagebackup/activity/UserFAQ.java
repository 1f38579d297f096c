package com.gartefen.messagebackup.activity;

import com.gartefen.messagebackup.R;

/**
 * Shows the answers to frequent questions, on the user manual's screen.
 */
public class UserFAQ extends UserManual {

	@Override
	protected int helpText() {
		return R.string.user_faq;
	}
}
