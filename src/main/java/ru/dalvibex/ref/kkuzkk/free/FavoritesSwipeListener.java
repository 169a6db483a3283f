/*
 * Maps horizontal flings on the favorites screen to navigation. In two-pane mode a leftward fling
 * selects the next word and a rightward one the previous word; otherwise only a rightward fling
 * acts, closing the screen.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
    Listener for left and right swipe gestures in the favorites activity
 */
class FavoritesSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final FavoritesActivity activity;

	FavoritesSwipeListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		try {
			// A fling counts only with at most 250 px of vertical drift, over 120 px of horizontal
			// travel and over 200 px/s of horizontal speed.
			if (Math.abs(e1.getY() - e2.getY()) > 250) {
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				if (activity.showArticleNearList) {
					activity.selectNextWord();
				}
				return false;
			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
				if (activity.showArticleNearList) {
					activity.selectPreviousWord();				   
				}
				else {
					activity.finish();
				}
				return false;
			}
		}
		catch (Exception ignored) {
		}
		return false;
	}
}
