/*
 * Click handler that opens FavoritesActivity with request code 0, so its result is delivered to
 * MainActivity's onActivityResult.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.Intent;
import android.view.View;

class FavoritesButtonListener implements View.OnClickListener {

	final MainActivity activity;
	
	FavoritesButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view ) {
		Intent intent = new Intent( activity.getBaseContext(), FavoritesActivity.class );
	    activity.startActivityForResult( intent, 0 );
	}

}
