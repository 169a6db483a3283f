/*
 * Opens the favorites screen's navigation drawer from Gravity.START, the left edge in
 * left-to-right layouts, whenever the bound view is clicked.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.Gravity;
import android.view.View;

/*
    Listener for the drawer button
 */
class FavoritesDrawerClickListener implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesDrawerClickListener(final FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerLayout.openDrawer(Gravity.START);
	}
}
