/*
 * Lets the user edit or delete one stored message passed in through the intent extra
 * "editTransaction". onCreate binds the views and loads the category names into the spinner before
 * filling the form, because setData looks up the message's category in that same list to pick the
 * spinner row. The chosen date lives in mDate: it starts from the message and is replaced by the
 * date picker callback. Saving copies the form fields and mDate back into the same MessageDao and
 * passes it to FetchData, while deleting passes only its id.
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

/**
 * 
 * 
 * 
 * This class is used for editing message details.
 * 
 * 
 * 
 */
public class EditMessageDetails extends PickerDateActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private EditText ename, edate, emsg, esubj;
	private String categoryName;
	private AdView mAdView;
	private Spinner spinner;
	/**
	 * Date written back on save. The edate text is only checked for emptiness and never parsed, so
	 * this field, not the visible text, decides the stored date.
	 */
	private Date mDate;
	private Format systemDateFormat;
	private MessageDao mMessage;
	private FetchData mFetchData;
	private Resources mResource;

	/**
	 * Spinner labels: the sorted category names with the spinner title inserted at index 0, so
	 * category rows start at position 1.
	 */
	private ArrayList<String> results = new ArrayList<String>();
	private List<TipDao> categories = new ArrayList<TipDao>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_details);
		mResource = getResources();
		mFetchData = new FetchData();
		getViews();
		openAndQueryDatabase();
		// Runs after openAndQueryDatabase because the spinner selection in setData is an index
		// into the filled results list.
		setData();
		boolean isInternetPresent = AppUtils
				.isNetworkAvailable(getApplicationContext());
		// The ad view is only shown and loaded when a network is reported; otherwise it is left as
		// the layout declares it.
		if (isInternetPresent) {
			mAdView = (AdView) findViewById(R.id.adView);

			mAdView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();

			mAdView.loadAd(adRequest);

		}
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4BCA73")));
		
	}

	/**
	 * This method is used for setting  view details.
	 */
	private void setData() {
		mMessage = (MessageDao) this.getIntent()
				.getSerializableExtra("editTransaction");
		// indexOf searches the same list given to the adapter, so the title row offset is already
		// counted. A category missing from the list gives -1.
		spinner.setSelection(results.indexOf(mMessage.getCategory()));
		ename.setText(mMessage.getPname());
		emsg.setText(mMessage.getDescr());
		esubj.setText(mMessage.getSubject());
		long date = mMessage.getDate();
		// The initial text uses a fixed day/month/year pattern, whereas dates picked later are
		// shown in the device format from systemDateFormat.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy",
				new Locale("en"));
		String strDate = format.format(date);
		edate.setText(strDate);
		mDate = new Date(date);
	}

	/**
	 * This method is used for getting view and seting listeners.
	 */
	private void getViews() {
		ename = (EditText) findViewById(R.id.sendername);
		edate = (EditText) findViewById(R.id.edate);
		esubj = (EditText) findViewById(R.id.esubject);
		emsg = (EditText) findViewById(R.id.edescription);
		spinner = (Spinner) findViewById(R.id.sp_select_category);
		spinner.setOnItemSelectedListener(this);
		Button btSave = (Button) findViewById(R.id.btn_save);
		Button btDelete = (Button) findViewById(R.id.btn_delete);
		Button btCancel = (Button) findViewById(R.id.btn_cancel);
		btSave.setOnClickListener(this);
		btDelete.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		systemDateFormat = AppUtils.systemDateFormat(getApplicationContext());
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			validateFields();
			break;
		case R.id.btn_delete:
			deleteMessage();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	/**
	 * This method is used for validation of details.
	 */
	private void validateFields() {
		String name = ename.getText().toString();
		String desc = emsg.getText().toString();
		String date = edate.getText().toString();
		String subject = esubj.getText().toString();
		// Only the message text and the date text are required; name and subject may be saved
		// empty.
		if (desc.equals("")) {
			Toast.makeText(getApplicationContext(), "Plase Enter Message",
					Toast.LENGTH_SHORT).show();
		} else if (date.equals("")) {
			Toast.makeText(getApplicationContext(), "Plase Enter Date",
					Toast.LENGTH_SHORT).show();
		} else {
			categoryName = spinner.getSelectedItem().toString();
			mMessage.setCategory(categoryName);
			mMessage.setSubject(subject);
			mMessage.setPname(name);
			mMessage.setDescr(desc);
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy",
					new Locale("en"));
			// Formatting to day/month/year and parsing back drops the time of day, so a stored
			// time of 14:30 is saved as 00:00 of the same day in the default time zone.
			String strDate = format.format(mDate);
			try {
				mMessage.setDate(format.parse(strDate).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int id = mFetchData.updateMessageDetails(mMessage);

			// A return of 0 is treated as no row changed. The screen then stays open so the user
			// can try again.
			if (id == 0) 
			{
				Toast.makeText(getApplicationContext(),
						"Message not updated.", Toast.LENGTH_SHORT).show();
			} else 
			{
				Toast.makeText(getApplicationContext(),
						"Message Updated Successfully", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}

	}

	/**
	 * This method is used for deleting the message.
	 */

	private void deleteMessage() {
		int id = mFetchData.deleteMessageDetails(mMessage
				.getMessageId());

		if (id == 0) {
			Toast.makeText(getApplicationContext(), "Message not deleted",
					Toast.LENGTH_SHORT).show();
		} else 
		{
			Toast.makeText(getApplicationContext(), "Message Deleted Successfully",
					Toast.LENGTH_SHORT).show();
		}
		// finish runs on both branches, so a failed delete also closes the screen after its toast.
		finish();
	}

	/**
	 * This method is used for display result
	 */
	private void displayResultList() {

		// Sorted spinner list
		Collections.sort(results);
		// Sorting happens before the title is inserted so the title stays first. For types Work
		// and Family the list becomes title, Family, Work.
		results.add(0, mResource.getString(R.string.spinner_title));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, results);
		spinner.setAdapter(dataAdapter);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	/**
	 * This method is used for query database.
	 */
	private void openAndQueryDatabase() {
		// Each type name is appended to results without clearing it first, so this relies on
		// running once per onCreate.
		categories = mFetchData.getAllMessageTypes();
		for (TipDao category : categories) {
			results.add(category.getTypeName());

		}
		// Call method to display result list
		displayResultList();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * This method is used for calling date picker.
	 */
	public void selectDate(View view) {
		// Delegates to the inherited showDate; the View argument is unused.
		this.showDate();
	}

	/* (non-Javadoc)
	 * @see com.gartefen.messagebackup.activity.PickerDateActivity#populateSetDate(int, int, int)
	 */
	@Override
	public void populateSetDate(int year, int month, int day) {
		// Builds a day/month/year string from the picker values. SimpleDateFormat parsing accepts
		// single-digit parts, so day 5 and month 3 give "5/3/..." and still parse against
		// dd/MM/yyyy.
		String strDate = day + "/" + month + "/" + year;
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",
				new Locale("en"));
		Date date = new Date();
		try {
			// If parsing fails, date stays at the current time, and that is what is shown and
			// later saved.
			date = formatter.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edate.setText(systemDateFormat.format(date));
		mDate = date;
	}

}
