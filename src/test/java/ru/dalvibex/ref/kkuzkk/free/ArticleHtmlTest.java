/*
 * Calls MyApplication.buildHtml and linkifyWords directly and checks the markup they return, with
 * settings written to default shared preferences. Writes use commit so they are stored before the
 * next call. They stay in place for the rest of the test, so later assertions run under the
 * earlier settings.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the article page that buildHtml makes from the dictionary's markup. */
@RunWith(RobolectricTestRunner.class)
public class ArticleHtmlTest {

	MyApplication app;
	SharedPreferences prefs;

	@Before
	public void application() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@Test
	public void themeFontAndLinkSettingsShapeThePage() {
		prefs.edit().putString("listTheme", "8").putBoolean("useEmbeddedFont", false).commit();
		// Theme 8 gives a white page and colours the number tag and the a) marker. The
		// %%IMAGESFOLDER%% placeholder becomes a file URL to an images folder beside the
		// dictionary database, with its backslash turned into a slash.
		String page = app.buildHtml("<num>2</num> <b>big</b> a) cat <img src=\"%%IMAGESFOLDER%%\\x.png\">", true);
		assertTrue(page.contains("<body bgcolor=\"#FFFFFF\">"));
		assertTrue(page.contains("<font color=#B71C1C>2</font>"));
		assertTrue(page.contains("<font color=#00695C>a)</font>"));
		assertTrue(page.contains("<img src=\"file://" + app.getDatabasePath("dictionary.db").getParent() + "/images/x.png\">"));
		assertFalse(page.contains("@font-face"));
		// contextWordSearch has not been set yet, so links appear when the setting is absent.
		assertTrue(page.contains("android.findword('cat')"));

		// Links need three things: contextWordSearch on, a second argument of true, and
		// isReference false. Turning off any one of them removes the links.
		prefs.edit().putBoolean("contextWordSearch", false).commit();
		assertFalse(app.buildHtml("big cat", true).contains("findword"));
		prefs.edit().putBoolean("contextWordSearch", true).commit();
		assertFalse(app.buildHtml("big cat", false).contains("findword"));
		app.isReference = true;
		assertFalse(app.buildHtml("big cat", true).contains("findword"));

		// a theme outside 1 to 8 keeps the markup as it is
		prefs.edit().putString("listTheme", "9").commit();
		assertTrue(app.buildHtml("<descr>cat</descr>", false).contains("<body bgcolor=\"#000000\"><descr>cat</descr>"));
	}

	@Test
	public void linksSkipTagsBracketsEntitiesAndSingleLetters() {
		String linked = app.linkifyWords("<b>a</b> [kæt]&amp; x-ray.");
		// Only x-ray gets a link. Tags, the bracketed transcription, the entity and the single
		// letter a are skipped. The span keeps the leading space and the full stop, but the
		// findword argument does not.
		assertEquals("<b>a</b> [kæt]&amp;<span onclick=\"android.findword('x-ray');\"> x-ray.</span>", linked);
		// The apostrophe is escaped with a backslash inside the findword string.
		assertTrue(app.linkifyWords("don't go").contains("android.findword('don\\'t');"));

		StringBuilder text = new StringBuilder();
		// Five-character words up to 2100 characters make 420 words. 400 links cover the first
		// 2000 characters, and the last 20 words stay plain.
		while (text.length() < 2100) {
			text.append("word ");
		}
		String longLinked = app.linkifyWords(text.toString());
		assertTrue(longLinked.endsWith("word word "));
		assertEquals(400, longLinked.split("findword").length - 1);

		// no space to cut at: the text stays as it is, with no links
		StringBuilder unspaced = new StringBuilder();
		while (unspaced.length() < 2100) {
			unspaced.append("词");
		}
		assertEquals(unspaced.toString(), app.linkifyWords(unspaced.toString()));
	}
}
