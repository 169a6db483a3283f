package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

/**
 * The article page's JavaScript object "android" on the main screen. findword, called by the
 * article's word links, keeps the word for the locate button and shows it in the locate bar.
 */
class ActivityHolder implements Runnable {
	final MainActivity activity;
	String word;

	ActivityHolder(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@JavascriptInterface
	public void findword(String word) {
		this.word = word;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.locateWord = word;
		((TextView) activity.findViewById(R.id.main_wordSrch)).setText(word);
		activity.findViewById(R.id.main_wordlocatebar).setVisibility(View.VISIBLE);
	}
}
