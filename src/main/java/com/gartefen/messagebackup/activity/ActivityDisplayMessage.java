/*
 * Lists stored messages that match a filter given in the launching Intent. The user can narrow the
 * list with a search box, share or modify a tapped message, and export the matching set to a
 * spreadsheet. getData reads INDEX and, depending on it, DATE, SUBJECT or ITEM into fields.
 * openAndQueryDatabase passes all four to getAllMessageDetails on every onResume, so changes made
 * in the opened screens show on return. A tap stores the message's position in mMessages and opens
 * a two-choice dialog that starts ShareDetails or EditMessageDetails with that message.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.gartefen.messagebackup.AccountingActivity;
import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.SmsApp;
import com.gartefen.messagebackup.adapter.MarketAdapter;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.PdfDao;
import com.gartefen.messagebackup.db.FetchData;
import com.gartefen.messagebackup.export.ActivityGenerateExel;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityDisplayMessage extends AccountingActivity implements
        AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private ListView mListMessages;
    private MarketAdapter mAdapter;
    private EditText mEtSearch;
    private FetchData mFetchData;
    private ArrayList<MessageDao> mMessages;
    private int index;
    private String item;
    private ArrayList<String> accounts = new ArrayList<String>();
    /**
     * Dialog id passed to showDialog and matched in onPrepareDialog.
     */
    final int RADIOBUTTON_ALERTDIALOG = 2;
    /**
     * Index into mMessages, not into the visible, possibly filtered, rows.
     */
    private int mPosition;
    private Button mBtExport;
    private String subject;
    private long time;
    private SearchView mSearchView;
    /**
     * Holds the data for the latest export, queried separately from mMessages.
     */
    ArrayList<MessageDao> Messages = new ArrayList<MessageDao>();
    private AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFetchData = new FetchData();
        setContentView(R.layout.search_account);
        mListMessages = (ListView) findViewById(R.id.list_account);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mBtExport = (Button) findViewById(R.id.export_festival);
        mListMessages.setOnItemClickListener(this);
        getData();
        // Required for the setFilterText calls in onQueryTextChange to filter the list.
        mListMessages.setTextFilterEnabled(true);
        setupSearchView();
        mBtExport.setOnClickListener(this);
        boolean isInternetPresent = AppUtils
                .isNetworkAvailable(getApplicationContext());
        if (isInternetPresent) {
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("")
                    .build();
            mAdView.loadAd(adRequest);
        }

        ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#4BCA73")));
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    /**
     * Requires the launching Intent to carry extras with INDEX. INDEX 3 reads DATE, INDEX 4 reads
     * SUBJECT, INDEX 0 reads nothing, and any other value reads ITEM. Fields not read keep their
     * defaults (time 0, subject and item null), and all four are still passed to the query.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        index = bundle.getInt("INDEX");
        if (index == 3) {
            time = bundle.getLong("DATE");
        } else if (index == 4) {
            subject = bundle.getString("SUBJECT");
        } else {
            if (index != 0) {
                item = bundle.getString("ITEM");
            }
        }
    }

    /**
     * Reloads on every return to the foreground, which picks up edits made in the screens this
     * activity starts.
     */
    protected void onResume() {
        super.onResume();
        accounts.clear();
        openAndQueryDatabase();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok_alert_positive:
                // Resetting the flag lets a later showPositiveAlert call show the alert again.
                dialogAlertPositive.dismiss();
                isPositiveAlertShowing.set(false);
                break;
            case R.id.export_festival:
                exportExcel();
                break;
            default:
                // Any other id, such as views handled by the parent class, goes to the parent's
                // handler.
                super.onClick(v);
                break;
        }
    }

    private boolean openAndQueryDatabase() {
        boolean isFound = true;
        mMessages = mFetchData.getAllMessageDetails(index, item, time,
                subject);
        // With no results the alert is shown and the list drops the rows of an earlier query, so
        // no stale row can be tapped.
        if (mMessages.size() == 0) {
            showPositiveAlert("Message Backup For WhatsUp", "No Message Found.");
            mListMessages.setAdapter(null);
            isFound = false;
        } else {
            // Ordering comes from MessageDao's own comparison, so MessageDao must be Comparable
            // for this call to compile.
            Collections.sort(mMessages);
            mAdapter = new MarketAdapter(getApplicationContext(),
                    mMessages);
            mListMessages.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            isFound = true;
        }

        return isFound;

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        MessageDao dao = (MessageDao) adapter.getItemAtPosition(pos);
        // With a search filter active, pos counts rows of the filtered list. The item is therefore
        // looked up in mMessages, which the dialog then reads.
        mPosition = mMessages.indexOf(dao);
        // A managed dialog is created once by onCreateDialog and reused, with onPrepareDialog run
        // before each show. The listener therefore reads mPosition at click time and uses the
        // latest tap.
        showDialog(RADIOBUTTON_ALERTDIALOG);
    }

    protected Dialog onCreateDialog(int id) {
        // The option indexes match the switch below: 0 is Share and 1 is Modify.
        final CharSequence[] options = {"Share", "Modify"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Choose Option").setSingleChoiceItems(
                        options, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        Intent resultIntent = new Intent(
                                                ActivityDisplayMessage.this,
                                                ShareDetails.class);
                                        // Both target screens receive the message under the same
                                        // key "editTransaction".
                                        resultIntent.putExtra("editTransaction",
                                                mMessages.get(mPosition));
                                        startActivity(resultIntent);
                                        break;

                                    case 1:
                                        Intent intent = new Intent(
                                                ActivityDisplayMessage.this,
                                                EditMessageDetails.class);
                                        intent.putExtra("editTransaction",
                                                mMessages.get(mPosition));
                                        startActivity(intent);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
        return builder.create();
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {

            case RADIOBUTTON_ALERTDIALOG: {
                // clear the previous choice before the dialog is shown again
                AlertDialog prepare_radio_dialog = (AlertDialog) dialog;
                ListView list_radio = prepare_radio_dialog.getListView();

                for (int i = 0; i < list_radio.getCount(); i++) {
                    list_radio.setItemChecked(i, false);
                }
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            mListMessages.clearTextFilter();
        } else {
            mListMessages.setFilterText(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering has already
        // happened in onQueryTextChange.
        return false;
    }

    private void exportExcel() {
        // Queries again instead of using mMessages. The export ignores the search text and
        // keeps query order, not the sorted on-screen order.
        Messages = mFetchData.getAllMessageDetails(index, item, time, subject);
        PdfDao header = new PdfDao();
        // Column titles in this order; how message fields fill them is decided by
        // ActivityGenerateExel.
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("Index");
        columns.add("Sender");
        columns.add("Category");
        columns.add("Subject");
        columns.add("Date");
        columns.add("Message");
        ActivityGenerateExel exel = new ActivityGenerateExel(getApplicationContext(), header, columns, SmsApp.getInstance()
                .gethLinkFestivals(), Messages, 1);
        exel.exel();
    }

}
