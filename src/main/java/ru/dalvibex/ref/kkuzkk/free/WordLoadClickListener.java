/*
 * Serves the locate button using the word kept in activity.locateWord, and first unchecks the
 * previously selected list row. On an exact hit it copies the record into the activity's
 * current-word fields and renders the article into the side panel's web view. It also scales the
 * headword, updates the favorite icon, adds the word to history and hides the locate bar. On a
 * miss it only hides the bar and may fill the search field.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Looks up activity.locateWord. An exact hit is shown in the side panel the same way a list tap
 * shows it. Otherwise the search field is filled with a prefix match.
 */
class WordLoadClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Button favButton;
	final Button speakButton;
	
	WordLoadClickListener(MainActivity activity, Button favButton, Button speakButton) {
		super();
		this.activity = activity;
		this.favButton = favButton;
		this.speakButton = speakButton;
	}
	@Override
	public void onClick(View v) {
		MyApplication application = (MyApplication) activity.getApplicationContext();
		WordRecord record = application.lookupWord(activity.locateWord);
		ListView mainListView = (ListView) activity.findViewById(R.id.main_listView);
		// first deselect previous word
		if (activity.selectedPosition >= 0 && activity.selectedPosition < mainListView.getCount()) {
			// The bounds check skips a negative selectedPosition or one at or past the list's
			// current count.
			mainListView.setItemChecked(activity.selectedPosition, false);
		}
		if (record != null) {
			// here we do the same as in onItemClick
			activity.description = record.getDescr();
			activity.htmlContent = application.buildHtml(activity.description, true);
			activity.word = record.getWord();
			activity.caseWord = record.getCaseword();
			activity.direction = record.getDirection();
			// selectedPosition is not updated, so no list row is checked for this word.
			activity.wordId = record.getDictId();
			
			// Unlike a list tap, this path never makes the side panel or its full-screen button
			// visible; it only updates the panel's contents.
			WebView webView = (WebView) activity.findViewById(R.id.main_webViewHtml);
			TextView wordView = (TextView) activity.findViewById(R.id.main_wordtextView);
			webView.loadDataWithBaseURL(null, activity.htmlContent, "text/html", "utf-8", "about:blank");
			webView.setBackgroundColor(Color.TRANSPARENT);
			if (activity.caseWord.length() > 200) wordView.setText(activity.caseWord.substring(0, 200).concat("..."));
			else wordView.setText(activity.caseWord);
			Float fontSize = Float.valueOf(PreferenceManager.getDefaultSharedPreferences(activity.baseContext).getString("fontsize", "20"));
			Float scaledFontSize = fontSize;
			// Headword size is 50 × font / length, capped at font+2 and floored at 10. With font
			// 20: 8 characters give 22, 50 give 20, 250 give 10.
			if (activity.caseWord.length() > 0) scaledFontSize = 1/Float.valueOf(activity.caseWord.length()) * 50 * fontSize;
			if (scaledFontSize > fontSize+2) {
				scaledFontSize = fontSize+2;
			}
			if (scaledFontSize < 10) scaledFontSize = 10f;
			wordView.setTextSize(scaledFontSize);
			
			// With an id of 0 the favorite icon is left as it was.
			if (!activity.wordId.equals(0)) {
				if ((application.getDatabase().isFavorite(activity.wordId)).equals(true)) {
					favButton.setBackgroundResource(R.drawable.favorites);
				} else favButton.setBackgroundResource(R.drawable.favoritesgrey);
 			}
			application.getDatabase().addToHistory(activity.word, activity.caseWord, activity.direction, activity.wordId,
					application.getIsReference());
			// hide the locator bar
			FrameLayout locateBar = (FrameLayout) activity.findViewById(R.id.main_wordlocatebar);
			locateBar.setVisibility(LinearLayout.GONE);
			// A voice name of "none" for the word's direction hides the speak button.
			if (application.getVoiceName(activity.direction).equals("none")) speakButton.setVisibility(View.GONE);
			else speakButton.setVisibility(View.VISIBLE);
		} else { // did not find the exact word, hide the locator bar and try to search
			EditText searchText = (EditText) activity.findViewById(R.id.main_searchEdit);
			FrameLayout locateBar = (FrameLayout) activity.findViewById(R.id.main_wordlocatebar);
			locateBar.setVisibility(LinearLayout.GONE);
			String matchWord = application.findPrefixMatch();
			// An empty match leaves the search field unchanged.
			if (!matchWord.equals("")) searchText.setText(matchWord);
		}
		
	}

}
