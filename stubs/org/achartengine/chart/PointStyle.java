/*
 * Stand-in for achartengine's PointStyle, which no registry here serves: the marker drawn at each
 * point of a series.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE
}
