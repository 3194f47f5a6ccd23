package com.quavifen.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a circle sized from its own bounds, the first position at the
 * top. A tap on a child turns the circle so that child stands at the top and reports it; a tap in
 * the empty centre reports a centre click. It reads no layout attributes.
 */
public class CircleLayout extends ViewGroup {

    /** Reports the child that was tapped, after it has been turned to the top. */
    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    /** Reports a tap inside the inner circle that hit no child. */
    public interface OnCenterClickListener {
        void onCenterClick();
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    private OnCenterClickListener mOnCenterClickListener;
    /** Turn of the circle in degrees, clockwise; child i stands at mAngle + i * 360 / count. */
    private float mAngle;
    /** Largest measured child side, used to keep children and the centre inside the bounds. */
    private int mChildSize;

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        mOnCenterClickListener = listener;
    }

    /** Children take their own exact size, otherwise a quarter of the smaller side. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int quarter = Math.min(width, height) / 4;
        mChildSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int w = lp.width > 0 ? lp.width : quarter;
            int h = lp.height > 0 ? lp.height : quarter;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            mChildSize = Math.max(mChildSize, Math.max(w, h));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        float radius = getRadius();
        float step = 360f / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double a = Math.toRadians(mAngle + i * step);
            int x = Math.round(cx + radius * (float) Math.sin(a));
            int y = Math.round(cy - radius * (float) Math.cos(a));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }

    /** Distance from the centre to the children's centres. */
    private float getRadius() {
        return Math.max(0, Math.min(getWidth(), getHeight()) - mChildSize) / 2f;
    }

    /** Accepts every press so taps on non-clickable children arrive here; acts on the release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                mAngle = (360f - i * 360f / getChildCount()) % 360f;
                requestLayout();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(child);
                }
                return true;
            }
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float inner = getRadius() - mChildSize / 2f;
        if (dx * dx + dy * dy <= inner * inner && mOnCenterClickListener != null) {
            mOnCenterClickListener.onCenterClick();
        }
        return true;
    }
}
