package com.telnodex.android.renrifen.drumpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical drum of text items. Dragging or flinging it turns the drum, and it settles with one
 * item at its centre. Each time the centre item changes the listener hears of it, with the drum's
 * scroll offset in pixels as itemPos and the item's index as pos.
 */
public class DrumPicker extends View {

	public interface OnPositionChangedListener {
		public void onPositionChanged(int itemPos, int pos);
	}

	/**
	 * The picker's own Scroller, which reports through IDrumPickerScroller where a fling ends.
	 */
	static class DrumScroller extends Scroller implements IDrumPickerScroller {
		DrumScroller(Context context) {
			super(context);
		}
	}

	private final String[] items;
	private final DrumScroller scroller;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private VelocityTracker velocityTracker;
	private OnPositionChangedListener listener;
	private float lastY;
	private int position;

	public DrumPicker(Context context, AttributeSet attrs, String[] items, int start) {
		super(context, attrs);
		this.items = items;
		scroller = new DrumScroller(context);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextSize(24 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		position = start;
		scrollTo(0, start * itemHeight);
	}

	/**
	 * The whole numbers from first to last, as text.
	 */
	static String[] range(int first, int last) {
		String[] values = new String[last - first + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(first + i);
		}
		return values;
	}

	public void setOnPostionChangedListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(5 * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centre = getHeight() / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, getScrollY() + centre - itemHeight / 2, getWidth(),
				getScrollY() + centre + itemHeight / 2, paint);
		for (int i = 0; i < items.length; i++) {
			paint.setColor(i == position ? Color.BLACK : Color.GRAY);
			canvas.drawText(items[i], getWidth() / 2, i * itemHeight + centre + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = Math.max(0, Math.min(maxScroll(), getScrollY() + (int) (lastY - event.getY())));
			lastY = event.getY();
			scrollTo(0, y);
			select(Math.round((float) y / itemHeight));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			scroller.fling(0, getScrollY(), 0, -(int) velocityTracker.getYVelocity(), 0, 0, 0, maxScroll());
			int target = settledPosition(scroller);
			scroller.setFinalY(target * itemHeight);
			select(target);
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * The item that a scroll ending where the scroller says will bring to the centre.
	 */
	private int settledPosition(IDrumPickerScroller drumScroller) {
		return Math.round((float) drumScroller.getFinalY() / itemHeight);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	private int maxScroll() {
		return (items.length - 1) * itemHeight;
	}

	private void select(int pos) {
		if (pos != position) {
			position = pos;
			if (listener != null) {
				listener.onPositionChanged(getScrollY(), pos);
			}
		}
		invalidate();
	}
}
