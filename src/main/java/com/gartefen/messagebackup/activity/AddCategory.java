/*
 * Lets the user add, rename and delete custom message categories. onCreate loads every category,
 * removes the built-in names, sorts the rest into the list and wires the Add button. Tapping a row
 * opens a dialog with Delete, Cancel and OK. After each add, delete or rename the code calls
 * onCreate(null). That rebuilds the layout and re-reads categories, so the list and mCategories
 * reflect the latest database state. Delete and rename find the type id by matching the displayed
 * name against mCategories.
 */
package com.gartefen.messagebackup.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.TipDao;
import com.gartefen.messagebackup.db.FetchData;
import com.gartefen.messagebackup.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class AddCategory extends ListActivity implements
        AdapterView.OnItemClickListener {
    /**
     * All categories, built-ins included, from the latest load; used to turn a displayed name into
     * its type id.
     */
    private ArrayList<TipDao> mCategories = new ArrayList<TipDao>();
    private ArrayAdapter<String> adapter;
    private FetchData mFetchData;
    private ArrayList<String> list = new ArrayList<String>();
    private AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcategory);
        Button btn = (Button) findViewById(R.id.btnAdd);
        mFetchData = new FetchData();
        // Needed because onCreate runs again after each change; without clearing, every name would
        // be appended a second time.
        list.clear();
        mCategories = mFetchData.getAllMessageTypes();
        for (TipDao dao : mCategories) {
            list.add(dao.getTypeName());
        }
        // built-in categories are not listed for editing
        list.remove("Love");
        list.remove("Romantic");
        list.remove("Friendship");
        list.remove("Good Morning");
        list.remove("Cool SMS Jokes");
        list.remove("Birthday");
        list.remove("Marriage Anniversary");
        list.remove("Adult");
        list.remove("Double Meaning");
        list.remove("Gate well Soon");
        list.remove("Ghazal");
        list.remove("Poetry");
        list.remove("Greetings");
        list.remove("Good Luck");
        list.remove("Good Night");
        list.remove("Motivational");
        list.remove("Politics");
        list.remove("Sorry");
        list.remove("Funny");
        list.remove("Hindi");
        list.remove("English");
        list.remove("Urdu");
        list.remove("Quotes");
        list.remove("Naughty");
        list.remove("Festival");
        list.remove("Tongue Twister");
        list.remove("Cute");
        list.remove("Inspiring");
        list.remove("Group");
        list.remove("Attitude");
        list.remove("Break Up");
        list.remove("Patriotic");
        list.remove("Sad");
        list.remove("Have A Nice Day");
        list.remove("Relations");
        // Each remove drops only the first equal name and is a no-op when that name is absent;
        // sorting afterwards orders just the custom categories.
        Collections.sort(list);
        // The adapter wraps list directly, so it shows whatever list holds when notified.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(final View v) {
                EditText edit = (EditText) findViewById(R.id.txtItem);
                String item = edit.getText().toString();
                // The field is cleared before validation, so rejected input is also erased.
                edit.setText("");
                if (!TextUtils.isEmpty(item)) {
                    addCategory(item);
                    adapter.notifyDataSetChanged();
                    // The notify alone would not show the new name because list is unchanged;
                    // re-running onCreate reloads it from the database.
                    onCreate(null);
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please Enter Category", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };
        btn.setOnClickListener(listener);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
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
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4BCA73")));
    }

    /**
     * Only refreshes the views; it does not re-read categories.
     */
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * The positive button is labelled Delete and the neutral OK performs the rename; name is the
     * row text that was tapped.
     */
    private void rename(final String name) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rename");
        alert.setMessage("Enter New Name");
        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setText("" + name);
        alert.setView(input);

        alert.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteCategory(name);
                        // Reloads even when deletion failed, after deleteCategory's Toast.
                        onCreate(null);
                    }
                });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        alert.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String rename = input.getText().toString();
                        // An empty new name keeps the old one and shows a Toast; the screen
                        // reloads in both cases.
                        if (!TextUtils.isEmpty(rename)) {
                            updateCategory(name, rename);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter Category",
                                    Toast.LENGTH_SHORT).show();
                        }
                        onCreate(null);
                    }
                });
        alert.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Rows come from the String list, so the item is the category name.
        rename((String) getListView().getItemAtPosition(pos));
    }

    private void addCategory(String category) {
        mFetchData.insertCategoryDetail(category);
    }

    /**
     * Matches the exact name against the categories loaded in the latest onCreate, so a built-in
     * category that differs only in case is left alone. A status of 0, from no match or a delete
     * result of 0, shows the failure Toast.
     */
    private void deleteCategory(String category) {
        int status = 0;
        for (TipDao dao : mCategories) {
            if (dao.getTypeName().equals(category)) {
                status = mFetchData.deleteCategoryDetail(dao.getTypeId());
                break;
            }
        }
        if (status == 0) {
            Toast.makeText(getApplicationContext(),
                    "Can't Deleted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no matching name nothing is changed and no message is shown, unlike deleteCategory; the
     * result of the update call is not checked.
     */
    private void updateCategory(String category, String rename) {
        for (TipDao dao : mCategories) {
            if (dao.getTypeName().equals(category)) {
                mFetchData.updateCategoryDetail(dao.getTypeId(), rename);
                break;
            }
        }
    }
}
