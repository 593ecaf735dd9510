/*
 * Exports one user's readings to a CSV file on external storage and then offers it through the
 * system share chooser. doInBackground selects the rows, writes them, and stores the File in a
 * field. onPostExecute runs afterwards on the UI thread and either shares that file or shows a
 * toast.
 */
package com.telnodex.renrifen.android.DatabaseAccessTask;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Class used for Exporting the database
 * 
 *
 */
public  class ExportDatabase extends AsyncTask<Void, Void, Boolean>  {
	private Context context;
	
	private String currentUser;
	String fromdate, todate;
	/**
	 * Set in doInBackground and read by sendCSV, so sharing works only after a background run has
	 * reached this point.
	 */
	File file;
	public ExportDatabase(Context context, String curentUser, String fromdate, String todate) {
        this.context = context;
        this.currentUser = curentUser;
        this.fromdate = fromdate;
        this.todate = todate;
     
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		File exportDir = new File(Environment.getExternalStorageDirectory()+"/BP Monitor/Export");
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		// There is one file name per user, so a later export for the same user reuses this path,
		// and FileWriter truncates any earlier content.
		file= new File(exportDir, currentUser + "_details"+".csv");
		try {
			file.createNewFile();
			CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
			BPMoniterDbAdapter dbAcess = new BPMoniterDbAdapter(context);
			try {
			dbAcess.open();
			Cursor userCurser;
			// same from and to date: fetch the whole month of that date
			if (fromdate.equalsIgnoreCase(todate)) {
			// Date parts a-b-c become the month key "b-a", e.g. "X-05-Y" gives "05-X".
			String[] dateSplit = fromdate.split("-");
			String month = dateSplit[1];
			userCurser = dbAcess.fetchRecordShow(currentUser, month+"-"+dateSplit[0]);
			} else {
			userCurser = dbAcess.fetchRecord(currentUser, fromdate, todate);
			}
			// The header comes from all of the cursor's column names, while each data row copies
			// only columns 0 to 4, so the query must expose at least five columns.
			csvWrite.writeNext(userCurser.getColumnNames());
			userCurser.moveToFirst();
			while(!userCurser.isAfterLast()){
				String[] arrStr =new String[5];
				arrStr[0]=userCurser.getString(0);
				arrStr[1]=userCurser.getString(1);
				arrStr[2]=userCurser.getString(2);
				arrStr[3]=userCurser.getString(3);
				arrStr[4]=userCurser.getString(4);
				csvWrite.writeNext(arrStr);
				userCurser.moveToNext();
			}
		
			csvWrite.close();
			userCurser.close();
			dbAcess.close();
			return true;
			} finally {
				dbAcess.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException is turned into false; other exceptions propagate out of the
			// task.
			return false;
		}
	
		}
	
	@Override
	protected void onPostExecute(Boolean result) {
        if (result) {
            sendCSV();
        } else {
            Toast.makeText(context, "CSV not created please try again", Toast.LENGTH_LONG).show();
        }
    }
	private void sendCSV() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/csv");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, currentUser + " BP Details");
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+file.getAbsolutePath()));
		context.startActivity(Intent.createChooser(sharingIntent, "Share By"));

	}

}
