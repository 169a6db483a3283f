/*
 * Speaks the history screen's current word. After a network check it looks up the voice for the
 * word's direction, initialises speech with it and passes the word to speechEngine, turning each
 * failure into a long toast.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Toast;

/*
    Listener for the history speak word (text-to-speech) button
 */
class HistoryTtsClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryTtsClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a network connection no engine setup is attempted.
		if (HistoryActivity.isNetworkAvailable(activity.getBaseContext())) {
			final MyApplication app = (MyApplication)activity.getApplicationContext();
			final String voiceName = app.getVoiceName(activity.direction);
			// initSpeech runs on each click with this direction's voice. speechEngine is
			// null-checked only afterwards.
			activity.initSpeech(voiceName);
			if (activity.speechEngine != null) {
				try {
					// The first caught exception type prints its stack trace and shows the
					// SDK-busy message, and the second shows the no-connection message.
					activity.speechEngine.a(activity.word);
				}
				catch (org.ispeech.b.b busyException) {
					busyException.printStackTrace();
					Toast.makeText(activity.context, activity.getString(R.string.err_sdkbusy), Toast.LENGTH_LONG).show();
				}
				catch (org.ispeech.b.d networkException) {
					Toast.makeText(activity.context, activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(activity.context, activity.getString(R.string.ttsnotinit), Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(activity.context, activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
		}
	}
}
