package com.telnodex.renrifen.android.Tabs;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Tabs.Home.HomeActivity;
import com.telnodex.renrifen.android.Tabs.Settings.SettingActivity;

import org.junit.Test;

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
}
