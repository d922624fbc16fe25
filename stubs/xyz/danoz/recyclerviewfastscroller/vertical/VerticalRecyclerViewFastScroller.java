// Stand-in for the xyz.danoz:recyclerviewfastscroller library (no registry serves it). Only what
// the app calls: a View inflated from XML, setRecyclerView(RecyclerView) and getOnScrollListener().
// Own small code: a thin track with a handle that follows the list's scroll position; dragging
// along the view scrolls the list to the same fraction.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalRecyclerViewFastScroller extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private RecyclerView recyclerView;

    // Redraws the handle whenever the list scrolls.
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            invalidate();
        }
    };

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.argb(0x40, 0x80, 0x80, 0x80));
        handlePaint.setColor(Color.argb(0xc0, 0xff, 0xff, 0xff));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        invalidate();
    }

    /**
     * The listener the list must call on each scroll so the handle follows it.
     */
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    /**
     * The handle's height in pixels: the visible share of the list, at least 32dp.
     */
    int getHandleHeight() {
        int height = getHeight();
        if (recyclerView == null) {
            return height;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int handle = range > 0 ? (int) ((long) height * extent / range) : height;
        return Math.min(height, Math.max(handle, (int) (32 * density)));
    }

    /**
     * The handle's top in pixels: the list's scrolled fraction of the free track.
     */
    int getHandleTop() {
        if (recyclerView == null) {
            return 0;
        }
        int scrollable = recyclerView.computeVerticalScrollRange()
                - recyclerView.computeVerticalScrollExtent();
        if (scrollable <= 0) {
            return 0;
        }
        float fraction = Math.min(1f, Math.max(0f,
                (float) recyclerView.computeVerticalScrollOffset() / scrollable));
        return (int) (fraction * (getHeight() - getHandleHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float track = 2 * density;
        rect.set(centerX - track / 2, 0, centerX + track / 2, getHeight());
        canvas.drawRect(rect, trackPaint);
        float handle = Math.min(getWidth(), 6 * density);
        int top = getHandleTop();
        rect.set(centerX - handle / 2, top, centerX + handle / 2, top + getHandleHeight());
        canvas.drawRoundRect(rect, handle / 2, handle / 2, handlePaint);
    }

    /**
     * A touch or drag at height y scrolls the list to the item at the same fraction of its length,
     * the finger holding the handle's middle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            int handle = getHandleHeight();
            int free = getHeight() - handle;
            float fraction = free > 0 ? (event.getY() - handle / 2f) / free : 0f;
            fraction = Math.min(1f, Math.max(0f, fraction));
            int count = recyclerView.getAdapter().getItemCount();
            if (count > 0) {
                recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
            }
            invalidate();
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
