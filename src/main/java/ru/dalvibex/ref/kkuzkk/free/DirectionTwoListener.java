/*
 * Click handler that sets the dictionary direction to 2. It saves the value under the
 * "dictdirection" preference and copies it to the activity field. It then re-runs the search on
 * the current text and refreshes the direction button.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

class DirectionTwoListener implements View.OnClickListener {
	
	final MainActivity activity;
	final EditText searchEdit;
	
	DirectionTwoListener( MainActivity activity, EditText searchEdit ) {
		this.activity = activity;
		this.searchEdit = searchEdit;
	}
	
	@Override
	public void onClick( View view ) {
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( activity.getBaseContext() ).edit();
		editor.putInt( "dictdirection", 2 );
		editor.apply();
		activity.dictDirection = 2;
		activity.searchWords( searchEdit.getText() );
		activity.updateDirectionButton();
		
	}

}
