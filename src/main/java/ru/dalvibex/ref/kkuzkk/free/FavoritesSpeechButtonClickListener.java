/*
 * Checks the network, sets up the speech engine with the voice for the entry's direction, then
 * passes the word to the engine. Every failure ends in a long toast: no network, an engine that is
 * still null, or either of the two exception types the engine call throws.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.View;
import android.widget.Toast;

/*
    Listener for the favorites speak word (text-to-speech) button
 */
class FavoritesSpeechButtonClickListener implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesSpeechButtonClickListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (FavoritesActivity.isNetworkAvailable(activity.getBaseContext())) {
			final MyApplication app = (MyApplication) activity.getApplicationContext();
			// Runs on every click, so moving to an entry of the other direction picks up that
			// direction's voice.
			activity.initSpeech(app.getVoiceName(activity.direction));
			// A null engine gets the not-initialised toast instead of a call.
			if (activity.speechEngine != null) {
				try {
					activity.speechEngine.a(activity.word);
				}
				catch (org.ispeech.b.b busyException) {
					Toast.makeText(activity.baseContext, activity.getString(R.string.err_sdkbusy), Toast.LENGTH_LONG).show();
				}
				catch (org.ispeech.b.d networkException) {
					Toast.makeText(activity.baseContext, activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(activity.baseContext, activity.getString(R.string.ttsnotinit), Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(activity.baseContext, activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
		}
	}
}
