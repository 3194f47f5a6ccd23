/*
 * Plays a click sound when a press lands in the central region of the touched view. On the first
 * press it creates the MediaPlayer and records the view's visible rect, and it reuses both for
 * every later press. It returns true only for presses it plays.
 */
package com.bralatia.puppyperfect.view;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.bralatia.puppyperfect.R;

public class CenterTapListener implements View.OnTouchListener {

    private MediaPlayer mediaPlayer;

    private final Rect rect = new Rect();

    private MediaPlayer getMediaPlayer(View view) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(view.getContext(), R.raw.clicker);
            // The rect is captured only once, so a later resize of the view does not move the tap
            // region.
            view.getLocalVisibleRect(rect);
        }
        return mediaPlayer;
    }

    private Rect getRect() {
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MediaPlayer mediaPlayer = getMediaPlayer(v);

            // Each half-extent is a quarter of the side minus 32 px. A 400x400 rect gives 68, so
            // presses within 68 px of the center match. At 128 px or less the half-extent is 0 or
            // negative, and the strict comparisons then match no press.
            int radiusX = getRect().width() / 4 - 32;
            int radiusY = getRect().height() / 4 - 32;

            // Only presses inside the central area of the view play the click
            if (event.getX() < getRect().centerX() + radiusX &&
                event.getX() > getRect().centerX() - radiusX &&
                event.getY() > getRect().centerY() - radiusY &&
                event.getY() < getRect().centerY() + radiusY)
            {
                mediaPlayer.start();
                return true;
            }
        }

        return false;
    }
}
