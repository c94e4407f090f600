package com.lanmetra.daily;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The analog clock of the current time on today's page; fragment_home sets its dial and hands.
 */
public class AnalogClock extends android.widget.AnalogClock {

	public AnalogClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
