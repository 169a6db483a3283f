package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*
    Listener to click on actual word in the history frame (title). Takes you to the word activity (details of a word's article).
 */
class HistoryWordClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryWordClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Bundle bundle = new Bundle();
		final MyApplication app = (MyApplication) activity.getApplicationContext();
		// The extras keys must match what WordActivity reads. "dictid" carries wordId, and the raw
		// description goes under "descrhtml".
		bundle.putString("descrhtml", activity.description);
		bundle.putString("word", activity.word);
		bundle.putString("caseword", activity.caseWord);
		bundle.putInt("direction", activity.direction);
		bundle.putInt("dictid", activity.wordId);
		bundle.putBoolean("camefromwidget", false);
		// The current index and id list are stored on the application, not in the extras.
		app.setLastIndex(activity.currentIndex);
		app.setWordList(activity.idList);
		final Intent myIntent = new Intent(activity.getBaseContext(), WordActivity.class);
		myIntent.putExtras(bundle);
		activity.startActivityForResult(myIntent, 0);
	}
}
