/*
 * Opens the history screen's drawerLayout from Gravity.START, the left edge in left-to-right
 * layouts, on each click.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.Gravity;
import android.view.View;

/*
    Listener for the drawer button
 */
class HistoryDrawerClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryDrawerClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerLayout.openDrawer(Gravity.START);
	}
}
