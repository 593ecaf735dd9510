/*
 * Stand-in for achartengine's GraphicalView, which no registry here serves: draws a line chart,
 * each series' points joined by lines in its renderer's colour, within the axis ranges and under
 * the titles that the renderer holds.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private static final int MARGIN = 40;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		paint.setTextSize(16);
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/**
	 * The renderer's axis limits are used as they stand, whereas achartengine works the range out
	 * from the data when no limit is set.
	 */
	private float toX(double x) {
		double range = renderer.getXAxisMax() - renderer.getXAxisMin();
		return (float) (MARGIN + (x - renderer.getXAxisMin()) * (getWidth() - 2 * MARGIN) / range);
	}

	private float toY(double y) {
		double range = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) (getHeight() - MARGIN - (y - renderer.getYAxisMin()) * (getHeight() - 2 * MARGIN) / range);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = MARGIN, right = getWidth() - MARGIN, top = MARGIN, bottom = getHeight() - MARGIN;
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setColor(renderer.getLabelsColor());
		canvas.drawText(renderer.getChartTitle(), left, top / 2, paint);
		canvas.drawText(renderer.getXTitle(), right - paint.measureText(renderer.getXTitle()), getHeight() - 8, paint);
		canvas.drawText(renderer.getYTitle(), 4, top - 4, paint);
		canvas.drawText(format(renderer.getXAxisMin()), left, bottom + 18, paint);
		canvas.drawText(format(renderer.getXAxisMax()), right, bottom + 18, paint);
		canvas.drawText(format(renderer.getYAxisMin()), 4, bottom, paint);
		canvas.drawText(format(renderer.getYAxisMax()), 4, top, paint);
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = toX(series.getX(i)), y = toY(series.getY(i));
				if (i > 0) {
					canvas.drawLine(toX(series.getX(i - 1)), toY(series.getY(i - 1)), x, y, paint);
				}
				// Every style but CIRCLE is drawn as an 8-pixel square here, whereas achartengine
				// draws diamonds and triangles in those shapes.
				if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
					canvas.drawCircle(x, y, 4, paint);
				} else {
					canvas.drawRect(x - 4, y - 4, x + 4, y + 4, paint);
				}
			}
		}
		canvas.restore();
		float legend = right;
		for (int s = dataset.getSeriesCount() - 1; s >= 0; s--) {
			String title = dataset.getSeriesAt(s).getTitle();
			legend -= paint.measureText(title) + 12;
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			canvas.drawText(title, legend, top - 4, paint);
		}
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
