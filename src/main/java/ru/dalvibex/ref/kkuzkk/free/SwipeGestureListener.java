/*
 * Turns horizontal flings on the main screen into navigation. When the article is shown beside the
 * list, right-to-left steps to the next word and left-to-right to the previous one; otherwise
 * left-to-right finishes the screen if categoryId is above 0. It always returns false, so the
 * fling is never consumed.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MainActivity activity;
	
	SwipeGestureListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	 private static final int SWIPE_MIN_DISTANCE = 120;
     private static final int SWIPE_MAX_OFF_PATH = 250;
     private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        try {
            // A fling that drifts more than 250 pixels vertically is ignored; a swipe needs over
            // 120 pixels horizontally and over 200 pixels per second.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            	if (activity.showArticleNearList) activity.showNextWord();
            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            	if (activity.showArticleNearList) activity.showPreviousWord();
            	else if (activity.categoryId > 0) activity.finish();
            }
        } catch (Exception e) {
        }
        return false;
    }
}
