package com.telnodex.renrifen.android.Tabs.Export;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.RenriFen.R;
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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the current user's readings to a PDF on external storage, opens it when done, and offers
 * it through the share menu.
 */
public class PDFReportExport extends Activity {

	private Button btn_generateHtml, generatePdf;

	/**
	 * This is null until the save button has been pressed once, and the share action asks for a save
	 * until then. Both the share action and saveInfo read it.
	 */
	private String FilePath = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.export_menu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			exportFile();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/*---------------------------------------------------------------------------------------------------------
	 * Function Name : ExportFile() Function Description : This function is
	 * use to export the file in various format.
	 * ---------------------------------------------------------------------------
	 * ---------------------------------------
	 */

	private void exportFile() {

		// The click handler matches these labels case-insensitively, so renaming an entry means
		// changing the equalsIgnoreCase checks below as well.
		final String items[] = { "To PDF", "TO HTML", "TO CSV" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick a File");
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// A single-choice list stays open after a tap, so it is closed here before
						// acting on the choice.
						dialog.dismiss();

						if (items[item].equalsIgnoreCase("To PDF") && FilePath == null) {
							Toast.makeText(getBaseContext(), "Please save the PDF first", Toast.LENGTH_LONG).show();
						} else if (items[item].equalsIgnoreCase("To PDF")) {

							Intent sharingIntent = new Intent(
									Intent.ACTION_SEND);
							sharingIntent.setType("application/pdf");
							// The stream Uri is built from FilePath, so it points at whatever path
							// the most recent save set.
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_STREAM,
									Uri.parse("file://" + FilePath));
							startActivity(Intent.createChooser(sharingIntent,
									"Share via"));

						}

						if (items[item].equalsIgnoreCase("TO CSV")) {
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_view);
		generatePdf();

	}

