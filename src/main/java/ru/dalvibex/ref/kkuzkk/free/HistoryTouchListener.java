package ru.dalvibex.ref.kkuzkk.free;

import android.view.MotionEvent;
import android.view.View;

/*
    Passes touch events to the gesture detector (required for fling detection)
 */
class HistoryTouchListener implements View.OnTouchListener {
	final HistoryActivity activity;

	HistoryTouchListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the detector so it sees the down and up a fling needs.
		return activity.gestureDetector.onTouchEvent(event);
	}
}
