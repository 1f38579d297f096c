package com.gartefen.messagebackup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * A plain helper around GCMRegistrar, not an Activity subclass.
 */
public class GsmRegisterActivity {

	private Context mContext;
	/**
	 * Static, so each constructor call overwrites it for every instance.
	 */
	public static String mName;
	public static String mEmail;
	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;

	public GsmRegisterActivity(Context context, String sAppName) {
		mContext = context;
		mName = sAppName;

	}

	/**
	 * Returns the stored registration id, or "" when there is none. In that case registration
	 * starts, and the id arrives later through GCM, not through this return value.
	 */
	public String register() {
		String regId = null;

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(mContext);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(mContext);

		// Get GCM registration id
		regId = GCMRegistrar.getRegistrationId(mContext);

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(mContext, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(mContext)) {
				// Skips registration.
				Log.d("GsmRegisterActivity", "Device already registered.");
			} else {
				// Not registered on the server: runs an empty background task.
				final Context context = mContext;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
		return regId;
	}

	/**
	 * Cancels a pending task and releases GCMRegistrar's receiver. Errors from onDestroy are
	 * logged, not thrown.
	 */
	public void removeListener() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			GCMRegistrar.onDestroy(mContext);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}

}
