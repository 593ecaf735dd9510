/*
 * Builds a user's blood-pressure records as HTML in two ways: show renders a table with the user's
 * photo, gender and birth date into a WebView, and getHtmlWebView writes a similar table to a
 * UTF-8 file on external storage and opens a share chooser for it. Both read the user name from
 * the BP_MONITOR_PREFERENCE preferences, query BPMoniterDbAdapter for rows, and pass each database
 * text through escapeHtml before it reaches markup. State is shared through static fields: the
 * context set by the constructor, and gender and dob, which only show fills in, so getHtmlWebView
 * prints real values for them only after show has run. show also schedules removal of earlier
 * export files.
 */
package com.telnodex.renrifen.android.Tabs.Export;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Class use to create the user's record in html format.
 */

public class ReportInHTMLClass {

	/**
	 * Static, so every instance and the static getBitMapFromString use the context given to the
	 * most recently constructed instance.
	 */
	static Context context;
	private WebView webView;
	File file;
	/**
	 * Set only by show from the user's record and read by getHtmlWebView, so the file export shows
	 * "null" here until show has run once.
	 */
	public static String gender;
	public static String dob;
	/**
	 * Holds the file export's markup while getHtmlWebView builds it; it is replaced at each call.
	 */
	StringBuffer buffer;
	String currentUser;

	/**
	 * A new instance replaces the shared static context for all earlier instances too.
	 */
	ReportInHTMLClass(Context context) {
		ReportInHTMLClass.context = context;
	}

