/*
 * Click handler that cycles the dictionary direction 1 → 2 → 0 → 1. Each step is saved under the
 * "dictdirection" preference and in the activity's field, then the button is refreshed and the
 * search re-run.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

class DirectionToggleListener implements View.OnClickListener {
	
	final MainActivity activity;
	final EditText searchEdit;
	
	DirectionToggleListener( MainActivity activity, EditText searchEdit ) {
		this.activity = activity;
		this.searchEdit = searchEdit;
	}
			
	@Override
	public void onClick( View view ) {					
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( activity.getBaseContext() ).edit();
		if( activity.dictDirection == 1 ) {
			editor.putInt( "dictdirection", 2 );
			editor.apply();
			activity.dictDirection = 2;
		}
		else if( activity.dictDirection == 2 ) {
			editor.putInt( "dictdirection", 0 );
			editor.apply();
			activity.dictDirection = 0;
		}
		else {
			// Any value other than 1 or 2, including 0 or an unexpected number, restarts the cycle
			// at 1.
			editor.putInt( "dictdirection", 1 );
			editor.apply();
			activity.dictDirection = 1;
		}
		activity.updateDirectionButton();
		activity.searchWords( searchEdit.getText() );
	}

}
