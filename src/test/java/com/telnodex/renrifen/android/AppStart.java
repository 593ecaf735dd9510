package com.telnodex.renrifen.android;

import android.widget.TabWidget;
import android.widget.TextView;

import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.junit.Test;

/**
 * The README's start command: launches the app as Android does, through the launcher activity
 * that the manifest names, and prints what its first screen shows. With -Dperson=NAME, that
 * person is stored first, as a user who registered earlier would have.
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() {
		String person = System.getProperty("person");
		if (person != null) {
			person(person);
		}
		MainTabHostActivity host = launch();
		TabWidget tabs = host.getTabWidget();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			labels.append(i == 0 ? "" : " | ")
					.append(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		TextView open = tabs.getChildTabViewAt(host.getTabHost().getCurrentTab()).findViewById(android.R.id.title);
		System.out.println("Tabs: " + labels);
		System.out.println("Open tab: " + open.getText() + " (" + host.getCurrentActivity().getClass().getSimpleName() + ")");
	}
}
