/*
 * Click handler that opens HistoryActivity with request code 0, so its result is delivered to
 * MainActivity's onActivityResult.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.view.View;

class HistoryButtonListener implements View.OnClickListener {

	final MainActivity activity;
	
	HistoryButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view ) {
		Intent intent = new Intent( activity.getBaseContext(), HistoryActivity.class );
	    activity.startActivityForResult( intent, 0 );
	}

}