	/**
	 * ---------------------------------------------------------------------------
	 * ---------------------------------------- Function Name : generatePdf()
	 * ================================================================================
	 * ============
	 */
	private void generatePdf() {
		AccessRecordForPDF pdfInstance = new AccessRecordForPDF(PDFReportExport.this);    
		SharedPreferences setting = getSharedPreferences("BP_MONITOR_PREFERENCE", MODE_PRIVATE);
		// "NOT" is the fallback when no user is stored, and it then ends up in the file name too.
		final String currentUser = setting.getString("USER_NAME", "NOT" );
		System.out.println(" --------------------  >"+currentUser);
		// This screen has no date range, so the report covers the current month, as the View tab
		// does when both of its dates are today.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		final String[] date = pdfInstance.getDate(currentUser, today, today),
				highbp = pdfInstance.getHighBP(currentUser, today, today),
				lowbp = pdfInstance.getLowBP(currentUser, today, today),
				pulse = pdfInstance.getPulse(currentUser, today, today);
		final String imagePath = pdfInstance.getImage(currentUser);
		generatePdf = (Button) findViewById(R.id.save_pdf);
		generatePdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The path is set on the UI thread before the worker starts, because saveInfo
					// writes to FilePath.
					FilePath = createPdfFile(currentUser
							+ " Detail");
					System.out.println("=file path==" + FilePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ProgressDialog dialog = ProgressDialog.show(PDFReportExport.this, null,
						"Please wait.......", true);

				// Built on the UI thread, so handleMessage runs there and can dismiss the dialog
				// and start the viewer. The worker posts message 0 when the PDF was written and 1
				// when it was not.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						dialog.dismiss();
						if (msg.what == 1) {
							Toast.makeText(getBaseContext(), "PDF not created please try again", Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(getBaseContext(), "PDF Created succesfully.", Toast.LENGTH_LONG).show();
						showPdfFile(FilePath);
					}
				};
				// PDF writing runs off the UI thread. saveInfo catches its own exceptions and
				// tells whether the file was written.
				Thread saveThread = new Thread() {
					public void run() {

						boolean saved = saveInfo(date, lowbp, highbp, pulse, currentUser,
								imagePath);
						handler.sendEmptyMessage(saved ? 0 : 1);
					}
				};
				saveThread.start();
			}

		});

	}

	/**
	 * ---------------------------------------------------------------------------
	 * ---------------------------------------- Function Name : saveInfo()
	 * 
	 * Function Description : this function is to fetch data and save it into a
	 * pdf file.
	 * 
	 * @param String
	 *            [] date, String[] lowbp, String[] highbp, String[] pulse
	 *            @param String userName ,String imagePath
	 */

	public boolean saveInfo(String[] date, String[] lowbp, String[] highbp,
			String[] pulse, String currentUser, String imagePath) {
		try (FileOutputStream out = new FileOutputStream(FilePath)) {
			Document document = new Document();
			// The writer has to be bound to the document before document.open(), or nothing
			// reaches the file.
			PdfWriter.getInstance(document, out);
			Image image = null;
			if (imagePath != null) {
				// The no-photo marker names no file, so the drawable image_damey is written in its
				// place as JPEG bytes, as the View tab's PDF does.
				if (imagePath.equalsIgnoreCase("/android_asset/image_damey.png")) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					BitmapFactory.decodeResource(getResources(), R.drawable.image_damey)
							.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					image = Image.getInstance(stream.toByteArray());
				} else {
					image = Image.getInstance(imagePath);
				}
				image.scaleToFit(83, 70);
				image.setIndentationLeft(10);
			}
			document.open();

			Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 20,
					Font.ITALIC, BaseColor.BLACK);
			// Five columns. The title spans four and the photo takes the fifth. Then come one row
			// of five labels and five cells per reading.
			PdfPTable table = new PdfPTable(5);

			PdfPCell userDetails = new PdfPCell(new Phrase(
					 currentUser+" Details", titleFont));
			userDetails.setColspan(4);
			userDetails.setBackgroundColor(BaseColor.PINK);
			userDetails.setHorizontalAlignment(Element.ALIGN_MIDDLE);
			userDetails.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(userDetails);

			// Without a photo the fifth cell is left empty, so the columns keep their places.
			PdfPCell userimage = image != null ? new PdfPCell(image, false) : new PdfPCell();
			userimage.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(userimage);

			PdfPCell sNO = new PdfPCell(new Phrase("S.NO."));
			sNO.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(sNO);

			PdfPCell dateHeader = new PdfPCell(new Phrase("Date"));
			dateHeader.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(dateHeader);

			PdfPCell lowBPHeader = new PdfPCell(new Phrase("Low BP"));
			lowBPHeader.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(lowBPHeader);

			PdfPCell highBPHeader = new PdfPCell(new Phrase("High BP"));
			highBPHeader.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(highBPHeader);

			PdfPCell pulseHeader = new PdfPCell(new Phrase("Pulse Rate"));
			pulseHeader.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(pulseHeader);
			// Row one is the title and photo row, and it is repeated at the top of every page the
			// table spans.
			table.setHeaderRows(1);// this is the end of the table header
			// j runs from 1, so the S.NO. column is always i + 1.
			int j = 1;
			// lowbp, highbp and pulse must each hold at least date.length entries, since they are
			// indexed in step with date.
			for (int i = 0; i < date.length; i++) {
				table.addCell("" + (j++));
				table.addCell(date[i]);
				table.addCell(lowbp[i]);
				table.addCell(highbp[i]);
				table.addCell(pulse[i]);
			}
			// Pads an unfinished last row with default cells so it is not dropped from the table.
			table.completeRow();
			document.add(table);
			document.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * ---------------------------------------------------------------------------
	 * ---------------------------------------- Function Name :
	 * createPdfFile()
	 * 
	 * Function Description : this function is to create a pdf file.
	 * 
	 * @param String
	 *            fileName
	 */

	public String createPdfFile(String fileName) throws Exception {
		// Nothing is created here, only a path at the storage root. For user X it is ".../X
		// Detail.pdf".
		File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName + ".pdf");
		return file.getAbsolutePath();
	}

	/**
	 * ---------------------------------------------------------------------------
	 * ---------------------------------------- Function Name : showPdfFile()
	 * 
	 * Function Description : this function is to display pdf file.
	 * 
	 * @param String
	 *            FilePath
	 */

	public void showPdfFile(String FilePath) {
		File file = new File(FilePath);
		// If the file was never written, nothing is shown.
		if (file.exists()) {

			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {

				startActivity(intent);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("No Application Found");
				builder.setMessage("Download one from Android Market?");
				builder.setPositiveButton("Yes, Please",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW);
								marketIntent.setData(Uri
										.parse("market://details?id=com.adobe.reader"));

								startActivity(marketIntent);

							}
						});
				builder.setNegativeButton("No, Thanks", null);
				builder.create().show();

			}
		}
	}

}
