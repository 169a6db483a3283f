/*
 * Click handler that opens the side drawer from the start edge, after hiding the soft keyboard
 * attached to the search field's window.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DrawerOpenListener implements View.OnClickListener {

	final MainActivity activity;
	final EditText searchEdit;
	
	DrawerOpenListener(MainActivity activity, EditText searchEdit) {
		this.activity = activity;
		this.searchEdit = searchEdit;
	}
	
	@Override
	public void onClick( View view ) {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		// Flags 0 puts no restriction on the hide, so the keyboard is hidden however it was shown.
		keyboard.hideSoftInputFromWindow( searchEdit.getWindowToken(), 0 );   
		activity.drawerLayout.openDrawer( Gravity.START );
	}

}
