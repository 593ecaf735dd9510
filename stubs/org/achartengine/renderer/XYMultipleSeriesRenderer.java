/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer, which no registry here serves: axis titles,
 * visible ranges and colours of an XY chart.
 */
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private String xTitle = "";
	private String yTitle = "";
	/**
	 * Unset axis bounds read 0 in this stub, whereas achartengine treats them as unset and fits
	 * ranges to the data.
	 */
	private double xMin, xMax, yMin, yMax;
	private int axesColor, labelsColor;

	public void setXTitle(String xTitle) { this.xTitle = xTitle; }
	public String getXTitle() { return xTitle; }
	public void setYTitle(String yTitle) { this.yTitle = yTitle; }
	public String getYTitle() { return yTitle; }
	public void setXAxisMin(double xMin) { this.xMin = xMin; }
	public double getXAxisMin() { return xMin; }
	public void setXAxisMax(double xMax) { this.xMax = xMax; }
	public double getXAxisMax() { return xMax; }
	public void setYAxisMin(double yMin) { this.yMin = yMin; }
	public double getYAxisMin() { return yMin; }
	public void setYAxisMax(double yMax) { this.yMax = yMax; }
	public double getYAxisMax() { return yMax; }
	public void setAxesColor(int axesColor) { this.axesColor = axesColor; }
	public int getAxesColor() { return axesColor; }
	public void setLabelsColor(int labelsColor) { this.labelsColor = labelsColor; }
	public int getLabelsColor() { return labelsColor; }
}
