/*
 * Registers a person from a name, a gender, a date of birth and an optional photo. Tapping the
 * photo while external storage is mounted asks another app for a square cropped image, written to
 * a temp file. onActivityResult then marks the photo as chosen and decodes it in the background
 * for the preview, while gender and date of birth are chosen in dialogs. Save checks the three
 * fields and inserts the person through BPMoniterDbAdapter. Only when the insert is accepted does
 * it rename the temp file to the person's photo, start MainTabHostActivity with the name and close
 * this screen.
 */
package com.telnodex.renrifen.android.Tabs.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Register screen: stores a person with name, gender, date of birth and an optional photo, then
 * starts the tab host again with that person chosen.
 */
public class SettingActivity extends Activity {
	/**
	 * Photo path stored for a person registered without a photo; the report screens look for it.
	 */
	public static final String NO_PHOTO_PATH = "/android_asset/image_damey.png";
	/**
	 * Used both for the picker's output and for the rename on save, which must name the same file.
	 */
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	/**
	 * Request code that onActivityResult checks for.
	 */
	public static final int PICK_FROM_FILE = 3;

	private EditText etName;
	private EditText etGender;
	private EditText etDOB;
	private ImageView ivProfilePic;
	/**
	 * Set when the picker returns a photo, which then becomes <name>.jpg on save.
	 */
	boolean isImageSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view);
		setUpView();
	}

	private void setUpView() {
		etName = (EditText) findViewById(R.id.editText_user);
		etGender = (EditText) findViewById(R.id.editText_setting_gender);
		etDOB = (EditText) findViewById(R.id.editText_setting_dob);
		ivProfilePic = (ImageView) findViewById(R.id.imageView_profile_pic);
		Button btnSave = (Button) findViewById(R.id.button_setting_save_record);

		ivProfilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both the temp photo and the saved photo live on external storage, so the picker
				// is offered only when it is mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					gallery();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Insert SD card", Toast.LENGTH_LONG).show();
				}
			}
		});
		etGender.setOnClickListener(new View.OnClickListener() {
			// The dialog's item index picks from this array: 0 gives Male, 1 gives Female.
			final String[] items = new String[] { "Male", "Female" };

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
				builder.setTitle("Select Gender ");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						etGender.setText(items[item]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		etDOB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dateTimePicker = new Dialog(SettingActivity.this);
				dateTimePicker.setContentView(R.layout.date_picker_view);
				dateTimePicker.setTitle("Select D.O.B.");
				final DatePicker datePicker = (DatePicker) dateTimePicker
						.findViewById(R.id.datePicker1);
				Button set = (Button) dateTimePicker.findViewById(R.id.button_time_set);
				Button cancel = (Button) dateTimePicker.findViewById(R.id.button_time_cancel);
				// Blocking focus on the picker's children stops typed entry, so a date comes only
				// from the picker's controls.
				datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				// Limit is one day ahead so that today's date is still accepted
				final Calendar calendar = Calendar.getInstance();
				// Calendar is lenient, so adding one on the last day of a month rolls over: the
				// 31st plus one becomes the 1st of the next month.
				calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
				set.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Calendar chosenDate = Calendar.getInstance();
						// Only the date is set, so chosenDate keeps the current time of day, a
						// moment later than calendar's. Choosing today gives an instant before
						// tomorrow and is accepted, while choosing tomorrow lands just after
						// calendar and is refused. Months are zero-based in both DatePicker and
						// Calendar.
						chosenDate.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth());
						if (chosenDate.after(calendar)) {
							Toast.makeText(SettingActivity.this,
									"DOB not more then current date", Toast.LENGTH_SHORT).show();
						} else {
							// Stored as d/M/yyyy, as the update screen stores it.
							etDOB.setText(datePicker.getDayOfMonth() + "/"
									+ (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
							// The dialog closes only on an accepted date; a refused date leaves it
							// open.
							dateTimePicker.dismiss();
						}
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dateTimePicker.dismiss();
					}
				});
				dateTimePicker.show();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isInputValid()) {
					saveRecord();
				}
			}
		});
	}

	/**
	 * Marks the first empty field, as the Home screen does.
	 */
	private boolean isInputValid() {
		boolean isInputValid = false;
		// Trimming makes a field of only spaces count as empty.
		if (etName.getText().toString().trim().length() < 1) {
			etName.setError("Insert Name ");
		} else if (etGender.getText().toString().trim().length() < 1) {
			etGender.setError("Select Gender ");
		} else if (etDOB.getText().toString().trim().length() < 1) {
			etDOB.setError("Select D.O.B. ");
		} else {
			isInputValid = true;
		}
		return isInputValid;
	}

	/**
	 * Stores the person. The picked photo becomes <name>.jpg only once the name is accepted, so a
	 * refused name leaves every file as it was.
	 */
	private void saveRecord() {
		String userName = etName.getText().toString().trim();
		// Built before the insert so that the stored path and the rename target are the same file.
		File photoFile = new File(Environment.getExternalStorageDirectory()
				+ "/BP Monitor/Images", userName + ".jpg");
		String imagePath = isImageSelected ? photoFile.getAbsolutePath() : NO_PHOTO_PATH;
		BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(this);
		long result;
		// The finally closes the adapter even when the insert throws, in which case nothing below
		// runs.
		try {
			dbAdapter.open();
			result = dbAdapter.createBPRecord(userName, etGender.getText().toString(),
					etDOB.getText().toString(), imagePath);
		} finally {
			dbAdapter.close();
		}
		// The code reads -1 as a name already taken. Returning here leaves the input on screen and
		// every file untouched.
		if (result == -1) {
			Toast.makeText(this, "User " + userName + " already exists", Toast.LENGTH_LONG).show();
			return;
		}
		if (isImageSelected) {
			// Any earlier file of this name is removed first, since File.renameTo may not replace
			// an existing file.
			photoFile.delete();
			new File(photoFile.getParentFile(), TEMP_PHOTO_FILE).renameTo(photoFile);
		}
		Toast.makeText(this, "Record Saved Successfully", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(getApplicationContext(), MainTabHostActivity.class);
		intent.putExtra("NAME", userName);
		startActivity(intent);
		// Finishing removes this screen, so Back does not return to it.
		finish();
	}

	/**
	 * Asks for an image with a square crop, written to the temp file, as the update screen does.
	 */
	private void gallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// These extras ask the picking app for a 100 by 100 square crop, saved as JPEG to the
			// temp file, with no bitmap returned in the result.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);
			// getTempFile makes the folder and file before the picker writes to it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, PICK_FROM_FILE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
		// Other request codes and cancelled picks leave isImageSelected as it was.
		if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {
			isImageSelected = true;
			// The decode runs off the UI thread, and onPostExecute sets the preview back on the UI
			// thread. A file that does not decode clears the image.
			new ProcessProfilePhotoTask() {
				@Override
				protected void onPostExecute(Bitmap bitmap) {
					ivProfilePic.setImageBitmap(bitmap);
				}
			}.execute(getTempFile());
		}
	}

	/**
	 * BP Monitor/Images/tempPhoto.jpg under external storage, made with its folder if missing.
	 */
	private File getTempFile() {
		File fileDir = new File(Environment.getExternalStorageDirectory() + "/BP Monitor/Images");
		fileDir.mkdirs();
		File f = new File(fileDir, TEMP_PHOTO_FILE);
		try {
			// createNewFile leaves an existing file alone, so repeated picks reuse the one temp
			// file.
			f.createNewFile();
		} catch (IOException e) {
		}
		return f;
	}
}
