/*
 * Opens the drawer at the start edge through the activity's drawerLayout; that is the left edge in
 * left-to-right layouts.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.view.Gravity;
import android.view.View;

/**
 * Menu button of WordActivity: opens the side menu.
 */
class MenuClickListener implements View.OnClickListener {
	final WordActivity activity;

	MenuClickListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerLayout.openDrawer(Gravity.START);
	}
}
