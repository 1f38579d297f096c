/*
 * Robolectric test that the export button on the message list writes the listed messages to an
 * .xls workbook in the SmsBackup folder, reading the file back with jxl and comparing every cell.
 */
package com.gartefen.messagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.gartefen.messagebackup.activity.ActivityDisplayMessage;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.db.FetchData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {

    @Test
    public void exportButtonWritesTheSearchedMessagesToAWorkbook() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two Funny messages and one Sad one, so the category filter can be seen to keep the third
        // out of the workbook.
        String[][] messages = {{"Zoe", "Funny", "Hello", "first text", "15/01/2024"},
                {"Adam", "Funny", "", "second text", "16/01/2024"},
                {"Bob", "Sad", "x", "not searched", "17/01/2024"}};
        FetchData data = new FetchData();
        for (String[] fields : messages) {
            MessageDao message = new MessageDao();
            message.setPname(fields[0]);
            message.setCategory(fields[1]);
            message.setSubject(fields[2]);
            message.setDescr(fields[3]);
            // Dates are stored as epoch milliseconds parsed in the dd/MM/yyyy pattern the workbook
            // writes, so each cell should read back the day it was parsed from.
            message.setDate(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(fields[4]).getTime());
            data.insertMessageDetails(message);
        }
        // INDEX 1 with ITEM Funny is expected to open the list filtered to that category.
        ActivityDisplayMessage screen = Robolectric.buildActivity(ActivityDisplayMessage.class,
                new Intent().putExtra("INDEX", 1).putExtra("ITEM", "Funny")).setup().get();
        screen.findViewById(R.id.export_festival).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Excel File Saved To "));
        File file = new File(toast.substring("Excel File Saved To ".length()));
        assertEquals("SmsBackup", file.getParentFile().getName());
        // Only the first sheet is read; the text of every cell in every row and column is
        // collected.
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int r = 0; r < sheet.getRows(); r++) {
            List<String> row = new ArrayList<String>();
            for (int c = 0; c < sheet.getColumns(); c++) {
                row.add(sheet.getCell(c, r).getContents());
            }
            rows.add(row);
        }
        // Row 0 is the header; each message row starts with its 1-based position written as a
        // number and read back as text, and the empty subject stays an empty cell.
        assertEquals(Arrays.asList(
                Arrays.asList("Index", "Sender", "Category", "Subject", "Date", "Message"),
                Arrays.asList("1", "Zoe", "Funny", "Hello", "15/01/2024", "first text"),
                Arrays.asList("2", "Adam", "Funny", "", "16/01/2024", "second text")), rows);
    }
}
