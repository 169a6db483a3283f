package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class InfoWebsiteTouchListener implements View.OnTouchListener {

	final InfoActivity activity;
	
	InfoWebsiteTouchListener(InfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		// Opens the site once per tap, when the finger goes down. False leaves the event
		// unconsumed.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.ispeech.com" ) );
			activity.startActivity( i );
		}
		return false;
	}

}
