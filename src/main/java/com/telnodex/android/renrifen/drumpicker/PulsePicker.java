package com.telnodex.android.renrifen.drumpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drum picker over the pulse rates, starting at 60.
 */
public class PulsePicker extends DrumPicker {

	public static final String[] pulse = DrumPicker.range(30, 200);

	public PulsePicker(Context context, AttributeSet attrs) {
		super(context, attrs, pulse, 60 - 30);
	}
}
