/*
 * Toggles the history screen's current word in favorites. It asks the database whether wordId is
 * already a favorite, then removes or adds it, shows a short toast and swaps the star between the
 * filled and grey drawables.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/*
    Listener for the history star button adding/removing word from favorites
 */
class HistoryFavClickListener implements View.OnClickListener {
	final HistoryActivity activity;
	final Button favButton;

	HistoryFavClickListener(final HistoryActivity activity, final Button favButton) {
		this.activity = activity;
		this.favButton = favButton;
	}

	@Override
	public void onClick(View view) {
		// When wordId equals 0 the click is ignored.
		if (!activity.wordId.equals(0)) {			
			final MyApplication app = (MyApplication) activity.getApplicationContext();
			// remove word from favorites
			if (((app.getDatabase().isFavorite(activity.wordId)).equals(true))) {
				app.getDatabase().removeFavorite(activity.wordId);
				Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.removedfromfav), Toast.LENGTH_SHORT).show();
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			}
			// Add word to Favorites
			else {
				// The new favorite stores the plain and case-preserved word, the direction, the id
				// and whether the app is in reference mode.
				app.getDatabase().addFavorite(activity.word, activity.caseWord, activity.direction, activity.wordId, app.getIsReference());
				Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.addedtofav), Toast.LENGTH_SHORT).show();					
				favButton.setBackgroundResource(R.drawable.favorites);
			}
		}								
	}
}
