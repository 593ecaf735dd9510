/*
 * Turns parallel arrays of titles, coordinates, colours and point styles into achartengine
 * datasets and renderers, matching entries by index. The dataset builders make one series per
 * title: buildDataset hands the work to addXYSeries, while the bar and date builders choose their
 * own x values. The renderer builders add one series renderer per colour, and setChartSettings
 * then fills in titles, axis ranges and colours on a renderer. No state is kept, and addXYSeries
 * and setRenderer add to the object the caller passes in.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the achartengine datasets and renderers that the graph screen draws.
 */
public class AbstractDemoChart implements IAbstractDemoChart
{

	/**
	 * The number of titles drives the loop. So xValues and yValues need at least that many arrays,
	 * and each y array needs at least as many entries as its x array. Any y entries past the x
	 * length are ignored.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<double[]> xValues, List<double[]> yValues, int scale)
	{
		for (int i = 0; i < titles.length; i++)
		{
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++)
			{
				// Points pair by index: x {9, 13} with y {80, 85} gives (9, 80) and (13, 85).
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	public XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values)
	{
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++)
		{
			XYSeries series = new XYSeries(titles[i]);
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++)
			{
				// The x value is the position plus one, so values {120, 130} become (1, 120) and
				// (2, 130).
				series.add(k + 1, v[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	public XYMultipleSeriesRenderer buildBarRenderer(int[] colors)
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		addSeriesRenderers(renderer, colors);
		return renderer;
	}

	public CategorySeries buildCategoryDataset(String name, double[] values)
	{
		CategorySeries series = new CategorySeries(name);
		for (double value : values)
		{
			series.add(value);
		}
		return series;
	}

	public DefaultRenderer buildCategoryRenderer(int[] colors)
	{
		DefaultRenderer renderer = new DefaultRenderer();
		addSeriesRenderers(renderer, colors);
		return renderer;
	}

	/**
	 * Typed as DefaultRenderer so it serves both the bar renderer, an XYMultipleSeriesRenderer,
	 * and the plain category renderer. The renderer at index i goes with series i.
	 */
	private void addSeriesRenderers(DefaultRenderer renderer, int[] colors)
	{
		for (int color : colors)
		{
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
	}

	public XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues)
	{
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	public XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
			List<double[]> yValues)
	{
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++)
		{
			XYSeries series = new XYSeries(titles[i]);
			Date[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++)
			{
				// The Date becomes milliseconds since the epoch, so the x axis is in milliseconds.
				series.add(xV[k].getTime(), yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	public XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles)
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	public MultipleCategorySeries buildMultipleCategoryDataset(String title,
			List<String[]> titles, List<double[]> values)
	{
		MultipleCategorySeries series = new MultipleCategorySeries(title);
		for (int i = 0; i < titles.size(); i++)
		{
			series.add(titles.get(i), values.get(i));
		}
		return series;
	}

	public void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor)
	{
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	public void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles)
	{
		// The colours array drives the loop, so styles needs at least as many entries; colour i is
		// drawn with style i.
		for (int i = 0; i < colors.length; i++)
		{
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

}
