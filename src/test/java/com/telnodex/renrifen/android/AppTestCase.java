package com.telnodex.renrifen.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The device has its SD card in. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected static MainTabHostActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.RenriFen");
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class, intent)
				.setup().get();
		idle();
		return host;
	}

	protected static Activity openTab(MainTabHostActivity host, int index) {
		host.getTabHost().setCurrentTab(index);
		idle();
		return host.getCurrentActivity();
	}

	/**
	 * Answers with RESULT_OK what the embedded activity last started for a result. Android sends
	 * the result to the parent under the child's id, and the parent hands it on.
	 */
	protected static void answer(Activity child, Intent data) {
		Activity parent = child.getParent();
		int requestCode = shadowOf(parent).getNextStartedActivityForResult().requestCode;
		ReflectionHelpers.callInstanceMethod(parent, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(child, "mEmbeddedID")),
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		idle();
	}

	/** Chooses the person on Home, which every other tab then shows. */
	protected static void choosePerson(Activity home, String name) {
		click(home.findViewById(R.id.button_spinner_user));
		choose(name);
	}

	protected static BPMoniterDbAdapter db() {
		return new BPMoniterDbAdapter(RuntimeEnvironment.getApplication()).open();
	}

	protected static void person(String name) {
		BPMoniterDbAdapter db = db();
		db.createBPRecord(name, "Female", "1/2/1980", "/android_asset/image_damey.png");
		db.close();
	}

	protected static void reading(String name, int low, int high, int pulse, String date, String time) {
		BPMoniterDbAdapter db = db();
		db.createBPDetailsRecord(name, low, high, pulse, date, time);
		db.close();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** Lets the main looper and background work run until the condition holds, for five seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the entry of the latest list dialog that reads the given text. */
	protected static void choose(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter adapter = dialog.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError(item + " is not offered");
	}
}
