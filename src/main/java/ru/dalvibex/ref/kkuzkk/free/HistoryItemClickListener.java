/*
 * Handles a tap on a history row by taking the id at that position from idList and reading the
 * word's row. It copies the article text, both word forms and the direction onto the activity,
 * then logs the visit to history again. It records currentIndex, which the title click listener
 * later hands on as the last index, and marks the row checked. The article is then either drawn in
 * the side pane when showArticleNearList is set or opened in WordActivity.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/*
    Listener for history list item click events
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;
	final Button speakButton;

	HistoryItemClickListener(final HistoryActivity activity, final Button speakButton) {
		this.activity = activity;
		this.speakButton = speakButton;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.currentIndex = position;
		Bundle bundle = new Bundle();
		// idList is indexed by the same position as the visible history rows.
		activity.wordId = activity.idList.get(position);

		final FrameLayout fl = (FrameLayout) activity.findViewById(R.id.hist_wordlocatebar);
		// Closes the locate bar left over from the previous article before a new one loads.
		fl.setVisibility(View.GONE);
		final MyApplication app = (MyApplication) activity.getApplicationContext();
		Cursor cursor;
		// getReferenceWordCursor is used in reference mode and getWordCursor otherwise, both keyed
		// by wordId.
		if (app.getIsReference()) {
			cursor = app.getDatabase().getReferenceWordCursor(activity.wordId);
		}
		else {
			cursor = app.getDatabase().getWordCursor(activity.wordId);
		}

		// Only the first row is read; if none is found the fields from the previous selection stay
		// and are used below.
		if (cursor.moveToFirst()) {
			final int wordIndex = cursor.getColumnIndex("word");
			final int casesensIndex = cursor.getColumnIndex("caseword");
			final int directionIndex = cursor.getColumnIndex("direction");
			// blobDescriptions picks the article column: descrblob, decoded by StringDecoder, or plain
			// descr.
			if (app.getDatabase().blobDescriptions) {
				final byte[] descrBlob = cursor.getBlob(cursor.getColumnIndex("descrblob"));
				final StringDecoder decoder = new StringDecoder();
				activity.description = decoder.decode(descrBlob);
			}
			else {
				final int descrIndex = cursor.getColumnIndex("descr");
				activity.description = cursor.getString(descrIndex);
			}
			activity.word = cursor.getString(wordIndex);
			activity.caseWord = cursor.getString(casesensIndex);
			activity.direction = cursor.getInt(directionIndex);
			// parentId is set only in reference mode.
			if (app.getIsReference()) {
				final int parentIdIndex = cursor.getColumnIndex("parentid");
				activity.parentId = cursor.getInt(parentIdIndex);
				app.getVoiceName(activity.parentId);
			}
		}
		cursor.close();

		// add to recently browsed
		app.getDatabase().addToHistory(
				activity.word,
				activity.caseWord,
				activity.direction,
				activity.wordId,
				app.getIsReference()
		);

		final ListView listView = (ListView) activity.findViewById(R.id.hist_listView);
		// The checked position is what the list's row rendering compares against to highlight the
		// selection.
		listView.setItemChecked(position, true);

		if (activity.showArticleNearList) {
			activity.html = app.buildHtml(activity.description, true);
			final WebView webview = (WebView) activity.findViewById(R.id.hist_webViewHtml);
			final TextView wordText = (TextView) activity.findViewById(R.id.hist_wordtextView);
			Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.slide_right_in);

			final LinearLayout ll = (LinearLayout) activity.findViewById(R.id.hist_rightLinearLayout);
			// Animates the pane in only when it was not already visible, so stepping between words
			// in an open pane slides nothing.
			if (!(ll.getVisibility() == View.VISIBLE)) {
				ll.startAnimation(anim);
			}
			ll.setVisibility(View.VISIBLE);
			// Here the article loads before the title is set, with a null base URL and about:blank
			// as history URL.
			webview.loadDataWithBaseURL(null, activity.html, "text/html", "utf-8", "about:blank");
			webview.setBackgroundColor(Color.TRANSPARENT);
			// Words longer than 400 characters show the first 400 followed by "...".
			if (activity.caseWord.length() > 400) {
				String alteredword = activity.caseWord.substring(0, 400).concat("...");
				wordText.setText(alteredword); // shorten very long words
			}
			else {
				wordText.setText(activity.caseWord);
			}

			// The fontsize preference is a string defaulting to "20" and must parse as a float.
			Float currentFont = Float.valueOf((PreferenceManager.getDefaultSharedPreferences(activity.context).getString("fontsize", "20")));
			Float calculatedFont;
			if (activity.caseWord.length() > 0) {
				// The title size is 50 × font ÷ length: at font 20 a 40-character word gives 25
				// and the cap lowers it to 22, while a 100-character word gives exactly 10.
				calculatedFont = 1.0f / Float.valueOf(activity.caseWord.length()) * 50.0f * currentFont;
			}
			else {
				calculatedFont = currentFont;
			}

			// Limit to +2 font size increase from global preferences size
			if (calculatedFont > currentFont+2) {
			   calculatedFont = currentFont+2;
			}
			// Limit decrease to a minimum 10 size
			if (calculatedFont < 10) {
			   // A 250-character word at font 20 computes 4, which is raised here to 10.
			   calculatedFont = Float.valueOf(10);
			}
			wordText.setTextSize(calculatedFont);
			final Button favButton = (Button) activity.findViewById(R.id.hist_AddFavButton);
			favButton.setVisibility(View.VISIBLE);
			final Button fullScreenBtn = (Button) activity.findViewById(R.id.hist_FullScreenButton);
			fullScreenBtn.setVisibility(View.VISIBLE);
			// word already in favorites
			if (((app.getDatabase().isFavorite(activity.wordId)).equals(true))) {
				favButton.setBackgroundResource(R.drawable.favorites);
			}
			else {
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			}
			// The speak button is hidden when the direction's voice name is "none".
			if (((app.getVoiceName(activity.direction)).equals("none"))) {
				speakButton.setVisibility(View.GONE);
			}
			else {
				speakButton.setVisibility(View.VISIBLE);
			}
		}
		else {					
			// The bundle carries the article, both word forms, direction and id for WordActivity,
			// with camefromwidget false.
			bundle.putString("descrhtml", activity.description);
			bundle.putString("word", activity.word);
			bundle.putString("caseword", activity.caseWord);
			bundle.putInt("direction", activity.direction);
			bundle.putInt("dictid", activity.wordId);
			bundle.putBoolean("camefromwidget", false);
			// The position and idList go to the application object, not into the bundle.
			app.setLastIndex(position);
			app.setWordList(activity.idList);
			final Intent myIntent = new Intent(activity.getBaseContext(), WordActivity.class);
			myIntent.putExtras(bundle);
			activity.startActivityForResult(myIntent, 0);
		}
	}
}
