/*
 * Opens the current word in WordActivity. Its description, word forms, direction and id go in as
 * extras, and the selected position and the whole id list are stored in the application before the
 * start.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenWordClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenWordClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		MyApplication application = (MyApplication) activity.getApplicationContext();
		bundle.putString("descrhtml", activity.description);
		bundle.putString("word", activity.word);
		bundle.putString("caseword", activity.caseWord);
		bundle.putInt("direction", activity.direction);
		bundle.putInt("dictid", activity.wordId);
		bundle.putBoolean("camefromwidget", false);
		// here we save the current word list
		application.setLastIndex(activity.selectedPosition);
		application.setWordList(activity.wordIds);
		Intent intent = new Intent(activity.getBaseContext(), WordActivity.class);
		intent.putExtras(bundle);
		// Started with request code 0, the same code ResultItemClickListener uses for this screen.
		activity.startActivityForResult(intent, 0);
	}

}
