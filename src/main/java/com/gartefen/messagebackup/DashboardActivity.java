package com.gartefen.messagebackup;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gartefen.messagebackup.activity.ActivityAddMessage;
import com.gartefen.messagebackup.activity.AddCategory;
import com.gartefen.messagebackup.activity.OverAllReport;
import com.gartefen.messagebackup.activity.SearchMessage;
import com.gartefen.messagebackup.activity.UserFAQ;
import com.gartefen.messagebackup.activity.UserManual;
import com.gartefen.messagebackup.adapter.ImageAdapter;
import com.gartefen.messagebackup.db.DatabaseExport;
import com.gartefen.messagebackup.db.DatabaseImport;
import com.gartefen.messagebackup.utils.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Home screen: a grid of ten tiles that open the app's features. It also loads a banner ad when
 * online and sends the GCM id to the backend once.
 */
public class DashboardActivity extends AdmobActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private ImageAdapter mAdapter;
	private ArrayList<Integer> Godlist;
	private AdView mAdView;
	private String gsmId;
	SharedPreferences appPreferences;
	private GsmRegisterActivity mGsmActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.gartefen.messagebackup.R.layout.activity_profile);
		prepareList();
		mAdapter = new ImageAdapter(this, Godlist);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// The ad is requested only when a network is available.
		boolean isInternetPresent = AppUtils
				.isNetworkAvailable(getApplicationContext());
		if (isInternetPresent) {
			mAdView = new AdView(this);
			mAdView = (AdView) findViewById(R.id.adView);
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();
			mAdView.loadAd(adRequest);
		}
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4BCA73")));
		
		mGsmActivity = new GsmRegisterActivity(this, "Android");
		gsmId = mGsmActivity.register();
		Log.d("GCM ID:", "GCM ID: " +mGsmActivity.register());
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// PREF_GCMID marks that the id was sent. The backend call happens only while it is empty,
		// so launches after it is stored skip it.
		String id = appPreferences.getString("PREF_GCMID", "");
		if(id == null || id.equalsIgnoreCase("")) {
		// register() returns "" while GCM registration is still pending. The length check holds
		// the post back until a later launch gets a real id.
		if(gsmId != null && gsmId.length() > 2) {
			// The id is stored only when the server replies "success", so a post that failed is
			// sent again on a later launch.
			new Register().execute(new String());	
		}
		}
	}

	@Override
	protected void onDestroy() {
		mGsmActivity.removeListerner();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order in prepareList; change both together.
		switch (position) {
		
		case 0:
			showAds();
			Intent intent = new Intent(getApplicationContext(),
					ActivityAddMessage.class);
			startActivity(intent);
			
			break;

		case 1:
			showAds();
			Intent intent1 = new Intent(getApplicationContext(),
					AddCategory.class);
			startActivity(intent1);
		
			break;
		case 2:
			Intent intent2 = new Intent(getApplicationContext(),
					SearchMessage.class);
			startActivity(intent2);

			break;
		case 3:
			Intent chatNumber = new Intent(getApplicationContext(),
					OverAllReport.class);
			startActivity(chatNumber);
			
			break;
		case 4:
			showAds();
			Intent exoprtFile = new Intent(getApplicationContext(),
					DatabaseExport.class);
			startActivity(exoprtFile);
			
		
			break;
		case 5:
			showAds();
			Intent importFile = new Intent(getApplicationContext(), 
					DatabaseImport.class);
			startActivity(importFile);

			break;
		case 6:
			Intent youtube =  new Intent(getApplicationContext(), UserManual.class);
			startActivity(youtube);	
		
			break;
		case 7:
			Intent faq = new Intent(getApplicationContext(), UserFAQ.class);
			startActivity(faq);
			break;
		case 8:
			Intent gp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
			startActivity(gp);
			break;
		case 9:
			final String my_package_name = "com.gartefen.messagebackup";  
			Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +my_package_name));
			startActivity(rate);
			break;
		

		}

	}

	/**
	 * Ten icons in tile order. onItemClick relies on indices 0 to 9 matching these.
	 */
	public void prepareList() {
		Godlist = new ArrayList<Integer>();
		Godlist.add(R.drawable.add_message);
		Godlist.add(R.drawable.add_category);
		Godlist.add(R.drawable.search_massage);
		Godlist.add(R.drawable.overll_report);
		Godlist.add(R.drawable.backup_export);
		Godlist.add(R.drawable.restore_import);
		Godlist.add(R.drawable.howto);
		Godlist.add(R.drawable.help);
		Godlist.add(R.drawable.more_app);
		Godlist.add(R.drawable.rating);
	}
	/**
	 * Builds the registration JSON and queues it on Volley. The HTTP call runs on Volley's
	 * threads, so doInBackground returns at once, always with null.
	 */
	class Register extends AsyncTask<String, String, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		
			// This runs on the UI thread and refreshes gsmId before doInBackground reads it.
			mGsmActivity = new GsmRegisterActivity(DashboardActivity.this, "Android");
			gsmId = mGsmActivity.register();
			Log.d("GCM ID:", "GCM ID: " +mGsmActivity.register());
			
			}

		@Override
		protected String doInBackground(String... params) {
			
			String status = null;
			
			JSONObject obj = new JSONObject();
			try {
				String modal = System.getProperty("os.version");
				JSONObject user = new JSONObject();
				// The body sent is {"register":{"gcmid":<id>,"appid":4}}.
				user.put("gcmid", gsmId);
				
				user.put("appid", 4);
				obj.put("register", user);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String url = "http://backend.example/Customers.svc/Register";
			
			Log.d("Register form gsmId: " +gsmId, "send data : " +obj);	
			
			JsonObjectRequest req = new JsonObjectRequest(url, obj,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							VolleyLog.v("Response:%n %s", response.toString());
							try {
								// A missing key throws here and is caught below. Only "success" is
								// logged, and marks the id as sent.
								String result = response.getString("RegisterADSLUserResult");
								
								if (result.equalsIgnoreCase("success")) {
									SharedPreferences.Editor edito = appPreferences.edit();
									edito.putString("PREF_GCMID", gsmId);
									edito.commit();
									Log.d("Registration", "Success");
								}
								
								
								} catch(Exception ex) {
									ex.printStackTrace();
								}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("Error: ", error.getMessage());
							
						}
					}) {

				};
			
			SmsApp.getInstance().addToRequestQueue(req);
			
			return status;
		}
	
	
	}
	}
