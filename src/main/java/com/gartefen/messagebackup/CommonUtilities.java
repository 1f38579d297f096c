package com.gartefen.messagebackup;

import android.content.Context;
import android.util.Log;

/**
 * Constants shared by the GCM registration code, plus a debug log helper.
 */
public final class CommonUtilities {
    /**
     * Google API project id registered to use GCM.
     */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Logs a message.
     *
     * @param context application's context.
     * @param message message to be logged.
     */
    static void displayMessage(Context context, String message) {
    	// The "" + prefix turns a null message into the text "null" for Log.d.
    	Log.d("CommonUtilities", "" +message);
    }
}
