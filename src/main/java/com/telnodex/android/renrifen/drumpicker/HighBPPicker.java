package com.telnodex.android.renrifen.drumpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drum picker over the high (systolic) blood pressure values, starting at 120.
 */
public class HighBPPicker extends DrumPicker {

	public static final String[] highBP = DrumPicker.range(60, 250);

	public HighBPPicker(Context context, AttributeSet attrs) {
		super(context, attrs, highBP, 120 - 60);
	}
}
