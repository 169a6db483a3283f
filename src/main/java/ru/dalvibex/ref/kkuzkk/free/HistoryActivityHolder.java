package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

/**
 * The article page's JavaScript object "android" on the history screen. findword, called by the
 * article's word links, keeps the word for the locate button and shows it in the locate bar.
 */
class HistoryActivityHolder implements Runnable {

	final HistoryActivity activity;
	String word;
	
	HistoryActivityHolder(HistoryActivity activity) {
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
		((TextView) activity.findViewById(R.id.hist_wordSrch)).setText(word);
		activity.findViewById(R.id.hist_wordlocatebar).setVisibility(View.VISIBLE);
	}
	
}
