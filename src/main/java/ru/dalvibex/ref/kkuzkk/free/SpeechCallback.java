/*
 * Keeps the word screen so that the one-argument a(Exception) override can raise its toast in
 * activity.context; the four no-argument overrides stay empty.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.widget.Toast;

/**
 * Playback errors show a long "Play failed" toast on the word screen. The other callbacks do
 * nothing.
 */
class SpeechCallback extends org.ispeech.ai {

	final WordActivity activity;

	SpeechCallback(WordActivity activity) {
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
		Toast.makeText( activity.context, "Play failed", Toast.LENGTH_LONG ).show();
	}
}
