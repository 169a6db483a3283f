/*
 * Toggles the shown favourites entry in the favourites table, then sets the star button's image
 * and a toast to match. It reads the entry from the activity's fields.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/*
    Listener for the favorites star button adding/removing word from favorites
 */
class FavoritesFavClickListener implements View.OnClickListener {
	final FavoritesActivity activity;
	final Button favButton;

	FavoritesFavClickListener(final FavoritesActivity activity, final Button favButton) {
		this.activity = activity;
		this.favButton = favButton;
	}

	@Override
	public void onClick(View view) {
		// When currentDictId is 0 the click does nothing: no toggle, toast or icon change.
		if (!activity.currentDictId.equals(0)) {
			final MyApplication app = (MyApplication) activity.getApplicationContext();
			// isFavorite returns a Boolean counted from the favourites rows for this id.
			if (((app.getDatabase().isFavorite(activity.currentDictId)).equals(true))) {
				app.getDatabase().removeFavorite(activity.currentDictId);
				Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.removedfromfav), Toast.LENGTH_SHORT).show();
				favButton.setBackgroundResource(R.drawable.favoritesgrey);
			}
			else {
				// addFavorite first deletes any older row with the same id, so adding again never
				// leaves a duplicate.
				app.getDatabase().addFavorite(activity.word, activity.caseWord, activity.direction, activity.currentDictId, app.getIsReference());
				Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.addedtofav), Toast.LENGTH_SHORT).show();
				favButton.setBackgroundResource(R.drawable.favorites);
			}
		}
	}
}
