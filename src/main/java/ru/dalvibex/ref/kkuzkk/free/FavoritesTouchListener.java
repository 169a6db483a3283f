/*
 * Hands every touch on its view to the activity's gesture detector. The detector's result says
 * whether the touch is consumed, so other handlers see it only when that result is false.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.MotionEvent;
import android.view.View;

/*
    Passes touch events to the gesture detector (required for fling detection)
 */
class FavoritesTouchListener implements View.OnTouchListener {
	final FavoritesActivity activity;

	FavoritesTouchListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
