/*
 * Reads the word from the locate bar, which JsBridge fills from a link in the article. It then
 * replaces the word screen's entry with that word: activity fields, article HTML, headword and its
 * size, star, history row and speak button.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
    Listener that looks up the word shown in the locate bar and shows its article in the word view,
    or closes the activity when nothing is found, so that the main screen shows the nearest words
 */
class LocateClickListener implements View.OnClickListener {
	final WordActivity activity;
	final Button favButton;
	final Button speakButton;

	LocateClickListener(final WordActivity activity, final Button favButton, final Button speakButton) {
		this.activity = activity;
		this.favButton = favButton;
		this.speakButton = speakButton;
	}

	@Override
	public void onClick(View v) {
		final MyApplication app = (MyApplication) activity.getApplicationContext();
		final TextView locatedWord = (TextView) activity.findViewById(R.id.word_wordSrch);
		// A null record closes the activity instead of updating the view.
		final WordRecord rec = app.lookupWord(locatedWord.getText().toString());
		if (rec != null) {
			// descrHtml keeps the raw article; html holds what buildHtml makes of it.
			activity.descrHtml = rec.getDescr();
			activity.html = app.buildHtml(activity.descrHtml, true);
			activity.word = rec.getWord();
			activity.caseWord = rec.getCaseword();
			activity.direction = rec.getDirection();
			activity.dictId = rec.getDictId();

			final WebView webview = (WebView) activity.findViewById(R.id.word_webViewHtml);
			final TextView wordText = (TextView) activity.findViewById(R.id.word_wordtextView);

			webview.loadDataWithBaseURL(null, activity.html, "text/html", "utf-8", "about:blank");
			webview.setBackgroundColor(Color.TRANSPARENT);
			// Same 200-character cut and font rule as onCreate: 50 × font / length, kept between
			// 10 and font + 2.
			if (activity.caseWord.length() > 200) {
				wordText.setText(activity.caseWord.substring(0, 200).concat("..."));
			}
			else {
				wordText.setText(activity.caseWord);
			}

			Float currentFont = Float.valueOf((PreferenceManager.getDefaultSharedPreferences(activity.context).getString("fontsize", "20")));
			Float calculatedFont = currentFont;
			if (activity.caseWord.length() > 0) {
				// Example with font 20: 25 letters give 40, cut to 22; 80 letters give 12.5; 150
				// letters give 6.7, raised to 10.
				calculatedFont = 1.0f / Float.valueOf(activity.caseWord.length()) * 50.0f * currentFont;
			}
			if (calculatedFont > currentFont+2) {
			   calculatedFont = currentFont+2;
			}
			if (calculatedFont < 10) {
			   calculatedFont = Float.valueOf(10);
			}
			wordText.setTextSize(calculatedFont);

			// There is no id 0 check here; the star follows isFavorite for any id.
			if (((app.getDatabase().isFavorite(activity.dictId)).equals(true))) {
				favButton.setBackgroundResource(R.drawable.favorites);
			}
			else {
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			}

			// add to recently browsed
			app.getDatabase().addToHistory(activity.word, activity.caseWord, activity.direction, activity.dictId, app.getIsReference());

			final FrameLayout fl = (FrameLayout) activity.findViewById(R.id.word_wordtopbar);
			fl.setVisibility(View.GONE);

			// When the direction's voice name is "none", the speak button is hidden.
			if (((app.getVoiceName(activity.direction)).equals("none"))) {
				speakButton.setVisibility(View.GONE);
			}
			else {
				speakButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			activity.finish();
		}
	}
}
