/*
 * Fling handler for the history screen. A horizontal swipe longer than 120 pixels at over 200 px/s
 * steps to the next or previous word when the article is shown beside the list. Otherwise a
 * left-to-right swipe closes the screen.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HistoryGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HistoryActivity activity;
	
	HistoryGestureListener(HistoryActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		try {			
		// A vertical drift over 250 pixels rejects the gesture.
		if (Math.abs( e1.getY() - e2.getY() ) > 250.0F)
			return false;
		// right to left swipe
		if( e1.getX() - e2.getX() > 120.0F && Math.abs( velocityX ) > 200.0F ) {

			if( activity.showArticleNearList ) {
				activity.showNextWord();
			}
			
		} else if( e2.getX() - e1.getX() > 120.0F && Math.abs( velocityX ) > 200.0F ) {

			if( activity.showArticleNearList ) {
				activity.showPreviousWord();
			}
			else {
				// Close activity by making swipe to its right side
				activity.finish();
			}
			
		}
		}
		catch( Exception ex ) {
			// nothing
		}
		
		// The fling is never reported as consumed.
		return false;
	}
}
