/*
 * Builds the navigation drawer's list and remembers where each entry landed. The constructor wires
 * the adapter and SideMenuItemClickListener to the list view. rebuildMenu then refills the shared
 * items list and stores each entry's index in a position field. SideMenuAdapter reads those fields
 * to pick icons, and the click listener reads them to choose the action.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import java.util.ArrayList;

public class SideMenu {

	MyApplication app;
	DrawerLayout drawer;
	ListView listView;
	ArrayList items;
	Activity activity;
	SideMenuAdapter adapter;

	/**
	 * -1 marks an absent entry; it never equals a real list index.
	 */
	Integer removeAdsPosition = -1;
	Integer favoritesPosition = -1;
	Integer historyPosition = -1;
	Integer settingsPosition = -1;
	Integer clearFavoritesPosition = -1;
	Integer clearHistoryPosition = -1;
	Integer infoPosition = -1;

	public SideMenu( Activity activity, MyApplication app, DrawerLayout drawer, ListView listView ) {		
		this.app = app;
		this.drawer = drawer;
		this.listView = listView;
		this.activity = activity;
		items = new ArrayList();		
		
		this.drawer.setDrawerShadow( R.drawable.drawer_shadow, Gravity.START );
		adapter = new SideMenuAdapter( this, this.app, R.layout.side_menu_list_item, items );
		this.listView.setAdapter( adapter );
		this.listView.setOnItemClickListener( new SideMenuItemClickListener( this ) );
	}	
	
	public void rebuildMenu(Boolean showFavorites, Boolean showHistory,
			Boolean showSettings, Boolean showInfo, Boolean showClearFavorites,
			Boolean showClearHistory) {

		// Resetting every field first keeps an entry dropped in this rebuild from keeping its old
		// index.
		removeAdsPosition = -1;
		favoritesPosition = -1;
		historyPosition = -1;
		settingsPosition = -1;
		clearFavoritesPosition = -1;
		clearHistoryPosition = -1;
		infoPosition = -1;
		
		// Each shown entry increments i before adding, so the first gets 0. Example: a free build
		// showing history and settings gives removeAds 0, history 1, settings 2, and all others
		// -1.
		Integer i = -1;
		
		items.clear();
		
		if( app.isFree ) {
			i++;
			items.add( app.getString( R.string.removeads ) );
			removeAdsPosition = i;
		}
		
		if( showHistory ) {
			i++;
			items.add( app.getString( R.string.history ) );
			historyPosition = i;
		}
		
		if( showFavorites ) {			
			i++;
			items.add( app.getString( R.string.favorites ) );
			favoritesPosition = i;
		}
		
		if( showSettings ) {
			i++;
			items.add( app.getString( R.string.settings ) );
			settingsPosition = i;
		}
		
		if( showInfo ) {
			i++;
			items.add( app.getString( R.string.information ) );
			infoPosition = i;
		}
		
		if( showClearFavorites ) {
			i++;
			items.add( app.getString( R.string.clearfav ) );
			clearFavoritesPosition = i;
		}
		
		if( showClearHistory ) {
			i++;
			items.add( app.getString( R.string.clearhist ) );
			clearHistoryPosition = i;
		}			
		
		// The list redraws its rows from the refilled items only after this notification.
		adapter.notifyDataSetChanged();
		
	}

}
