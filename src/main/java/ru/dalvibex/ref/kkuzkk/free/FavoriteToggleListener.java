/*
 * Toggles the main screen's current word in the favorites, shows a short toast and switches the
 * button between the coloured and grey icon; the click does nothing while wordId is 0.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class FavoriteToggleListener implements View.OnClickListener {
	final MainActivity activity;
	final Button favButton;
	
	FavoriteToggleListener(MainActivity activity, Button favButton) {
		super();
		this.activity = activity;
		this.favButton = favButton;
	}

	@Override
	public void onClick(View v) {
		if (!activity.wordId.equals(0)) {
			MyApplication application = (MyApplication) activity.getApplicationContext();
			if ((application.getDatabase().isFavorite(activity.wordId)).equals(true)) {
				application.getDatabase().removeFavorite(activity.wordId);
				Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.removedfromfav), Toast.LENGTH_SHORT);
				toast.show();
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			} else {
				// The entry stores the word's forms, direction, id and whether reference mode is
				// on. These are the same values a list tap writes to history.
				application.getDatabase().addFavorite(activity.word, activity.caseWord, activity.direction, activity.wordId, 
						application.getIsReference());
				Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.addedtofav), Toast.LENGTH_SHORT);
				toast.show();
				favButton.setBackgroundResource(R.drawable.favorites);
			}
		}
	}

}
