/*
 * Robolectric tests of restoring from Dropbox: the import screen's Dropbox button must start
 * DropboxDownload, which either asks Dropbox for a file and imports it or, with no Dropbox app
 * installed, toasts and finishes. The success case reuses BackupTest's export and its exported
 * list as the expected content.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.gartefen.messagebackup.db.DatabaseImport;
import com.gartefen.messagebackup.dropbox.DropboxDownload;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DropboxImportTest {

    /**
     * Starts DropboxDownload with the very intent the import screen sent, so a change in how that
     * screen launches it shows up here.
     */
    private DropboxDownload openFromImportScreen() {
        Activity screen = Robolectric.buildActivity(DatabaseImport.class).setup().get();
        screen.findViewById(R.id.backup_dropbox).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(DropboxDownload.class.getName(), download.getComponent().getClassName());
        return Robolectric.buildActivity(DropboxDownload.class, download).setup().get();
    }

    @Test
    public void backupPickedInDropboxIsImported() throws Exception {
        File backup = BackupTest.exportThenChange();
        // Registers an activity under the Dropbox package in the shadow package manager, with a
        // GET_CONTENT filter for any type, so DropboxDownload's resolveActivity check passes.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName dropbox = new ComponentName("com.dropbox.android", "com.dropbox.android.Picker");
        packages.addActivityIfNotPresent(dropbox);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(dropbox, filter);

        DropboxDownload download = openFromImportScreen();
        Intent pick = shadowOf(download).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("com.dropbox.android", pick.getPackage());
        // The result hands back a file URI of the exported backup, which DropboxDownload copies
        // and imports as if Dropbox had supplied it.
        shadowOf(download).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(backup)));

        assertEquals("BackUp Imported Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
        assertEquals(BackupTest.exported, BackupTest.contents());
    }

    @Test
    public void withoutTheDropboxAppItSaysSoAndFinishes() {
        // No activity is registered for Dropbox in this test, so the check in onCreate fails at
        // once.
        DropboxDownload download = openFromImportScreen();
        assertEquals("Dropbox app not found", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
    }
}
