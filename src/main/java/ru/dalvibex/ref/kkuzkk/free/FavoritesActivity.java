/*
 * Shows the user's saved favourite words in a list next to an HTML article view, and lets the user
 * step through, remove or clear them. onResume reopens the word database and rebuilds two parallel
 * lists from queryFavorites: captions in wordList and database ids in dictIdList. It then finds
 * the shown word again through currentDictId. selectNextWord and selectPreviousWord move
 * selectedIndex, load that word's row by id, record it in history, and refill the word TextView,
 * the WebView and the button states. Listener classes built in onCreate receive this activity and
 * drive these methods. onPause closes the database, so database calls depend on onResume having
 * run first.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * SetJavaScriptEnabled is suppressed because onCreate turns JavaScript on for the article WebView
 * and binds a page-side object to it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FavoritesActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Captions shown by wordListAdapter, kept in step with dictIdList so that index i of both
	 * lists names the same favourite. Every add, remove or clear touches both lists.
	 */
	ArrayList<String> wordList;
	
	/**holding the database ID of the words*/
	ArrayList<Integer> dictIdList;
	
	/**Loads the word list into the ListView*/
	FavoritesListAdapter wordListAdapter;
  
	  /**
	   * The same view as R.id.fav_listView. onCreate sets its adapter and registers it for the
	   * context menu, while other methods look it up again with findViewById.
	   */
	  ListView favoritesListView;
	  
	/**Used to store a fontsize for the word TextView*/
	Float fontSize = 20F;
		
	/**List theme from preferences*/
	Integer listTheme = 2;

	/**Selected position in the listview*/
	Integer selectedIndex = -1;

	/**Whether to show the article next to the list*/
	Boolean showArticleNearList;

	/**Article text of the current word*/
	String description = "";

	/**Contains current search term*/
	String word = "";

	/**Contains current search word direction*/
	Integer direction = 0;

	/**Pointer to current selected word article*/
	Integer currentDictId = 0;

	Integer parentId = 0;

	/**Placeholder for caseword to save after cursor closed*/
	String caseWord = "";

	String locateWord;

	/**HTML markup for the WebView*/
	String html;

	/**toggle visibility of ads*/
	RelativeLayout adsLayout;

	/**Set to 1 once the favorites context menu is built*/
	Integer contextMenuMode = 0;

	/**Sets whether to use the embedded font for the word fields*/
	Boolean useEmbeddedFont = false;

	/**Detects gestures on the layouts*/
	GestureDetector gestureDetector;

	/**Touch listener shared by the layouts and buttons*/
	View.OnTouchListener touchListener;

	/**Holds the reference to the embedded font*/
	Typeface typeface;

	/**Base context*/ 
	Context baseContext;

	/**Object for iSpeech SDK work*/
	org.ispeech.s speechEngine;

	/**Sets up iSpeech with the given voice; the caller then speaks the word*/
	void initSpeech(String voice) {  
		// If the exception type caught below is thrown by any of the three setup calls, a long
		// toast is shown and the method returns normally. The steps after the failing one are
		// skipped, and the caller is not told.
		try {
			/**Initializes iSpeech*/
			speechEngine = org.ispeech.s.a(this);
		
			/**Instantiate class that handles speech events*/        
			speechEngine.a(new FavoritesTtsListener(this));

			/**Sets the voice*/
			speechEngine.b(voice);
		}
		catch (org.ispeech.b.c e) {
			Toast.makeText(baseContext, "ERROR: Invalid API key", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The two root layouts keep this empty handler, so taps on them do nothing here. The three
	 * buttons are given this handler first, but onCreate then replaces it with dedicated
	 * listeners.
	 */
	@Override
	public void onClick(View view) {
     }

	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected. With no active network the first test short-circuits and false is returned.
	 */
	static public boolean isNetworkAvailable(Context context) 
	{
		ConnectivityManager cm = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return cm.getActiveNetworkInfo() != null && 
				cm.getActiveNetworkInfo().isAvailable() && 
				cm.getActiveNetworkInfo().isConnected();
	}
	
	/**
	 * Moves the selection one step down the list with wrap-around, skipping ids above 100000000.
	 * It then loads that word and refreshes the whole detail pane. It does nothing while nothing
	 * is selected (-1).
	 */
	public void selectNextWord() {
		if (selectedIndex.equals(-1)) return;

		// Wraps at the end: with five entries and selectedIndex 4, newSelection becomes 0 instead
		// of 5.
		Integer newSelection = selectedIndex + 1;
		if (selectedIndex.equals(dictIdList.size() - 1))
			newSelection = 0;

		// hide the locate bar
		FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.fav_wordlocatebar);
		wordlocatebar.setVisibility(View.GONE);

		// Counts ids below 100000000. With fewer than two there is no other entry to move to, so
		// the method stops after hiding the locate bar.
		int nonSection = 0;
		for (int i = 0; i < dictIdList.size(); i++) {
			if (dictIdList.get(i) < 100000000)
				nonSection++;
		}

		// The loop below walks forward past ids above 100000000, wrapping to 0. It stops if it
		// comes back to selectedIndex, so a full lap with no other target leaves the selection
		// unchanged and the refresh is skipped.
		if (nonSection >= 2) {
			// skip section entries
			while (dictIdList.get(newSelection) > 100000000 && selectedIndex != newSelection) {
				newSelection++;
				if (newSelection.equals(dictIdList.size()))
					newSelection = 0;
			}

			if (selectedIndex != newSelection) {
				ListView favorites = (ListView) findViewById(R.id.fav_listView);
				// Both setItemChecked calls are bounds-checked against the list view's row count,
				// so an index outside the shown rows is left alone.
				if (selectedIndex >= 0 && selectedIndex < favorites.getCount())
					favorites.setItemChecked(selectedIndex, false);

				if (newSelection >= 0 && newSelection < favorites.getCount())
					favorites.setItemChecked(newSelection, true);

				// currentDictId and selectedIndex are set before the query, so the id that is
				// loaded, stored in history and checked for the star all match the new row.
				currentDictId = dictIdList.get(newSelection);
				selectedIndex = newSelection;

				MyApplication app = (MyApplication)getApplicationContext();

				// The cursor is closed right after the fields are read. If it has no row, word,
				// caseWord, direction and description keep the values of the previously shown
				// word.
				Cursor cr = app.getDatabase().getWordCursor(currentDictId);

				if (cr.moveToFirst()) {
					int indexWord = cr.getColumnIndex("word");
					int indexCaseWord = cr.getColumnIndex("caseword");            		
					int indexDirection = cr.getColumnIndex("direction");

					// When blobDescriptions is set, the article is read from descrblob and decoded. Otherwise it
					// is read as plain text from descr.
					if (app.getDatabase().blobDescriptions) {
						int indexDescription = cr.getColumnIndex("descrblob");
						byte[] descrBlob = cr.getBlob(indexDescription);
						description = new StringDecoder().decode(descrBlob);
					}
					else {
						int indexDescription = cr.getColumnIndex("descr");
						description = cr.getString(indexDescription);
					}

					word = cr.getString(indexWord);
					caseWord = cr.getString(indexCaseWord);
					direction = cr.getInt(indexDirection);
				}
				cr.close();

				// Every word stepped to is written to history with its caption, direction and id,
				// together with the app's reference flag.
				app.getDatabase().addToHistory(word, caseWord, direction, currentDictId, app.getIsReference());

				// The article HTML is kept in html; onResume builds it again from description.
				html = app.buildHtml(description, true);

				WebView wv = (WebView) findViewById(R.id.fav_webViewHtml);

				TextView tv = (TextView) findViewById(R.id.fav_wordtextView);

				//show the word in textview with clipping
				if (caseWord.length() > 400)
					tv.setText(caseWord.substring(0, 400).concat("..."));
				else
					tv.setText(caseWord);
				// The word size scales inversely with caption length around 50 characters, then is
				// clamped between 10 and the preference plus 2. With the default of 20: 10
				// characters gives 100, capped to 22; 50 gives 20; 100 gives 10; 200 gives 5,
				// raised to 10.
				Float prefFontSize = Float.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fontsize", "20"));
				Float wordSize = prefFontSize;

				if (caseWord.length() > 0) {
					wordSize = (1.0f / Float.valueOf(caseWord.length()) * 50f) * prefFontSize;
				}
				if (wordSize > prefFontSize + 2) wordSize = prefFontSize + 2;
				if (wordSize < 10) wordSize = 10f;

				tv.setTextSize(wordSize);

				// The article is loaded with a null base URL and about:blank as the history URL.
				// The transparent background lets the window's theme background show through.
				wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
				wv.setBackgroundColor(android.graphics.Color.TRANSPARENT);

				// The star, fullscreen and speech buttons start hidden in onCreate and only appear
				// once a word has been shown.
				Button favButton = (Button) findViewById(R.id.fav_AddFavButton);
				favButton.setVisibility(View.VISIBLE);
				
				//Enable fullscreen view mode button
				Button fullscreenBut = (Button) findViewById(R.id.fav_FullScreenButton);
				fullscreenBut.setVisibility(View.VISIBLE);

				// The star's colour follows the database's current favourite state for the shown
				// id.
				if (app.getDatabase().isFavorite(currentDictId).equals(true)) {
					favButton.setBackgroundResource(R.drawable.favorites);
				}
				else {
					favButton.setBackgroundResource(R.drawable.favoritesgrey);
				}


				// A voice name of "none" for this direction hides the speech button; any other
				// name shows it.
				String voiceName = app.getVoiceName(direction);

				Button speechButton = (Button) findViewById(R.id.fav_SpeechButton);
				if (voiceName.equals("none"))
					speechButton.setVisibility(View.GONE);
				else
					speechButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Mirror of selectNextWord that steps upward. From index 0 it wraps to the last entry, and the
	 * skip loop decrements and wraps from -1 to size minus 1. Loading and view updates are the
	 * same as in selectNextWord.
	 */
	public void selectPreviousWord() {
		if (selectedIndex.equals(-1)) return;

		// Example: with five entries and selectedIndex 0, newSelection becomes 4.
		Integer newSelection = selectedIndex - 1;
		if (selectedIndex.equals(0))
			newSelection = dictIdList.size() - 1;

		// hide the locate bar
		FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.fav_wordlocatebar);
		wordlocatebar.setVisibility(View.GONE);

		int nonSection = 0;
		for (int i = 0; i < dictIdList.size(); i++) {
			if (dictIdList.get(i) < 100000000)
				nonSection++;
		}

		if (nonSection >= 2) {
			// skip section entries
			while (dictIdList.get(newSelection) > 100000000 && selectedIndex != newSelection) {
				newSelection--;
				if (newSelection.equals(-1))
					newSelection = dictIdList.size() - 1;
			}

			if (selectedIndex != newSelection) {
				ListView favorites = (ListView) findViewById(R.id.fav_listView);
				if (selectedIndex >= 0 && selectedIndex < favorites.getCount())
					favorites.setItemChecked(selectedIndex, false);

				if (newSelection >= 0 && newSelection < favorites.getCount())
					favorites.setItemChecked(newSelection, true);

				currentDictId = dictIdList.get(newSelection);
				selectedIndex = newSelection;

				MyApplication app = (MyApplication)getApplicationContext();

				// Reads the row the same way as selectNextWord: descrblob is decoded when
				// blobDescriptions is set, otherwise descr is read as text.
				Cursor cr = app.getDatabase().getWordCursor(currentDictId);

				if (cr.moveToFirst()) {
					int indexWord = cr.getColumnIndex("word");
					int indexCaseWord = cr.getColumnIndex("caseword");            		
					int indexDirection = cr.getColumnIndex("direction");

					if (app.getDatabase().blobDescriptions) {
						int indexDescription = cr.getColumnIndex("descrblob");
						byte[] descrBlob = cr.getBlob(indexDescription);
						description = new StringDecoder().decode(descrBlob);
					}
					else {
						int indexDescription = cr.getColumnIndex("descr");
						description = cr.getString(indexDescription);
					}

					word = cr.getString(indexWord);
					caseWord = cr.getString(indexCaseWord);
					direction = cr.getInt(indexDirection);


				}
				cr.close();

				app.getDatabase().addToHistory(word, caseWord, direction, currentDictId, app.getIsReference());

				html = app.buildHtml(description, true);

				WebView wv = (WebView) findViewById(R.id.fav_webViewHtml);

				TextView tv = (TextView) findViewById(R.id.fav_wordtextView);

				//show the word in textview with clipping
				if (caseWord.length() > 400)
					tv.setText(caseWord.substring(0, 400).concat("..."));
				else
					tv.setText(caseWord);

				// Uses the same clamp as selectNextWord. A 25-character caption with size 20 gives
				// 40, which is capped to 22.
				Float prefFontSize = Float.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fontsize", "20"));
				Float wordSize = prefFontSize;

				if (caseWord.length() > 0) {
					wordSize = (1.0f / Float.valueOf(caseWord.length()) * 50f) * prefFontSize;
				}
				if (wordSize > prefFontSize + 2) wordSize = prefFontSize + 2;
				if (wordSize < 10) wordSize = 10f;

				tv.setTextSize(wordSize);

				wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
				wv.setBackgroundColor(android.graphics.Color.TRANSPARENT);

				Button favButton = (Button) findViewById(R.id.fav_AddFavButton);
				favButton.setVisibility(View.VISIBLE);
				
				//Enable fullscreen view mode button
				Button fullscreenBut = (Button) findViewById(R.id.fav_FullScreenButton);
				fullscreenBut.setVisibility(View.VISIBLE);

				if (app.getDatabase().isFavorite(currentDictId).equals(true)) {
					favButton.setBackgroundResource(R.drawable.favorites);
				}
				else {
					favButton.setBackgroundResource(R.drawable.favoritesgrey);
				}

				String voiceName = app.getVoiceName(direction);

				Button speechButton = (Button) findViewById(R.id.fav_SpeechButton);
				if (voiceName.equals("none"))
					speechButton.setVisibility(View.GONE);
				else
					speechButton.setVisibility(View.VISIBLE);
			}
		}
	}

	//show / hide ads according to isFree
	public void updateAdsVisibility() {
		// The ad coordinator's enabled state and the ad layout's visibility both follow
		// app.isFree, so they change together. adsLayout must already have been found in onCreate.
		MyApplication app = (MyApplication)getApplicationContext();
		app.adCoordinator.setEnabled(app.isFree);
		if (app.isFree) {
			adsLayout.setVisibility(View.VISIBLE);    		
		}
		else {
			adsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties only the two in-memory lists and refreshes the adapter. Unlike the clear action in
	 * the context menu, it makes no database call here.
	 */
	public void clearFavorites() {
		wordList.clear();
		dictIdList.clear();
		wordListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // After the platform's own handling, the configuration change is passed on to the ad
        // coordinator.
        super.onConfigurationChanged(newConfig);
        ((MyApplication)getApplicationContext()).adCoordinator.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Handles the favourites context menu built in onCreateContextMenu, where item ids equal the
	 * array indices. Id 0 removes the long-pressed favourite; any other id clears all favourites,
	 * both in the database and in the lists. Items only act once contextMenuMode is 1, and the
	 * method returns true so the event counts as consumed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {    	
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		Integer menuItemIndex = item.getItemId();

		Button favButton = (Button) findViewById(R.id.fav_AddFavButton);

		if (contextMenuMode.equals(1)) {
			if (menuItemIndex.equals(0)) {
				// The id is read before the entries are removed, because removal shifts later
				// indices. Example: with five entries and selectedIndex 3, removing position 1
				// leaves selectedIndex 2. Removing position 4 while 4 is selected leaves a size of
				// 4, so selectedIndex becomes 3.
				Integer removedDictId = dictIdList.get(info.position);
				MyApplication app = (MyApplication)getApplicationContext();
				app.getDatabase().removeFavorite(removedDictId);

				wordList.remove(info.position);
				dictIdList.remove(info.position);
				wordListAdapter.notifyDataSetChanged();
				// selectedIndex follows its entry up the list, and from a removed last entry it
				// moves to the new last one.
				if (info.position < selectedIndex || selectedIndex.equals(dictIdList.size()))
					selectedIndex--;

				// Only the shown word's star turns grey.
				if (removedDictId.equals(currentDictId))
					favButton.setBackgroundResource(R.drawable.favoritesgrey);

				Toast.makeText(getApplicationContext(), getText(R.string.removedfromfav), Toast.LENGTH_SHORT).show();
			}
			else
			{
				MyApplication app = (MyApplication)getApplicationContext();
				app.getDatabase().clearFavorites();

				wordList.clear();
				dictIdList.clear();
				wordListAdapter.notifyDataSetChanged();

				// Clearing greys the star whatever word is shown, since no id remains a favourite;
				// selectedIndex is left as it was.
				favButton.setBackgroundResource(R.drawable.favoritesgrey);

				Toast.makeText(getApplicationContext(), getText(R.string.favoritescleared), Toast.LENGTH_SHORT).show();
			}
		}

		return true;
	}

	/**
	 * Builds the layout and wires everything once: the side menu, the hidden locate bar and detail
	 * buttons, the list adapter over wordList, the JavaScript bridge and all listeners. No
	 * favourites are loaded here; onResume fills the lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);
		
		// Kept for updateAdsVisibility and for the ad coordinator in onResume.
		adsLayout = (RelativeLayout) findViewById(R.id.fav_adsLinearLayout);
		
		baseContext = this.getBaseContext();
		
		MyApplication app = (MyApplication)getApplicationContext();
		
		// Builds the side menu
		drawerLayout = (DrawerLayout) findViewById(R.id.fav_slideHolderLeft);
		sideMenuListView = (ListView) findViewById(R.id.fav_SideMenuLeftListView);		
		slideMenu = new SideMenu(this, app, drawerLayout, sideMenuListView);
		slideMenu.rebuildMenu(false, false, true, false, true, false);
		
		// Hide the locate word dialog
		FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.fav_wordlocatebar);
		wordlocatebar.setVisibility(View.GONE);
		
		// Open button to open the side menu
		ImageButton menuButton = (ImageButton)findViewById(R.id.fav_MenuButton);

		wordList = new ArrayList();
		dictIdList = new ArrayList();
		// Create custom ArrayAdapter
        wordListAdapter = new FavoritesListAdapter(this, getApplicationContext(), R.layout.row, wordList);

		// The preference's default is true only on large or extra-large screens, judged from the
		// size bits of screenLayout. A stored value overrides the default.
		this.showArticleNearList = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showArticleNearList", (this.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);		
		
		Button favButton = (Button) findViewById(R.id.fav_AddFavButton);
		favButton.setVisibility(View.GONE);
		Button speechButton = (Button) findViewById(R.id.fav_SpeechButton);
		speechButton.setVisibility(View.GONE);
		Button fullscreenBut = (Button) findViewById(R.id.fav_FullScreenButton);
		fullscreenBut.setVisibility(View.GONE);
		
        favoritesListView = (ListView) findViewById(R.id.fav_listView);
        // Registering the list makes a long press call onCreateContextMenu with this view.
        registerForContextMenu(favoritesListView);
        
        favoritesListView.setAdapter(wordListAdapter);
        
      //JavaScript interface
		FavoritesActivityHolder activityHolder = new FavoritesActivityHolder(this);
		WebView wv = (WebView) findViewById(R.id.fav_webViewHtml);
		wv.getSettings().setJavaScriptEnabled(true);
		// The holder object is exposed to page script under the name android, so the article HTML
		// can call back into this activity through it.
		wv.addJavascriptInterface(activityHolder, "android");		
		
		// gestureDetector and touchListener are stored in fields so that the listener classes,
		// which are given this activity, can reach them.
		gestureDetector = new GestureDetector(baseContext, new FavoritesSwipeListener(this));
		touchListener = new FavoritesTouchListener(this);
		
		LinearLayout mother = (LinearLayout) findViewById(R.id.fav_motherLayout);
        mother.setOnClickListener(this);
        mother.setOnTouchListener(touchListener);
        
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.fav_mainLayout);
        mainLayout.setOnClickListener(this);
        mainLayout.setOnTouchListener(touchListener);
        
		// A view keeps only one click listener, so the later setOnClickListener calls replace this
		// one for all three buttons. Each button keeps touchListener.
		favButton.setOnClickListener(this);
		favButton.setOnTouchListener(touchListener);
		speechButton.setOnClickListener(this);
		speechButton.setOnTouchListener(touchListener);
		fullscreenBut.setOnClickListener(this);
		fullscreenBut.setOnTouchListener(touchListener);	
		speechButton.setOnClickListener(new FavoritesSpeechButtonClickListener(this));
		fullscreenBut.setOnClickListener(new FavoritesFullscreenButtonClickListener(this));
		
		favButton.setOnClickListener(new FavoritesFavClickListener(this, favButton));    
		/** get selected word from the list*/
        favoritesListView.setOnItemClickListener(new FavoritesItemClickListener(this, speechButton));
        
        Button findWordButton = (Button) findViewById(R.id.fav_LocateButton);
        // The locate listener is given both the star and speech buttons so it can update them the
        // way the selection methods do.
        findWordButton.setOnClickListener(new FavoritesLocateClickListener(this, favButton, speechButton));
        
        /** Menu button opens the side menu */
        menuButton.setOnClickListener(new FavoritesDrawerClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the favourites list gets a menu. Its header is the caption at the pressed position,
		// and each string in R.array.favcontextmenu becomes an item whose id and order equal its
		// index. onContextItemSelected relies on those ids.
		int viewId = v.getId();

		if (viewId == R.id.fav_listView) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			// set context menu title to the selected item
			menu.setHeaderTitle(wordList.get(info.position));

			// add context menu items from resource
			String[] menuItems = getResources().getStringArray(R.array.favcontextmenu);
			for (int i = 0; i<menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
			// Marks that the favourites menu has been built, so onContextItemSelected acts on its
			// items.
			contextMenuMode = 1;
		}
	}

	@Override
	protected void onDestroy() {		
		// Besides ad cleanup, the database is closed and the app's current id is reset to 0.
		super.onDestroy();
		
		MyApplication app = (MyApplication)getApplicationContext();
		app.adCoordinator.onDestroy();
		app.getDatabase().close();
		app.setCurrentId(0);
	}

	@Override
	public void onPause() {
		// The database is closed on every pause, so onResume must reopen it before any query.
		super.onPause();
		
		MyApplication app = (MyApplication)getApplicationContext();

		//close database
		app.adCoordinator.onPause();
		app.getDatabase().close();
	}

	@Override
	public void onResume() {
		// Reopens the database, refreshes ads, rebuilds the favourites lists, and applies
		// preferences, theme and the last shown word to the views again.
		super.onResume();
		
		MyApplication app = (MyApplication)getApplicationContext();
		
		app.adCoordinator.onResume(this, adsLayout);

		updateAdsVisibility();
		//get the handle to the dictionary
		final WordDatabase wDb = app.getDatabase();

		//open database
		if (!wDb.isOpen()) {
			// Opening must come before queryFavorites below, because onPause closed the database.
			wDb.open();
		}

		//finish this activity if a query is pending
		if (app.hasPendingQuery()) finish();

		//clear the highlight of the selected item
		ListView favorites = (ListView) findViewById(R.id.fav_listView);
		// The checked row is cleared. selectedIndex is found again once the list is reloaded.
		if (selectedIndex >= 0 && selectedIndex < favorites.getCount())
			favorites.setItemChecked(selectedIndex, false);

		//register context menu
		registerForContextMenu(findViewById(R.id.fav_listView));

		//Load the favourites menu
		Cursor favorCursor = app.getDatabase().queryFavorites();
		// The lists are rebuilt from the database on every resume, so changes made elsewhere show
		// up. currentDictId keeps the shown word's id.
		this.wordList.clear();
		this.dictIdList.clear();

		// hide the locate dialog if shown
		FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.fav_wordlocatebar);
		wordlocatebar.setVisibility(View.GONE);

		// Each row adds its caseword to wordList and its dict_id to dictIdList in cursor order,
		// which keeps the two lists aligned. An empty cursor leaves both lists empty.
		if (favorCursor.moveToFirst()){

			int indexCaseWord = favorCursor.getColumnIndex("caseword" );
			int indexDictId = favorCursor.getColumnIndex("dict_id" );

			do {
				String caseword = favorCursor.getString(indexCaseWord);
				Integer dictId = favorCursor.getInt(indexDictId);
				this.wordList.add(caseword);
				this.dictIdList.add(dictId);
			}
			while (favorCursor.moveToNext());
		}
		favorCursor.close();
		// The shown word's new place, or -1 when it is no longer a favourite.
		selectedIndex = dictIdList.indexOf(currentDictId);

		// The adapter is notified only after both lists have been rebuilt.
		this.wordListAdapter.notifyDataSetChanged();
        
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		ImageButton menuButton = (ImageButton)findViewById(R.id.fav_MenuButton);
		// The menu button's background is tinted by multiplying it with the app's button colour.
		menuButton.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);

		WebView wv = (WebView) findViewById(R.id.fav_webViewHtml);
		
		// Zoom support is only set when the app reports reference mode. In that mode the
		// webviewZoom preference, which defaults to true, decides whether built-in zoom controls
		// appear.
		if (app.getIsReference()) {
    		Boolean enableZoom = sp.getBoolean("webviewZoom", true);
    		wv.getSettings().setSupportZoom(true);
    		if (enableZoom) {
        		wv.getSettings().setBuiltInZoomControls(true); 
    		}
    		else wv.getSettings().setBuiltInZoomControls(false);
    	}		
		
		// fontSize is refreshed here and serves as the base of the size cap below.
		fontSize = Float.valueOf(sp.getString("fontsize", "20"));

		//check whether to show status bar
		Boolean showFullScreen = sp.getBoolean("showFullScreen", false);
		// The fullscreen flag is added or cleared on each resume, so a changed preference takes
		// effect.
		if (showFullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//manipulate with layout
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.fav_rightLinearLayout);
		// The right-hand layout is hidden on every resume.
		rightLayout.setVisibility(View.GONE);

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.fav_topLinearLayout);

		//list theme from preferences
		this.listTheme = Integer.valueOf(sp.getString("listTheme", "2"));

				// Shows the last word again, kept in caseWord and description across pauses. On
				// first start both are empty, so the caption is blank and the size equals the
				// preference value, with a floor of 10.
				TextView word = (TextView) findViewById(R.id.fav_wordtextView);

				//adjust for size
				if (caseWord.length() > 400)
					word.setText(caseWord.substring(0, 400).concat("..."));
				else
					word.setText(caseWord);
				// Same clamp as the selection methods, but capped by fontSize, which was just read
				// from the same preference, so the results match. A 30-character caption with size
				// 20 gives 33.3, capped to 22.
				Float wordSize = Float.valueOf(sp.getString("fontsize", "20"));

						if (caseWord.length() > 0) {
							wordSize = (1.0f / Float.valueOf(caseWord.length()) * 50f) * wordSize;
						}
						if (wordSize > fontSize + 2) wordSize = fontSize + 2;
						if (wordSize < 10) wordSize = 10f;

						word.setTextSize(wordSize);


						// The article HTML is rebuilt from description so the WebView shows the
						// last word's article again.
						html = app.buildHtml(description, true);
						wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
						wv.setBackgroundColor(android.graphics.Color.TRANSPARENT);

						// The window background, top bar background and word colour all come from
						// the app's theme getters.
						this.getWindow().setBackgroundDrawableResource(app.getThemeBackground());

						topLayout.setBackgroundResource(app.getTopBackground());
						word.setTextColor(getResources().getColor(app.getWordColor()));


						//set type fonts
						TextView wordSrch = (TextView) findViewById(R.id.fav_wordSrch);
						// The embedded font preference defaults to true. When it is on, the app's
						// font is applied to both the word and search fields; when it is off,
						// their typeface is left unchanged.
						this.useEmbeddedFont = sp.getBoolean("useEmbeddedFont", true);
						if (this.useEmbeddedFont) {
							typeface = app.getCodeFont();
							wordSrch.setTypeface(typeface);
							word.setTypeface(typeface);
						}
	}
	
	/**
	 * Side menu parts created in onCreate: the SideMenu is built from the drawer layout and its
	 * list view.
	 */
	ListView sideMenuListView;
	SideMenu slideMenu;
	DrawerLayout drawerLayout;
}
