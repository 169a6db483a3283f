/*
 * Handles a tap on the speak control of a WordActivity, reading everything it needs from that
 * activity at tap time. It checks connectivity, asks MyApplication for the voice name that matches
 * activity.direction, passes it to initSpeech, and then hands activity.word to speech.a. Every
 * failure path ends in a long toast rather than a thrown exception.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Toast;

/**
 * Speaks the current word with the voice for its direction. No attempt is made without a network.
 */
class WordSpeakClickListener implements View.OnClickListener {
	/**
	 * The activity supplies direction, word, speech and context when the tap happens, not when the
	 * listener is built.
	 */
	final WordActivity activity;
	
	WordSpeakClickListener(WordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (WordActivity.isNetworkAvailable(activity.getBaseContext())) {
			String voiceName = ((MyApplication) activity.getApplicationContext()).getVoiceName(activity.direction);
			// initSpeech runs on every tap, before speech is checked, so the voice always follows
			// the current direction.
			activity.initSpeech(voiceName);
			// speech may still be null here; then only the ttsnotinit message is shown.
			if (activity.speech != null) {
			try {
	            activity.speech.a(activity.word);

	        } catch (org.ispeech.b.b e) {
	            // The b.b failure is logged and shown as the busy message. b.d shows the
	            // no-connection message, the same one as the failed network check, and prints no
	            // stack trace.
	            e.printStackTrace();
	            Toast.makeText(activity.context,
	                    activity.getString(R.string.err_sdkbusy), Toast.LENGTH_LONG)
	                    .show();
	        } catch (org.ispeech.b.d e) {
	            Toast.makeText(activity.context,
	                    activity.getString(R.string.no_internet_connection),
	                    Toast.LENGTH_LONG).show();
	        }
			} else Toast.makeText(activity.context,
                    activity.getString(R.string.ttsnotinit),
                    Toast.LENGTH_LONG).show();
		} else Toast.makeText(activity.context,
                activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
                .show();
	}

}
