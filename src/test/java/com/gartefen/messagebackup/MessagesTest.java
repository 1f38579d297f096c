/*
 * Robolectric tests of the message screens, driven through their widgets as a user would: adding,
 * validating, categorising, searching, browsing, editing, sharing and reporting. Data goes in
 * directly through FetchData and is read back with getAllMessageDetails(0, null, 0, null), which
 * the tests use as the unfiltered listing. Screens are built with Robolectric, and the main looper
 * is idled after each click so posted work and dialogs settle before the assertions.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartefen.messagebackup.activity.ActivityAddMessage;
import com.gartefen.messagebackup.activity.ActivityDisplayMessage;
import com.gartefen.messagebackup.activity.AddCategory;
import com.gartefen.messagebackup.activity.EditMessageDetails;
import com.gartefen.messagebackup.activity.OverAllReport;
import com.gartefen.messagebackup.activity.SearchMessage;
import com.gartefen.messagebackup.activity.ShareDetails;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.TipDao;
import com.gartefen.messagebackup.db.FetchData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final FetchData data = new FetchData();

    /**
     * Turns a dd/MM/yyyy day into epoch milliseconds at local midnight, the form in which stored
     * dates are compared.
     */
    private static long day(String ddMMyyyy) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy", new Locale("en")).parse(ddMMyyyy).getTime();
    }

    /**
     * Stores a message directly and returns the same object, which the share test passes on to its
     * screen.
     */
    private MessageDao store(String sender, String category, String subject, String text,
            String date) throws Exception {
        MessageDao message = new MessageDao();
        message.setPname(sender);
        message.setCategory(category);
        message.setSubject(subject);
        message.setDescr(text);
        message.setDate(day(date));
        data.insertMessageDetails(message);
        return message;
    }

    private List<MessageDao> stored() {
        return data.getAllMessageDetails(0, null, 0, null);
    }

    /**
     * Runs the tasks already posted to the main looper, so toasts, dialogs and adapter updates
     * caused by a click are in place.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without focus or key events, which is enough for screens that read
     * the field when clicked.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Months are passed counted from 1 and turned into the picker's 0-based month; pressing the
     * positive button fires the screen's date listener.
     */
    private static void pickDate(Activity screen, int year, int month, int day) {
        click(screen, R.id.edate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Selects by displayed text; with no match the spinner stays as it was, and with duplicates
     * the last match wins.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /**
     * Lists each adapter item, using the message text for MessageDao rows and toString()
     * otherwise; a null adapter gives an empty list rather than an exception.
     */
    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            items.add(item instanceof MessageDao ? ((MessageDao) item).getDescr() : item.toString());
        }
        return items;
    }

    private static List<String> list(Activity screen, int id) {
        return items(((ListView) screen.findViewById(id)).getAdapter());
    }

    @Test
    public void addMessageStoresTheFormWithThePickedDay() throws Exception {
        ActivityAddMessage form = Robolectric.buildActivity(ActivityAddMessage.class).setup().get();
        type(form, R.id.sendername, "Alice");
        type(form, R.id.edescription, "See you soon");
        type(form, R.id.esubject, "Plans");
        pickDate(form, 2024, 1, 15);
        select((Spinner) form.findViewById(R.id.sp_select_category), "Friendship");
        click(form, R.id.ca);

        assertEquals("Message Added SuccessFully", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        MessageDao saved = stored().get(0);
        assertEquals(Arrays.asList("Alice", "See you soon", "Plans", "Friendship"), Arrays.asList(
                saved.getPname(), saved.getDescr(), saved.getSubject(), saved.getCategory()));
        // The stored date is the picked day at local midnight, the same value day() gives.
        assertEquals(day("15/01/2024"), saved.getDate());
    }

    @Test
    public void addMessageRefusesAnIncompleteFormAndNamesAnEmptySenderUnKnown() throws Exception {
        store("Alice", "Love", "", "stored before", "01/01/2024");
        ActivityAddMessage form = Robolectric.buildActivity(ActivityAddMessage.class).setup().get();
        // The stored sender is expected as the only suggestion in the sender field, and the
        // category spinner starts on its title entry rather than on a category.
        assertEquals(Arrays.asList("Alice"), items(
                ((AutoCompleteTextView) form.findViewById(R.id.sendername)).getAdapter()));
        Spinner category = (Spinner) form.findViewById(R.id.sp_select_category);
        assertEquals(form.getString(R.string.spinner_title), category.getSelectedItem());

        // Each click here misses one required field, in the order the form checks them:
        // description, then date, then category.
        click(form, R.id.ca);
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edescription, "No sender");
        // The date field is emptied so the second click reaches the date check.
        type(form, R.id.edate, "");
        click(form, R.id.ca);
        assertEquals("Please Enter Date", ShadowToast.getTextOfLatestToast());
        pickDate(form, 2024, 2, 1);
        click(form, R.id.ca);
        assertEquals("Please Select An Category", ShadowToast.getTextOfLatestToast());
        // Only the message stored before remains, so none of the refused attempts was saved.
        assertEquals(1, stored().size());

        select(category, "Love");
        click(form, R.id.ca);
        // With no sender typed, the saved message is expected under the sender UnKnown, found by
        // passing that name to getAllMessageDetails.
        assertEquals("No sender", data.getAllMessageDetails(2, "UnKnown", 0, null).get(0).getDescr());
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() {
        AddCategory screen = Robolectric.buildActivity(AddCategory.class).setup().get();
        assertEquals(new ArrayList<String>(), items(screen.getListAdapter()));
        click(screen, R.id.btnAdd);
        assertEquals("Please Enter Category", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.txtItem, "Family");
        click(screen, R.id.btnAdd);
        assertEquals(Arrays.asList("Family"), items(screen.getListAdapter()));

        // Tapping a row opens a dialog whose edit text renames the category on the neutral button;
        // tapping again and pressing the positive button deletes it.
        screen.getListView().performItemClick(null, 0, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Relatives");
        rename.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Arrays.asList("Relatives"), items(screen.getListAdapter()));

        screen.getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new ArrayList<String>(), items(screen.getListAdapter()));
        // The deletion is checked in the database too, not only in the list.
        for (TipDao type : data.getAllMessageTypes()) {
            assertFalse(type.getTypeName().equals("Relatives"));
        }
    }

    /**
     * Runs one search: checks the radio button for the kind of search, fills only the inputs given
     * (category and sender share the one spinner), submits, then opens the started
     * ActivityDisplayMessage with that intent and returns its list.
     */
    private List<String> search(int choice, String category, String sender, int[] date,
            String subject) {
        SearchMessage form = Robolectric.buildActivity(SearchMessage.class).setup().get();
        ((RadioButton) form.findViewById(choice)).setChecked(true);
        Spinner spinner = (Spinner) form.findViewById(R.id.spinner);
        if (category != null || sender != null) {
            select(spinner, category != null ? category : sender);
        }
        if (date != null) {
            pickDate(form, date[0], date[1], date[2]);
        }
        if (subject != null) {
            type(form, R.id.esub, subject);
        }
        click(form, R.id.ca);
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(ActivityDisplayMessage.class.getName(), shown.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ActivityDisplayMessage.class, shown).setup().get();
        return list(list, R.id.list_account);
    }

    @Test
    public void searchListsExactlyTheMatches() throws Exception {
        store("Alice", "Love", "Happy bday wishes", "first", "15/01/2024");
        store("Bob", "Funny", "A joke", "second", "16/01/2024");
        store("Carol", "Funny", "Another BDAY", "third", "16/01/2024");

        // rb1 lists all, rb2 filters by category, rb3 by sender, rb4 by day and rb5 by subject
        // text, where the expected result shows the subject match ignores case.
        assertEquals(Arrays.asList("first", "second", "third"), search(R.id.rb1, null, null, null, null));
        assertEquals(Arrays.asList("second", "third"), search(R.id.rb2, "Funny", null, null, null));
        assertEquals(Arrays.asList("second"), search(R.id.rb3, null, "Bob", null, null));
        assertEquals(Arrays.asList("first"), search(R.id.rb4, null, null, new int[] {2024, 1, 15}, null));
        assertEquals(Arrays.asList("first", "third"), search(R.id.rb5, null, null, null, "bday"));
    }

    /**
     * Screens that show one message get it as the serialized editTransaction extra, with the
     * component set by class name.
     */
    private static Intent intentWith(MessageDao message, Class<?> screen) {
        return new Intent().putExtra("editTransaction", message).setClassName(
                "com.gartefen.messagebackup", screen.getName());
    }

    @Test
    public void browseFiltersByTextAndOffersShareAndModify() throws Exception {
        Intent all = new Intent().putExtra("INDEX", 0);
        ActivityDisplayMessage empty = Robolectric.buildActivity(ActivityDisplayMessage.class, all)
                .setup().get();
        // With no messages, the list screen is expected to show a dialog saying none were found.
        assertEquals("No Message Found.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_positive_alert)).getText().toString());

        store("Alice", "Love", "", "Good morning", "15/01/2024");
        store("Bob", "Funny", "", "A good JOKE", "15/01/2024");
        ActivityController<ActivityDisplayMessage> shown = Robolectric.buildActivity(
                ActivityDisplayMessage.class, all).setup();
        ActivityDisplayMessage screen = shown.get();
        ListView list = (ListView) screen.findViewById(R.id.list_account);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("joke", false);
        // The search filter may apply its result later, so the loop sleeps and idles up to 100
        // times, 20 ms each, until one row is left.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        // The query matches within the text and ignores case, so only the message containing JOKE
        // is left.
        assertEquals(Arrays.asList("A good JOKE"), list(screen, R.id.list_account));

        // A row tap opens a dialog whose item 0 starts ShareDetails and item 1 EditMessageDetails,
        // each given the tapped message.
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareDetails.class.getName(), share.getComponent().getClassName());
        assertEquals("A good JOKE", ((MessageDao) share.getSerializableExtra("editTransaction")).getDescr());
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent modify = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditMessageDetails.class.getName(), modify.getComponent().getClassName());
        assertEquals("Bob", ((MessageDao) modify.getSerializableExtra("editTransaction")).getPname());

        for (MessageDao message : stored()) {
            data.deleteMessageDetails(message.getMessageId());
        }
        // Pausing and resuming makes the screen reload, so after every row is deleted the list is
        // expected empty.
        shown.pause().resume();
        idle();
        assertEquals(new ArrayList<String>(), list(screen, R.id.list_account));
    }

    @Test
    public void editSavesDeletesOrCancelsAndRefusesAnEmptyMessage() throws Exception {
        store("Alice", "Love", "Hi", "old text", "15/01/2024");
        MessageDao message = stored().get(0);

        EditMessageDetails edit = Robolectric.buildActivity(EditMessageDetails.class,
                intentWith(message, EditMessageDetails.class)).setup().get();
        // The edit form shows the stored day in dd/MM/yyyy.
        assertEquals("15/01/2024", ((TextView) edit.findViewById(R.id.edate)).getText().toString());
        type(edit, R.id.edescription, "");
        click(edit, R.id.btn_save);
        assertEquals("Plase Enter Message", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edescription, "new text");
        select((Spinner) edit.findViewById(R.id.sp_select_category), "Funny");
        click(edit, R.id.btn_save);
        assertEquals("Message Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("new text", "Funny"),
                Arrays.asList(stored().get(0).getDescr(), stored().get(0).getCategory()));
        // Saving without touching the date keeps the stored day.
        assertEquals(day("15/01/2024"), stored().get(0).getDate());

        EditMessageDetails cancel = Robolectric.buildActivity(EditMessageDetails.class,
                intentWith(stored().get(0), EditMessageDetails.class)).setup().get();
        type(cancel, R.id.edescription, "not saved");
        // Cancel finishes without saving, so the typed text is dropped.
        click(cancel, R.id.btn_cancel);
        assertTrue(cancel.isFinishing());
        assertEquals("new text", stored().get(0).getDescr());

        EditMessageDetails delete = Robolectric.buildActivity(EditMessageDetails.class,
                intentWith(stored().get(0), EditMessageDetails.class)).setup().get();
        // Delete removes the row straight away, with no confirmation dialog between the click and
        // the toast.
        click(delete, R.id.btn_delete);
        assertEquals("Message Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());
    }

    @Test
    public void shareSendsTheMessageTextThroughTheChooser() throws Exception {
        MessageDao message = store("Alice", "Love", "", "Happy birthday!", "15/01/2024");
        ShareDetails screen = Robolectric.buildActivity(ShareDetails.class,
                intentWith(message, ShareDetails.class)).setup().get();
        // The share button uses the btn_save id; ShareHelper wraps an ACTION_SEND intent in a
        // chooser, so the text is read from the chooser's EXTRA_INTENT.
        click(screen, R.id.btn_save);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Happy birthday!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportCountsAllPerCategoryPerSenderAndPerDate() throws Exception {
        store("Alice", "Love", "", "a", "15/01/2024");
        store("Alice", "Funny", "", "b", "15/01/2024");
        store("Bob", "Funny", "", "c", "16/01/2024");
        OverAllReport report = Robolectric.buildActivity(OverAllReport.class).setup().get();
        Spinner choice = (Spinner) report.findViewById(R.id.sp_select_account);
        // Each spinner position is a report kind: position 0 gives the total, 1 counts per
        // category, 2 per sender and 3 per day, each line as name: count in the listed order.
        String[][] expected = {{"All Messages: 3"}, {"Funny: 2", "Love: 1"},
                {"Alice: 2", "Bob: 1"}, {"15/01/2024: 2", "16/01/2024: 1"}};
        for (int i = 0; i < expected.length; i++) {
            choice.setSelection(i);
            idle();
            assertEquals(Arrays.asList(expected[i]), list(report, R.id.list_account));
        }
    }
}
