/*
 * Callback subclass for the main screen whose four no-argument overrides are empty. The override
 * taking an Exception shows a long "Play failed" toast on the activity's baseContext.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.widget.Toast;

class MainPlaybackListener extends org.ispeech.ai {
	
	final MainActivity activity;
	
	MainPlaybackListener( MainActivity activity ) {
		super();
		this.activity = activity;
	}
	@Override
	public void a() {}
	@Override
	public void b() {}
	@Override
	public void c() {}
	@Override
	public void d() {}
	
	@Override
	public void a( Exception ex ) {
		Toast.makeText( activity.baseContext, "Play failed", Toast.LENGTH_LONG ).show();
	}
}
