package com.fensatec.app2.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for callback to be invoked when the view has been flung using a single
 * pointer.
 */
public interface OnSingleFlingListener {


    /**
     * A callback to receive a notification of a fling event.
     *
     * @param e1        MotionEvent the user first touch.
     * @param e2        MotionEvent the user last touch.
     * @param velocityX velocity of the fling along the X axis.
     * @param velocityY velocity of the fling along the Y axis.
     * @return true if the event is consumed, else false
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
