/*
 * Reacts to a tap on a side-menu row by closing the drawer and comparing the tapped position with
 * each position field SideMenu recorded. A match opens the store page or the history, favorites,
 * settings or info screen. The two clear entries instead show a confirmation dialog wired to the
 * matching confirm and cancel listeners.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class SideMenuItemClickListener implements AdapterView.OnItemClickListener {

	final SideMenu menu;
	
	SideMenuItemClickListener(SideMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id ) {
		
		// The drawer closes on every tap, before any screen or dialog opens.
		menu.drawer.closeDrawer( menu.listView );
		
		if( position == menu.removeAdsPosition ) {
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + menu.app.getString( R.string.linktofull ) ) );
			menu.activity.startActivity( intent );
		}
		
		if( position == menu.historyPosition ) {
			// Open history screen
			Intent intent = new Intent( menu.activity, HistoryActivity.class );
		    menu.activity.startActivityForResult( intent, 0 );
		}		
		
		if( position == menu.favoritesPosition ) {
			// Open favorites screen
			Intent intent = new Intent( menu.activity, FavoritesActivity.class );
		    menu.activity.startActivityForResult( intent, 0 );
		}		
		
		if( position == menu.settingsPosition ) {
			// Open settings screen
			Intent intent = new Intent( menu.activity, Preferences.class );
		    menu.activity.startActivityForResult( intent, 0 );
		}
		
		// The dialog's message reuses the clearhist menu text; history is cleared only if the OK
		// listener runs.
		if( position == menu.clearHistoryPosition ) {
			// Clear history dialog
			AlertDialog.Builder builder = new AlertDialog.Builder( menu.activity );								
			builder.setTitle( "" )
			       .setMessage( menu.activity.getString( R.string.clearhist ) )
			       .setCancelable( true )
			       .setPositiveButton( menu.activity.getString( R.string.ok ), new ClearHistoryConfirmListener( this ) )
			       .setNegativeButton( menu.activity.getString( R.string.cancel ), new ClearHistoryCancelListener( this ) )
			       .setIcon( R.drawable.deleteall );			
			AlertDialog dialog = builder.create();			
			dialog.show();
		}
		
		// Same flow as clear history, with the clearfav text and the favorites listeners.
		if( position == menu.clearFavoritesPosition ) {
			// Clear favorites dialog
			AlertDialog.Builder builder = new AlertDialog.Builder( menu.activity );								
			builder.setTitle( "" )
			       .setMessage( menu.activity.getString( R.string.clearfav ) )
			       .setCancelable( true )
			       .setPositiveButton( menu.activity.getString( R.string.ok ), new ClearFavoritesConfirmListener( this ) )
			       .setNegativeButton( menu.activity.getString( R.string.cancel ), new ClearFavoritesCancelListener( this ) )
			       .setIcon( R.drawable.deleteall );			
			AlertDialog dialog = builder.create();			
			dialog.show();
		}
		
		// This intent is built from the application context, but the result still returns to
		// menu.activity because that activity starts it.
		if( position == menu.infoPosition ) {
			// Open info screen
			Intent intent = new Intent( menu.app, InfoActivity.class );
		    menu.activity.startActivityForResult( intent, 0 );
		}
		
	}

}
