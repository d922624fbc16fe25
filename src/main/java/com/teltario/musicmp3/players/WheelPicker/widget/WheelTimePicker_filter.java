package com.teltario.musicmp3.players.WheelPicker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Short clip filter picker: a minute wheel on the left and a second wheel on the right. Each
 * wheel holds 0 to 59 ten times over (600 items), so item 300 + k shows k and the wheel can be
 * turned five rounds either way from there. Turning either wheel reports "m:ss".
 */
public class WheelTimePicker_filter extends WheelCrossPicker {

    public WheelTimePicker_filter(Context context, AttributeSet attrs) {
        super(context, attrs, numbers(600, "%d"), numbers(600, "%02d"));
        setItemIndividualIndex(300, 300);
    }

    /**
     * Selects item minuteIndex on the minute wheel and secondIndex on the second wheel (300 + k
     * shows k) without telling the listener.
     */
    public void setItemIndividualIndex(int minuteIndex, int secondIndex) {
        leftWheel.setItemIndex(minuteIndex);
        rightWheel.setItemIndex(secondIndex);
    }
}
