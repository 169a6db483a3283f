/*
 * Positive-button handler for the clear-favorites dialog: it empties favorites in the database,
 * then in the open screen's list, then shows a short toast.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearFavoritesConfirmListener implements DialogInterface.OnClickListener {
	
	final SideMenuItemClickListener itemClickListener;
	
	ClearFavoritesConfirmListener( SideMenuItemClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int id) {
		itemClickListener.menu.app.getDatabase().clearFavorites();
		// Precondition: the menu's activity is a FavoritesActivity, or this cast throws after the
		// database is already cleared.
		FavoritesActivity act = (FavoritesActivity) itemClickListener.menu.activity;
		act.clearFavorites();		
		Toast.makeText( itemClickListener.menu.app, itemClickListener.menu.activity.getText( R.string.favoritescleared ), Toast.LENGTH_SHORT ).show();
	}

}
