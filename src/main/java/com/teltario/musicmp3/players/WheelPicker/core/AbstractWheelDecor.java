package com.teltario.musicmp3.players.WheelPicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Abstract wheel decor, provide a method to draw decor.
 */
public abstract class AbstractWheelDecor{
    /**
     * Subclasses draw over the wheel using the center and current item bounds.
     */
    public abstract void drawDecor(Canvas canvas, Rect rectCenter, Rect rectCurrentItem, Paint paint);
}
