/*
 * Robolectric tests of the dashboard and small screens: the package's launch intent must resolve
 * to DashboardActivity, whose grid holds ten tiles mapped in order to eight screens and two store
 * pages; the help screens show their strings, the date picker fills a form field, and
 * OptionsAdapter builds a row from OptionsDao.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartefen.messagebackup.activity.ActivityAddMessage;
import com.gartefen.messagebackup.activity.AddCategory;
import com.gartefen.messagebackup.activity.OverAllReport;
import com.gartefen.messagebackup.activity.SearchMessage;
import com.gartefen.messagebackup.activity.UserFAQ;
import com.gartefen.messagebackup.activity.UserManual;
import com.gartefen.messagebackup.adapter.OptionsAdapter;
import com.gartefen.messagebackup.dao.OptionsDao;
import com.gartefen.messagebackup.db.DatabaseExport;
import com.gartefen.messagebackup.db.DatabaseImport;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the dashboard from the package's real launch intent, so a manifest change that moves
     * the launcher entry fails here.
     */
    private DashboardActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensTheDashboardWithTenTilesTheAdViewAndTheGreenBar() {
        DashboardActivity dashboard = launch();
        assertEquals(10, ((GridView) dashboard.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.adView).getVisibility());
        // The action bar's container is found by its framework id name, and its background colour
        // is read by reflection from its mBackground field to check the bar colour set in
        // onCreate.
        View bar = dashboard.getWindow().getDecorView().findViewById(
                app.getResources().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(Color.parseColor("#4BCA73"), ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
    }

    @Test
    public void eachTileOpensItsScreenOrPage() {
        DashboardActivity dashboard = launch();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridView1);
        Class<?>[] screens = {ActivityAddMessage.class, AddCategory.class, SearchMessage.class,
                OverAllReport.class, DatabaseExport.class, DatabaseImport.class, UserManual.class,
                UserFAQ.class};
        // Tiles 0 to 7 each start one activity; getNextStartedActivity consumes the intent, so
        // each loop step sees only its own tile's start.
        for (int tile = 0; tile < screens.length; tile++) {
            grid.performItemClick(null, tile, tile);
            assertEquals(screens[tile].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        // Tiles 8 and 9 leave the app: the first opens a Play Store web page with ACTION_VIEW, the
        // second the store's market URI for this package.
        grid.performItemClick(null, 8, 8);
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        grid.performItemClick(null, 9, 9);
        assertEquals("market://details?id=com.gartefen.messagebackup",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void userManualAndFaqShowTheirText() {
        // Both screens share UserManual's layout; the FAQ differs only in the string its helpText
        // returns.
        Activity manual = Robolectric.buildActivity(UserManual.class).setup().get();
        assertEquals(app.getString(R.string.user_manual),
                ((TextView) manual.findViewById(R.id.help_text)).getText().toString());
        Activity faq = Robolectric.buildActivity(UserFAQ.class).setup().get();
        assertEquals(app.getString(R.string.user_faq),
                ((TextView) faq.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void pickedDateReachesTheFormWithTheMonthCountedFromOne() {
        ActivityAddMessage form = Robolectric.buildActivity(ActivityAddMessage.class).setup().get();
        EditText date = (EditText) form.findViewById(R.id.edate);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // DatePicker months count from 0, so JANUARY is 0; populateSetDate adds one, and the field
        // is expected to show the month as 1 in a short date format.
        picker.updateDate(2024, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/15/24", date.getText().toString());
    }

    @Test
    public void optionsAdapterShowsEachRowsIconAndName() {
        // OptionsDao keeps names and icons statically, so they are set before the adapter is made;
        // row 0 should then show the first name and icon.
        OptionsDao.setNames(new String[] {"Help"});
        OptionsDao.setIcons(new int[] {R.drawable.help});
        View row = new OptionsAdapter(app, new OptionsDao()).getView(0, null, new FrameLayout(app));
        assertEquals("Help", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.help, shadowOf(((ImageView) row.findViewById(R.id.image))
                .getDrawable()).getCreatedFromResId());
    }
}
