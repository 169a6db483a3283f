/*
 * Types a word on the main screen and shows its first result. It then checks the title, the HTML
 * handed to the WebView and the top history row.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tapping a result shows its article, on its own screen or beside the list. */
@RunWith(RobolectricTestRunner.class)
public class OpenResultTest {

	/**
	 * Returns the data of the last loadDataWithBaseURL call on the view, so only the latest page
	 * is seen.
	 */
	static String page(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Reads the caseword of the first queryHistory row, so it needs at least one history row.
	 */
	static String firstHistoryEntry(MyApplication app) {
		Cursor cursor = app.getDatabase().queryHistory();
		cursor.moveToFirst();
		String caseword = cursor.getString(cursor.getColumnIndex("caseword"));
		cursor.close();
		return caseword;
	}

	@Test
	public void tappedEntryOpensWordActivityWithItsArticle() {
		MainActivity main = Screens.main();
		Screens.type(main, "cat");
		Screens.tapRow(main, R.id.main_listView, 0);

		WordActivity word = Screens.follow(main, WordActivity.class);
		assertEquals("Cat", ((TextView) word.findViewById(R.id.word_wordtextView)).getText().toString());
		String html = page((WebView) word.findViewById(R.id.word_webViewHtml));
		// blue theme colours, font size 20 - 6, coloured markup and word links
		assertTrue(html.contains("bgcolor=\"#0D2F5E\""));
		assertTrue(html.contains("font-size: 14.0pt"));
		assertTrue(html.contains("<font color=#90CAF9>[kæt]</font>"));
		assertTrue(html.contains("<font color=#FFAB91>1. </font>"));
		assertTrue(html.contains("android.findword('кошка')"));
		// Opening the entry also puts it at the top of the history.
		assertEquals("Cat", firstHistoryEntry((MyApplication) main.getApplication()));
	}

	@Test
	public void withArticleNearListTheArticleShowsBesideTheList() {
		MainActivity main = Screens.mainShowing("dog");

		// No activity is started; the right-hand panel shows the entry and its article in place.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_rightLinearLayout).getVisibility());
		assertEquals("Dog", ((TextView) main.findViewById(R.id.main_wordtextView)).getText().toString());
		assertTrue(page((WebView) main.findViewById(R.id.main_webViewHtml)).contains("собака"));
		assertEquals("Dog", firstHistoryEntry((MyApplication) main.getApplication()));
	}
}
