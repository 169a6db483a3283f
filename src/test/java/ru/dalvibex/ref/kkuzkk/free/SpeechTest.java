/*
 * Robolectric tests of the speech buttons, checked through Robolectric's shadow of the platform
 * TextToSpeech. speak clicks a button and returns the shadow of the last TextToSpeech created.
 * Because s keeps one engine per application, that shadow serves every screen within a test. The
 * tests cover each screen's button, the offline and busy toasts, and the voice names MyApplication
 * gives each direction. One test uses an application subclass whose resources give direction 2 an
 * unlisted locale.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The speech button speaks the shown word with the voice of its direction. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	static ShadowTextToSpeech speak(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void speechButtonsSpeakTheShownWordInItsVoice() {
		MainActivity main = Screens.mainShowing("кот");
		ShadowTextToSpeech tts = speak(main, R.id.main_SpeechButton);
		// s holds the text until onInit reports success, so the test calls the init listener
		// itself before reading the spoken text.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the platform engine has started
		assertEquals("кот", tts.getLastSpokenText());
		assertEquals(new Locale("ru"), tts.getCurrentLanguage());

		Screens.type(main, "dog");
		Screens.tapRow(main, R.id.main_listView, 0);
		// The full-screen button opens the shown entry in WordActivity.
		main.findViewById(R.id.main_FullScreenButton).performClick();
		WordActivity word = Screens.follow(main, WordActivity.class);
		// No onInit call is needed here: s hands back the engine already started above, so the
		// word is spoken at once.
		tts = speak(word, R.id.word_SpeechButton);
		assertEquals("dog", tts.getLastSpokenText());
		assertEquals(new Locale("en"), tts.getCurrentLanguage());

		// Row 1 being кот means the history lists the later word, dog, first.
		main.findViewById(R.id.main_HistButton).performClick();
		HistoryActivity history = Screens.follow(main, HistoryActivity.class);
		Screens.tapRow(history, R.id.hist_listView, 1); // кот
		assertEquals("кот", speak(history, R.id.hist_SpeechButton).getLastSpokenText());

		((MyApplication) main.getApplication()).getDatabase().addFavorite("dog", "Dog", 1, 5, false);
		main.findViewById(R.id.main_FavButton).performClick();
		FavoritesActivity favorites = Screens.follow(main, FavoritesActivity.class);
		Screens.tapRow(favorites, R.id.fav_listView, 0);
		assertEquals("dog", speak(favorites, R.id.fav_SpeechButton).getLastSpokenText());
	}

	@Test
	public void offlineOrBusySpeechShowsAToastAndSpeaksNothing() {
		MainActivity main = Screens.mainShowing("cat");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the press shows the offline toast and creates no TextToSpeech.
		// online is kept so the network can be restored below.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.main_SpeechButton).performClick();
		assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());

		shadowOf(cm).setActiveNetworkInfo(online);
		// a second word while the engine is still starting with the first
		ShadowTextToSpeech tts = speak(main, R.id.main_SpeechButton);
		// The first text is still pending in s, so this press is refused with org.ispeech.b.b and
		// the busy toast.
		speak(main, R.id.main_SpeechButton);
		assertEquals("Speech is busy, try again", ShadowToast.getTextOfLatestToast());
		// Once the engine starts, only the first text is spoken; the refused one was never queued.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(1, tts.getSpokenTextList().size());
	}

	@Test
	public void voicesFollowTheDirectionsLocaleAndReferenceBuildsHaveNone() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Direction 1 gets the English voice and direction 2 the Russian one.
		assertEquals("ukenglishfemale", app.getVoiceName(1));
		assertEquals("rurussianfemale", app.getVoiceName(2));
		// In the reference build the voice name is none and the speech button is hidden.
		app.isReference = true;
		assertEquals("none", app.getVoiceName(1));
		MainActivity main = Screens.mainShowing("cat");
		assertEquals(View.GONE, main.findViewById(R.id.main_SpeechButton).getVisibility());
	}

	/** A build whose second direction is a language without a voice. */
	public static class UnlistedLocaleApp extends MyApplication {
		@Override
		public Resources getResources() {
			return TestResources.with(super.getResources(), R.string.direction2locale, "XX");
		}
	}

	@Test
	@Config(application = UnlistedLocaleApp.class)
	public void anUnlistedLocaleHasNoVoice() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals("none", app.getVoiceName(2));
		assertEquals("ukenglishfemale", app.getVoiceName(1));
	}
}
