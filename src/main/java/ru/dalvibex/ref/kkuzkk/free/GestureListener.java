/*
 * onFling checks the drag's distance and speed against fixed pixel thresholds and then calls
 * WordActivity's word-stepping methods.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipes in WordActivity: right to left shows the next word of the list, left to right the
 * previous one. Same thresholds as the other screens.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final WordActivity activity;

	GestureListener(WordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// A drag that moves more than 250 px vertically counts as a scroll, not a swipe.
			if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
				return false;
			}
			// Example: from x 400 to x 250 at 300 px/s moves 150 > 120 at a speed above 200, so
			// the next word shows.
			if (e1.getX() - e2.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
				activity.showNextWord();
			} else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
				activity.showPreviousWord();
			}
		}
		catch (Exception ex) {
			// nothing
		}
		// Always false, so the fling still reaches other handlers even after it changed the word.
		return false;
	}
}
