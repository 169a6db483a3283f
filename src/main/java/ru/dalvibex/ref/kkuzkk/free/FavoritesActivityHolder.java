package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

/*
    The article page's JavaScript object "android" on the favorites screen
 */
class FavoritesActivityHolder implements Runnable {
	/**
	 * The screen whose locate button reads the word that findword keeps.
	 */
	final FavoritesActivity activity;
	String word;

	FavoritesActivityHolder(final FavoritesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called by the article's word links; shows the word in the locate bar on the UI thread.
	 */
	@JavascriptInterface
	public void findword(String word) {
		this.word = word;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.locateWord = word;
		((TextView) activity.findViewById(R.id.fav_wordSrch)).setText(word);
		activity.findViewById(R.id.fav_wordlocatebar).setVisibility(View.VISIBLE);
	}
}
