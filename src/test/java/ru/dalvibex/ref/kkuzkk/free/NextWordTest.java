/*
 * Runs the swipe rules on the word screen and on the side panels of the main, history and
 * favourites screens. shown reads a screen's title text, and other tests reuse it.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Swiping steps to the next and previous word of the list, wrapping round. */
@RunWith(RobolectricTestRunner.class)
public class NextWordTest {

	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void swipesInWordActivityWrapRoundTheList() {
		MainActivity main = Screens.main();
		Screens.type(main, "ca"); // Car, Carrot, Cat, Catch
		Screens.tapRow(main, R.id.main_listView, 3);
		WordActivity word = Screens.follow(main, WordActivity.class);
		assertEquals("Catch", shown(word, R.id.word_wordtextView));

		// true moves to the next word and false to the previous one. From Catch, the last of four,
		// next gives Car, then back gives Catch and then Cat.
		Screens.swipe(word.findViewById(R.id.word_motherLayout), true);
		assertEquals("Car", shown(word, R.id.word_wordtextView));
		Screens.swipe(word.findViewById(R.id.word_motherLayout), false);
		assertEquals("Catch", shown(word, R.id.word_wordtextView));
		Screens.swipe(word.findViewById(R.id.word_motherLayout), false);
		assertEquals("Cat", shown(word, R.id.word_wordtextView));
	}

	@Test
	public void swipesInTheSidePanelsOfMainHistoryAndFavourites() {
		MainActivity main = Screens.mainShowing("ca");
		Screens.swipe(main.findViewById(R.id.main_mainLayout), true);
		assertEquals("Carrot", shown(main, R.id.main_wordtextView));
		MyApplication app = (MyApplication) main.getApplication();
		// These go straight into the database, Carrot then Car, so the favourites list reads Car,
		// Carrot.
		app.getDatabase().addFavorite("carrot", "Carrot", 1, 4, false);
		app.getDatabase().addFavorite("car", "Car", 1, 3, false);

		main.findViewById(R.id.main_HistButton).performClick();
		// Showing Car and then Carrot on the main screen left the history as Carrot, Car. From
		// Car, next gives Carrot and then wraps to Car.
		HistoryActivity history = Screens.follow(main, HistoryActivity.class); // Carrot, Car
		Screens.tapRow(history, R.id.hist_listView, 1);
		Screens.swipe(history.findViewById(R.id.hist_mainLayout), true);
		assertEquals("Carrot", shown(history, R.id.hist_wordtextView));
		Screens.swipe(history.findViewById(R.id.hist_mainLayout), true);
		assertEquals("Car", shown(history, R.id.hist_wordtextView));

		main.findViewById(R.id.main_FavButton).performClick();
		FavoritesActivity favorites = Screens.follow(main, FavoritesActivity.class); // Car, Carrot
		Screens.tapRow(favorites, R.id.fav_listView, 0);
		// From Car at the top, previous wraps to Carrot.
		Screens.swipe(favorites.findViewById(R.id.fav_mainLayout), false);
		assertEquals("Carrot", shown(favorites, R.id.fav_wordtextView));
	}
}
