/*
 * Builds a horizontal row of two equally wide wheels from two lists of labels and passes their
 * events on to one optional listener. A selection on either wheel is reported as both wheels'
 * current labels joined by a colon, so the listener always gets the pair rather than the turned
 * wheel's own label. Scroll-state changes pass through unchanged. The static numbers helper builds
 * label lists that count from 0 to 59 and then start again.
 */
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
 * Two wheels side by side, each taking half the width. Turning either reports the pair as
 * "left:right".
 */
abstract class WheelCrossPicker extends LinearLayout {

    /**
     * Set once in the constructor, left first. Subclasses read them to move the wheels, and each
     * wheel's callback reads both of them when it reports the pair.
     */
    final AbstractWheelPicker leftWheel;
    final AbstractWheelPicker rightWheel;
    /**
     * Null until set; each callback checks for null, so events arriving before a listener is set
     * are dropped.
     */
    private AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener;

    WheelCrossPicker(Context context, AttributeSet attrs, List<String> left, List<String> right) {
        super(context, attrs);
        // Horizontal orientation is what lets the zero width and weight of 1 given in addWheel
        // split the width between the two wheels.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Views are added in call order, so this first wheel is the left one.
        leftWheel = addWheel(left);
        rightWheel = addWheel(right);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    // count items going 0 to 59 and round again, in the given format
    static List<String> numbers(int count, String format) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The value wraps at 60, e.g. count 62 with "%02d" gives "00" to "59", then "00",
            // "01". Locale.US keeps the digits ASCII whatever the device locale is.
            numbers.add(String.format(Locale.US, format, i % 60));
        }
        return numbers;
    }

    // Adds a wheel taking half the width and the full height
    private AbstractWheelPicker addWheel(List<String> data) {
        AbstractWheelPicker wheel = new AbstractWheelPicker(getContext()) {
        };
        wheel.setData(data);
        // 20 sp becomes pixels at the display's density and font scale, and the cast drops any
        // fraction, e.g. density 2 and scale 1 give 40 px. The item spacing below is 20 dp,
        // converted the same way but without font scaling.
        wheel.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        wheel.setItemSpace((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        // Alpha 0x80 makes the labels off the selection half-transparent white; the selected label
        // is drawn opaque white.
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
                    // The index is the turned wheel's own, but the text is built from both wheels,
                    // e.g. left "5" and right "07" give "5:07"; the data argument is not used.
                    onWheelChangeListener.onWheelSelected(index, leftWheel.getCurrentData() + ":" + rightWheel.getCurrentData());
                }
            }
        });
        // Width 0 with weight 1 on each of the two wheels gives each one half of the row, and each
        // fills the full height.
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }
}
