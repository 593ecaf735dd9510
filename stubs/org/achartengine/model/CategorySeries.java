/*
 * Stand-in for achartengine's CategorySeries, which no registry here serves: a titled list of
 * values, one a category.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}
}
