/*
 * Toggles entry 7 in favourites from the main, history, favourites and word screens in turn, all
 * over one shared WordDatabase, and checks the database after each toggle. State carries over from
 * one screen to the next, so each expected direction depends on the toggle before it.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The star toggles the shown entry in favourites, with a toast, on every screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStarTest {

	/**
	 * Checks the toast text and also the drawable the button's background was made from, so the
	 * icon has to change along with the toast.
	 */
	static void star(Activity activity, int id, boolean added) {
		activity.findViewById(id).performClick();
		assertEquals(added ? "Added to favourites" : "Removed from favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(added ? R.drawable.favorites : R.drawable.favoritesgrey,
				shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
	}

	@Test
	public void starTogglesTheShownEntryOnEachScreen() {
		MainActivity main = Screens.mainShowing("milk");
		WordDatabase db = ((MyApplication) main.getApplication()).getDatabase();
		star(main, R.id.main_AddFavButton, true);
		assertTrue(db.isFavorite(7));

		main.findViewById(R.id.main_HistButton).performClick();
		HistoryActivity history = Screens.follow(main, HistoryActivity.class);
		// Entry 7 is the history's only row, so row 0 is the same entry starred on the main
		// screen.
		Screens.tapRow(history, R.id.hist_listView, 0);
		star(history, R.id.hist_AddFavButton, false);
		assertFalse(db.isFavorite(7));
		star(history, R.id.hist_AddFavButton, true);

		main.findViewById(R.id.main_FavButton).performClick();
		FavoritesActivity favorites = Screens.follow(main, FavoritesActivity.class);
		Screens.tapRow(favorites, R.id.fav_listView, 0);
		star(favorites, R.id.fav_AddFavButton, false);
		assertFalse(db.isFavorite(7));

		main.findViewById(R.id.main_FullScreenButton).performClick();
		WordActivity word = Screens.follow(main, WordActivity.class);
		// The word screen opens on the main screen's entry, which is unstarred at this point, so
		// the tap adds it.
		star(word, R.id.word_AddFavButton, true);
		assertTrue(db.isFavorite(7));
	}
}
