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
 * Sleep timer picker: an hour wheel (00 to 11) on the left and a minute wheel (00 to 59) on the
 * right. Turning either wheel reports the pair as "HH:mm". The callers parse that text with
 * "hh:mm:ss", where an hour of 12 reads as 0, so the hours stop at 11.
 */
public class WheelTimePicker_timer extends LinearLayout {

    private final AbstractWheelPicker hourWheel;
    private final AbstractWheelPicker minuteWheel;
    private AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener;

    public WheelTimePicker_timer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourWheel = addWheel(numbers(12));
        minuteWheel = addWheel(numbers(60));
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    // "00", "01", ... up to count - 1
    private static List<String> numbers(int count) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            numbers.add(String.format(Locale.US, "%02d", i));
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
                    onWheelChangeListener.onWheelSelected(index, hourWheel.getCurrentData() + ":" + minuteWheel.getCurrentData());
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }
}
