/*
 * Tests the Profiles tab, a ProfileActivityGroup whose child activities are reached through its
 * LocalActivityManager. list() finds the list in the ProfileActivity child, rows() turns its rows
 * into text, tapRow() clicks a row and picks an action from the menu that follows, and readings()
 * lists whose readings are stored. The tests cover updating the name, gender, birth date and
 * photo, taking the photo from the camera, keeping the photo when no picture comes back, and
 * deleting people with their readings and photo, down to the last one.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RenriFen.R;
import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class ProfileActivityTest extends AppTestCase {

	private static ListView list(ProfileActivityGroup group) {
		// idle() runs before the lookup so that the list that is read reflects work queued by the
		// last action.
		idle();
		return (ListView) group.getLocalActivityManager().getActivity("ProfileActivity").findViewById(R.id.listView1);
	}

	/** What the list shows, one "name, gender, date of birth" line a row. */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		// Only rows laid out as child views are read, which for the few people these tests store
		// covers every row.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.append(((TextView) row.findViewById(R.id.textView_profile_row_user_name1)).getText()).append(", ")
					.append(((TextView) row.findViewById(R.id.textView_profile_row_Gender)).getText()).append(", ")
					.append(((TextView) row.findViewById(R.id.textView_profile_row_DOB)).getText()).append('\n');
		}
		return rows.toString();
	}

	private static void tapRow(ListView list, int position, String action) {
		// The position doubles as the item id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
		choose(action);
	}

	/** Whose readings are stored, one name a reading. */
	private static String readings() {
		StringBuilder names = new StringBuilder();
		for (Cursor c = db().fetchAllBPDetailRecord(); c.moveToNext(); ) {
			// Column 1 holds the name, and each name is followed by a space, as in "Anne Annie ".
			names.append(c.getString(1)).append(' ');
		}
		return names.toString();
	}

	@Test
	public void updatesAPersonInsideTheGroupAndBackShowsTheNewValues() throws Exception {
		person("Ann");
		// Annie's name starts with Ann's, so the checks below show that a rename reaches Ann's
		// readings only.
		person("Annie");
		person("Bob");
		reading("Ann", 80, 120, 70, "2024-03-05", "09:00");
		reading("Annie", 80, 120, 70, "2024-03-05", "09:00");
		ProfileActivityGroup group = (ProfileActivityGroup) openTab(launch(), 3);
		assertEquals("Ann, Gender: Female, D.O.B: 1/2/1980\nAnnie, Gender: Female, D.O.B: 1/2/1980\n"
				+ "Bob, Gender: Female, D.O.B: 1/2/1980\n", rows(list(group)));

		tapRow(list(group), 0, "Update Profile");
		ProfileUserUpdateActivity update = (ProfileUserUpdateActivity) group.getLocalActivityManager().getCurrentActivity();
		assertEquals("Ann", ((EditText) update.findViewById(R.id.editText_user_update)).getText().toString());
		((EditText) update.findViewById(R.id.editText_user_update)).setText("Anne");
		click(update.findViewById(R.id.editText_update_gender));
		choose("Male");
		// Month 4 counts from 0, so the list later shows 6/5/1981, with the day before the month.
		click(update.findViewById(R.id.editText_update_dob));
		((DatePicker) dialog().findViewById(R.id.datePicker1)).updateDate(1981, 4, 6);
		click(dialog().findViewById(R.id.button_time_set));

		click(update.findViewById(R.id.imageView_profile_pic_update));
		// The photo click starts an activity for result whose EXTRA_OUTPUT names the file for the
		// cropped picture, and the test writes a 100x100 JPEG there itself.
		Intent pick = shadowOf((Activity) group).peekNextStartedActivityForResult().intent;
		File cropped = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// After this answer the photo turns into the 100-pixel-wide picture written above, which
		// waitFor() waits for.
		answer(group, new Intent("inline-data").putExtra("crop", "true"));
		ImageView photo = (ImageView) update.findViewById(R.id.imageView_profile_pic_update);
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 100);
		click(update.findViewById(R.id.button_update_image));

		// Back leaves the update activity for the list, which now shows the new name, gender and
		// date.
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Anne, Gender: Male, D.O.B: 6/5/1981\nAnnie, Gender: Female, D.O.B: 1/2/1980\n"
				+ "Bob, Gender: Female, D.O.B: 1/2/1980\n", rows(list(group)));
		Cursor c = db().fetchAllBPRecord();
		assertEquals("Anne", c.getString(0));
		// Column 3 is the stored photo's path; the picture is written there and the crop file is
		// removed.
		assertTrue(new File(c.getString(3)).length() > 0);
		assertFalse(cropped.exists());
		// Ann's reading now stands under Anne, while Annie's is untouched.
		assertEquals("Anne Annie ", readings());
	}

	@Test
	public void theCamerasPictureBecomesThePhotoOnUpdate() {
		person("Ann");
		ProfileActivityGroup group = (ProfileActivityGroup) openTab(launch(), 3);
		tapRow(list(group), 0, "Update Profile");
		ProfileUserUpdateActivity update = (ProfileUserUpdateActivity) group.getLocalActivityManager().getCurrentActivity();
		ImageView photo = (ImageView) update.findViewById(R.id.imageView_profile_pic_update);
		photo.performLongClick();
		idle();
		choose("Take from Camera");

		ShadowActivity.IntentForResult capture = shadowOf((Activity) group).peekNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(ProfileUserUpdateActivity.PICK_FROM_CAMERA, capture.requestCode);
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A camera answer carries the bitmap in its "data" extra, and the photo shows that very
		// object.
		answer(group, new Intent().putExtra("data", picture));
		assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		click(update.findViewById(R.id.button_update_image));
		File stored = new File(db().fetchAllBPRecord().getString(3));
		// The camera picture is stored under the person's name, Ann.jpg, and keeps its 40-pixel
		// width.
		assertEquals("Ann.jpg", stored.getName());
		assertEquals(40, BitmapFactory.decodeFile(stored.getPath()).getWidth());
	}

	@Test
	public void aCancelledPickKeepsThePhoto() throws Exception {
		// The photo sits in BP Monitor/Images on external storage and holds three known bytes, so
		// any rewrite would show.
		File photo = new File(android.os.Environment.getExternalStorageDirectory() + "/BP Monitor/Images", "Ann.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		// The person is stored directly so that the photo path points at that file.
		db().createBPRecord("Ann", "Female", "1/2/1980", photo.getPath());
		ProfileActivityGroup group = (ProfileActivityGroup) openTab(launch(), 3);
		tapRow(list(group), 0, "Update Profile");
		ProfileUserUpdateActivity update = (ProfileUserUpdateActivity) group.getLocalActivityManager().getCurrentActivity();
		click(update.findViewById(R.id.imageView_profile_pic_update));
		// the gallery is left without a pick, so no result comes back
		click(update.findViewById(R.id.button_update_image));
		// An update with no new picture leaves the old file's bytes as they were.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(photo.toPath()));
	}

	@Test
	public void deletesOnlyThePersonOfThatName() {
		person("Ann");
		person("Anne");
		reading("Ann", 80, 120, 70, "2024-03-05", "09:00");
		reading("Anne", 80, 120, 70, "2024-03-05", "09:00");
		ProfileActivityGroup group = (ProfileActivityGroup) openTab(launch(), 3);
		// Row 0 is Ann; Anne's row and reading must survive even though her name starts with
		// Ann's.
		tapRow(list(group), 0, "Delete Profile");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Anne, Gender: Female, D.O.B: 1/2/1980\n", rows(list(group)));
		assertEquals("Anne ", readings());
	}

	@Test
	public void deletesAPersonWithReadingsAndPhotoThenReturnsToTheStart() throws Exception {
		person("Ann");
		person("Bob");
		reading("Ann", 80, 120, 70, "2024-03-05", "09:00");
		reading("Bob", 80, 120, 70, "2024-03-05", "09:00");
		File photo = new File(android.os.Environment.getExternalStorageDirectory() + "/BP Monitor/Images", "Bob.jpg");
		photo.getParentFile().mkdirs();
		// An empty Bob.jpg is enough to check that deleting Bob removes his photo.
		assertTrue(photo.createNewFile());
		ProfileActivityGroup group = (ProfileActivityGroup) openTab(launch(), 3);

		tapRow(list(group), 1, "Delete Profile");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Ann, Gender: Female, D.O.B: 1/2/1980\n", rows(list(group)));
		assertEquals("Ann ", readings());
		assertEquals(1, db().fetchUsersList().getCount());
		assertFalse(photo.exists());

		tapRow(list(group), 0, "Delete Profile");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the last person starts MainTabHostActivity afresh through the application, and
		// no people remain.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(0, db().fetchUsersList().getCount());
	}
}
