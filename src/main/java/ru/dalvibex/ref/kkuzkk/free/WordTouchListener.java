/*
 * Hands every touch on its view to WordActivity's gesture detector and reports the event consumed
 * only when the detector does.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.MotionEvent;
import android.view.View;

class WordTouchListener implements View.OnTouchListener {
	final WordActivity activity;
	
	WordTouchListener(WordActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public boolean onTouch(View v, MotionEvent event) {
            return activity.gestureDetector.onTouchEvent(event);
    }
}
