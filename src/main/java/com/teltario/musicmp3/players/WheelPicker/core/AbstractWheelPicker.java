package com.teltario.musicmp3.players.WheelPicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One vertical wheel of text items. Dragging it up or down moves the items past the centre line;
 * the item at the centre is the selected one and is drawn in the current text colour. When the
 * finger lifts on another item than the one it started on, the listener gets onWheelSelected.
 * Items are a straight list: the wheel stops at the first and the last item.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * Told when the wheel starts or stops being dragged and when a drag ends on a new item.
     */
    public interface OnWheelChangeListener {
        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int index, String data);
    }

    /**
     * Empty listener, so callers override only what they need.
     */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrollStateChanged(int state) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rectCenter = new Rect();
    private final Rect rectCurrentItem = new Rect();

    private List<String> data = new ArrayList<>();
    private int itemIndex;
    private int itemCount = 5;
    private int itemSpace;
    private int textColor = Color.GRAY;
    private int currentTextColor = Color.BLACK;
    private boolean wheelDecorVisible;
    private AbstractWheelDecor wheelDecor;
    private OnWheelChangeListener onWheelChangeListener;

    // Widest item text, measured once per data/text size; -1 when not measured yet
    private float maxTextWidth = -1;

    // Drag state: the last touch y, the item under the centre when the drag began, and how far
    // the items are drawn off the centre (less than half an item either way)
    private float lastY;
    private int downIndex;
    private float offsetY;
    private int scrollState = SCROLL_STATE_IDLE;

    public AbstractWheelPicker(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setData(List<String> data) {
        this.data = data;
        itemIndex = Math.max(0, Math.min(itemIndex, data.size() - 1));
        clearCache();
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        clearCache();
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int textColor) {
        this.currentTextColor = textColor;
        invalidate();
    }

    /**
     * Number of items shown at once, the selected one in the middle.
     */
    @Override
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean wheelDecorVisible, AbstractWheelDecor wheelDecor) {
        this.wheelDecorVisible = wheelDecorVisible;
        this.wheelDecor = wheelDecor;
        invalidate();
    }

    /**
     * Selects an item without telling the listener.
     */
    @Override
    public void setItemIndex(int position) {
        itemIndex = Math.max(0, Math.min(position, data.size() - 1));
        offsetY = 0;
        invalidate();
    }

    /**
     * Pixels between two items.
     */
    @Override
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
        invalidate();
    }

    /**
     * Drops the measured text width, so it is measured again from the current data.
     */
    @Override
    public void clearCache() {
        maxTextWidth = -1;
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    /**
     * Text of the selected item, "" when the wheel has no data.
     */
    public String getCurrentData() {
        return data.isEmpty() ? "" : data.get(itemIndex);
    }

    // Height of one item: the text size plus the space between items
    private int getItemHeight() {
        return Math.max(1, (int) paint.getTextSize() + itemSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxTextWidth < 0) {
            maxTextWidth = 0;
            for (String item : data) {
                maxTextWidth = Math.max(maxTextWidth, paint.measureText(item));
            }
        }
        int width = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int height = itemCount * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Moves the baseline so the text is centred on the item's middle line
        float textOffset = -(fontMetrics.ascent + fontMetrics.descent) / 2;

        // One extra item on each side fills the gap left while the wheel is dragged
        int half = itemCount / 2 + 1;
        for (int i = itemIndex - half; i <= itemIndex + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - itemIndex) * itemHeight + offsetY;
            paint.setColor(i == itemIndex ? currentTextColor : textColor);
            canvas.drawText(data.get(i), centerX, y + textOffset, paint);
        }

        if (wheelDecorVisible && wheelDecor != null) {
            rectCenter.set(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
            rectCurrentItem.set(rectCenter);
            rectCurrentItem.offset(0, (int) offsetY);
            wheelDecor.drawDecor(canvas, rectCenter, rectCurrentItem, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = event.getY();
                downIndex = itemIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                moveBy(event.getY() - lastY);
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return true;
    }

    /**
     * Moves the items by dy pixels. Dragging up by one item height brings the next item to the
     * centre, dragging down the previous one; past the first or last item the wheel stays put.
     */
    private void moveBy(float dy) {
        int itemHeight = getItemHeight();
        offsetY += dy;
        while (offsetY <= -itemHeight / 2f && itemIndex < data.size() - 1) {
            itemIndex++;
            offsetY += itemHeight;
        }
        while (offsetY > itemHeight / 2f && itemIndex > 0) {
            itemIndex--;
            offsetY -= itemHeight;
        }
        if ((itemIndex == 0 && offsetY > 0) || (itemIndex >= data.size() - 1 && offsetY < 0)) {
            offsetY = 0;
        }
        invalidate();
    }

    // Snaps the centre item into place and reports it if the drag changed the selection
    private void settle() {
        offsetY = 0;
        invalidate();
        setScrollState(SCROLL_STATE_IDLE);
        if (itemIndex != downIndex && !data.isEmpty() && onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(state);
            }
        }
    }
}
