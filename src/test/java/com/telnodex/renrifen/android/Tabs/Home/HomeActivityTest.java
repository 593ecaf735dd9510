/*
 * Tests the Home tab's reading form through its dialogs: pick() opens a field's number picker,
 * drags it with three touch events and presses its set button, while date and time go through
 * their own pickers. After btn_save, readings() fetches what was stored for a name over a range
 * wide enough for every date used here. The checks cover needing a chosen person and a pulse,
 * refusing a high value under the low one, and reusing the date and time for the next reading.
 */
package com.telnodex.renrifen.android.Tabs.Home;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.RenriFen.R;
import com.telnodex.renrifen.android.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeActivityTest extends AppTestCase {

	/** Drags the drum of the open picker dialog by dy pixels, sets it and returns the value shown. */
	private static String pick(View field, float dy) {
		click(field);
		Dialog dialog = dialog();
		View picker = dialog.findViewById(R.id.quantitypicker);
		long t = SystemClock.uptimeMillis();
		// A positive dy moves the finger up from y=200, and a negative one moves it down.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 200 - dy, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 200 - dy, 0));
		String shown = ((TextView) dialog.findViewById(R.id.tvQuantity)).getText().toString();
		click(dialog.findViewById(R.id.button_Quantity_set));
		return shown;
	}

	private static Cursor readings(String name) {
		return db().fetchRecord(name, "2000-01-01", "2099-12-31");
	}

	@Test
	public void recordsAReadingThroughThePickers() {
		person("Ann");
		person("Bob");
		HomeActivity home = (HomeActivity) launch().getCurrentActivity();
		String low = pick(home.findViewById(R.id.editText_bpLow), 200);
		String high = pick(home.findViewById(R.id.editText_bpHigh), 300);
		String pulse = pick(home.findViewById(R.id.editText_bpPulse), -100);
		// Low and high must move off 60 and 120, so that the later checks show dragged values were
		// stored.
		assertNotEquals("60", low);
		assertNotEquals("120", high);

		// DatePicker months count from 0, so updateDate(2024, 2, 5) is stored as 2024-03-05.
		click(home.findViewById(R.id.editText_bpDate));
		((DatePicker) dialog().findViewById(R.id.datePicker1)).updateDate(2024, 2, 5);
		click(dialog().findViewById(R.id.button_time_set));
		click(home.findViewById(R.id.editText_bpTime));
		TimePicker time = (TimePicker) dialog().findViewById(R.id.timePicker1);
		time.setHour(9);
		time.setMinute(7);
		click(dialog().findViewById(R.id.button_time_set));
		click(home.findViewById(R.id.btn_save));
		assertNotNull(((TextView) home.findViewById(R.id.button_spinner_user)).getError());
		// Nothing is stored, not even under the name "Select User".
		assertEquals(0, readings("Select User").getCount());
		choosePerson(home, "Bob");
		click(home.findViewById(R.id.btn_save));

		Cursor c = readings("Bob");
		assertEquals(1, c.getCount());
		// Columns come back as date, time, low, high and pulse, read here without moving the
		// cursor first.
		assertEquals("2024-03-05", c.getString(0));
		assertEquals("09:07", c.getString(1));
		assertEquals(low, c.getString(2));
		assertEquals(high, c.getString(3));
		assertEquals(pulse, c.getString(4));
		assertEquals(0, readings("Ann").getCount());

		// the next reading is saved at once, at the same date and time
		pick(home.findViewById(R.id.editText_bpLow), 0);
		pick(home.findViewById(R.id.editText_bpHigh), 0);
		pick(home.findViewById(R.id.editText_bpPulse), 0);
		click(home.findViewById(R.id.btn_save));
		c = readings("Bob");
		assertEquals(2, c.getCount());
		// moveToLast reaches the second reading, whose date and time were never set again.
		c.moveToLast();
		assertEquals("2024-03-05", c.getString(0));
		assertEquals("09:07", c.getString(1));
	}

	@Test
	public void refusesAMissingPulseAndAHighValueUnderTheLowOne() {
		person("Ann");
		HomeActivity home = (HomeActivity) launch().getCurrentActivity();
		choosePerson(home, "Ann");
		pick(home.findViewById(R.id.editText_bpLow), 200);
		pick(home.findViewById(R.id.editText_bpHigh), 0);
		click(home.findViewById(R.id.btn_save));
		// Pulse was never picked, so its field carries the error even though low and high are set.
		assertNotNull(((TextView) home.findViewById(R.id.editText_bpPulse)).getError());

		pick(home.findViewById(R.id.editText_bpPulse), 0);
		// A drag of -100000 runs high down to 60, below the low value that was dragged up by 200.
		assertEquals("60", pick(home.findViewById(R.id.editText_bpHigh), -100000));
		click(home.findViewById(R.id.btn_save));
		// The alert marks the refusal, and readings() confirms that nothing was saved.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, readings("Ann").getCount());
	}
}
