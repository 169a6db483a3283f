/*
 * The page's script calls findword on the WebView's bridge thread, not the UI thread. findword
 * therefore stores the word and posts this object's run to the UI thread, the only thread allowed
 * to change views.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

/**
 * The article page's JavaScript object "android" on the word screen. findword, called by the
 * article's word links, shows the word in the locate bar, where the locate button reads it.
 */
class JsBridge implements Runnable {
	final WordActivity activity;
	String word;

	JsBridge(WordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only methods with this annotation can be called from JavaScript on API 17 and later.
	 */
	@JavascriptInterface
	public void findword(String word) {
		this.word = word;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		((TextView) activity.findViewById(R.id.word_wordSrch)).setText(word);
		activity.findViewById(R.id.word_wordtopbar).setVisibility(View.VISIBLE);
	}
}
