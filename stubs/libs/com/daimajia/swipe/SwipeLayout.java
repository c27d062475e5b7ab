// Stands in for the SwipeLayout view (com.daimajia.swipe), which no registry serves: its last child
// is the surface; a leftward swipe slides the surface aside and reveals the first child (the bottom
// view, e.g. a delete button) at the right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = bottomView();
        if (back != null) {
            // The bottom view sits at the right edge, under the surface.
            int width = back.getMeasuredWidth();
            back.layout(getWidth() - width, back.getTop(), getWidth(), back.getBottom());
            back.setVisibility(surfaceView().getTranslationX() < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (bottomView() != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag(event.getX());
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View back = bottomView();
        if (back == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event.getX());
                }
                if (dragging) {
                    float offset = startOffset + event.getX() - downX;
                    surfaceView().setTranslationX(Math.max(-back.getWidth(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half of the bottom view's width the row stays open, else it snaps shut.
                    if (-surfaceView().getTranslationX() > back.getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Slides the surface fully aside, showing the bottom view. */
    public void open() {
        View back = bottomView();
        if (back != null) {
            back.setVisibility(VISIBLE);
            surfaceView().setTranslationX(-back.getWidth());
        }
    }

    /** Puts the surface back over the bottom view. */
    public void close() {
        if (getChildCount() > 0) {
            surfaceView().setTranslationX(0);
        }
        View back = bottomView();
        if (back != null) {
            back.setVisibility(INVISIBLE);
        }
    }

    private void startDrag(float x) {
        dragging = true;
        downX = x;
        startOffset = surfaceView().getTranslationX();
        bottomView().setVisibility(VISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private View surfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View bottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }
}
