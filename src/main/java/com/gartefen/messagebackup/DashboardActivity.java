/*
 * Main menu screen: a grid of ten tiles, each opening a feature screen or a store page, with a
 * banner ad when a network is available. On creation it also gets a GCM registration id. If no id
 * is stored yet under PREF_GCMID in the default shared preferences, it starts the Register task,
 * which posts the id to a backend with Volley. That stored preference is written only after the
 * server reports success. onDestroy releases the GCM helper and any background task it started.
 */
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

public class DashboardActivity extends AdmobActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private ImageAdapter mAdapter;
	private ArrayList<Integer> mTileIcons;
	private AdView mAdView;
	/**
	 * Set in onCreate and again in Register.onPreExecute; read by doInBackground and by the
	 * success callback.
	 */
	private String gcmId;
	/**
	 * Default shared preferences; PREF_GCMID there holds the id once the server has accepted it.
	 */
	SharedPreferences appPreferences;
	private GsmRegisterActivity mGsmActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// Must run before the adapter is built, because the adapter takes mTileIcons.
		prepareList();
		mAdapter = new ImageAdapter(this, mTileIcons);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		boolean isInternetPresent = AppUtils
				.isNetworkAvailable(getApplicationContext());
		// The ad view is made visible and loaded only when a network is present; otherwise it
		// keeps the visibility set in the layout.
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
		
		// register returns the stored GCM id, or "" when there is none yet, in which case it also
		// starts a registration.
		mGsmActivity = new GsmRegisterActivity(this, "Android");
		gcmId = mGsmActivity.register();
		Log.d("GCM ID:", "GCM ID: " +mGsmActivity.register());
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String id = appPreferences.getString("PREF_GCMID", "");
		// Register starts only when nothing is stored and the id is longer than two characters. An
		// empty id from a registration that is still pending has length 0, so sending waits for a
		// later launch.
		if(id == null || id.equalsIgnoreCase("")) {
		if(gcmId != null && gcmId.length() > 2) {
			// The id is stored only when the server replies "success", so a post that failed is
			// sent again on a later launch.
			new Register().execute(new String());	
		}
		}
	}

	@Override
	protected void onDestroy() {
		// mGsmActivity is the instance from the latest register call, which may be the one created
		// in onPreExecute.
		mGsmActivity.removeListener();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of mTileIcons in prepareList, 0 to 9; only cases 0, 1, 4 and
		// 5 call showAds before starting the screen.
		switch (position) {
		
		case 0:
			showAds();
			Intent addMessage = new Intent(getApplicationContext(),
					ActivityAddMessage.class);
			startActivity(addMessage);
			
			break;

		case 1:
			showAds();
			Intent categories = new Intent(getApplicationContext(),
					AddCategory.class);
			startActivity(categories);
		
			break;
		case 2:
			Intent search = new Intent(getApplicationContext(),
					SearchMessage.class);
			startActivity(search);

			break;
		case 3:
			Intent report = new Intent(getApplicationContext(),
					OverAllReport.class);
			startActivity(report);
			
			break;
		case 4:
			showAds();
			Intent exportBackup = new Intent(getApplicationContext(),
					DatabaseExport.class);
			startActivity(exportBackup);
			
		
			break;
		case 5:
			showAds();
			Intent importBackup = new Intent(getApplicationContext(), 
					DatabaseImport.class);
			startActivity(importBackup);

			break;
		case 6:
			Intent manual =  new Intent(getApplicationContext(), UserManual.class);
			startActivity(manual);	
		
			break;
		case 7:
			Intent faq = new Intent(getApplicationContext(), UserFAQ.class);
			startActivity(faq);
			break;
		case 8:
			// Cases 8 and 9 use ACTION_VIEW with an external URI, so a browser or store app on the
			// device handles them.
			Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
			startActivity(moreApps);
			break;
		case 9:
			// A market: URI for this app's own package, which opens its store listing.
			final String my_package_name = "com.gartefen.messagebackup";  
			Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +my_package_name));
			startActivity(rate);
			break;
		

		}

	}

	/**
	 * Ten icons. Each icon's index is the position that onItemClick switches on, so reordering
	 * them changes which screen each tile opens.
	 */
	public void prepareList() {
		mTileIcons = new ArrayList<Integer>();
		mTileIcons.add(R.drawable.add_message);
		mTileIcons.add(R.drawable.add_category);
		mTileIcons.add(R.drawable.search_massage);
		mTileIcons.add(R.drawable.overll_report);
		mTileIcons.add(R.drawable.backup_export);
		mTileIcons.add(R.drawable.restore_import);
		mTileIcons.add(R.drawable.howto);
		mTileIcons.add(R.drawable.help);
		mTileIcons.add(R.drawable.more_app);
		mTileIcons.add(R.drawable.rating);
	}
	/**
	 * Returns a null status; the real outcome arrives later through the Volley callbacks, after
	 * the task has finished.
	 */
	class Register extends AsyncTask<String, String, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		
			// This runs on the UI thread and refreshes gcmId before doInBackground reads it.
			mGsmActivity = new GsmRegisterActivity(DashboardActivity.this, "Android");
			gcmId = mGsmActivity.register();
			Log.d("GCM ID:", "GCM ID: " +mGsmActivity.register());
			
			}

		@Override
		protected String doInBackground(String... params) {
			
			String status = null;
			
			// Body sent: {"register": {"gcmid": <id>, "appid": 4}}.
			JSONObject obj = new JSONObject();
			try {
				String modal = System.getProperty("os.version");
				JSONObject user = new JSONObject();
				user.put("gcmid", gcmId);
				
				user.put("appid", 4);
				obj.put("register", user);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String url = "http://backend.example/Customers.svc/Register";
			
			Log.d("Register form gcmId: " +gcmId, "send data : " +obj);	
			
			// Because the body is non-null, Volley sends this request as a POST.
			JsonObjectRequest req = new JsonObjectRequest(url, obj,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Volley delivers this callback on the main thread, so writing the
							// preference here runs outside the background task.
							VolleyLog.v("Response:%n %s", response.toString());
							try {
								// A missing key throws here and is caught below. Only "success" is
								// logged, and marks the id as sent.
								String result = response.getString("RegisterADSLUserResult");
								
								if (result.equalsIgnoreCase("success")) {
									SharedPreferences.Editor editor = appPreferences.edit();
									editor.putString("PREF_GCMID", gcmId);
									editor.commit();
									Log.d("Registration", "Success");
								}
								
								
								} catch(Exception ex) {
									ex.printStackTrace();
								}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged, and no preference is written, so the next
							// launch sends the id again.
							VolleyLog.e("Error: ", error.getMessage());
							
						}
					}) {

				};
			
			// Added to the app-wide queue held by SmsApp; doInBackground returns at once without
			// waiting for the reply.
			SmsApp.getInstance().addToRequestQueue(req);
			
			return status;
		}
	
	
	}
	}
