/*
 * Shows one line chart of the chosen person's low BP, high BP and pulse. Each button stores its
 * view in chartView and redraws, and onResume redraws as well, so the first chart appears on
 * resume rather than in onCreate. showChart reads the person from shared preferences and picks the
 * date filter and grouping format for the view. It fetches one x array and three y arrays from
 * AccessRecordforChart, builds the dataset and renderer through IAbstractDemoChart, and puts the
 * new chart view in place of the old one.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Tabs.Home.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Charts the chosen user's low BP, high BP and pulse: today's readings by hour (Daily), this
 * month's by day (Monthly) or this year's monthly averages (Yearly).
 */
public class GraphActivity extends Activity
{
	static final int DAILY = 0;
	static final int MONTHLY = 1;
	static final int YEARLY = 2;

	/**
	 * TITLES, COLORS and STYLES run in parallel in the order low, high, pulse, which must match
	 * the order of the y arrays in showChart: low is cyan circles, high is red diamonds, pulse is
	 * green triangles.
	 */
	private static final String[] TITLES = { "Low BP", "High BP", "Pulse" };
	private static final int[] COLORS = { Color.CYAN, Color.RED, Color.GREEN };
	private static final PointStyle[] STYLES = { PointStyle.CIRCLE, PointStyle.DIAMOND,
			PointStyle.TRIANGLE };

	private final IAbstractDemoChart chart = new AbstractDemoChart();
	private AccessRecordforChart accessRecord;
	private LinearLayout container;
	/**
	 * The view last chosen, drawn again on every resume so that new readings show.
	 */
	private int chartView = DAILY;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_view);
		accessRecord = new AccessRecordforChart(this);
		container = (LinearLayout) findViewById(R.id.graph_container);
		setButton(R.id.button_daily, DAILY);
		setButton(R.id.button_monthly, MONTHLY);
		setButton(R.id.button_yearly, YEARLY);
	}

	/**
	 * The parameter is final so that the anonymous listener can capture it.
	 */
	private void setButton(int id, final int view)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				chartView = view;
				showChart();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showChart();
	}

	/**
	 * The strftime formats carry their own quotes, as BPMoniterDbAdapter's queries need.
	 */
	private void showChart()
	{
		SharedPreferences shared = getSharedPreferences(HomeActivity.PREF_NAME, MODE_PRIVATE);
		// With no stored person, the queries run with the name "NOT".
		String user = shared.getString(HomeActivity.USER_NAME_PREF_KEY, "NOT");
		Calendar calendar = Calendar.getInstance();
		double[] x, low, high, pulse;
		String title, xTitle;
		// Days and months start at 1; the daily branch lowers xMin to 0 because hours run from 0.
		double xMin = 1, xMax;
		if (chartView == DAILY)
		{
			// The Java pattern and the strftime filter name the same fields in the same order
			// (year, month, day), so the formatted day lines up with the filter.
			String day = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			x = accessRecord.getTime(user, "'%H'", "'%Y-%m-%d'", day);
			low = accessRecord.getLowBPAccordingDate(user, "'%H'", "'%Y-%m-%d'", day);
			high = accessRecord.getHighBPAccordingDate(user, "'%H'", "'%Y-%m-%d'", day);
			pulse = accessRecord.getPulseAccordingDate(user, "'%H'", "'%Y-%m-%d'", day);
			title = "Daily";
			xTitle = "Hour";
			xMin = 0;
			xMax = 24;
		}
		else if (chartView == MONTHLY)
		{
			String month = new SimpleDateFormat("MM-yyyy").format(calendar.getTime());
			x = accessRecord.getDate(user, "'%d'", "'%m-%Y'", month);
			low = accessRecord.getLowBP(user, "'%d'", "'%m-%Y'", month);
			high = accessRecord.getHighBP(user, "'%d'", "'%m-%Y'", month);
			pulse = accessRecord.getPulse(user, "'%d'", "'%m-%Y'", month);
			title = "Monthly";
			xTitle = "Day";
			// The axis ends at the length of the current month, for example 30 in a 30-day month.
			xMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		else
		{
			String year = String.valueOf(calendar.get(Calendar.YEAR));
			x = accessRecord.getDateAverage(user, "'%m'", "'%Y'", year);
			low = accessRecord.getLowBPAverage(user, "'%m'", "'%Y'", year);
			high = accessRecord.getHighBPAverage(user, "'%m'", "'%Y'", year);
			pulse = accessRecord.getPulseAverage(user, "'%m'", "'%Y'", year);
			title = "Yearly";
			xTitle = "Month";
			xMax = 12;
		}
		List<double[]> xValues = new ArrayList<double[]>();
		List<double[]> yValues = new ArrayList<double[]>();
		// All three series share the one x array. addXYSeries walks the x array, so each y array
		// needs at least as many entries as x has.
		for (double[] y : new double[][] { low, high, pulse })
		{
			xValues.add(x);
			yValues.add(y);
		}
		XYMultipleSeriesDataset dataset = chart.buildDataset(TITLES, xValues, yValues);
		XYMultipleSeriesRenderer renderer = chart.buildRenderer(COLORS, STYLES);
		// The y axis is fixed at 0 to 250, whatever the readings.
		chart.setChartSettings(renderer, title, xTitle, "BP / Pulse", xMin, xMax,
				0, 250, Color.GRAY, Color.LTGRAY);
		// Clearing first keeps a single chart after repeated clicks and resumes.
		container.removeAllViews();
		container.addView(ChartFactory.getLineChartView(this, dataset, renderer),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
