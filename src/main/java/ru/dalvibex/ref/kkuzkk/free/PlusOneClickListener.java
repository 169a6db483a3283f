/*
 * Handles a tap on the +1 button. It records the vote in default shared preferences and hides the
 * soft keyboard over the search field. It then launches the intent the button supplies; if that
 * launch throws, the button is looked up again and hidden.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.plus.PlusOneButton;

class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {

	final MainActivity activity;
	
	PlusOneClickListener( MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onPlusOneClick( Intent intent ) {				
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.baseContext).edit();		
		
		// plusOneState 1 stores the vote flag with a millisecond timestamp; any other state stores
		// only a flag under a separate key.
		if( activity.plusOneState == 1 ) {
			editor.putBoolean( "GooglePlusVoted", true );
			editor.putLong( "GooglePlusVotedDate", System.currentTimeMillis() );
		}
		else {
			editor.putBoolean( "googlePlusAndroidVoted", true );
		}
		
		// commit writes synchronously, so the flags are saved before the intent starts.
		editor.commit();
		
		EditText searchEdit = (EditText) activity.findViewById( R.id.main_searchEdit );
		InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( searchEdit.getWindowToken(), 0 );
		
		try {
        	activity.startActivityForResult( intent, 0 );
        }
        catch(Exception ex) {
        	// Hide the button
        	activity.plusOneButton = (PlusOneButton) activity.findViewById( R.id.plus_one_button );
    		activity.plusOneButton.setVisibility( View.GONE );    		
        }
	}

}
