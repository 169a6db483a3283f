/*
 * Speak-button handler. With no network it only shows a toast. Otherwise it picks a voice for the
 * activity's direction, initializes speech with it and passes activity.word to the engine. Each of
 * the two caught exception types and an uninitialized engine get their own toast.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Toast;

class SpeakClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	SpeakClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		
		if( !MainActivity.isNetworkAvailable( activity.getBaseContext() ) ) {						
			Toast.makeText( activity.baseContext, activity.getString( R.string.no_internet_connection ), Toast.LENGTH_LONG ).show();			
		}
		else {		
			
			// Determine voice name
			MyApplication myapp = ( (MyApplication) activity.getApplicationContext() );
			String voiceName = myapp.getVoiceName( activity.direction );
					
			activity.initSpeech( voiceName );
			// A null speechEngine after initSpeech is reported with the ttsnotinit toast.
			if( activity.speechEngine!=null ) {
				try {
					activity.speechEngine.a( activity.word );					
				}
				catch( org.ispeech.b.b busyException ) {
					busyException.printStackTrace();
					Toast.makeText( activity.baseContext, activity.getString( R.string.err_sdkbusy ), Toast.LENGTH_LONG ).show();
				} catch( org.ispeech.b.d networkException ) {
					Toast.makeText( activity.baseContext, activity.getString( R.string.no_internet_connection ), Toast.LENGTH_LONG ).show();
				}
	        }
			else {
				Toast.makeText( activity.baseContext, activity.getString( R.string.ttsnotinit ), Toast.LENGTH_LONG ).show();
			}
		}
		
	}

}
