/*
 * Toggles the word shown in WordActivity in the favorites, with a short toast and the button
 * switched between the coloured and grey icon; a dictId of 0 makes the click do nothing.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class WordFavoriteClickListener implements View.OnClickListener {
	final WordActivity activity;
	final Button favButton;
	
	WordFavoriteClickListener(WordActivity activity, Button favButton) {
		super();
		this.activity = activity;
		this.favButton = favButton;
	}

	@Override
	public void onClick(View v) {
		if (!activity.dictId.equals(0)) {
			MyApplication application = (MyApplication) activity.getApplicationContext();
			if ((application.getDatabase().isFavorite(activity.dictId)).equals(true)) {
				application.getDatabase().removeFavorite(activity.dictId);
				Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.removedfromfav), Toast.LENGTH_SHORT);
				toast.show();
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			} else {
				// Stores the word forms, direction, id and current reference mode, matching what
				// the main screen's favorite button stores.
				application.getDatabase().addFavorite(activity.word, activity.caseWord, activity.direction, activity.dictId, 
						application.getIsReference());
				Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.addedtofav), Toast.LENGTH_SHORT);
				toast.show();
				favButton.setBackgroundResource(R.drawable.favorites);
			}
		}
	}

}
