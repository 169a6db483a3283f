/*
 * Receives callbacks through the org.ispeech.ai base class: the override that takes an Exception
 * shows a long "Play failed" toast, and the four no-argument overrides do nothing.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.widget.Toast;

/*
    Listener for iSpeech playback events
 */
class FavoritesTtsListener extends org.ispeech.ai {
	final FavoritesActivity activity;

	FavoritesTtsListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}

	@Override
	public void a(Exception e) {
		Toast.makeText(activity.baseContext, "Play failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
	}
}
