package com.teltario.musicmp3.players.WheelPicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.teltario.musicmp3.players.WheelPicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Short clip filter picker: a minute wheel on the left and a second wheel on the right. Each
 * wheel holds 0 to 59 ten times over (600 items), so item 300 + k shows k and the wheel can be
 * turned five rounds either way from there. Turning either wheel reports "m:ss".
 */
public class WheelTimePicker_filter extends LinearLayout {

    private final AbstractWheelPicker minuteWheel;
    private final AbstractWheelPicker secondWheel;
    private AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener;

    public WheelTimePicker_filter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        minuteWheel = addWheel(numbers("%d"));
        secondWheel = addWheel(numbers("%02d"));
        setItemIndividualIndex(300, 300);
    }

    /**
     * Selects item minuteIndex on the minute wheel and secondIndex on the second wheel (300 + k
     * shows k) without telling the listener.
     */
    public void setItemIndividualIndex(int minuteIndex, int secondIndex) {
        minuteWheel.setItemIndex(minuteIndex);
        secondWheel.setItemIndex(secondIndex);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    // 0 to 59 in the given format, ten times over
    private static List<String> numbers(String format) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 600; i++) {
            numbers.add(String.format(Locale.US, format, i % 60));
        }
        return numbers;
    }

    // Adds a wheel taking half the width and the full height
    private AbstractWheelPicker addWheel(List<String> data) {
        AbstractWheelPicker wheel = new AbstractWheelPicker(getContext()) {
        };
        wheel.setData(data);
        wheel.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        wheel.setItemSpace((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        wheel.setTextColor(0x80FFFFFF);
        wheel.setCurrentTextColor(Color.WHITE);
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrollStateChanged(state);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelSelected(index, minuteWheel.getCurrentData() + ":" + secondWheel.getCurrentData());
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }
}
