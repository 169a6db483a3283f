/*
 * Touch handler that forwards each event on the info screen to the activity's gestureDetector and
 * returns its consumed result.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {

	final InfoActivity activity;
	
	InfoTouchListener(InfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		return activity.gestureDetector.onTouchEvent( event );
	}

}