	/**
	 * A null column is written as the text "null", the same text string concatenation would give;
	 * other values have HTML special characters such as < and & encoded.
	 */
	private static String escapeHtml(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	/*------------------------------------------------------------------------------------------
	 * Name : getHtmlWebView () 
	 * Description : Use to get the html report for the user.
	 --------------------------------------------------------------------------------------------*/
	protected void getHtmlWebView(final String month, final String fromdate,
			final String todate) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View htmlView = inflater.inflate(R.layout.html_view, null);
		webView = (WebView) htmlView.findViewById(R.id.webview_userRecord);
		
		SharedPreferences setting = context.getSharedPreferences("BP_MONITOR_PREFERENCE", Context.MODE_PRIVATE);
	     currentUser=setting.getString("USER_NAME", "NOT" );
	     System.out.println(" --------------------  >"+currentUser);
		final String imagePath = getImage(currentUser);
		
		BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(context);	
		buffer = new StringBuffer();
		// Colspan=6 spans the six data columns: row number, date, time, low, high and pulse.
		buffer.append("<html><head><title>RenriFenUserRecord</title>"
				+ "<style type=\"text/css\">.myTable { background-color:#FFFFE0;border-collapse:collapse; }"
				+ ".myTable th { }"
				+ ".myTable td, .myTable th { padding:5px;border:1px solid #BDB76B; }</style></head>"
				+ "<body bgcolor=#DDDDDD></br></br><div align=center>"
				+ "<table align= center border=1 cellpadding=5 class=\"myTable\">"
				+ "<th align=\"left\" Colspan=6 bgcolor=pink>" + "" +
						"<div align=\"center\">"+escapeHtml(currentUser)+" Details</div" +
						"><BR/>Gender:"+escapeHtml(gender)+"" +
						"<BR/>D.O.B            :"+escapeHtml(dob)+"</th>" +
						"" +
						"<tr cellspacing=5 bgcolor=#BDB76B>" + "<th>#</th>" +
						"<th bgcolor=#BDB76B>Date</th>" +
						"<th bgcolor=#BDB76B>TIME</th>" +
						"<th bgcolor=#BDB76B >Low BP</th>" +
						"<th bgcolor=#BDB76B>High BP</th>" 
					
						+ "<th bgcolor=#BDB76B>Pulse Rate</th></tr>");

		try {
			int count=0;
			dbAdapter.open();
			Cursor userCurser;

			// Equal from and to dates select the whole month through fetchRecordShow; any other
			// pair queries that range through fetchRecord.
			if (fromdate.equalsIgnoreCase(todate)) {
				userCurser = dbAdapter.fetchRecordShow(currentUser, month);
			} else {
				userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
			}

			userCurser.moveToFirst();

			// Columns are read by position: 0 date, 1 time, 2 low BP, 3 high BP, 4 pulse; count
			// numbers the rows from 1.
			while (!userCurser.isAfterLast()) {
				count++;
				String date=escapeHtml(userCurser.getString(0));
				String time=escapeHtml(userCurser.getString(1));
				String lowbp=escapeHtml(userCurser.getString(2));
				String highbp=escapeHtml(userCurser.getString(3));
				String pulse=escapeHtml(userCurser.getString(4));

				buffer.append("<tr>" + "<td>" + count + "</td>"+"<td>" + date

				+ "</td>"+"<td>" + time
						+ "</td>"+"<td>" + lowbp 

						+ "</td>"+"<td>" + highbp 
						
						+ "</td>"+"<td>" + pulse
						+ "</td>"+"</tr>");

				userCurser.moveToNext();
			}
			userCurser.close();

		}

		catch (Exception e) {
			// If reading fails partway, the rows already appended stay in the buffer and the file
			// is still written with them.
			dbAdapter.close();
		} finally {
			dbAdapter.close();
		}
		buffer.append("</table>" + "</div>" + "</body>" + "</Html>");
		String str = buffer.toString();
		try {
			File exportDir = new File(Environment.getExternalStorageDirectory()
					+ "/BP Monitor/Export");
			if (!exportDir.exists()) {
				exportDir.mkdirs();

			}
			// The name is built from the user name, so each user has one export file, and a later
			// export overwrites it.
			file = new File(exportDir,currentUser+"_details.html");
			FileOutputStream fout = new FileOutputStream(file);

			OutputStreamWriter oWriter = new OutputStreamWriter(fout, "UTF8");
			oWriter.write(str);
			oWriter.close();

			// Sharing starts only after the writer is closed. After a write failure nothing is
			// shared, and the user is told.
			sendHTML();
		} catch (Exception e) {
			Toast.makeText(context, "HTML not created please try again", Toast.LENGTH_LONG).show();
		}
	}
	/*------------------------------------------------------------------------------------------
	 * Name : sendHTML() 
	 * Description : Use to share the exported file.
	 *
	 --------------------------------------------------------------------------------------------*/
	private void sendHTML() {

		// Reads the file field, so it must run only after getHtmlWebView has assigned it.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				currentUser + " BP Details");
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
				.parse("file://" + file.getAbsolutePath()));
		context.startActivity(Intent.createChooser(sharingIntent, "Share By"));
		
	}
	/*------------------------------------------------------------------------------------------
	 * Name : getImage() 
	 * Description : Use to get the image path of the user.
	 *
	 --------------------------------------------------------------------------------------------*/

	protected String getImage(String currentUser) {

		// Stays null when the user has no image row or the query throws, and callers treat null as
		// no photo.
		String imagePath=null;
		BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(context);
		try {
			dbAdapter.open();
			Cursor userListCursor = dbAdapter.fetchUsersImage(currentUser);
			userListCursor.moveToFirst();

				
				// With several rows the last row's path wins.
				while (!userListCursor.isAfterLast()) {
					imagePath = userListCursor.getString(0);
					userListCursor.moveToNext();
				}
				userListCursor.close();

				return imagePath;

		} catch (Exception e) {
			dbAdapter.close();
		} finally {
			dbAdapter.close();
		}
		return null;
	}
	
	/*------------------------------------------------------------------------------------------
	 * Name : show() 
	 * Description : Use to show the web view.
	 *
	 --------------------------------------------------------------------------------------------*/

	protected WebView show(final String month, final String fromDate,
			final String toDate) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View htmlView = inflater.inflate(R.layout.html_view, null);
		webView = (WebView) htmlView.findViewById(R.id.webview_userRecord);
		
		SharedPreferences setting = context.getSharedPreferences("BP_MONITOR_PREFERENCE", Context.MODE_PRIVATE);
	     currentUser=setting.getString("USER_NAME", "NOT" );
	     System.out.println(" --------------------  >"+currentUser);
		final String imagePath = getImage(currentUser);
		String base64 = null;
		byte[] imageRaw = null;
		try {
			// Without a stored path the placeholder marker is passed, which getBitMapFromString
			// maps to the bundled drawable.
			if(imagePath==null){
				imageRaw = getBitMapFromString("/android_asset/image_damey.png");
			}else
				imageRaw = getBitMapFromString(imagePath);
			
			// A missing or undecodable file gives null bytes; any failure here leaves base64 null,
			// which is then written as the text null in the image source.
			base64 = Base64.encodeToString(imageRaw, Base64.DEFAULT);
		} catch (Exception e1) {

		}
		try {
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/BP Monitor/Export");
			
			final File htmlFile= new File(path.getAbsolutePath()+"/"+currentUser+"_details.html");
			final File pdfFile= new File(path.getAbsolutePath()+"/"+currentUser+"_details.pdf");
			final File csvFile= new File(path.getAbsolutePath()+"/"+currentUser+"_details.csv");
			
			// Export files already present are deleted on background threads: HTML after about 10
			// s (10 × 1000 ms), PDF and CSV after about 5 s (10 × 500 ms). A file written again in
			// the meantime is a new export on its way to a share target, and it is kept.
			if(htmlFile.exists()){
				// The timestamp is taken before waiting, so a rewrite during the wait changes
				// lastModified and the delete is skipped.
				final long exported = htmlFile.lastModified();
				new Thread(new Runnable() {
					public void run(){
						// An interrupted sleep is only printed and the loop goes on to the next
						// sleep.
						for(int i=0;i<10;i++){
							try{
							Thread.sleep(1000);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						if(htmlFile.lastModified() == exported)
							htmlFile.delete();
					}}).start();
			
				
			}
			if (pdfFile.exists()) {
				System.out.println("ghhgdshag");
				final long exported = pdfFile.lastModified();
				new Thread(new Runnable() {
					public void run(){
						for(int i=0;i<10;i++){
							try{
								Thread.sleep(500);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						if(pdfFile.lastModified() == exported)
							pdfFile.delete();
					}}).start();
			
				
			}
			if (csvFile.exists() ) {
				final long exported = csvFile.lastModified();
				new Thread(new Runnable() {
					public void run(){
						for(int i=0;i<10;i++){
							try{
							Thread.sleep(500);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						if(csvFile.lastModified() == exported)
							csvFile.delete();
					}}).start();
			
				
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(context);
		
		try {
			dbAdapter.open();
			// Gender and birth date come from columns 0 and 1; with several rows the last one is
			// kept, and the static fields are what getHtmlWebView later prints.
			Cursor userCurser = dbAdapter.fetchUserRecord(currentUser);
			while (!userCurser.isAfterLast()) {
				gender = userCurser.getString(0);
				dob  = userCurser.getString(1);
				userCurser.moveToNext();
			}
			userCurser.close();
			dbAdapter.close();
		} catch (Exception e) {
			dbAdapter.close();
			
		} finally {
			dbAdapter.close();
		}
		
		// Colspan=5 plus the image cell gives six header cells, matching the six columns below,
		// whose order differs from the file export: low, high, pulse, time, date.
		String webData = "<html><head><title>RenriFenUserRecord</title>"
				+ "<style type=\"text/css\">.myTable { background-color:#FFFFE0;border-collapse:collapse; }"
				+ ".myTable th { }"
				+ ".myTable td, .myTable th { padding:5px;border:1px solid #BDB76B; }</style></head>"
				+ "<body bgcolor=#DDDDDD></br></br><div align=center><table align= center border=1 cellpadding=5 class=\"myTable\">"
				+ "<th align=\"left\" Colspan=5 bgcolor=pink><div align=\"center\">"
				+ escapeHtml(currentUser)
				+ " Details </div" + "><BR/>Gender: "
				+ escapeHtml(gender) + "<BR/>D.O.B: "+escapeHtml(dob)+"</th>"+"<th ><img src=" + "\"data:image/jpeg;base64," + base64
				+ "\" width=100 height=100 /></th>" 
				+ "<tr cellspacing=5 bgcolor=#BDB76B>" + "<th>#</th>"
				+ "<th bgcolor=#BDB76B >Low</th>"
				+ "<th bgcolor=#BDB76B>High</th>"
				+ "<th bgcolor=#BDB76B >Pulse</th>" + "<th bgcolor=#BDB76B>Time</th>"
				+ "<th bgcolor=#BDB76B>Date</th></tr>";
		int count = 0;
		boolean tableClosed = false;
		try {
			tableClosed=false;
			dbAdapter.open();
			Cursor userCurser;
			
			if(fromDate.equalsIgnoreCase(toDate)){
				userCurser = dbAdapter.fetchRecordShow(currentUser, month);
			}else{
				userCurser = dbAdapter.fetchRecord(currentUser, fromDate, toDate);
			}
			
			// An empty cursor goes to the else branch, which closes the table and adds the
			// no-record message.
			if(userCurser.getCount()>0){
			while (!userCurser.isAfterLast()) {
				count++;
				String s = userCurser.getString(0);
				// A value shaped yyyy-MM-dd splits into year, month and day; a month part of "04"
				// parses to 4 and indexes AccessRecordForPDF.MONTHS, so the cell reads
				// day/MONTHS[4]/year.
				String[] pieces = s.split("-");
				int k = Integer.parseInt(pieces[1]);
				final String date = escapeHtml(pieces[2] + "/" + AccessRecordForPDF.MONTHS[k]
						+ "/" + pieces[0]);
				String s2 = userCurser.getString(1);
				// Seconds are dropped: "14:05:33" becomes "14:05".
				String[] timePeices = s2.split(":");
				final String time = escapeHtml(timePeices[0] + ":" + timePeices[1]);
				final String lowbp =escapeHtml(userCurser.getString(2));
				String highbp = escapeHtml(userCurser.getString(3));
				final String pulse =escapeHtml(userCurser.getString(4));

				webData = webData + "<tr>" + "<td>" + count + "</td>" + "<td width=\"100\">"

				+ lowbp + "</td>"

						+ "<td>" + highbp + "</td>"

						+ "<td>" + pulse + "</td>"+ "<td>" + time
						+ "</td>" 

						+ "<td>" + date + "</td>"

						+ "</tr>";

				userCurser.moveToNext();
				tableClosed=false;
				}

			}else{
				// An empty result closes the table early and adds a message. tableClosed tells the tail
				// below not to close the table a second time.
				tableClosed=true;
				webData=webData+"</table><h3><font color=red>No Record Found </font></h3>";
			}
			userCurser.close();
				

		}catch (Exception e) {
			// On a failure partway, tableClosed keeps its last value, so the tail below still
			// closes the table after the rows already added.
			dbAdapter.close();
		} finally {
			dbAdapter.close();
			
		}
		
		if(tableClosed){
			webData =webData+
					"</div>" + "</body>" + "</Html>";
		}else{
			webData=webData+ "</table>"
			+ "</div>" + "</body>" + "</Html>";
		}
		
		// The photo is inline as a data URI, so the page needs no file access to show it.
		webView.loadDataWithBaseURL("base_url", webData, "text/html",
				"UTF-8", "");
		
		webView.getSettings().setLoadsImagesAutomatically(true);

		return webView;
	}
	/*------------------------------------------------------------------------------------------
	 * Name : getBitMapFromString() 
	 * Description : Use to get the JPEG bytes of the image at the given path.
	 *
	 --------------------------------------------------------------------------------------------*/
	public static byte[] getBitMapFromString(String src) {
		byte[] bitMapData = null;
		// The marker path names no file, so the bundled image_damey drawable is JPEG-encoded at
		// quality 100 instead; this needs the static context, so an instance must have been
		// constructed first.
		if(src.equalsIgnoreCase("/android_asset/image_damey.png")){
			
			try {

				Drawable drawable = context.getResources().getDrawable(R.drawable.image_damey);
				Bitmap bitmap1 = ((BitmapDrawable)drawable).getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				bitMapData = stream.toByteArray();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}else{
		File imagef = new File(src);
		// A path to a missing file, or a file that does not decode, returns null.
		if (imagef.exists()) {
			try {

				Bitmap bitmap = BitmapFactory.decodeFile(imagef
						.getAbsolutePath());

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				bitMapData = stream.toByteArray();

			} catch (Exception e) {

			}
			
		}
	}
		return bitMapData;

	}
}
