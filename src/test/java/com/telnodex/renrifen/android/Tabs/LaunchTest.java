/*
 * Checks where the app opens and what a database upgrade does: with nobody stored, the five-tab
 * host opens on SettingActivity, and with a person it opens on HomeActivity.
 */
package com.telnodex.renrifen.android.Tabs;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Database.BpMoniterOpenHelper;
import com.telnodex.renrifen.android.Tabs.Home.HomeActivity;
import com.telnodex.renrifen.android.Tabs.Settings.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

	@Test
	public void opensRegisterWithNobodyAndHomeWithAPerson() {
		MainTabHostActivity host = launch();
		TabHost tabs = host.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals(SettingActivity.class, host.getCurrentActivity().getClass());
		person("Ann");
		assertEquals(HomeActivity.class, launch().getCurrentActivity().getClass());
	}

	@Test
	public void anUpgradeOfTheDatabaseStartsItAfresh() {
		person("Ann");
		reading("Ann", 80, 120, 70, "2024-03-05", "09:00");
		BpMoniterOpenHelper helper = new BpMoniterOpenHelper(RuntimeEnvironment.getApplication());
		// onUpgrade is called directly from version 1 to 2; afterwards no reading remains and the
		// next launch is back on registration, so the people are gone too.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();
		assertEquals(0, db().fetchAllBPDetailRecord().getCount());
		assertEquals(SettingActivity.class, launch().getCurrentActivity().getClass());
	}
}
