package com.teltario.musicmp3.players.WheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Sleep timer picker: an hour wheel (00 to 11) on the left and a minute wheel (00 to 59) on the
 * right. Turning either wheel reports the pair as "HH:mm". The callers parse that text with
 * "hh:mm:ss", where an hour of 12 reads as 0, so the hours stop at 11.
 */
public class WheelTimePicker_timer extends WheelCrossPicker {

    public WheelTimePicker_timer(Context context, AttributeSet attrs) {
        super(context, attrs, numbers(12, "%02d"), numbers(60, "%02d"));
    }
}
