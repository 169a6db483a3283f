/*
 * Robolectric tests of word links in articles. tapLink calls findword on the object the activity
 * registered with its WebView under the name android, as a script in the page would. On the main
 * screen the tapped word shows in the locate bar, and the locate button opens its entry or
 * searches the word's longest known prefix. On the word screen an unknown word closes the screen,
 * and main receives the prefix when it resumes.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** A word tapped in an article shows in the locate bar; its button shows that entry or the nearest words. */
@RunWith(RobolectricTestRunner.class)
public class WordLinksTest {

	/** What the article's link does: android.findword('word'). */
	static void tapLink(Activity activity, int webViewId, String word) throws Exception {
		// The interface object is untyped here, so findword is found and called by reflection.
		// getMethod finds only public methods, and invoke wraps anything findword throws in an
		// InvocationTargetException.
		Object android = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("android");
		android.getClass().getMethod("findword", String.class).invoke(android, word);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void locateShowsTheTappedWordsEntryOrItsNearestWords() throws Exception {
		MainActivity main = Screens.mainShowing("cat");

		tapLink(main, R.id.main_webViewHtml, "кошка");
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_wordlocatebar).getVisibility());
		assertEquals("кошка", text(main, R.id.main_wordSrch));
		main.findViewById(R.id.main_LocateButton).performClick();
		// The headword shown is Кошка although кошка was tapped, so the lookup ignores case.
		assertEquals("Кошка", text(main, R.id.main_wordtextView));
		assertEquals(View.GONE, main.findViewById(R.id.main_wordlocatebar).getVisibility());

		// "cats" is not in the dictionary: the search shows its longest known prefix
		tapLink(main, R.id.main_webViewHtml, "cats");
		main.findViewById(R.id.main_LocateButton).performClick();
		// cats has no entry. Dropping one letter gives cat, whose matches are Cat and Catch.
		assertEquals("cat", text(main, R.id.main_searchEdit));
		assertEquals(Arrays.asList("Cat", "Catch"), main.wordNames);
	}

	@Test
	public void otherScreensCloseAndHandThePrefixToMain() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Screens.type(main, "dog");
		Screens.tapRow(main, R.id.main_listView, 0);
		// Pausing main mirrors Android leaving it behind the word screen, so the resume below is a
		// real return.
		controller.pause();
		WordActivity word = Screens.follow(main, WordActivity.class);

		tapLink(word, R.id.word_webViewHtml, "собака");
		assertEquals(View.VISIBLE, word.findViewById(R.id.word_wordtopbar).getVisibility());
		word.findViewById(R.id.word_LocateButton).performClick();
		assertEquals("Собака", text(word, R.id.word_wordtextView));

		// собачка has no entry. Its longest prefix with a match is the four letters соба, which
		// reaches Собака. The word screen therefore finishes and hands the prefix to main.
		tapLink(word, R.id.word_webViewHtml, "собачка");
		word.findViewById(R.id.word_LocateButton).performClick();
		assertTrue(word.isFinishing());
		// The prefix reaches main's search field only when main resumes.
		controller.resume();
		assertEquals("соба", ((EditText) main.findViewById(R.id.main_searchEdit)).getText().toString());
	}
}
