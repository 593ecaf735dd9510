/*
 * Lets the user edit one saved profile's name, gender, date of birth and photo, then writes the
 * changes to the database. setUpView fills the form from the launching intent's extras and wires
 * the listeners. A new photo, from the gallery with cropping or from the camera, is written to one
 * shared temp file under "/BP Monitor/Images" on external storage and shown in the image view. The
 * update button renames that temp file to "<original name>.jpg" and passes its path, with the
 * edited fields, to BPMoniterDbAdapter, keyed by the original user name.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.Settings.ProcessProfilePhotoTask;
import com.telnodex.renrifen.android.Tabs.Settings.SettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ProfileUserUpdateActivity extends Activity {
	// Object Declarations
	private ViewHandler handler;

	protected SettingActivity thiz;
	protected ImageView photo;
	/**
	 * Crop settings sent to the gallery picker: a 1:1 aspect ratio, scaled to 100 by 100 pixels,
	 * face detection on and a square crop rather than a circle.
	 */
	protected int outputX = 100;
	protected int outputY = 100;
	protected int aspectX = 1;
	protected int aspectY = 1;
	/**
	 * With return_data false the picker is asked to write the crop to the temp file URI instead of
	 * returning it in the intent, so the result is read back from that file.
	 */
	protected boolean return_data = false;
	protected boolean scale = true;
	protected boolean faceDetection = true;
	protected boolean circleCrop = false;

	protected static final int PHOTO_PICKED = 0;

	/**
	 * Log tag used for the warning in onActivityResult.
	 */
	private static final String TAG = "MediaStoreTest";
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	/**
	 * Request codes passed when a picker is launched and matched again in onActivityResult.
	 */
	public static final int PICK_FROM_CAMERA = 1;
	public static final int PICK_FROM_FILE = 3;

	private Button btnImageUpdate;
	/**
	 * Set when a picked photo arrives, not when a picker is launched, so a cancelled pick leaves
	 * the stored photo as it was.
	 */
	boolean isImageSelected;
	String userName;
	/**
	 * Starts as the "PATH" extra and is replaced by the renamed photo's path on update; while it
	 * is null the update button saves nothing.
	 */
	private String imagePath = null;

	/**
	 * Offers camera or gallery for the profile image; setUpView registers the image view for this
	 * menu, so a long press opens it.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_image_menu, menu);
		menu.setHeaderTitle("Select Action");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean status;
		// Camera needs no storage check here, but gallery does, because its crop output goes to
		// the temp file on external storage.
		switch (item.getItemId()) {
		case R.id.item_context_camara:
			camera();
			status = true;
			break;

		case R.id.item_context_gallery:
			if (isSdCradPresent()) {
				gallery();
				status = true;
				break;
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Insert SD card", Toast.LENGTH_LONG).show();

			}
			// Reached only when storage is not mounted; the menu event is reported as unhandled.
			status = false;
			break;
		default:
			status = super.onContextItemSelected(item);
			break;

		}
		return status;
	}

	/**
	 * Same check as isSDCARDMounted: true only when external storage state is MEDIA_MOUNTED.
	 */
	boolean isSdCradPresent() {
		return android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
	}

	private void camera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture is started through the parent activity with PICK_FROM_CAMERA; any
			// exception is only printed.
			getParent().startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void gallery() {
		try {
			// GET_CONTENT for any image type, with extras asking the picker to crop and write a
			// JPEG to the temp file.
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", scale);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
			intent.putExtra("return-data", return_data);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The picker's flag is negative, so it gets the inverse of faceDetection.
			intent.putExtra("noFaceDetection", !faceDetection);
			if (circleCrop) {
				intent.putExtra("circleCrop", true);
			}
			getParent().startActivityForResult(intent, PICK_FROM_FILE);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(),
					R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent imageData) {
		// Only the two request codes above are handled; any other code is ignored.
		switch (requestCode) {
		case PICK_FROM_FILE:
			if (resultCode == RESULT_OK) {
				if (imageData == null) {
					Log.w(TAG, "Null data, but RESULT_OK, from image picker!");
					return;
				}
				Bundle extras = imageData.getExtras();
				if (extras != null) {

					File tempFile = getTempFile();
					// The photo is processed only when the result carries both extras and an
					// action. Only then is isImageSelected set, so the update button will rename
					// the temp file.
					if (imageData.getAction() != null) {
						processPhotoUpdate(tempFile);
						isImageSelected = true;
					}

				}

			}

			break;

		case PICK_FROM_CAMERA:

			if (resultCode == RESULT_OK) {

				// The camera result holds a thumbnail bitmap in the "data" extra. It is encoded as
				// JPEG at quality 100, shown at once and then written over the temp file.
				Bitmap bitmap = (Bitmap) imageData.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				handler.ivProfilePic.setImageBitmap(bitmap);

				try {
					FileOutputStream fo = new FileOutputStream(getTempFile());
					fo.write(bytes.toByteArray());
					fo.close();
					// Set only after the write succeeds, so an IOException leaves the earlier
					// photo selection as it was.
					isImageSelected = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			break;
		}

	}

	/**
	 * Hands the temp file to a ProcessProfilePhotoTask; its onPostExecute override shows the
	 * bitmap the task returns in the profile image view.
	 */
	private void processPhotoUpdate(File tempFile) {
		ProcessProfilePhotoTask processPhotoTask = new ProcessProfilePhotoTask() {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				handler.ivProfilePic.setImageBitmap(bitmap);
			}
		};
		processPhotoTask.execute(new File[] { tempFile });
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Returns the fixed temp file "tempPhoto.jpg" under "/BP Monitor/Images", creating the folders
	 * and an empty file when they are missing, or null when storage is not mounted.
	 */
	private File getTempFile() {
		if (isSDCARDMounted()) {
			File f = null;
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/BP Monitor/Images");
			if (!fileDir.exists()) {
				fileDir.mkdirs();

			}
			f = new File(fileDir, TEMP_PHOTO_FILE);
			try {
				// createNewFile leaves an existing file untouched; an IOException is ignored and
				// the File is still returned.
				f.createNewFile();
			} catch (IOException e) {
			}
			return f;
		} else {
			return null;
		}
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_view_popup);
		System.gc();
		setUpView();

	}

	/**
	 * Reads the extras "User Name", "GENDER", "DOB", "PATH" and the "Image" bitmap, binds the four
	 * form views into handler and attaches every listener; it expects the intent to carry extras.
	 */
	private void setUpView() {
		handler = new ViewHandler();
		Bundle bundle = this.getIntent().getExtras();
		userName = bundle.getString("User Name");
		String userGender = bundle.getString("GENDER");
		String userDOB = bundle.getString("DOB");
		imagePath = bundle.getString("PATH");
		Bitmap bitmap = bundle.getParcelable("Image");

		handler.ivProfilePic = (ImageView) findViewById(R.id.imageView_profile_pic_update);
		handler.etGender = (EditText) findViewById(R.id.editText_update_gender);
		handler.etDOB = (EditText) findViewById(R.id.editText_update_dob);
		handler.etName = (EditText) findViewById(R.id.editText_user_update);

		// Concatenating with "" turns a missing extra into the visible text "null" rather than an
		// empty field.
		handler.etName.setText("" + userName);
		handler.etDOB.setText("" + userDOB);
		handler.etGender.setText("" + userGender);
		btnImageUpdate = (Button) findViewById(R.id.button_update_image);

		handler.ivProfilePic.setImageBitmap(bitmap);
		// A plain tap goes straight to the gallery; the camera is reachable only through the
		// context menu.
		handler.ivProfilePic.setOnClickListener(new View.OnClickListener() {
			final String[] items = new String[] { "Take from Camera",
					"Select from Gallery" };

			@Override
			public void onClick(View arg0) {
				if (isSdCradPresent()) {
					try {
						gallery();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Insert SD card", Toast.LENGTH_LONG).show();

				}

			}
		});
		btnImageUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A selected photo is first moved from the temp file to "<userName>.jpg". The flag
				// is cleared even if the rename fails, in which case imagePath becomes null and
				// the save below is refused.
				if (isImageSelected) {
					imagePath = renamedTemp(handler, userName);
					isImageSelected = false;

				}
				if (imagePath != null) {
					BPMoniterDbAdapter updateDbAdapter = new BPMoniterDbAdapter(
							ProfileActivityGroup.profileGroupObject.context);
					try {
						updateDbAdapter.open();
						// The original userName identifies the row to change, while the edited
						// name, gender, date and image path are the new values.
						boolean updateRecord = updateDbAdapter.updateBPRecord(
								handler.etName.getText().toString(),
								handler.etGender.getText().toString(),
								handler.etDOB.getText().toString(), userName,
								imagePath);
						// Detail records are renamed too, but the toast reports only the result of
						// updateBPRecord.
						updateDbAdapter.updateDetailName(handler.etName
								.getText().toString(), userName);

						StringBuffer buffer = new StringBuffer();
						if (updateRecord) {
							buffer.append("Record Updated Successfully");
						} else {
							buffer.append("Error in updation please try again");
						}
						Toast.makeText(
								ProfileActivityGroup.profileGroupObject, buffer,
								Toast.LENGTH_LONG).show();
					} catch (Exception ex) {
						Toast.makeText(ProfileActivityGroup.profileGroupObject,
								"Error in updation please try again", Toast.LENGTH_LONG).show();
					} finally {
						// Closes the adapter on success, on failure and after an exception.
						updateDbAdapter.close();
					}
				} else {
					Toast.makeText(ProfileActivityGroup.profileGroupObject,
							"Please Select The New Image", Toast.LENGTH_LONG)
							.show();

				}

			}
		});

		handler.etDOB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the soft keyboard so the date field is filled only through the dialog
				// below.
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(handler.etDOB
						.getWindowToken(), 0);
				final Dialog dateTimePicker = new Dialog(
						ProfileActivityGroup.profileGroupObject.context);
				dateTimePicker.setContentView(R.layout.date_picker_view);
				dateTimePicker.setTitle("Select D.O.B.");
				TextView tvTitle = (TextView) dateTimePicker
						.findViewById(R.id.tv_time);
				final DatePicker datePicker = (DatePicker) dateTimePicker
						.findViewById(R.id.datePicker1);
				Button set = (Button) dateTimePicker
						.findViewById(R.id.button_time_set);
				Button cancel = (Button) dateTimePicker
						.findViewById(R.id.button_time_cancel);
				// Blocks focus inside the picker so dates cannot be typed into its fields.
				datePicker
						.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				// Limit is one day ahead so that today's date is still accepted
				Calendar calendar = Calendar.getInstance();
				// On the 31st, day 32 rolls the lenient calendar to the 1st of the next month. The
				// limit keeps the current time of day. chosenDate is made later, so picking today
				// passes, while picking tomorrow lands a few milliseconds after the limit and is
				// refused.
				int mDay = calendar.get(Calendar.DAY_OF_MONTH);
				mDay = mDay + 1;
				calendar.set(Calendar.DAY_OF_MONTH, mDay);
				set.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// DatePicker months count from zero, hence the +1; 5 March 1990 becomes
						// "5/3/1990", without zero padding.
						String date_selected = String.valueOf(datePicker
								.getDayOfMonth())
								+ "/"
								+ String.valueOf(datePicker.getMonth() + 1)
								+ "/" + String.valueOf(datePicker.getYear());
						Calendar chosenDate = Calendar.getInstance();
						chosenDate.set(datePicker.getYear(), datePicker
								.getMonth(), datePicker.getDayOfMonth());
						if (chosenDate.after(calendar)) {
							Toast
									.makeText(
											ProfileActivityGroup.profileGroupObject.context,
											"DOB not more then current date",
											Toast.LENGTH_SHORT).show();
						} else {
							handler.etDOB.setText(date_selected);
							// The dialog stays open after a rejected date so the user can choose
							// again.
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
		handler.etGender.setOnClickListener(new View.OnClickListener() {
			// The picked label is written into the gender field and the dialog is closed; the
			// field is not edited through the keyboard.
			final String[] items = new String[] { "Male", "Female" };

			@Override
			public void onClick(View arg0) {
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(handler.etGender
						.getWindowToken(), 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProfileActivityGroup.profileGroupObject.context);
				builder.setTitle("Select Gender ");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (items[item].equalsIgnoreCase("Male")) {
							handler.etGender.setText("Male");
							dialog.dismiss();
						} else if (items[item].equalsIgnoreCase("Female")) {
							handler.etGender.setText("Female");
							dialog.dismiss();
						}
					}
				});
				AlertDialog alertItem = builder.create();
				alertItem.show();
			}
		});
		registerForContextMenu(handler.ivProfilePic);

	}

	/**
	 * Deletes any earlier "<profileName>.jpg" so the rename has a free target, then renames the
	 * temp file to it. Returns the new absolute path, or null if the rename fails or throws.
	 */
	private String renamedTemp(ViewHandler handler, String profileName) {
		String imagePath = null;
		try {
			File deletedFile = new File(Environment
					.getExternalStorageDirectory()
					+ "/BP Monitor/Images", profileName + ".jpg");
			if (deletedFile.exists()) {
				deletedFile.delete();
			}
			File olderFileName = new File(Environment
					.getExternalStorageDirectory()
					+ "/BP Monitor/Images", TEMP_PHOTO_FILE);
			File newNameFile = new File(Environment
					.getExternalStorageDirectory()
					+ "/BP Monitor/Images", profileName + ".jpg");
			boolean renamed = olderFileName.renameTo(newNameFile);
			if (renamed) {
				imagePath = newNameFile.getAbsolutePath();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * Holds the four form views found in setUpView; onActivityResult and the listeners reach them
	 * through the handler field.
	 */
	class ViewHandler {
		EditText etName;
		EditText etGender;
		EditText etDOB;
		ImageView ivProfilePic;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is passed to the profile activity group's back(); if that throws, the default key
		// handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				ProfileActivityGroup.profileGroupObject.back();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
