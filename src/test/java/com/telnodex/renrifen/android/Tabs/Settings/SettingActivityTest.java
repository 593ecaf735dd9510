/*
 * Tests the registration form. fill() enters a name, chooses Female and sets the birth date
 * through the dialogs, and nextStarted() takes the next activity the application started, or null
 * when there is none. A saved person restarts MainTabHostActivity with the name in its NAME extra.
 * A duplicate or empty name starts nothing and leaves the stored people as they were.
 */
package com.telnodex.renrifen.android.Tabs.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.RenriFen.R;
import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends AppTestCase {

	private static void fill(Activity register, String name) {
		((EditText) register.findViewById(R.id.editText_user)).setText(name);
		click(register.findViewById(R.id.editText_setting_gender));
		choose("Female");
		// DatePicker months count from 0, so (1980, 1, 2) is stored as "2/2/1980", with the day
		// first.
		click(register.findViewById(R.id.editText_setting_dob));
		((DatePicker) dialog().findViewById(R.id.datePicker1)).updateDate(1980, 1, 2);
		click(dialog().findViewById(R.id.button_time_set));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void registersAPersonWithAndWithoutAPhotoAndGoesHome() throws Exception {
		MainTabHostActivity host = launch();
		Activity register = host.getCurrentActivity();
		fill(register, "Ann");
		click(register.findViewById(R.id.button_setting_save_record));
		Intent restart = nextStarted();
		assertEquals(MainTabHostActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("Ann", restart.getStringExtra("NAME"));
		// Building the host from the restart intent opens Home with Ann already on the user
		// button.
		MainTabHostActivity home = Robolectric.buildActivity(MainTabHostActivity.class, restart).setup().get();
		assertEquals("Ann", ((Button) home.getCurrentActivity().findViewById(R.id.button_spinner_user)).getText());

		MainTabHostActivity registerHost = launch();
		// With a person now stored the host opens on Home, so tab 0 is opened to register a second
		// person.
		register = openTab(registerHost, 0);
		fill(register, "Bob");
		click(register.findViewById(R.id.imageView_profile_pic));
		Intent pick = shadowOf((Activity) registerHost).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery pick carries in EXTRA_OUTPUT the file a crop is written to, and the test
		// fills that file with a 100x100 JPEG.
		File cropped = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Even an empty answer leads the form to show that file.
		answer(register, new Intent());
		ImageView photo = (ImageView) register.findViewById(R.id.imageView_profile_pic);
		// The instanceof test comes first because the photo may hold another kind of drawable
		// until the picture is loaded.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 100);
		click(register.findViewById(R.id.button_setting_save_record));

		Cursor c = db().fetchAllBPRecord();
		assertEquals(2, c.getCount());
		assertEquals("Ann", c.getString(0));
		assertEquals("Female", c.getString(1));
		assertEquals("2/2/1980", c.getString(2));
		// With no photo chosen, Ann's path is the bundled default image.
		assertEquals("/android_asset/image_damey.png", c.getString(3));
		c.moveToNext();
		assertEquals("Bob", c.getString(0));
		// Bob's photo is stored beside the crop file as Bob.jpg, and the crop file is then
		// removed.
		assertEquals(new File(cropped.getParentFile(), "Bob.jpg").getAbsolutePath(), c.getString(3));
		assertTrue(new File(c.getString(3)).length() > 0);
		assertFalse(cropped.exists());
	}

	@Test
	public void refusesAStoredNameAndMarksAnEmptyOne() {
		person("Ann");
		Activity register = openTab(launch(), 0);
		fill(register, "Ann");
		click(register.findViewById(R.id.button_setting_save_record));
		assertEquals("User Ann already exists", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertEquals(1, db().fetchUsersList().getCount());

		// An empty name runs the dialogs again, and then save marks the name field with an error.
		fill(register, "");
		click(register.findViewById(R.id.button_setting_save_record));
		assertNotNull(((EditText) register.findViewById(R.id.editText_user)).getError());
		assertNull(nextStarted());
	}
}
