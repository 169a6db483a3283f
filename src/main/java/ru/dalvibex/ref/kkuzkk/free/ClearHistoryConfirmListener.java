/*
 * Positive-button handler for the clear-history dialog: it empties history in the database, then
 * in the open screen's list, then shows a short toast.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	
	final SideMenuItemClickListener itemClickListener;
	
	ClearHistoryConfirmListener( SideMenuItemClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int id) {		
		itemClickListener.menu.app.getDatabase().clearHistory();
		// Precondition: the menu's activity is a HistoryActivity, or this cast throws after the
		// database is already cleared.
		HistoryActivity act = (HistoryActivity) itemClickListener.menu.activity;
		act.clearHistory();		
		Toast.makeText( itemClickListener.menu.app, itemClickListener.menu.activity.getText( R.string.historycleared ), Toast.LENGTH_SHORT ).show();
	}

}
