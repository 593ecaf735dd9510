/*
 * Declares chart-building operations over the AChartEngine model and renderer types. Builders turn
 * titles and lists of double or Date arrays into XY, category or multiple-category datasets. Other
 * builders create renderers from color arrays and point styles, and two setters apply titles, axis
 * ranges and colors to an XYMultipleSeriesRenderer the caller passes in. Datasets and renderers
 * are built by separate calls.
 */
package com.telnodex.renrifen.android.Tabs.Graphs;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public interface IAbstractDemoChart
{

	/**
	 * Returns nothing and takes the dataset to add to as its first argument, unlike the build
	 * methods, which return theirs.
	 */
	public abstract void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<double[]> xValues, List<double[]> yValues, int scale);

	public abstract XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values);

	public abstract XYMultipleSeriesRenderer buildBarRenderer(int[] colors);

	public abstract CategorySeries buildCategoryDataset(String name, double[] values);

	public abstract DefaultRenderer buildCategoryRenderer(int[] colors);

	public abstract XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues);

	public abstract XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
			List<double[]> yValues);
	
	public abstract XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles);

	public abstract MultipleCategorySeries buildMultipleCategoryDataset(String title,
			List<String[]> titles, List<double[]> values);

	/**
	 * Axis limits arrive as separate min and max doubles for x and y, and both colors arrive as
	 * int values.
	 */
	public abstract void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
			String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax,
			int axesColor, int labelsColor);

	public abstract void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors,
			PointStyle[] styles);

}
