package com.telnodex.android.renrifen.drumpicker;

/*
 * Scroller abstraction that reports where a scroll will end on the Y axis.
 */
public interface IDrumPickerScroller {

	public int getFinalY();
	
}
