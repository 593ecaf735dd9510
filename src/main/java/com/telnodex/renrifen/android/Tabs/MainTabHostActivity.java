package com.telnodex.renrifen.android.Tabs;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TabHost;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.Export.ExportFileActivity;
import com.telnodex.renrifen.android.Tabs.Graphs.GraphActivity;
import com.telnodex.renrifen.android.Tabs.Home.HomeActivity;
import com.telnodex.renrifen.android.Tabs.Profiles.ProfileActivityGroup;
import com.telnodex.renrifen.android.Tabs.Settings.SettingActivity;

/**
 * Class for Setting the Tab Host for the activity
 * 
 *
 */
public class MainTabHostActivity extends TabActivity {
	private Intent graphIntent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_host);

		TabView();

	}

	/**
	 * 
	 * Creating of Tabs
	 */

	private void TabView() {
		// Stays null if the launching intent has no extras. The exception is swallowed, and Home
		// then receives a null "NAME".
		String userName = null;
		try {
			userName = getIntent().getExtras().getString("NAME");
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* TabHost will have Tabs */
		TabHost tabHost = this.getTabHost();

		/*
		 * TabSpec used to create a new tab. By using TabSpec only we can able
		 * to setContent to the tab. By using TabSpec setIndicator() we can set
		 * name to tab.
		 */
		Resources res = getResources(); // Resource object to get Drawables

		/* Setting Intent to open the Register Tab */
		Intent registerIntent = new Intent().setClass(this, SettingActivity.class);
		// getUserList selects tabs by index: 0 is this Register tab and 1 is Home. Changing the
		// order of the addTab calls changes which tab opens.
		TabHost.TabSpec spec = tabHost.newTabSpec("register").setIndicator("Register",
				res.getDrawable(R.drawable.tab_host_selector_setting)).setContent(registerIntent);
		tabHost.addTab(spec);

		/* Setting Intent to open the Home Tab */
		Intent homeIntent = new Intent();
		homeIntent.setClass(this, HomeActivity.class);
		homeIntent.putExtra("NAME", userName);
		spec = tabHost.newTabSpec("home").setIndicator("Home", res.getDrawable(R.drawable.tab_host_selector_home)).setContent(homeIntent);
		tabHost.addTab(spec);

		this.graphIntent = new Intent().setClass(this, GraphActivity.class);

		spec = tabHost.newTabSpec("graphs")
				.setIndicator("Graphs", res.getDrawable(R.drawable.tab_host_selector_graph)).setContent(this.graphIntent);
		tabHost.addTab(spec);

		// Setting Intent to open the Profiles Tab
		Intent profileIntent = new Intent().setClass(this, ProfileActivityGroup.class);

		spec = tabHost.newTabSpec("Profile").setIndicator("Profiles", res.getDrawable(R.drawable.tab_host_selector_profile)).setContent(
				profileIntent);
		tabHost.addTab(spec);

		// Setting Intent to open the View Tab
		Intent viewIntent = new Intent().setClass(this, ExportFileActivity.class);

		spec = tabHost.newTabSpec("view")
				.setIndicator("View", res.getDrawable(R.drawable.tab_host_selector_export)).setContent(viewIntent);
		tabHost.addTab(spec);
		// Must run after every addTab, since it selects a tab by index.
		getUserList(tabHost);

	}

	/**
	 * check if the list of user are present in the database or not
	 * 
	 */
	protected void getUserList(TabHost tabHost) {
		BPMoniterDbAdapter bpDb = new BPMoniterDbAdapter(MainTabHostActivity.this);
		try {

			bpDb.open();
			Cursor userListCursor = bpDb.fetchUsersList();
			// The activity manages this cursor's lifecycle, so it is not closed here.
			startManagingCursor(userListCursor);
			int numberOfUsers = userListCursor.getCount();
			// At least one stored user opens Home; an empty user list opens Register.
			if (numberOfUsers > 0) {
				tabHost.setCurrentTab(1);
			} else {
				tabHost.setCurrentTab(0);
			}
			bpDb.close();

		} catch (Exception e) {
			bpDb.close();
		}finally {
			bpDb.close();
		}

	}

}
