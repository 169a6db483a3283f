/*
 * Stand-in for the iSpeech speech SDK's engine org.ispeech.s, which no registry
 * serves. It hands the text to the platform's TextToSpeech: a(Context) gives the engine (a new one
 * after a failed start),
 * a(ai) attaches the playback listener, b(String) sets the voice and a(String) speaks.
 */
package org.ispeech;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class s extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
	/** Language names found in the voice codes, each followed by its locale. */
	private static final String[] LANGUAGES = { "english", "en", "spanish", "es", "chinese", "zh", "japanese", "ja",
			"korean", "ko", "hungarian", "hu", "portuguese", "pt", "czech", "cs", "danish", "da", "finnish", "fi",
			"french", "fr", "norwegian", "no", "polish", "pl", "dutch", "nl", "italian", "it", "greek", "el",
			"turkish", "tr", "german", "de", "russian", "ru", "arabic", "ar", "swedish", "sv", "catalan", "ca" };

	private static s engine;

	private final Context context;
	private final TextToSpeech tts;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ai listener;
	private boolean ready;
	/** Text asked for before the platform engine finished starting; spoken once it has. */
	private String pending;

	private s(Context context) {
		this.context = context;
		tts = new TextToSpeech(context, this);
		tts.setOnUtteranceProgressListener(this);
	}

	/** One engine per application; the text-to-speech service is started again only if its start failed. */
	public static s a(Context context) throws org.ispeech.b.c {
		// No API key is checked, so this stub never throws c, which the iSpeech SDK throws when it
		// refuses its key.
		if (engine == null || engine.context != context.getApplicationContext()) {
			engine = new s(context.getApplicationContext());
		}
		return engine;
	}

	public void a(ai listener) {
		this.listener = listener;
	}

	/** Sets the voice: the language named in the voice code, such as "rurussianfemale". */
	public void b(String voice) {
		for (int i = 0; i < LANGUAGES.length; i += 2) {
			if (voice.contains(LANGUAGES[i])) {
				tts.setLanguage(new Locale(LANGUAGES[i + 1]));
			}
		}
	}

	/** Speaks the text, or keeps it until the platform engine has started. */
	public void a(String text) throws org.ispeech.b.b, org.ispeech.b.d {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new org.ispeech.b.d();
		}
		if (pending != null || tts.isSpeaking()) {
			throw new org.ispeech.b.b();
		}
		if (ready) {
			speakNow(text);
		} else {
			pending = text;
		}
	}

	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (!ready && engine == this) {
			engine = null;
			tts.shutdown();
		}
		if (pending != null) {
			String text = pending;
			pending = null;
			if (ready) {
				speakNow(text);
			} else {
				onError(text);
			}
		}
	}

	private void speakNow(String text) {
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text) == TextToSpeech.ERROR) {
			onError(text);
		}
	}

	@Override
	public void onStart(String utteranceId) {
	}

	@Override
	public void onDone(String utteranceId) {
	}

	/** Platform callbacks may come on another thread, so the listener hears of it on the main one. */
	@Override
	public void onError(final String utteranceId) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a(new Exception("Could not speak " + utteranceId));
				}
			}
		});
	}
}
