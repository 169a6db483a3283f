/*
 * Robolectric tests of the reference build, where MainActivity lists categories and entries
 * together. A @Before hook turns isReference on in the shared MyApplication. Each test starts the
 * root screen with Screens.main, then taps rows or swipes. It follows each started intent into the
 * next MainActivity or WordActivity, checking the top title and wordNames after every step.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Reference mode, a tree of categories holding the entries. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceModeTest {

	/**
	 * Runs before Screens.main builds any activity, so those activities start with reference mode
	 * already on. Robolectric creates a new application for each test, so the flag has to be set
	 * again every time.
	 */
	@Before
	public void referenceBuild() {
		((MyApplication) RuntimeEnvironment.getApplication()).isReference = true;
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String title(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesOpenInANewMainScreenAndTheirWordsOpenLikeEntries() {
		MainActivity root = Screens.main();
		assertEquals(Arrays.asList("Animals", "Food", "Car", "Catch"), root.wordNames);
		assertEquals(root.getString(R.string.shortname), title(root, R.id.main_topTextView));

		Screens.tapRow(root, R.id.main_listView, 0);
		MainActivity animals = Screens.follow(root, MainActivity.class);
		assertEquals("Animals", title(animals, R.id.main_topTextView));
		assertEquals(Arrays.asList("Pets"), animals.wordNames);

		Screens.tapRow(animals, R.id.main_listView, 0);
		MainActivity pets = Screens.follow(animals, MainActivity.class);
		assertEquals("Pets", title(pets, R.id.main_topTextView));
		assertEquals(Arrays.asList("Cat", "Dog", "Кот", "Кошка", "Собака"), pets.wordNames);

		// Tapping an entry inside a category first writes the category and the entry into this
		// screen's title. They are joined by two spaces, a bar and two spaces. Only then is the
		// word screen started.
		Screens.tapRow(pets, R.id.main_listView, 1);
		assertEquals("Pets  |  Dog", title(pets, R.id.main_topTextView));
		WordActivity dog = Screens.follow(pets, WordActivity.class);
		assertEquals("Dog", NextWordTest.shown(dog, R.id.word_wordtextView));
		assertEquals("Pets", title(dog, R.id.word_TitleTextView));
	}

	@Test
	public void swipingSkipsCategories() {
		MainActivity root = Screens.main(); // Animals, Food, Car, Catch
		// Row 3 opens Catch. Swiping left then shows Car, and again Catch, so only the two entries
		// take turns. The categories Animals and Food are passed over.
		Screens.tapRow(root, R.id.main_listView, 3);
		WordActivity word = Screens.follow(root, WordActivity.class);
		Screens.swipe(word.findViewById(R.id.word_motherLayout), true);
		assertEquals("Car", NextWordTest.shown(word, R.id.word_wordtextView));
		Screens.swipe(word.findViewById(R.id.word_motherLayout), true);
		assertEquals("Catch", NextWordTest.shown(word, R.id.word_wordtextView));
	}

	@Test
	public void searchFindsCategoriesThenWordsAndClearReloadsTheCategory() {
		MainActivity root = Screens.main();
		// One letter matches the category Food first, then the entries Carrot and Dog, which sit
		// inside categories. So the search reaches below the root level.
		Screens.type(root, "o");
		assertEquals(Arrays.asList("Food", "Carrot", "Dog"), root.wordNames);
		// Clear goes back to the root category's list rather than to an empty list.
		root.findViewById(R.id.main_ClearButton).performClick();
		assertEquals(Arrays.asList("Animals", "Food", "Car", "Catch"), root.wordNames);
	}
}
