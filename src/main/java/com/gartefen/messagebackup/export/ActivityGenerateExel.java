package com.gartefen.messagebackup.export;

import android.content.Context;
import android.widget.Toast;

import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.PdfDao;
import com.gartefen.messagebackup.db.DatabaseExportImport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes messages to an .xls workbook in the SmsBackup folder: a header row of the given columns,
 * then one row per message in the order given.
 */
public class ActivityGenerateExel {

	private Context mContext;
	private ArrayList<String> mColumns;
	private ArrayList<MessageDao> mMessages;

	/**
	 * The header, the links and the type are taken as the export screen gives them; the workbook
	 * needs none of them.
	 */
	public ActivityGenerateExel(Context context, PdfDao header, ArrayList<String> columns,
			LinkedHashMap<String, String> links, ArrayList<MessageDao> messages, int type) {
		mContext = context;
		mColumns = columns;
		mMessages = messages;
	}

	public void exel() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
		File folder = DatabaseExportImport.DATABASE_DIRECTORY;
		folder.mkdirs();
		File file = new File(folder, "messages_" + System.currentTimeMillis() + ".xls");
		try {
			WritableWorkbook workbook = Workbook.createWorkbook(file);
			WritableSheet sheet = workbook.createSheet("Messages", 0);
			for (int c = 0; c < mColumns.size(); c++) {
				sheet.addCell(new Label(c, 0, mColumns.get(c)));
			}
			for (int r = 0; r < mMessages.size(); r++) {
				MessageDao message = mMessages.get(r);
				sheet.addCell(new Number(0, r + 1, r + 1));
				sheet.addCell(new Label(1, r + 1, message.getPname()));
				sheet.addCell(new Label(2, r + 1, message.getCategory()));
				sheet.addCell(new Label(3, r + 1, message.getSubject()));
				sheet.addCell(new Label(4, r + 1, format.format(message.getDate())));
				sheet.addCell(new Label(5, r + 1, message.getDescr()));
			}
			workbook.write();
			workbook.close();
			Toast.makeText(mContext, "Excel File Saved To " + file.getPath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Error! Excel File not Saved", Toast.LENGTH_LONG).show();
		}
	}
}
