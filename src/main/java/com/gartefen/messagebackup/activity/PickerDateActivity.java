package com.gartefen.messagebackup.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.gartefen.messagebackup.AdmobActivity;

import java.util.Calendar;

/**
 * Base of the screens with a date field. showDate() opens a date picker on today's date and hands
 * the picked date to populateSetDate, with the month counted from 1.
 */
public abstract class PickerDateActivity extends AdmobActivity {

	public abstract void populateSetDate(int year, int month, int day);

	public void showDate() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				populateSetDate(year, month + 1, day);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
