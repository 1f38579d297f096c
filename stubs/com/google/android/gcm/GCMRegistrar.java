// Stand-in for Google's push registration (GCM), which no registry here serves: only the members
// the app calls. register() plays Google's server: it issues a new random registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the device's registration in the app's private preferences.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "gcm";
    private static final String REGISTRATION_ID = "regId";
    private static final String ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Every device this runs on can take a registration.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * The stand-in needs no receiver in the manifest.
     */
    public static void checkManifest(Context context) {
    }

    /**
     * The stored registration id, or "" when the device is not registered.
     */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    /**
     * Registers the device for the given senders: a new random id is issued and stored.
     */
    public static void register(Context context, String... senderIds) {
        preferences(context).edit()
                .putString(REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""))
                .commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(ON_SERVER, false);
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    public static void onDestroy(Context context) {
    }
}
