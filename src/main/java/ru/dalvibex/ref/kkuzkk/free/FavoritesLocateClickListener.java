/*
 * On the locate button, finds the record for activity.locateWord through the application and
 * copies its fields into the activity. The star, speak and full-screen listeners read those fields
 * from there. It then redraws the article, headword, star and speak button, and records the entry
 * as the newest history row. The list's checked row is cleared first, since the shown article no
 * longer matches it.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/*
    Listener that looks up the stored word and shows its article in the favorites view,
    or closes the activity when nothing is found
 */
class FavoritesLocateClickListener implements View.OnClickListener {
	final FavoritesActivity activity;
	final Button favButton;
	final Button speakButton;

	FavoritesLocateClickListener(final FavoritesActivity activity, final Button favButton, final Button speakButton) {
		this.activity = activity;
		this.favButton = favButton;
		this.speakButton = speakButton;
	}

	@Override
	public void onClick(View v) {
		final MyApplication app = (MyApplication) activity.getApplicationContext();
		final ListView listView = (ListView) activity.findViewById(R.id.fav_listView);

		// The old row is unchecked only when selectedIndex is inside the current list, so -1 or a
		// stale index after the list shrank is skipped.
		if (activity.selectedIndex >= 0 && activity.selectedIndex < listView.getCount()) {
			listView.setItemChecked(activity.selectedIndex, false);
		}
		// A null record closes the activity instead of updating the view.
		final WordRecord rec = app.lookupWord(activity.locateWord);		
		if (rec != null) {
			// The fields are copied before any view is touched, because every step below reads
			// them back from the activity.
			activity.description = rec.getDescr();

			activity.html = app.buildHtml(activity.description, true);
			activity.word = rec.getWord();
			activity.caseWord = rec.getCaseword();
			activity.direction = rec.getDirection();
			activity.currentDictId = rec.getDictId();

			final WebView webview = (WebView) activity.findViewById(R.id.fav_webViewHtml);
			final TextView wordText = (TextView) activity.findViewById(R.id.fav_wordtextView);

			// A null base URL gives the page no origin; about:blank serves only as its history
			// entry.
			webview.loadDataWithBaseURL(null, activity.html, "text/html", "utf-8", "about:blank");
			// Transparent, so the screen's own background shows behind the article.
			webview.setBackgroundColor(Color.TRANSPARENT);
			// This uses the same 400-character cut and font rule as an item click: 50 × font /
			// length, kept between 10 and font + 2.
			if (activity.caseWord.length() > 400) {
				String alteredword = activity.caseWord.substring(0, 400).concat("...");
				wordText.setText(alteredword); // shorten very long words
			}
			else {
				wordText.setText(activity.caseWord);
			}

			// The font size preference is stored as text, hence the parse; 20 is used when it is
			// unset.
			Float currentFont = Float.valueOf((PreferenceManager.getDefaultSharedPreferences(activity.baseContext).getString("fontsize", "20")));
			Float calculatedFont;
			if (activity.caseWord.length() > 0) {
				// Example with font 20: a 5-letter word gives 50 × 20 / 5 = 200, cut to 22; a
				// 60-letter word gives 16.7; a 200-letter word gives 5, raised to 10.
				calculatedFont = 1.0f / Float.valueOf(activity.caseWord.length()) * 50.0f * currentFont;
			}
			else {
				// An empty word keeps the preference size. Dividing by its zero length would give
				// infinity, which would end at font + 2.
				calculatedFont = currentFont;
			}

			// Limit to +2 font size increase from global preferences size
			if (calculatedFont > currentFont+2) {
			   calculatedFont = currentFont+2;
			}
			// Limit decrease to a minimum 10 size
			if (calculatedFont < 10) {
			   calculatedFont = Float.valueOf(10);
			}
			wordText.setTextSize(calculatedFont);
			// A dict id of 0 leaves the star icon as it was.
			if (!(activity.currentDictId == 0)) {
				if (((app.getDatabase().isFavorite(activity.currentDictId)).equals(true))) {
					favButton.setBackgroundResource(R.drawable.favorites);
				}
				else {
					favButton.setBackgroundResource(R.drawable.favoritesgrey);
				}
			}

			// add to recently browsed
			app.getDatabase().addToHistory(
					activity.word,
					activity.caseWord,
					activity.direction,
					activity.currentDictId,
					app.getIsReference()
			);

			final FrameLayout fl = (FrameLayout) activity.findViewById(R.id.fav_wordlocatebar);
			fl.setVisibility(View.GONE);

			// A voice name of "none" for this direction hides the speak button.
			if (((app.getVoiceName(activity.direction)).equals("none"))) {
				speakButton.setVisibility(View.GONE);
			}
			else {
				speakButton.setVisibility(View.VISIBLE);
			}			
		}
		else {
			// With no record nothing is redrawn, and this screen is closed.
			activity.finish();
		}
	}
}
