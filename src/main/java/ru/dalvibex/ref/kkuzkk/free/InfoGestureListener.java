/*
 * Fling handler for the info screen. Only a left-to-right swipe longer than 120 pixels at over 200
 * px/s closes it; the right-to-left branch is empty, and vertical drifts over 250 pixels are
 * rejected.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.GestureDetector;
import android.view.MotionEvent;

class InfoGestureListener extends GestureDetector.SimpleOnGestureListener {

	final InfoActivity activity;
	
	InfoGestureListener(InfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		try {
			if( Math.abs( e1.getY() - e2.getY() ) > 250.0F ) {
				return false;
			}
			// right to left swipe
			if( e1.getX() - e2.getX() > 120.0F && Math.abs( velocityX ) > 200.0F ) {		
			} else if( e2.getX() - e1.getX() > 120.0F && Math.abs( velocityX ) > 200.0F ) {
				activity.finish();
			}
		}
		catch( Exception ex ) {
			// nothing
		}
		
		return false;
	}
}
