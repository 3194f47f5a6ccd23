/*
 * A FrameLayout that inflates the clicker content into itself and works as an overlay. open and
 * close set a flag and the visibility, onResume reapplies the visibility from that flag, and
 * onBackPressed closes the overlay when it is open. Each press sets the pressed state and plays a
 * click through a player that exists only while the view is attached.
 */
package com.bralatia.puppyperfect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.bralatia.puppyperfect.R;

public class ClickerLayout extends FrameLayout {

    private MediaPlayer mClickerSound;
    /**
     * This flag, not the current visibility, decides what onResume and onBackPressed do.
     */
    private boolean isOpened;

    public ClickerLayout(Context context) {
        super(context);
        initView(context);
    }

    public ClickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClickerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout. Every
        // constructor calls this method.
        LayoutInflater.from(context).inflate(R.layout.content_clicker, this, true);
    }

    public void open() {
        isOpened = true;
        this.setVisibility(VISIBLE);
    }

    public void close() {
        isOpened = false;
        this.setVisibility(GONE);
    }

    public void onResume() {
        this.setVisibility(isOpened ? VISIBLE : GONE);
    }

    /**
     * Returns true when it consumed the back press. On false the caller should go on with its
     * default back handling.
     */
    public boolean onBackPressed() {
        if (isOpened) {
            close();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN and ACTION_UP consumes them. Other actions go to
        // FrameLayout's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mClickerSound != null) {
                    mClickerSound.start();
                }
                return true;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * A new player is made on every attach and released on detach. MediaPlayer.create can return
     * null, which is why the press handler and detach check for it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mClickerSound = MediaPlayer.create(getContext(), R.raw.clicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mClickerSound != null) {
            mClickerSound.release();
        }
        mClickerSound = null;
    }
}
