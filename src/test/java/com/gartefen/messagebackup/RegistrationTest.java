/*
 * Runs the dashboard under Robolectric against a local RegisterServer that the JVM's HTTP proxy
 * settings point at, and checks when the app posts its registration id. startDashboard builds the
 * activity and pumps the main looper until answered holds or 5 s pass. sentId reads what the app
 * stored as sent.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import example.backend.RegisterServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Port 0 lets the system pick a free port; port() reports the one chosen.
     */
    private final RegisterServer backend = new RegisterServer(0);
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * JUnit builds a new instance for each test, so each test routes the app's plain-HTTP traffic
     * to its own backend.
     */
    public RegistrationTest() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the dashboard, then runs the main looper until the backend has answered or 5 s pass. */
    private void startDashboard() throws Exception {
        int before = backend.registrations.size();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // 250 rounds of 20 ms give the 5 s limit; idle() runs the tasks posted to the main thread
        // so that results delivered there are handled.
        for (int i = 0; i < 250 && !answered(before); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean answered(int registrationsBefore) {
        // Both counts must exceed the earlier registration count, so the wait ends only after the
        // backend has recorded a post and the app has logged under the Registration tag.
        return backend.registrations.size() > registrationsBefore
                && ShadowLog.getLogsForTag("Registration").size() > registrationsBefore;
    }

    private String sentId() {
        // Empty when the app has stored no id as sent.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_GCMID", "");
    }

    @Test
    public void secondStartPostsTheRegistrationIdOnce() throws Exception {
        startDashboard();
        assertEquals(0, backend.registrations.size());
        assertEquals("", sentId());
        String id = GCMRegistrar.getRegistrationId(app);
        assertTrue(id.length() > 2);

        startDashboard();
        assertEquals(1, backend.registrations.size());
        JSONObject register = backend.registrations.get(0);
        assertEquals(id, register.getString("gcmid"));
        assertEquals(4, register.getInt("appid"));
        assertEquals("Success", ShadowLog.getLogsForTag("Registration").get(0).msg);
        assertEquals(id, sentId());

        startDashboard();
        assertEquals(1, backend.registrations.size());
    }

    @Test
    public void aPostThatFailedIsSentAgainOnTheNextStart() throws Exception {
        startDashboard();
        String id = GCMRegistrar.getRegistrationId(app);
        // A server with no contexts answers every request with 404, so the app's post fails.
        HttpServer notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notFound.start();
        System.setProperty("http.proxyPort", String.valueOf(notFound.getAddress().getPort()));
        Robolectric.buildActivity(DashboardActivity.class).setup();
        for (int i = 0; i < 250 && !ShadowLog.getLogsForTag("Volley").toString().contains("onErrorResponse"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        notFound.stop(0);
        // A failed post leaves nothing stored as sent.
        assertEquals("", sentId());

        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        startDashboard();
        assertEquals(id, backend.registrations.get(0).getString("gcmid"));
        assertEquals(id, sentId());
    }
}
