/*
 * Collects a new message from a form (sender, description, subject, date and category) and stores
 * it through FetchData, then closes the screen. onCreate binds the views, fills sender suggestions
 * and the category spinner from the database, and requests an ad only when a network is available.
 * The date to save is kept in mDate. getViews sets it to now, and populateSetDate replaces it when
 * the picker reports a choice. edate only displays it in the system format. onClick validates the
 * form, builds a MessageDao and inserts it.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.TipDao;
import com.gartefen.messagebackup.db.FetchData;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityAddMessage extends PickerDateActivity implements View.OnClickListener,
AdapterView.OnItemSelectedListener {

    private EditText edescr, edate, esubject;
    private AutoCompleteTextView ename;
    private Button add;
    private Spinner spCategory;
    /**
     * Category names for the spinner; after displayResultList the placeholder title sits at index
     * 0 and the sorted names follow.
     */
    private ArrayList<String> results = new ArrayList<String>();
    private String categoryName;
    private List<TipDao> categories = new ArrayList<TipDao>();
    private FetchData mFetchData;
    /**
     * The date actually saved; onClick only checks that the edate text is non-empty and then
     * stores this value.
     */
    private Date mDate;
    private Format systemDateFormat;
    private Resources mResource;
    private ArrayAdapter<String> mAdapter;
    private ArrayList<String> sender = new ArrayList<String>();
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalnote);
        mFetchData = new FetchData();
        mResource = getResources();
        // Must run before loadSenders and openAndQueryDatabase, which use ename and spCategory
        // and would hit null views otherwise.
        getViews();
        loadSenders();
        openAndQueryDatabase();
        // Without a network the ad view is never looked up or made visible here.
        boolean isInternetPresent = AppUtils.isNetworkAvailable(getApplicationContext());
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

    private void getViews() {
        ename = (AutoCompleteTextView) findViewById(R.id.sendername);
        edescr = (EditText) findViewById(R.id.edescription);
        edate = (EditText) findViewById(R.id.edate);
        esubject = (EditText) findViewById(R.id.esubject);
        add = (Button) findViewById(R.id.ca);
        add.setOnClickListener(this);
        spCategory = (Spinner) findViewById(R.id.sp_select_category);
        spCategory.setOnItemSelectedListener(this);
        // This format is for display only; storage in onClick and parsing in populateSetDate use
        // dd/MM/yyyy.
        systemDateFormat = AppUtils.systemDateFormat(getApplicationContext());
        Date date = new Date();
        edate.setText(systemDateFormat.format(date));
        mDate = date;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ca:
                // Called before validation, so it runs even when the input is then rejected.
                showAds();
                String name = ename.getText().toString();
                String desc = edescr.getText().toString();
                String date = edate.getText().toString();
                String subject = esubject.getText().toString();
                // Each failed check shows a Toast and breaks out of the switch without finishing,
                // so the user can correct the form.
                if (desc.equals("")) {
                    Toast.makeText(
                            getApplicationContext(), "Please Enter Description", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (date.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Date", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The spinner is never empty because displayResultList always inserts the title,
                // so getSelectedItem has a value; selecting the title counts as no category.
                if (spCategory.getSelectedItem().toString().equals(mResource.getString(R.string.spinner_title))) {
                    Toast.makeText(this, "Please Select An Category", Toast.LENGTH_SHORT).show();
                    break;
                }
                categoryName = spCategory.getSelectedItem().toString();
                // Formatting mDate as dd/MM/yyyy and parsing it back drops the time of day. For
                // example, 14:35 on 5 March 2024 is stored as 00:00 on 5 March 2024 in the default
                // time zone.
                SimpleDateFormat format = new SimpleDateFormat(
                        "dd/MM/yyyy", new Locale("en"));
                String strDate = format.format(mDate);
                MessageDao message = new MessageDao();
                message.setSubject(subject);
                // An empty sender is stored as "UnKnown" rather than an empty name.
                if (name.equals("")) {
                    message.setPname("UnKnown");
                } else {
                    message.setPname(name);
                }
                message.setDescr(desc);
                try {
                    message.setDate(format.parse(strDate).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                message.setCategory(categoryName);
                mFetchData.insertMessageDetails(message);
                Toast.makeText(getApplicationContext(), "Message Added SuccessFully", Toast.LENGTH_SHORT).show();
                // The activity closes only after a successful insert call, returning to the screen
                // that started it.
                finish();
                break;

            default:
                break;
        }
    }

    public void selectDate(View view) {
        // The picker comes from the parent class; its result arrives in populateSetDate.
        showDate();
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        // Builds an unpadded string such as 5, 3, 2024 -> "5/3/2024"; parsing with dd/MM/yyyy
        // still accepts single digits and yields 5 March 2024.
        String strDate = day + "/" + month + "/" + year;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd/MM/yyyy", new Locale("en"));
        Date date = new Date();
        try {
            date = formatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        edate.setText(systemDateFormat.format(date));
        mDate = date;
    }

    private void displayResultList() {

        // Sorting must come before inserting the title; otherwise the placeholder would be sorted
        // among the names and onClick could not treat index 0 as unselected.
        Collections.sort(results);
        results.add(0,
                mResource.getString(R.string.spinner_title));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                ActivityAddMessage.this,
                android.R.layout.simple_spinner_item, results);
        spCategory.setAdapter(dataAdapter);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Appends to results without clearing it; in the shown code it runs once, from onCreate.
     */
    private void openAndQueryDatabase() {

        categories = mFetchData.getAllMessageTypes();
        for (TipDao category : categories) {

            results.add(category.getTypeName());
        }

        displayResultList();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadSenders() {
        sender = mFetchData.getAllSender();
        mAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.my_list_item, sender);
        // Suggestions appear once two characters are typed.
        ename.setThreshold(2);
        ename.setAdapter(mAdapter);

    }

}
