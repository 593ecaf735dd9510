package com.telnodex.android.renrifen.drumpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drum picker over the low (diastolic) blood pressure values, starting at 60.
 */
public class LowBPPicker extends DrumPicker {

	public static final String[] lowBP = DrumPicker.range(30, 150);

	public LowBPPicker(Context context, AttributeSet attrs) {
		super(context, attrs, lowBP, 60 - 30);
	}
}
