/*
 * Shows a blood-pressure report preview for a date range picked with two buttons, and exports that
 * range as HTML, PDF or CSV from the options menu. The two buttons' text, always dd/MM/yyyy, is
 * the shared state: each action splits it on "/" and reorders it to yyyy-MM-dd before handing it
 * to the report, record or database classes. setUpView must run before any preview, because it
 * sets that text to today's date; showHTML then rebuilds the WebView from it after each accepted
 * date and on every resume. A PDF export reads the records on the UI thread, then a worker thread
 * writes the file with saveInfo and shares it with sendpdf, and a Handler closes the progress
 * dialog on the UI thread.
 */
package com.telnodex.renrifen.android.Tabs.Export;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.DatabaseAccessTask.ExportDatabase;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ExportFileActivity extends Activity
{
	// Dialog Box Unique id
	
	static final int DATE_DIALOG_ID_from = 0;
	static final int DATE_DIALOG_ID_to = 1;
	
	// Display Button from date and to date
	
	private Button btnfromdate,btnsend,btntodate;
	
	private DatePicker datePicker;
	
	/**
	 * The last date picked by either picker, in Calendar's form with a zero-based month, so every
	 * formatter adds 1: month index 2 is shown as "03".
	 */
	private int mDay;
	private int mMonth;
	int mYear;
	
	/**
	 * When no user name is stored, the default "NOT" is returned, the layout is hidden and a
	 * dialog offers a way back to the main tabs; show() does not block, so setUpView and showHTML
	 * still run below.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.export_view);
		
		// The same preference file and key are read again by sendpdf, generateCSV and generatePdf
		// to name the current user.
		SharedPreferences setting = getSharedPreferences("BP_MONITOR_PREFERENCE", MODE_PRIVATE);
		String userName = setting.getString("USER_NAME", "NOT");
		if(userName.equalsIgnoreCase("NOT"))
		{
			LinearLayout layout = (LinearLayout) findViewById(R.id.lnearlayout);
			layout.setVisibility(View.GONE);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExportFileActivity.this);
			alertDialog.setTitle("No Record found ?");
			alertDialog.setMessage("Please selcet or Add User");
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog,int arg1){ 
				
				Intent mainTabScreen = new Intent(ExportFileActivity.this, MainTabHostActivity.class);
				startActivity(mainTabScreen);
				finish();
				dialog.dismiss();}});
			AlertDialog alert = alertDialog.create();
			alert.show();
		}
		
		setUpView();
		showHTML();
	}
	
	// show HTML file in Preview
	
	private void showHTML()
	{
		// Rebuilds the preview from the button text, not from the date fields, except month_yr,
		// which comes from mMonth and mYear, the last date picked on either button.
		ReportInHTMLClass htmlClass = new ReportInHTMLClass(this);
		
		String fdate = btnfromdate.getText().toString();
		String tdate = btntodate.getText().toString();
		
		// Indexing [0] to [2] needs three slash-separated parts, which updateDisplay_from and
		// updateDisplay_to always write.
		String strfrom[] = fdate.split("/");
		
		String strto[] = tdate.split("/");
		
		String Month = ""+(mMonth + 1);
		int incMonth = mMonth + 1;
		// Zero-pads one-digit months: index 2 gives "03", and index 10 gives "11" unchanged.
		if(incMonth<10)
			Month = "0" + incMonth;
		String month_yr = Month + "-" + mYear;
		// Reorders dd/MM/yyyy to yyyy-MM-dd, so "05/03/Y" becomes "Y-03-05".
		String monthWise = strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0];
		
		WebView web = htmlClass.show(month_yr,monthWise, strto[2] + "-" + strto[1] + "-" + strto[0]);
		web.getSettings().setLoadsImagesAutomatically(true);
		
		// Clearing old children first keeps repeated calls (onResume, each accepted date) from
		// stacking several WebViews in the container.
		LinearLayout layout = (LinearLayout) findViewById(R.id.preview_export_view_container);
		if(layout.getChildCount()>0)
			layout.removeAllViews();
		layout.addView(web);
	}
	
	private void setUpView()
	{
		// Looks up both date buttons, gives each a click listener that opens a custom date dialog,
		// then shows today's date on both.
		btnfromdate = (Button) findViewById(R.id.button_fromdate);		
		btntodate = (Button) findViewById(R.id.button_todate);		
		
		// add a click listener to from Button
        
		btnfromdate.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(ExportFileActivity.this);
				dialog.setContentView(R.layout.date_picker_view);
				dialog.setTitle("Select Date");
				TextView tv = (TextView) dialog.findViewById(R.id.tv_time);
				final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
				final Button set = (Button) dialog.findViewById(R.id.button_time_set);
				Button cancel = (Button) dialog.findViewById(R.id.button_time_cancel);
				
				// Keeps the picker's child views from taking focus, so the date is changed with
				// the picker's own controls and not by typing.
				datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		        
		        //add a click listener to the time Button
		        
				set.setOnClickListener(new View.OnClickListener() 
				{		
					public void onClick(View arg0) 
					{
						
						// The picked date goes into the shared fields first because
						// updateDisplay_from formats from them; the to-date button keeps its text.
						mYear = datePicker.getYear();
						mMonth = datePicker.getMonth();
						mDay = datePicker.getDayOfMonth();
						updateDisplay_from();
						
						// Both buttons are read back so the new from-date can be checked against
						// the current to-date.
						String fdate = btnfromdate.getText().toString();
						String tdate = btntodate.getText().toString();
						
						String strfrom[] = fdate.split("/");
						
						String strto[] = tdate.split("/");
						
						int f_mm=0;
						int f_dd=0;
						int f_yy=0;
						
						int t_mm=0;
						int t_dd=0;
						int t_yy=0;
						
						// malformed date text keeps the zero defaults
						try
						{
							// Subtracts 1 to turn the shown month back into Calendar's zero-based
							// month.
							f_mm = Integer.parseInt(strfrom[1]) -1;
							f_dd = Integer.parseInt(strfrom[0]);
							f_yy = Integer.parseInt(strfrom[2]);
						}
						catch(Exception e1)
						{
						}
						
						try
						{
							t_mm = Integer.parseInt(strto[1])-1;
							t_dd = Integer.parseInt(strto[0]);
							t_yy = Integer.parseInt(strto[2]);
						}
						catch(Exception e)
						{
						}
						
						
						// set() replaces only year, month and day; the time of day comes from
						// getInstance, and f_date is built first, so equal dates are not treated
						// as after one another.
						Calendar f_date = Calendar.getInstance();
						f_date.set(f_yy,f_mm,f_dd);
						
						Calendar t_date = Calendar.getInstance();
						t_date.set(t_yy,t_mm,t_dd);
						
						// A from-date after the to-date shows a toast and leaves the dialog open
						// for another choice; otherwise the preview is rebuilt and the dialog
						// closed.
						if(f_date.after(t_date))
						{
							Toast.makeText(ExportFileActivity.this,"From date should be greater then to date",Toast.LENGTH_SHORT).show();
						}else
						{
							showHTML();
							dialog.dismiss();
						}
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() 
				{		
					public void onClick(View arg0) 
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// add a click listener to To Button
		
		btntodate.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				// Same flow as the from-date dialog, except the picked date is written to the
				// to-date button before the comparison.
				final Dialog dialog = new Dialog(ExportFileActivity.this);
				dialog.setContentView(R.layout.date_picker_view);
				dialog.setTitle("Select Date");
				TextView tv = (TextView) dialog.findViewById(R.id.tv_time);
				final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
				final Button set = (Button) dialog.findViewById(R.id.button_time_set);
				Button cancel = (Button) dialog.findViewById(R.id.button_time_cancel);
		        
				datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				
		        //add a click listener to the time Button
		        
				set.setOnClickListener(new View.OnClickListener() 
				{		
					public void onClick(View arg0) 
					{
						// Updates the shared fields, so month_yr in the next preview follows this
						// to-date.
						mYear = datePicker.getYear();
						mMonth = datePicker.getMonth();
						mDay = datePicker.getDayOfMonth();
						updateDisplay_to();
						
						String fdate = btnfromdate.getText().toString();
						String tdate = btntodate.getText().toString();
						
						String strfrom[] = fdate.split("/");
						
						String strto[] = tdate.split("/");
						
						int f_mm=0;
						int f_dd=0;
						int f_yy=0;
						
						int t_mm=0;
						int t_dd=0;
						int t_yy=0;
						
						// malformed date text keeps the zero defaults
						try
						{
							f_mm = Integer.parseInt(strfrom[1]) -1;
							f_dd = Integer.parseInt(strfrom[0]);
							f_yy = Integer.parseInt(strfrom[2]);
						}
						catch(Exception e1)
						{
						}
						
						try
						{
							t_mm = Integer.parseInt(strto[1])-1;
							t_dd = Integer.parseInt(strto[0]);
							t_yy = Integer.parseInt(strto[2]);
						}
						catch(Exception e)
						{
						}
						
						
						Calendar f_date = Calendar.getInstance();
						f_date.set(f_yy,f_mm,f_dd);
						
						Calendar t_date = Calendar.getInstance();
						t_date.set(t_yy,t_mm,t_dd);
						
						// Passes when the to-date is on or after the from-date; otherwise the
						// dialog stays open after the toast.
						if(f_date.after(t_date))
						{
							Toast.makeText(ExportFileActivity.this,"To date should be less then from date",Toast.LENGTH_SHORT).show();
						}else
						{
							showHTML();
							dialog.dismiss();
						}
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() 
				{		
					public void onClick(View arg0) 
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// get the current date
        
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
		// display the current date (this method is below)
        
        updateDisplay_from();
        updateDisplay_to();
	}
	
	// updates the date we display in the TextView
	
	private void updateDisplay_from() 
	{	
		// Builds a zero-padded yyyy-MM-dd string and splits it again to show dd/MM/yyyy: year Y,
		// month index 0 and day 7 give "Y-01-07", then "07/01/Y".
		String dateFormat = "" + mYear;
		if(mMonth+1<10)
		{
			dateFormat += "-0" + (mMonth + 1);
		}else
		{
			dateFormat += "-" + (mMonth + 1);
		}
		if(mDay<10)
		{
			dateFormat += "-0" + (mDay);
		}else
		{
			dateFormat += "-" + (mDay);
		}
		
		String strfrom[] = dateFormat.split("-");
		
		btnfromdate.setText(new StringBuilder().append(strfrom[2]).append("/").append(strfrom[1]).append("/").append(strfrom[0]));
	}
	
	// updates the date we display in the TextView
	
	private void updateDisplay_to() 
	{	
		// Same formatting as updateDisplay_from, written to the to-date button.
		String dateFormat = "" + mYear;
		if(mMonth+1<10)
		{
			dateFormat += "-0" + (mMonth + 1);
		}else
		{
			dateFormat += "-" + (mMonth + 1);
		}
		if(mDay<10)
		{
			dateFormat += "-0" + (mDay);
		}else
		{
			dateFormat += "-" + (mDay);
		}
		
		String strfrom[] = dateFormat.split("-");
		
		btntodate.setText(new StringBuilder().append(strfrom[2]).append("/").append(strfrom[1]).append("/").append(strfrom[0]));
	}
	
	// the callback received when the user "sets" the date in the dialog
	
	private DatePickerDialog.OnDateSetListener mFromDateSetListener =  new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay_from();
			showHTML();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mToDateSetListener =  new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay_to();
			showHTML();
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any id other than the two constants returns null.
		switch (id) 
	    {
	        case DATE_DIALOG_ID_from:
	        	return new DatePickerDialog(this, mFromDateSetListener, mYear, mMonth, mDay);
	        case DATE_DIALOG_ID_to:
	        	return new DatePickerDialog(this, mToDateSetListener, mYear, mMonth, mDay);
	    }
	    return null;
	}
	// generate html report for the selected range
	private void generateHTML()
	{
		// Derives the same three strings as showHTML but calls getHtmlWebView, whose result is not
		// used here.
		ReportInHTMLClass htmlClass = new ReportInHTMLClass(this);
		
		String fdate = btnfromdate.getText().toString();
		String tdate = btntodate.getText().toString();
		
		String strfrom[] = fdate.split("/");
		
		String strto[] = tdate.split("/");
		
		String Month = ""+(mMonth + 1);
		int incMonth = mMonth + 1;
		if(incMonth<10)
			Month = "0" + incMonth;
		String month_yr = Month + "-" + mYear;
		String monthWise = strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0];
		
		htmlClass.getHtmlWebView(month_yr,monthWise, strto[2] + "-" + strto[1] + "-" + strto[0]);
	}
	//share the generated pdf through a chooser
	private void sendpdf()
	{
		SharedPreferences setting = getSharedPreferences("BP_MONITOR_PREFERENCE", MODE_PRIVATE);
		String name = setting.getString("USER_NAME", "NOT");
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		
		sharingIntent.setType("application/pdf");
		
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,name + " BP Details");
		startActivity(Intent.createChooser(sharingIntent, "Share By"));
	}
	private void generateCSV()
	{
		// Hands the user and both dates, converted to yyyy-MM-dd, to ExportDatabase and starts it;
		// no file is written in this class.
		SharedPreferences setting = getSharedPreferences("BP_MONITOR_PREFERENCE", MODE_PRIVATE);
		String currentUser = setting.getString("USER_NAME", "NOT");
		System.out.println(" --------------------  >" + currentUser);
		
		String fdate = btnfromdate.getText().toString();
		String tdate = btntodate.getText().toString();
		
		String strfrom[] = fdate.split("/");
		
		String strto[] = tdate.split("/");
		
		ExportDatabase export = new ExportDatabase(this, currentUser, strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0], strto[2] + "-" + strto[1] + "-" + strto[0]);
		export.execute();
	}
	// generate pdf file and share with available platform
	private void generatePdf()
	{
		// Each array query below gets the same user and range; saveInfo reads time, lowbp, highbp
		// and pulse at every index of date, so they must be at least as long as date and line up
		// record by record.
		AccessRecordForPDF accessRecord = new AccessRecordForPDF(this);
		
		SharedPreferences setting = getSharedPreferences("BP_MONITOR_PREFERENCE", MODE_PRIVATE);
		final String currentUser = setting.getString("USER_NAME", "NOT");
		
		System.out.println(" --------------------  >" + currentUser);
		
		String fdate = btnfromdate.getText().toString();
		String tdate = btntodate.getText().toString();
		
		String strfrom[] = fdate.split("/");
		
		String strto[] = tdate.split("/");
		
		final String date[] = accessRecord.getDate(currentUser,strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0],strto[2] + "-" + strto[1] + "-" + strto[0]);
		final String highbp[] = accessRecord.getHighBP(currentUser,strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0],strto[2] + "-" + strto[1] + "-" + strto[0]);
		final String lowbp[] = accessRecord.getLowBP(currentUser,strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0],strto[2] + "-" + strto[1] + "-" + strto[0]);
		final String pulse[] = accessRecord.getPulse(currentUser,strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0],strto[2] + "-" + strto[1] + "-" + strto[0]);
		final String time[] = accessRecord.getTime(currentUser,strfrom[2] + "-" + strfrom[1] + "-" + strfrom[0],strto[2] + "-" + strto[1] + "-" + strto[0]);
		// The image path depends only on the user, not on the date range.
		final String imagePath = accessRecord.getImage(currentUser);
		
		
		try 
		{
			// The path is <external storage>/BP Monitor/Export/<user>_details.pdf, so a later
			// export for the same user writes to the same file.
			pdfPath = createPdfFile(currentUser + "_details");
			System.out.println("=file path==" + pdfPath);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// An indeterminate progress dialog; it is closed only by the handler below.
		final ProgressDialog dialog = ProgressDialog.show(ExportFileActivity.this, null, "Please wait..", true);
		
		// This Handler is created on the UI thread, so the progress dialog is dismissed there once
		// the worker sends its message: 0 when the PDF was written, 1 when it was not.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				dialog.dismiss();
				if(msg.what == 1)
					Toast.makeText(ExportFileActivity.this,"PDF not created please try again",Toast.LENGTH_LONG).show();
			}
		};
		
		Thread saveThread = new Thread() 
		{
			@Override
			public void run() 
			{
				// Writing comes before sharing, so the chooser only starts after document.close()
				// has run. A failed write shares nothing.
				boolean saved = saveInfo(date, time, lowbp, highbp, pulse,currentUser,imagePath);
				if(saved)
					sendpdf();
				
				handler.sendEmptyMessage(saved ? 0 : 1);
			}
		};
		
		saveThread.start();
	}
	
	public boolean saveInfo(String date[],String time[],String lowbp[],String highbp[],String pulse[],String currentUser,String imagePath)
	{
		// Writes a six-column table: a title row (name spanning five columns, image in the sixth),
		// a header row, then one numbered row per record. It returns true only when every step
		// through document.close() succeeds; any exception gives false. The stream closes after
		// the document.
		try (FileOutputStream out = new FileOutputStream(pdfPath))
		{
			// If loading fails, image stays null. The cell built from it below has its own try, which
			// puts an empty cell in its place so the table is still written.
			Image image = null;
			
			Document document = new Document();
			
			PdfWriter writer = PdfWriter.getInstance(document, out);
			if(imagePath!=null)
			{
				try
				{
					// That asset path is not opened as a file: the drawable of the same name is
					// compressed to JPEG at quality 100 and loaded from the bytes.
					if(imagePath.equalsIgnoreCase("/android_asset/image_damey.png"))
					{
						byte imgData[] = null;
						try
						{
							Resources res = getResources();
							Drawable drawable = res.getDrawable(R.drawable.image_damey);
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG , 100, stream);
							imgData = stream.toByteArray();
						}catch(Exception e)
						{
							e.printStackTrace();
						}	
						// If compression failed, imgData is null, getInstance throws, and the
						// outer catch leaves image null.
						image = Image.getInstance(imgData);
					}else
					{
						image = Image.getInstance(imagePath);
					}	
					// Scales the image down to fit 83 by 70 points, keeping its proportions.
					image.scaleToFit(83f, 70f);
					image.setIndentationLeft(10);
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}	
		    document.open();
		    
		    Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 20,Font.ITALIC, BaseColor.BLACK);
	        
		    // The title cell spans five of the six columns, so the image cell below completes the
		    // first row.
		    PdfPTable table = new PdfPTable(6);
		    PdfPCell cell = new PdfPCell(new Phrase(currentUser+" Details", font1));
		    cell.setBackgroundColor(BaseColor.PINK);
		    cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	        cell.setColspan(5);
	        table.addCell(cell);
	        try
			{
				// false keeps the image at its scaled size instead of fitting it to the cell.
				PdfPCell cell1 = new PdfPCell(image, false);  
				cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        table.addCell(cell1); 
			}catch(Exception e)
			{
				e.printStackTrace();
				table.addCell("");
			}
	        PdfPCell cell2 = new PdfPCell(new Phrase("#"));
	        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
	        table.addCell(cell2);
		    PdfPCell cell3 = new PdfPCell(new Phrase("Date"));
		    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(cell3);
			PdfPCell cell4 = new PdfPCell(new Phrase("Time"));
			cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
	        table.addCell(cell4);
	        PdfPCell cell5 = new PdfPCell(new Phrase("Low BP"));
	        cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
	        table.addCell(cell5);
	        PdfPCell cell6 = new PdfPCell(new Phrase("High BP"));
	        cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
	        table.addCell(cell6);
	        PdfPCell cell7 = new PdfPCell(new Phrase("Pulse Rate"));
	        cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
	        table.addCell(cell7);
	        // Marks the first row, the title and image, as the header repeated at the top of each
	        // page the table runs onto.
	        table.setHeaderRows(1);
	        int SNo = 1;
			// SNo counts from 1, so the first record gets "1" in the "#" column.
			for(int i = 0;i<date.length;i++)
			{
				table.addCell(SNo++ + "");
				table.addCell(date[i]);
				table.addCell(time[i]);
				table.addCell(lowbp[i]);
				table.addCell(highbp[i]);
				table.addCell(pulse[i]);
			}
			// Fills any partly filled last row with default cells before the table is added.
			table.completeRow();
			document.add(table);
		    document.close();
		    return true;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Creates the export directory when missing and returns the PDF's absolute path; the file
	 * itself is created later by saveInfo's stream.
	 */
	public String createPdfFile(String fileName) throws Exception {
		File directory = new File(Environment.getExternalStorageDirectory()+"/BP Monitor/Export");
		if(!directory.exists()){
			directory.mkdirs();
		}
		File file = new File(directory, fileName+".pdf");
		return file.getAbsolutePath();
	}
	/**
	 * Set on the UI thread in generatePdf and then read by saveInfo and sendpdf on the worker
	 * thread.
	 */
	private String pdfPath;
	private String csvPath;
	
	// refresh the preview whenever the screen becomes visible
	
	@Override
	protected void onResume() 
	{	
		// Also runs right after onCreate on first start, so the preview is built in onCreate and
		// again here.
		super.onResume();
		showHTML();
	}
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.export_menu, menu);
		return true;
	}
	
	/**
	 * Only menu_share is handled here; other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		switch (item.getItemId()) 
		{	
			case R.id.menu_share:
				share();
				return true;	
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void share() 
	{	
		// The choice is matched by item text, then the dialog is dismissed after the chosen export
		// starts.
		final String[] items = {"TO HTML","TO PDF","TO CSV"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Action...");
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		    	if(items[item].equalsIgnoreCase("TO HTML"))
		    	{
			    	generateHTML();
			    	dialog.dismiss();
		    	}else if(items[item].equalsIgnoreCase("TO PDF"))
		    	{
		    		generatePdf();
			    	dialog.dismiss();
		    	}else if(items[item].equalsIgnoreCase("TO CSV"))
		    	{
		    		generateCSV();
			    	dialog.dismiss();
		    	}
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
