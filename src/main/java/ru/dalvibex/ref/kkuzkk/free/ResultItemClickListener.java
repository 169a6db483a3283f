/*
 * Handles a tap on a main-list row. An id above 100000000 opens that category in a new
 * MainActivity. Any other id is loaded from the database into the activity's current-word fields
 * and added to history. The showArticleNearList preference then decides where the article goes:
 * either into the main screen's side panel with its favorite, speak and full-screen buttons, or to
 * WordActivity as extras, with the position and id list stored in the application.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final Button speakButton;
	
	ResultItemClickListener(MainActivity activity, Button speakButton) {
		super();
		this.activity = activity;
		this.speakButton = speakButton;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// position indexes wordIds directly, so the adapter's rows and wordIds must stay aligned;
		// selectedPosition and wordId are also read by the other listeners.
		activity.selectedPosition = position;
		Bundle bundle = new Bundle();
		activity.wordId = activity.wordIds.get(position);
		MyApplication application = (MyApplication)activity.getApplicationContext();
		
		// hide the locator bar
		FrameLayout locateBar = (FrameLayout) activity.findViewById(R.id.main_wordlocatebar);
	    locateBar.setVisibility(LinearLayout.GONE);
	    // ids above 100000000 are categories: open them in a new list
	    if (activity.wordId > 100000000) {
	    	// The offset is removed before storing, so id 100000042 becomes current id 42. The new
	    	// MainActivity gets no extras, so the id reaches it only through the application.
	    	application.setCurrentId(activity.wordId - 100000000);
			Intent intent = new Intent(activity.getBaseContext(), MainActivity.class);
			activity.startActivityForResult(intent, 0);
	    } else {
	    
	    // Both cursors must expose word, caseword and direction, plus descrblob or descr depending
	    // on blobDescriptions.
	    Cursor cursor = null;
		if (application.getIsReference()) {
			cursor = application.getDatabase().getReferenceWordCursor(activity.wordId);
		} else cursor = application.getDatabase().getWordCursor(activity.wordId);
		// load the description from the database
		if (cursor.moveToFirst())
	      {
			int wordColumn = cursor.getColumnIndex("word");
			int caseColumn = cursor.getColumnIndex("caseword");
			int directionColumn = cursor.getColumnIndex("direction");
			// blobDescriptions picks between an encoded blob decoded by StringDecoder and a plain text
			// column.
			if (application.getDatabase().blobDescriptions) {
				int descriptionColumn = cursor.getColumnIndex("descrblob");
				byte[] descrBlob = cursor.getBlob(descriptionColumn);
				StringDecoder decoder = new StringDecoder();
				activity.description = decoder.decode(descrBlob);
			} else {
				int descriptionColumn = cursor.getColumnIndex("descr");
				activity.description = cursor.getString(descriptionColumn);
			}
			activity.word = cursor.getString(wordColumn);
			activity.caseWord = cursor.getString(caseColumn);
			activity.direction = cursor.getInt(directionColumn);
			if (application.getIsReference()) {
				int parentIdColumn = cursor.getColumnIndex("parentid");
				// In reference mode the word's parent becomes the application's current id, and
				// its title starts the top text built below.
				activity.parentId = cursor.getInt(parentIdColumn);
				application.setCurrentId(activity.parentId);
			}
	     }
		cursor.close();
		// If the cursor had no row, the fields still hold the previous word's values, and those
		// are what get added to history.
		application.getDatabase().addToHistory(activity.word, activity.caseWord, activity.direction, 
				activity.wordId, application.getIsReference());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		// Only the size bits of screenLayout are kept. XLARGE makes the preference default to
		// true, but a stored value always wins.
		final int screenSize = (activity.getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK);
		boolean wideScreen = false;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			wideScreen = true;
		}
		activity.showArticleNearList = prefs.getBoolean("showArticleNearList", wideScreen);
		if (application.getIsReference()) {
			String categoryText = application.getDatabase().getCaseTitle(activity.parentId);
			// The separator is added only when a title exists, giving "title  |  caseword". With
			// no title only caseWord remains, and if that is empty too the app's short name is
			// used.
			if (!categoryText.equals("")) {
				categoryText = categoryText.concat("  |  ");
			}
		 	categoryText = categoryText.concat(activity.caseWord);
		 	TextView topTextView = (TextView) activity.findViewById(R.id.main_topTextView);
		 	if (categoryText.equals("")) categoryText = activity.getString(R.string.shortname);
		 	// Text longer than 200 characters is cut to 200 plus "...", but the font scaling below
		 	// uses the full length.
		 	if (categoryText.length() > 200) topTextView.setText(categoryText.substring(0, 200).concat("..."));
		 	else topTextView.setText(categoryText);
		 	Float topFontSize = Float.valueOf(prefs.getString("fontsize", "20"));
		 	Float topScaledFontSize = topFontSize;
		 	// Size is 50 × font / length, capped at font+2 and floored at 10. With font 20: 10
		 	// characters give 100, capped to 22; 50 give 20; 80 give 12.5; 200 give 5, raised to
		 	// 10.
		 	if (categoryText.length() > 0) topScaledFontSize = 1/Float.valueOf(categoryText.length()) * 50 * topFontSize;
			if (topScaledFontSize > topFontSize+2) {
				topScaledFontSize = topFontSize+2;
			}
			if (topScaledFontSize < 10) topScaledFontSize = 10f;
		 	topTextView.setTextSize(topScaledFontSize);
		}
		ListView mainListView = (ListView) activity.findViewById(R.id.main_listView);
		// Checking the row lets WordListAdapter paint it with the theme's selection background.
		mainListView.setItemChecked(position, true);
		
		 if (activity.showArticleNearList) {
		 	activity.htmlContent = application.buildHtml(activity.description, true);
		 	final WebView webView = (WebView) activity.findViewById(R.id.main_webViewHtml);
			final TextView tv = (TextView) activity.findViewById(R.id.main_wordtextView);
			// The slide-in plays only when the panel was hidden, so tapping another word while it
			// is open does not replay it.
			Animation slideIn = AnimationUtils.loadAnimation(activity.baseContext, R.anim.slide_right_in);
		 	LinearLayout rightFrame = (LinearLayout) activity.findViewById(R.id.main_rightLinearLayout);
		 	if ( rightFrame.getVisibility() != LinearLayout.VISIBLE ) rightFrame.startAnimation(slideIn);
		 	rightFrame.setVisibility(LinearLayout.VISIBLE);
		 	if (activity.caseWord.length() > 200) tv.setText(activity.caseWord.substring(0, 200).concat("..."));
		 	else tv.setText(activity.caseWord);
		 	Float fontSize = Float.valueOf(prefs.getString("fontsize", "20"));
		 	Float scaledFontSize = fontSize;
		 	// Same scaling as the top title, applied to caseWord.
		 	if (activity.caseWord.length() > 0) scaledFontSize = 1/Float.valueOf(activity.caseWord.length()) * 50 * fontSize;
			if (scaledFontSize > fontSize+2) {
				scaledFontSize = fontSize+2;
			}
			if (scaledFontSize < 10) scaledFontSize = 10f;
			tv.setTextSize(scaledFontSize);
			// The transparent background lets the panel's own background show behind the article.
			webView.loadDataWithBaseURL(null, activity.htmlContent, "text/html", "utf-8", "about:blank");
			webView.setBackgroundColor(Color.TRANSPARENT);
			Button addFavButton = (Button) activity.findViewById(R.id.main_AddFavButton);
			addFavButton.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.main_FullScreenButton).setVisibility(View.VISIBLE);
			if ((application.getDatabase().isFavorite(activity.wordId)).equals(true)) {
				addFavButton.setBackgroundResource(R.drawable.favorites);
			} else addFavButton.setBackgroundResource(R.drawable.favoritesgrey);
			// A voice name of "none" for this direction hides the speak button.
			if (application.getVoiceName(activity.direction).equals("none")) speakButton.setVisibility(View.GONE);
			else speakButton.setVisibility(View.VISIBLE);
			// The banner is requested only when the isfree string resource is "true".
			if (activity.getString(R.string.isfree).equals("true")) {
				activity.adManager.showBanner(activity.activity);
			}

		 } else { 
			// Same extras as OpenWordClickListener. position is saved as the last index, and it
			// equals selectedPosition, which was set at the top.
			bundle.putString("descrhtml", activity.description);
			bundle.putString("word", activity.word);
			bundle.putString("caseword", activity.caseWord);
			bundle.putInt("direction", activity.direction);
			bundle.putInt("dictid", activity.wordId);
			bundle.putBoolean("camefromwidget", false);
			// here we save the current word list
			application.setLastIndex(position);
			application.setWordList(activity.wordIds);
			Intent intent = new Intent(activity.getBaseContext(), WordActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		 }
	    }
	}

}
