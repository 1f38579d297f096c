/*
 * Shows a list of message report lines for the option picked in a spinner. Each selection passes
 * the spinner position to FetchData.MessageCount and rebuilds the list adapter from the returned
 * strings, so the list reflects the latest selection.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.gartefen.messagebackup.AccountingActivity;
import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.db.FetchData;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * 
 * 
 * 
 * This class is used make report of messages.
 * 
 * 
 * 
 */
public class OverAllReport extends AccountingActivity  {
	
	private FetchData mFetchData;
	private AdView mAdView;
	private Spinner spinner;
	private ListView mlist;
	private int totalMsg;
	/**
	 * Report lines from the last MessageCount call; null until the first spinner selection fires.
	 */
	private ArrayList<String> mMessages;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFetchData = new FetchData();
		setContentView(R.layout.activity_transactionlist);

		spinner=(Spinner) findViewById(R.id.sp_select_account);
		mlist=(ListView) findViewById(R.id.list_account);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			/* (non-Javadoc)
			 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The raw position is the query argument, so the meaning of each spinner row is
				// set by its order.
				mMessages=mFetchData.MessageCount(pos);
				displayResultList();
			
			}

			/* (non-Javadoc)
			 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
			 */
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
		
		// internet connection
		boolean isInternetPresent = AppUtils
				.isNetworkAvailable(getApplicationContext());
		// Ads are loaded only when a network is reported.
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
	
	private void displayResultList()
	{
		
		// A new adapter is built on every selection, so the old list is replaced rather than
		// merged.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,mMessages);
		mlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
