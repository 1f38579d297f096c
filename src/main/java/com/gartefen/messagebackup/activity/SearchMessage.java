/*
 * Collects search criteria for messages and opens ActivityDisplayMessage with them. A radio group
 * sets a mode in index, from 0 to 4, and shows only the input that mode needs: nothing, the
 * spinner filled with categories or with senders, the date row, or the subject row. The one
 * spinner is shared by modes 1 and 2, which swap its adapter each time their button is checked. On
 * submit the intent carries INDEX plus at most one extra chosen by mode: ITEM from the spinner,
 * DATE as milliseconds from mDate, or SUBJECT from the text field.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.TipDao;
import com.gartefen.messagebackup.db.FetchData;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 
 * 
 * This class is used for Searching messages.
 * 
 * 
 * 
 */
public class SearchMessage extends PickerDateActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	private Spinner spinner;
	private RadioGroup rGrp;
	private RadioButton Rb1, Rb2, Rb3, Rb4, Rb5;
	private EditText esubj, edate;
	private RelativeLayout layout1, layout2;
	/**
	 * Date sent for mode 3. It starts as today at midnight and is replaced by the picker callback.
	 */
	private Date mDate;
	private Format systemDateFormat;
	private Button btnSubmit;
	/**
	 * Search mode. It stays 0 until a radio button is checked, so submitting first sends nothing
	 * beyond INDEX.
	 */
	private int index;
	private FetchData mFetchData;
	/**
	 * Holds whichever adapter, categories or senders, was set on the spinner last.
	 */
	private ArrayAdapter<String> dataAdapter;
	private AdView mAdView;
	private ArrayList<TipDao> mCategories = new ArrayList<TipDao>();
	private ArrayList<String> results = new ArrayList<String>();
	private ArrayList<String> mSenders = new ArrayList<String>();
	private SimpleDateFormat formatter;
	private String Subject;
	private Resources mResource;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serachmsg);
		mFetchData = new FetchData();
		mResource = getResources();
		spinner = (Spinner) findViewById(R.id.spinner);
		rGrp = (RadioGroup) findViewById(R.id.radiogrp);
		Rb1 = (RadioButton) findViewById(R.id.rb1);
		Rb2 = (RadioButton) findViewById(R.id.rb2);
		Rb3 = (RadioButton) findViewById(R.id.rb3);
		Rb4 = (RadioButton) findViewById(R.id.rb4);
		Rb5 = (RadioButton) findViewById(R.id.rb5);
		edate = (EditText) findViewById(R.id.edate);
		esubj = (EditText) findViewById(R.id.esub);
		btnSubmit = (Button) findViewById(R.id.ca);
		btnSubmit.setOnClickListener(this);
		layout1 = (RelativeLayout) findViewById(R.id.relativeLayoutdate);
		layout2 = (RelativeLayout) findViewById(R.id.relativeLayoutsubject);
		systemDateFormat = AppUtils.systemDateFormat(getApplicationContext());
		Date date = new Date();
		// Formatting today and parsing it back drops the time of day, leaving midnight in the
		// default time zone.
		formatter = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
		edate.setText(systemDateFormat.format(date));
		String strDate = formatter.format(date);
		try {
			mDate = formatter.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		rGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.rb1:
					index = 0;
					// INVISIBLE hides views but keeps their space, so the layout does not shift
					// between modes.
					spinner.setVisibility(View.INVISIBLE);
					layout1.setVisibility(View.INVISIBLE);
					layout2.setVisibility(View.INVISIBLE);

					break;
				case R.id.rb2:

					index = 1;
					spinner.setVisibility(View.VISIBLE);
					layout1.setVisibility(View.INVISIBLE);
					layout2.setVisibility(View.INVISIBLE);

					// The category list is reloaded from storage each time this button is checked.
					openCategoryDatabase();
					break;
				case R.id.rb3:

					index = 2;
					spinner.setVisibility(View.VISIBLE);
					layout1.setVisibility(View.INVISIBLE);
					layout2.setVisibility(View.INVISIBLE);
					openSenderDatabase();

					break;
				case R.id.rb4:

					index = 3;
					spinner.setVisibility(View.INVISIBLE);
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.INVISIBLE);

					break;

				case R.id.rb5:
					index = 4;
					spinner.setVisibility(View.INVISIBLE);
					layout1.setVisibility(View.INVISIBLE);
					layout2.setVisibility(View.VISIBLE);

					break;

				}
			}
		});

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
	 * This method is used for displaying resultlist.
	 */
	private void displayResultList() {
		// Sorts in place before building the adapter, so spinner rows are alphabetical.
		Collections.sort(results);
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, results);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * This method is used for displaying the sender list.
	 */
	private void displaySenderList() {
		// The list returned by getAllSender is sorted in place and then used directly by the
		// adapter.
		Collections.sort(mSenders);
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mSenders);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
	}

	private void openCategoryDatabase() {
		mCategories = mFetchData.getAllMessageTypes();
		// Clearing first keeps repeated checks of the category button from appending the same
		// names again; with two types, checking twice still yields two rows.
		results.clear();
		for (TipDao category : mCategories) {
			results.add(category.getTypeName());

		}
		// Call method to display result list
		displayResultList();
	}

	private void openSenderDatabase() {
		mSenders = mFetchData.getAllSender();
		displaySenderList();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		

	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ca:
			Intent intent = new Intent(this, ActivityDisplayMessage.class);
			intent.putExtra("INDEX", index);

			if (index == 3) {
				// Sends mDate as epoch milliseconds rather than the edate text.
				intent.putExtra("DATE", mDate.getTime());
			} else if (index == 4) {
				Subject = esubj.getText().toString();
				intent.putExtra("SUBJECT", Subject);
			} else if(index!=0){
				// Modes 1 and 2 both use the key ITEM, so only INDEX distinguishes a category from
				// a sender.
				intent.putExtra("ITEM", (String) spinner.getSelectedItem());
			}
			startActivity(intent);
			// The subject field is cleared after the intent is started, while the mode and date
			// are kept.
			esubj.setText("");
			showAds();
			break;
		}
	}

	/**
	 * This method is used for selectDate.
	 */
	public void selectDate(View view) {
		this.showDate();
	}

	/* (non-Javadoc)
	 * @see com.gartefen.messagebackup.activity.PickerDateActivity#populateSetDate(int, int, int)
	 */
	@Override
	public void populateSetDate(int year, int month, int day) {
		String strDate = day + "/" + month + "/" + year;
		Date date = new Date();
		try {
			// Reuses the formatter built in onCreate. If parsing fails, date stays at the current
			// time.
			date = formatter.parse(strDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The text shows the device date format, while mDate holds the parsed value sent on
		// submit.
		edate.setText(systemDateFormat.format(date));
		mDate = date;

	}
}
