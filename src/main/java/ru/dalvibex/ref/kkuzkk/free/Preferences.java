/*
 * Builds the settings screen from one of two preference XML resources, picked by whether
 * MyApplication is in reference mode. On every resume it applies the showFullScreen preference to
 * the window flags and sets the black background drawable.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences extends PreferenceActivity {    	
	
	Integer dictCount = 2;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication appState = ((MyApplication)getApplicationContext());
        if(appState.getIsReference() == true) {addPreferencesFromResource(R.xml.reference_preferences);}
        else {addPreferencesFromResource(R.xml.preferences);}
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);	    
	    Boolean fullScreen = app_preferences.getBoolean("showFullScreen", false);	    
	    // Full screen is both added and cleared, so the window always matches the stored
	    // preference rather than keeping a flag from an earlier state.
	    if(fullScreen == true)
	    {
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else
	    {
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    
	    getWindow().setBackgroundDrawableResource(R.drawable.mainbg_black);
	}
	
}
