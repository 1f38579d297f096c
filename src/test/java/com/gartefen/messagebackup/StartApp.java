/*
 * Launches the app's launcher activity under Robolectric with native graphics, against a local
 * RegisterServer reached through the JVM's HTTP proxy settings. It prints the title, the tile
 * count and whether the ad view is visible, then writes the drawn window to target/dashboard.png.
 */
package com.gartefen.messagebackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import example.backend.RegisterServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a launcher would, with the backend replacement up, and saves what the
 * dashboard shows to target/dashboard.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RegisterServer backend = new RegisterServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // Reports external storage as mounted to the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launch intent names the activity class, which is loaded by name so the test starts
        // whatever activity the manifest declares as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the tasks queued on the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridView1);
        System.out.println("Started " + dashboard.getClass().getSimpleName() + ": \""
                + dashboard.getTitle() + "\", " + grid.getAdapter().getCount() + " tiles, ad view "
                + (dashboard.findViewById(R.id.adView).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        View screen = dashboard.getWindow().getDecorView();
        // Sized from the decor view, which setup() has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        FileOutputStream out = new FileOutputStream("target/dashboard.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The count shows how many posts the backend recorded during this start.
        System.out.println("Screenshot: target/dashboard.png; registrations at the backend: "
                + backend.registrations.size());
        backend.stop();
    }
}
