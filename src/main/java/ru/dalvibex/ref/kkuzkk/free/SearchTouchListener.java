/*
 * Touch handler that hides the soft keyboard attached to the search field on every touch and
 * returns false, so the touched view still handles the event.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchTouchListener implements View.OnTouchListener {

	final MainActivity activity;
	final EditText searchEdit;
	
	SearchTouchListener(MainActivity activity, EditText searchEdit) {
		this.activity = activity;
		this.searchEdit = searchEdit;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		keyboard.hideSoftInputFromWindow( searchEdit.getWindowToken(), 0 );
		return false;
	}

}
