/*
 * Tests the Graphs tab against fixed readings: graphs() stores two people and Ann's readings,
 * launches the app, chooses Ann on Home, opens tab 2 and clicks one period button, then lines()
 * reads the chart's dataset back as text. Each test compares that text with expected points, which
 * points() sorts by x so the expected order does not depend on today's date. Bob's reading on
 * today's date means a chart that mixed in another person would fail the checks.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.RenriFen.R;
import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;

import java.time.LocalDate;
import java.util.TreeMap;

public class GraphActivityTest extends AppTestCase {

	private static final LocalDate TODAY = LocalDate.now();
	/** Two other days of this month and another month of this year. */
	private static final int DAY_2 = TODAY.getDayOfMonth() == 1 ? 2 : 1;
	/**
	 * Each ternary steps off today's value, so today, DAY_2 and DAY_3 are always three different
	 * days: on the 3rd they give 1 and 2, and on the 20th they give 1 and 3.
	 */
	private static final int DAY_3 = TODAY.getDayOfMonth() == 3 ? 2 : 3;
	private static final int MONTH_2 = TODAY.getMonthValue() == 1 ? 2 : 1;

	/** Ann, chosen on Home, with readings on two hours of today, three days of this month and two months of this year. */
	private static Activity graphs(int button) {
		person("Ann");
		person("Bob");
		reading("Ann", 80, 120, 70, TODAY.toString(), "08:15");
		reading("Ann", 90, 140, 80, TODAY.toString(), "14:30");
		reading("Ann", 70, 110, 60, TODAY.withDayOfMonth(DAY_2).toString(), "10:00");
		reading("Ann", 60, 100, 50, TODAY.withDayOfMonth(DAY_3).toString(), "11:00");
		reading("Ann", 100, 160, 90, TODAY.withMonth(MONTH_2).withDayOfMonth(15).toString(), "12:00");
		reading("Bob", 50, 90, 40, TODAY.toString(), "09:00");
		MainTabHostActivity host = launch();
		choosePerson(host.getCurrentActivity(), "Ann");
		Activity graphs = openTab(host, 2);
		click(graphs.findViewById(button));
		return graphs;
	}

	/** Each line of the chart in graph_container: its title and points, "x:y" each. */
	private static String lines(Activity graphs) {
		// The chart is taken as the first child of graph_container, and anything else there fails
		// the cast.
		GraphicalView chart = (GraphicalView) ((ViewGroup) graphs.findViewById(R.id.graph_container)).getChildAt(0);
		StringBuilder lines = new StringBuilder();
		for (int s = 0; s < chart.getDataset().getSeriesCount(); s++) {
			XYSeries series = chart.getDataset().getSeriesAt(s);
			lines.append(series.getTitle());
			for (int i = 0; i < series.getItemCount(); i++) {
				// The int cast truncates, so a value of 117.5 is written as 117.
				lines.append(' ').append((int) series.getX(i)).append(':').append((int) series.getY(i));
			}
			lines.append('\n');
		}
		return lines.toString();
	}

	/** The points " x:y" in the order of x. */
	private static String points(int... xy) {
		StringBuilder points = new StringBuilder();
		TreeMap<Integer, Integer> sorted = new TreeMap<>();
		for (int i = 0; i < xy.length; i += 2) {
			// A later pair with the same x replaces an earlier one.
			sorted.put(xy[i], xy[i + 1]);
		}
		sorted.forEach((x, y) -> points.append(' ').append(x).append(':').append(y));
		return points.toString();
	}

	@Test
	public void dailyChartsTodaysReadingsByHour() {
		reading("Ann", 70, 100, 60, TODAY.toString(), "08:45");
		// Hour 8 averages 08:15 and 08:45, giving low (80+70)/2 = 75 and pulse (70+60)/2 = 65; the
		// 10:00 and 11:00 readings on other days do not show.
		assertEquals("Low BP 8:75 14:90\nHigh BP 8:110 14:140\nPulse 8:65 14:80\n", lines(graphs(R.id.button_daily)));
	}

	@Test
	public void monthlyChartsThisMonthsReadingsByDay() {
		int today = TODAY.getDayOfMonth();
		assertEquals("Low BP" + points(today, 85, DAY_2, 70, DAY_3, 60) + "\nHigh BP" + points(today, 130, DAY_2, 110, DAY_3, 100)
				+ "\nPulse" + points(today, 75, DAY_2, 60, DAY_3, 50) + "\n", lines(graphs(R.id.button_monthly)));
	}

	@Test
	public void yearlyChartsThisYearsMonthlyAverages() {
		int month = TODAY.getMonthValue();
		// This month's highs 120, 140, 110 and 100 give 470/4 = 117.5, which lines() writes as
		// 117; the mid-month reading of MONTH_2 stands alone at 160.
		assertEquals("Low BP" + points(month, 75, MONTH_2, 100) + "\nHigh BP" + points(month, 117, MONTH_2, 160)
				+ "\nPulse" + points(month, 65, MONTH_2, 90) + "\n", lines(graphs(R.id.button_yearly)));
	}

	@Test
	public void aPersonWithNoReadingsGetsAnEmptyChart() {
		person("Ann");
		MainTabHostActivity host = launch();
		choosePerson(host.getCurrentActivity(), "Ann");
		Activity graphs = openTab(host, 2);
		// No period button is clicked, and the three series still come with their titles but no
		// points.
		assertEquals("Low BP\nHigh BP\nPulse\n", lines(graphs));
	}
}
