/*
 * Stand-in for achartengine's MultipleCategorySeries, which no registry here serves: titled groups
 * of categories, each with its values.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
	private final String title;
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
		this.title = title;
	}

	public void add(String[] titles, double[] groupValues) {
		categories.add(titles);
		values.add(groupValues);
	}
}
