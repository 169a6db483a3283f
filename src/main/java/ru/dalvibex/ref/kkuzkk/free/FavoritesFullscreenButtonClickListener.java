/*
 * Packs the shown article's fields into a Bundle and starts WordActivity with it. Before that, it
 * stores the favourites id list and the selected position in the application.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*
    Listener for the favorites full-screen button. Opens the shown word in the word activity.
 */
class FavoritesFullscreenButtonClickListener implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesFullscreenButtonClickListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Bundle bundle = new Bundle();
		final MyApplication app = (MyApplication) activity.getApplicationContext();
		bundle.putString("descrhtml", activity.description);
		bundle.putString("word", activity.word);
		bundle.putString("caseword", activity.caseWord);
		bundle.putInt("direction", activity.direction);
		bundle.putInt("dictid", activity.currentDictId);
		bundle.putBoolean("camefromwidget", false);
		// Both are stored before the start, so the application already holds the list and position
		// when WordActivity opens; the bundle carries only the one entry.
		app.setLastIndex(activity.selectedIndex);
		app.setWordList(activity.dictIdList);
		final Intent myIntent = new Intent(activity.getBaseContext(), WordActivity.class);
		myIntent.putExtras(bundle);
		// Started for a result with request code 0.
		activity.startActivityForResult(myIntent, 0);
	}
}
