package com.gartefen.messagebackup;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gartefen.messagebackup.db.DatabaseHandler;

import java.util.LinkedHashMap;

/**
 * The application: holds the one DatabaseHandler and the one Volley request queue of the app.
 */
public class SmsApp extends Application {

	private static SmsApp mInstance;
	private static DatabaseHandler mDBHandler;
	private RequestQueue mRequestQueue;
	/**
	 * Handed to the Excel export; nothing in the app fills it.
	 */
	private LinkedHashMap<String, String> hLinkFestivals = new LinkedHashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mDBHandler = new DatabaseHandler(this);
	}

	public static synchronized SmsApp getInstance() {
		return mInstance;
	}

	public static DatabaseHandler getDBHandler() {
		return mDBHandler;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		mRequestQueue.add(request);
	}

	public LinkedHashMap<String, String> gethLinkFestivals() {
		return hLinkFestivals;
	}
}
