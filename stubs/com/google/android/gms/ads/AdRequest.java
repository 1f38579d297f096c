// Stand-in for Google's ad library, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/**
 * An ad request. No ad service is reached, so the test devices it names go nowhere.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
