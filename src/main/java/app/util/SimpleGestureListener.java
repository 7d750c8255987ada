/*
 * Gives an activity empty implementations of every GestureDetector gesture and double-tap
 * callback, so a subclass overrides only the ones it needs. Each boolean callback returns false,
 * reporting the event as not handled.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import app.base.BaseActivity;

public class SimpleGestureListener extends BaseActivity implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
    @Override
    public void onShowPress(MotionEvent e) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // A subclass that wants scroll or fling usually returns true here, since a view that
        // passes this false on for a down event is not sent the rest of the gesture.
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {

    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        return false;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent e){
        return false;
    }
}
