/*
 * Robolectric tests of backup restore and database upgrade. exportThenChange exports through the
 * export screen, keeps what was exported in the static exported list, then changes the data so
 * only a real restore can bring it back; DropboxImportTest reuses both. One test restores through
 * the import screen's chooser, the other writes a version-1 database file by hand and checks that
 * reading it through FetchData keeps its rows.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.TipDao;
import com.gartefen.messagebackup.db.DatabaseExport;
import com.gartefen.messagebackup.db.DatabaseImport;
import com.gartefen.messagebackup.db.FetchData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** What exportThenChange exported. */
    static List<String> exported;

    /**
     * Saves a message in the Love category through FetchData, with no subject or date set.
     */
    static void store(String sender, String text) {
        MessageDao message = new MessageDao();
        message.setPname(sender);
        message.setCategory("Love");
        message.setDescr(text);
        new FetchData().insertMessageDetails(message);
    }

    /** The stored messages and categories, as text. */
    static List<String> contents() {
        List<String> contents = new ArrayList<String>();
        // Messages come first, then categories, each as id plus text, so ids take part in every
        // comparison and a restore that renumbered rows would not match.
        for (MessageDao message : new FetchData().getAllMessageDetails(0, null, 0, null)) {
            contents.add(message.getMessageId() + " " + message.getPname() + ": " + message.getDescr());
        }
        for (TipDao type : new FetchData().getAllMessageTypes()) {
            contents.add(type.getTypeId() + " " + type.getTypeName());
        }
        return contents;
    }

    /** Stores messages and a category, exports them from the export screen, then changes them. */
    static File exportThenChange() {
        store("Alice", "kept");
        store("Bob", "deleted after the export");
        new FetchData().insertCategoryDetail("Family");
        Activity export = Robolectric.buildActivity(DatabaseExport.class).setup().get();
        export.findViewById(R.id.settleall).performClick();
        // This first click comes before external storage is marked mounted, so the export stops at
        // the SD card check.
        assertEquals("Sorry! SD card not found.", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        export.findViewById(R.id.settleall).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("BackUp Exported To "));
        File backup = new File(toast.substring("BackUp Exported To ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SmsBackup"),
                backup.getParentFile());

        exported = contents();
        // Relies on each test starting with an empty message table, so the two stored messages get
        // ids 1 and 2.
        assertEquals(Arrays.asList("1 Alice: kept", "2 Bob: deleted after the export"),
                exported.subList(0, 2));
        assertEquals("36 Family", exported.get(exported.size() - 1));
        // The delete, insert and category removal make the live data differ from the backup, which
        // the next assertion confirms before any restore.
        new FetchData().deleteMessageDetails(2);
        store("Carol", "added after the export");
        new FetchData().deleteCategoryDetail(36);
        assertFalse(contents().equals(exported));
        return backup;
    }

    @Test
    public void exportedBackupIsImportedBackFromStorage() throws Exception {
        File backup = exportThenChange();

        Activity screen = Robolectric.buildActivity(DatabaseImport.class).setup().get();
        screen.findViewById(R.id.settleall).performClick();
        AlertDialog choose = null;
        // Sleeps and idles the main looper up to 250 times, 20 ms each (about five seconds), until
        // the latest dialog exists and is not a ProgressDialog; that dialog is taken as the file
        // chooser.
        for (int i = 0; i < 250 && (choose == null || choose instanceof ProgressDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            choose = ShadowAlertDialog.getLatestAlertDialog();
        }
        List<CharSequence> names = Arrays.asList(shadowOf(choose).getItems());
        assertTrue(names.contains(backup.getName()));
        shadowOf(choose).clickOnItem(names.indexOf(backup.getName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BackUp Imported Successfully", ShadowToast.getTextOfLatestToast());
        // The restored content must equal what was exported, ids included, so every change made
        // after the export is undone.
        assertEquals(exported, contents());
        // The first message was stored without a subject, and the restore is expected to keep it
        // null.
        assertNull(new FetchData().getAllMessageDetails(0, null, 0, null).get(0).getSubject());
    }

    @Test
    public void upgradeFromVersionOneKeepsCategoriesAndMessages() {
        // Writing the file under the app's database name before anything opens it makes the next
        // FetchData call open it as version 1 and upgrade it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("smsbackup.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("create table MessageDetails(MID Integer PRIMARY KEY autoincrement, MessageCategory String, Sender String, Subject String, Message String, Date unixtime )");
        v1.execSQL("create table MessageType(TypeId Integer PRIMARY KEY autoincrement, TypeName String unique)");
        v1.execSQL("create table Login(UserID  INTEGER PRIMARY KEY autoincrement, UserName String, Name String, Email String, Mobile String, Password String, Image BLOB, BackUp unixtime)");
        v1.execSQL("insert into MessageType(TypeId, TypeName) Values (1, 'Love')");
        v1.execSQL("insert into MessageType(TypeId, TypeName) Values (36, 'Family')");
        v1.execSQL("insert into MessageDetails(MID, MessageCategory, Sender, Subject, Message, Date) Values (7, 'Family', 'Alice', 'Hi', 'stored in version 1', 0)");
        v1.setVersion(1);
        v1.close();

        List<String> upgraded = contents();
        assertEquals("7 Alice: stored in version 1", upgraded.get(0));
        // Both ids from the version-1 file survive, and the category with id 2 is expected too
        // even though that file never held it.
        assertTrue(upgraded.containsAll(Arrays.asList("1 Love", "2 Romantic", "36 Family")));
    }
}
