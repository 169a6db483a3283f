/*
 * Shows the search history as a list beside an article view. onResume reloads the history rows
 * from the application's WordDatabase into two index-aligned lists: wordList holds the captions
 * and idList holds the ids. showNextWord and showPreviousWord move currentIndex through idList,
 * read the chosen word from the database and record it in the history again. They then fill the
 * title, the WebView article and the favourite and speech buttons. The fields word, caseWord,
 * description, wordId and currentIndex keep the shown word between calls so that onResume can
 * redraw it, and the database is opened in onResume and closed in onPause and onDestroy.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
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

@SuppressLint("SetJavaScriptEnabled")
public class HistoryActivity extends Activity implements View.OnClickListener {

	/**
	 * Longest caseWord that the title shows unchanged; a 450-character caseWord shows its first
	 * 400 characters plus ELLIPSIS, 403 characters in all.
	 */
	final static int MAX_TITLE_LEN = 400;

	final static String ELLIPSIS = "...";

	ListView listView;
	ArrayList wordList;
	HistoryAdapter adapter;
	Boolean showArticleNearList;
	View.OnTouchListener touchListener;
	GestureDetector gestureDetector;
	Integer listTheme = 2;
	Float fontSize = 20f;
	/**
	 * Position of the shown word in idList, or -1 when no word is shown; showNextWord and
	 * showPreviousWord do nothing while it is -1.
	 */
	Integer currentIndex = -1;
	String word = "";
	String description = "";
	Integer direction = 0;
	/**
	 * Id of the shown word; onResume looks it up in the rebuilt idList to find currentIndex again.
	 */
	Integer wordId = 0;
	Integer parentId = 0;
	String caseWord = "";
	/**
	 * Set to 1 by onCreateContextMenu; onContextItemSelected acts on a chosen item only when it is
	 * 1.
	 */
	Integer contextMenuMode = 0;
	Boolean useEmbeddedFont = false;
	String locateWord;
	RelativeLayout adsLayout;
	Typeface typeface;
	String html;
	SideMenu sideMenu;
	DrawerLayout drawerLayout;
	org.ispeech.s speechEngine;
	Context context;
	/**
	 * Parallel to wordList: entry i holds the dict_id of the caption at position i of wordList, so
	 * any removal must hit both lists at the same index.
	 */
	ArrayList<Integer> idList;
	ListView sideMenuListView;

	/**
	 * Needs the context field, which onCreate sets, for the error toast. If a call in the try
	 * block throws org.ispeech.b.c, the calls after it are skipped and only the toast follows;
	 * speechEngine is assigned only if the first call returns.
	 */
	void initSpeech(String voice) {
		try {
			// Create the speech engine instance
			speechEngine = org.ispeech.s.a(this);

			// Listen to playback events
			speechEngine.a(new HistoryPlaybackListener(this));

			// Set the voice
			speechEngine.b(voice);

		} catch (org.ispeech.b.c e) {
			Toast.makeText(context, "ERROR: Invalid API key", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * True only when an active network exists and reports itself both available and connected;
	 * with no active network it returns false without making the other two checks.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Moves to the next history entry, wrapping from the last to the first, and skips entries
	 * whose id is above 100000000; unless at least two ids are below 100000000 nothing is shown.
	 * For ids [5, 200000000, 7] with currentIndex 0, index starts at 1, the skip loop moves it to
	 * 2, and id 7 is shown.
	 */
	public void showNextWord() {
		if (!currentIndex.equals(-1)) {
			Integer index = currentIndex + 1;
			// currentIndex is the last position here, so the start wraps to 0; the skip loop below
			// does its own wrapping.
			if (currentIndex.equals(idList.size() - 1)) {
				index = 0;
			}
			// Скрываем предыдущую подсветку слова
			FrameLayout locateBar = (FrameLayout) findViewById(R.id.hist_wordlocatebar);
			locateBar.setVisibility(View.GONE);
			int counter = 0;
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i) < 100000000) {
					++counter;
				}
			}
			if (counter >= 2) {
				// Stops on the first id not above 100000000 or when the walk returns to
				// currentIndex, so it ends within one full pass of the list.
				while (idList.get(index) > 100000000
						&& !currentIndex.equals(index)) {
					++index;
					if (index.equals(idList.size())) {
						index = 0;
					}
				}
				// Arriving back at currentIndex means no other entry qualifies, and the shown word
				// is left as it is.
				if (!currentIndex.equals(index)) {
					ListView view = (ListView) findViewById(R.id.hist_listView);
					// The bounds checks against the ListView count keep setItemChecked within the
					// adapter's rows.
					if (currentIndex >= 0 && currentIndex < view.getCount()) {
						view.setItemChecked(currentIndex, false);
					}
					if (index >= 0 && index < view.getCount()) {
						view.setItemChecked(index, true);
					}

					wordId = idList.get(index);
					currentIndex = index;

					// Получаем значения слова из базы данных
					MyApplication myApp = (MyApplication) this
							.getApplicationContext();
					Cursor cursor = myApp.getDatabase().getWordCursor(wordId);
					// When the cursor has no row, word, caseWord, direction and description keep
					// the previous word's values for all the steps below.
					if (cursor.moveToFirst()) {
						int nword = cursor.getColumnIndex("word");
						int ncaseword = cursor
								.getColumnIndex("caseword");
						int ndirection = cursor
								.getColumnIndex("direction");
						// Reads the description from the descrblob column through StringDecoder
						// when the database sets blobDescriptions, and otherwise from the text
						// column descr.
						if (myApp.getDatabase().blobDescriptions) {
							int descrblob = cursor
									.getColumnIndex("descrblob");
							byte[] buff = cursor.getBlob(descrblob);
							StringDecoder decoder = new StringDecoder();
							description = decoder.decode(buff);
						} else {
							int descr = cursor
									.getColumnIndex("descr");
							description = cursor.getString(descr);
						}
						word = cursor.getString(nword);
						caseWord = cursor.getString(ncaseword);
						direction = cursor.getInt(ndirection);
					}
					cursor.close();

					// Заносим слово в историю
					myApp.getDatabase().addToHistory(word, caseWord, direction,
							wordId, myApp.getIsReference());

					// Формируем строку HTML-кода
					html = myApp.buildHtml(description, true);

					WebView webView = (WebView) findViewById(R.id.hist_webViewHtml);
					// From here on in this block the TextView named word hides the String field
					// word; the field was already passed to addToHistory above.
					TextView word = (TextView) findViewById(R.id.hist_wordtextView);
					if (caseWord.length() > MAX_TITLE_LEN) {
						word.setText(caseWord.substring(0, MAX_TITLE_LEN)
								.concat(ELLIPSIS));
					} else {
						word.setText(caseWord);
					}
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(this.context);
					// The preference is stored as a string and parsed here, so a value that is not
					// a number makes Float.valueOf throw.
					Float fontsize = Float.valueOf(prefs.getString("fontsize",
							"20"));
					Float finalFontSize = fontsize;
					if (caseWord.length() > 0) {
						// Worked numbers for a base size of 20: a 5-letter word gives 200, which
						// is capped to 22; a 50-letter word gives 20; a 200-letter word gives 5,
						// which is raised to 10. An empty caseWord keeps the base size.
						finalFontSize = 1f / Float.valueOf(caseWord.length())
								* 50f * fontsize;
					}
					/*
					 * Font Size = (1 / length of word) * 50 * base font size,
					 * at most base font size + 2 and at least 10
					 */
					if (finalFontSize > fontsize + 2f) {
						finalFontSize = fontsize + 2f;
					}
					if (finalFontSize < 10f) {
						finalFontSize = 10f;
					}
					word.setTextSize(finalFontSize);

					webView.loadDataWithBaseURL(null, html, "text/html",
							"utf-8", "about:blank");
					// Transparent, so the window's theme background shows
					// behind the article.
					webView.setBackgroundColor(Color.TRANSPARENT);

					Button button1 = (Button) findViewById(R.id.hist_AddFavButton);
					// onCreate hides these buttons, so they become visible only once a word has
					// been shown.
					button1.setVisibility(View.VISIBLE);
					Button button2 = (Button) findViewById(R.id.hist_FullScreenButton);
					button2.setVisibility(View.VISIBLE);

					// Получаем значение из базы данных, является ли
					// текущее
					// слово избранным
					if (myApp.getDatabase().isFavorite(wordId)
							.equals(true)) {
						button1.setBackgroundResource(R.drawable.favorites);
					} else {
						button1.setBackgroundResource(R.drawable.favoritesgrey);
					}
					// Скрываем кнопку "Speech" для таких словарей,
					// где
					// отсутствует озвучка
					String language = myApp.getVoiceName(direction);
					button2 = (Button) findViewById(R.id.hist_SpeechButton);
					// When getVoiceName returns "none" for the word's direction, the speech button
					// is hidden; any other name shows it.
					if (language.equals("none")) {
						button2.setVisibility(View.GONE);
					} else {
						button2.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Works like showNextWord but walks backward. From the first entry it wraps to the last, and
	 * the skip loop steps down past ids above 100000000, wrapping from -1 to the last index.
	 */
	public void showPreviousWord() {
		if (!currentIndex.equals(-1)) {
			Integer index = currentIndex - 1;
			if (currentIndex.equals(0)) {
				index = idList.size() - 1;
			}
			// Скрываем предыдущую подсветку слова
			FrameLayout locateBar = (FrameLayout) findViewById(R.id.hist_wordlocatebar);
			locateBar.setVisibility(View.GONE);
			int counter = 0;
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i) < 100000000) {
					++counter;
				}
			}
			if (counter >= 2) {
				while (idList.get(index) > 100000000
						&& !currentIndex.equals(index)) {
					--index;
					if (index.equals(-1)) {
						index = idList.size() - 1;
					}
				}
				if (!currentIndex.equals(index)) {
					ListView view = (ListView) findViewById(R.id.hist_listView);
					if (currentIndex >= 0 && currentIndex < view.getCount()) {
						view.setItemChecked(currentIndex, false);
					}
					if (index >= 0 && index < view.getCount()) {
						view.setItemChecked(index, true);
					}

					wordId = idList.get(index);
					currentIndex = index;

					// Получаем значения слова из базы данных
					MyApplication myApp = (MyApplication) this
							.getApplicationContext();
					Cursor cursor = myApp.getDatabase().getWordCursor(wordId);
					if (cursor.moveToFirst()) {
						int nword = cursor.getColumnIndex("word");
						int ncaseword = cursor
								.getColumnIndex("caseword");
						int ndirection = cursor
								.getColumnIndex("direction");
						if (myApp.getDatabase().blobDescriptions) {
							int descrblob = cursor
									.getColumnIndex("descrblob");
							byte[] buff = cursor.getBlob(descrblob);
							StringDecoder decoder = new StringDecoder();
							description = decoder.decode(buff);
						} else {
							int descr = cursor
									.getColumnIndex("descr");
							description = cursor.getString(descr);
						}
						word = cursor.getString(nword);
						caseWord = cursor.getString(ncaseword);
						direction = cursor.getInt(ndirection);
					}
					cursor.close();

					// Заносим слово в историю
					myApp.getDatabase().addToHistory(word, caseWord, direction,
							wordId, myApp.getIsReference());

					// Формируем строку HTML-кода
					html = myApp.buildHtml(description, true);

					WebView webView = (WebView) findViewById(R.id.hist_webViewHtml);
					// Uses the same title truncation and the same font-size clamp as showNextWord,
					// so a change to either must be made in all three places, onResume included.
					TextView word = (TextView) findViewById(R.id.hist_wordtextView);
					if (caseWord.length() > MAX_TITLE_LEN) {
						word.setText(caseWord.substring(0, MAX_TITLE_LEN)
								.concat(ELLIPSIS));
					} else {
						word.setText(caseWord);
					}
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(this.context);
					Float fontsize = Float.valueOf(prefs.getString("fontsize",
							"20"));
					Float finalFontSize = fontsize;
					if (caseWord.length() > 0) {
						finalFontSize = 1f / Float.valueOf(caseWord.length())
								* 50f * fontsize;
					}
					/*
					 * Font Size = (1 / length of word) * 50 * base font size,
					 * at most base font size + 2 and at least 10
					 */
					if (finalFontSize > fontsize + 2f) {
						finalFontSize = fontsize + 2f;
					}
					if (finalFontSize < 10f) {
						finalFontSize = 10f;
					}
					word.setTextSize(finalFontSize);

					webView.loadDataWithBaseURL(null, html, "text/html",
							"utf-8", "about:blank");
					webView.setBackgroundColor(Color.TRANSPARENT);

					Button button1 = (Button) findViewById(R.id.hist_AddFavButton);
					button1.setVisibility(View.VISIBLE);
					Button button2 = (Button) findViewById(R.id.hist_FullScreenButton);
					button2.setVisibility(View.VISIBLE);

					// Получаем значение из базы данных, является ли
					// текущее
					// слово избранным
					if (myApp.getDatabase().isFavorite(wordId)
							.equals(true)) {
						button1.setBackgroundResource(R.drawable.favorites);
					} else {
						button1.setBackgroundResource(R.drawable.favoritesgrey);
					}
					// Скрываем кнопку "Speech" для таких словарей,
					// где
					// отсутствует озвучка
					String language = myApp.getVoiceName(direction);
					button2 = (Button) findViewById(R.id.hist_SpeechButton);
					if (language.equals("none")) {
						button2.setVisibility(View.GONE);
					} else {
						button2.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * onResume calls this after adCoordinator.onResume. isFree both enables the coordinator and
	 * decides whether adsLayout is visible.
	 */
	public void updateAdsVisibility() {
		MyApplication myApp = (MyApplication) this.getApplicationContext();
		// Показываем рекламу
		myApp.adCoordinator.setEnabled(myApp.isFree);

		// Реклама
		if (myApp.isFree) {
			adsLayout.setVisibility(View.VISIBLE);
		} else {
			adsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empties only the in-memory lists and refreshes the adapter; the database history is not
	 * touched here.
	 */
	public void clearHistory() {
		wordList.clear();
		idList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
        // Passes the new configuration to the ad coordinator after the framework's own handling.
        super.onConfigurationChanged(newConfig);
        MyApplication myApp = (MyApplication) this.getApplicationContext();
        myApp.adCoordinator.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids are the positions in R.array.histcontextmenu as added in onCreateContextMenu:
		// id 0 removes the pressed entry, and any other id clears the whole history.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		Integer menuItemIndex = item.getItemId();
		if (contextMenuMode.equals(1)) {
			if (menuItemIndex.equals(0)) {
				// Удаляем выбранный элемент
				MyApplication myApp = (MyApplication) this.getApplicationContext();
				// The id is read from idList before the two removes, and removing from both lists
				// at the same index keeps them aligned.
				myApp.getDatabase().removeFromHistory(idList.get(info.position));
				wordList.remove(info.position);
				idList.remove(info.position);
				adapter.notifyDataSetChanged();
				// currentIndex follows its entry up the list, and from a removed last entry it
				// moves to the new last one.
				if (info.position < currentIndex || currentIndex.equals(idList.size())) {
					currentIndex--;
				}
				Toast.makeText(HistoryActivity.this.getApplicationContext(),
						this.getText(R.string.removedfromhist),
						Toast.LENGTH_SHORT).show();
			} else {
				// Очищаем историю
				MyApplication myApp = (MyApplication) this.getApplicationContext();
				myApp.getDatabase().clearHistory();
				wordList.clear();
				idList.clear();
				adapter.notifyDataSetChanged();
				Toast.makeText(HistoryActivity.this.getApplicationContext(),
						this.getText(R.string.historycleared),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Returns true for every item, so the selection counts as handled here.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the Title Bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window features once content is set.
		this.setContentView(R.layout.history);

		adsLayout = (RelativeLayout) findViewById(R.id.hist_adsLinearLayout);

		// Глобальная переменная, прокси интерфейс
		MyApplication myApp = (MyApplication) this.getApplicationContext();

		// Get the Base Context
		context = this.getBaseContext();
		
		// Find the button
		ImageButton sideMenuButton = (ImageButton) findViewById(R.id.hist_MenuButton);

		// Find the drawer, menu, and list view
		drawerLayout = (DrawerLayout) findViewById(R.id.hist_slideHolderLeft);
		sideMenuListView = (ListView) findViewById(R.id.hist_SideMenuLeftListView);
		
		// Inject all the info into the menu
		sideMenu = new SideMenu(this, myApp, drawerLayout, sideMenuListView);
		sideMenu.rebuildMenu(false, false, true, false, false, true);
		
		// Скрываем предыдущую подсветку слова
		FrameLayout locateBar = (FrameLayout) findViewById(R.id.hist_wordlocatebar);
		locateBar.setVisibility(View.GONE);

		wordList = new ArrayList();
		idList = new ArrayList();
		adapter = new HistoryAdapter(this, this.getApplicationContext(),
				R.layout.row, wordList);

		// Если поле true, статью будет показывать
		// основное окно программы, а не диалоговое
		showArticleNearList = PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean(
				"showArticleNearList",
				(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
						|| (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		// The three article buttons start hidden; showNextWord and showPreviousWord reveal them
		// once a word is shown.
		Button favButton = (Button) findViewById(R.id.hist_AddFavButton);
		favButton.setVisibility(View.GONE);
		Button speechButton = (Button) findViewById(R.id.hist_SpeechButton);
		speechButton.setVisibility(View.GONE);
		Button fullScreenButton = (Button) findViewById(R.id.hist_FullScreenButton);
		fullScreenButton.setVisibility(View.GONE);

		this.listView = (ListView) findViewById(R.id.hist_listView);
		registerForContextMenu(listView);
		listView.setAdapter(adapter);

		HistoryActivityHolder mHolder = new HistoryActivityHolder(this);
		// Передаем webView объект для описания словарной статьи
		WebView webView = (WebView) findViewById(R.id.hist_webViewHtml);
		// JavaScript is enabled so that scripts in the article page can reach mHolder, which is
		// exposed to them under the name "android".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(mHolder, "android");

		gestureDetector = new GestureDetector(context,
				new HistoryGestureListener(this));
		touchListener = new HistoryTouchListener(this);

		// Указываем, какие View должны среагировать на Swipe, и Click
		LinearLayout motherLayout = (LinearLayout) findViewById(R.id.hist_motherLayout);
		motherLayout.setOnClickListener(this);
		motherLayout.setOnTouchListener(touchListener);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.hist_mainLayout);
		mainLayout.setOnClickListener(this);
		mainLayout.setOnTouchListener(touchListener);

		// Clicks go to this activity's empty onClick. Later setOnClickListener calls replace these
		// listeners for the three buttons, while the touch listeners stay in place.
		favButton.setOnClickListener(this);
		favButton.setOnTouchListener(touchListener);
		speechButton.setOnClickListener(this);
		speechButton.setOnTouchListener(touchListener);
		fullScreenButton.setOnClickListener(this);
		fullScreenButton.setOnTouchListener(touchListener);

		// iSpeech
		speechButton.setOnClickListener(new HistoryTtsClickListener(this));

		// For FullScreen View
		fullScreenButton.setOnClickListener(new HistoryWordClickListener(this));

		// Each listener receives this activity, and the favourite, item and locate listeners also
		// receive the buttons they work with.
		Button locateButton = (Button) findViewById(R.id.hist_LocateButton);
		favButton.setOnClickListener(new HistoryFavClickListener(this, favButton));
		listView.setOnItemClickListener(new HistoryItemClickListener(this, speechButton));
		locateButton.setOnClickListener(new HistoryLocateClickListener(this, favButton, speechButton));

		// Open and Close Drawer Menu
		sideMenuButton.setOnClickListener(new HistoryDrawerClickListener(this));

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only the history list gets this menu; a long press on any other registered view leaves
		// contextMenuMode unchanged.
		if (v.getId() == R.id.hist_listView) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle(((CharSequence) wordList.get(info.position)));
			String[] menuItems = getResources().getStringArray(
					R.array.histcontextmenu);
			for (int i = 0; i < menuItems.length; i++) {
				// The item id and order equal the array index, and onContextItemSelected reads
				// that index back as the action.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
			contextMenuMode = 1;
		}
	}

	@Override
	protected void onDestroy() {
		// On destroy the ad coordinator is released, the shared database is closed and the
		// application's current id is reset to 0.
		super.onDestroy();

		MyApplication myApp = (MyApplication) this.getApplicationContext();
		myApp.adCoordinator.onDestroy();
		myApp.getDatabase().close();
		myApp.setCurrentId(0);
	}

	@Override
	public void onPause() {
		super.onPause();

		MyApplication myApp = (MyApplication) this.getApplicationContext();
		myApp.adCoordinator.onPause();
		// Closed on every pause; the isOpen check in onResume reopens it.
		myApp.getDatabase().close();
	}

	@Override
	public void onResume() {
		super.onResume();

		MyApplication myApp = (MyApplication) this.getApplicationContext();

		myApp.adCoordinator.onResume(this, adsLayout);

		updateAdsVisibility();

		// Открываем базу данных
		WordDatabase database = myApp.getDatabase();
		if (!database.isOpen()) {
			database.open();
		}

		// При необходимости закрываем активити
		if (myApp.hasPendingQuery()) {
			// finish() only schedules the close, so the rest of this method still runs.
			finish();
		}

		// Заполняем список истории поиска
		ListView listView = (ListView) findViewById(R.id.hist_listView);

		// Снимаем ранее выделеный элемент списка
		if (currentIndex >= 0 && currentIndex < listView.getCount()) {
			listView.setItemChecked(currentIndex, false);
		}
		listView = (ListView) findViewById(R.id.hist_listView);

		Cursor cursor = myApp.getDatabase().queryHistory();
		// Both lists are rebuilt from the query in the same order, so wordList and idList stay
		// index-aligned. wordId keeps the shown word's id.
		idList.clear();
		wordList.clear();
		// With no history rows both lists stay empty, so indexOf below sets currentIndex to -1.
		if (cursor.moveToFirst()) {
			int ncaseword = cursor.getColumnIndex("caseword");
			int nid = cursor.getColumnIndex("dict_id");
			do {
				String caseword = cursor.getString(ncaseword);
				Integer dictId = cursor.getInt(nid);
				wordList.add(caseword);
				idList.add(dictId);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// The shown word's new place, or -1 when it is no longer in the history.
		currentIndex = idList.indexOf(wordId);

		// Обновляем список слов в адаптере
		adapter.notifyDataSetChanged();

		// Получаем значение цветовой схемы интерфейса
		ImageButton menuButton = (ImageButton) findViewById(R.id.hist_MenuButton);
		menuButton.getBackground().setColorFilter(
				getResources().getColor(myApp.getButtonColor()),
				PorterDuff.Mode.MULTIPLY);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean fullscreen = prefs.getBoolean("showFullScreen", false);
		WebView webView = (WebView) findViewById(R.id.hist_webViewHtml);
		// Zoom settings change only when getIsReference is true. Pinch zoom is then always
		// supported, and the on-screen controls follow the webviewZoom preference, which defaults
		// to true.
		if (myApp.getIsReference()) {
			Boolean enableZoom = prefs.getBoolean("webviewZoom", true);
			// allow pinch to zooom
			webView.getSettings().setSupportZoom(true);
			// use the zoom controls
			if (enableZoom) {
				webView.getSettings().setBuiltInZoomControls(true);
			} else {
				webView.getSettings().setBuiltInZoomControls(false);
			}
		}
		// The field fontSize is set here, while the title code below parses the same preference
		// again into a local value.
		fontSize = Float.valueOf(prefs.getString("fontsize", "20"));

		// Re-reading showFullScreen (default false) on each resume lets a changed preference take
		// effect when the user returns.
		if (fullscreen) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Скрываем ненужные кнопки
		LinearLayout layout;
		layout = (LinearLayout) findViewById(R.id.hist_rightLinearLayout);
		layout.setVisibility(View.GONE);

		// layout now refers to the top bar, whose background is set further down.
		layout = (LinearLayout) findViewById(R.id.hist_topLinearLayout);

		listTheme = Integer.valueOf(prefs.getString("listTheme", "2"));

		TextView word = (TextView) findViewById(R.id.hist_wordtextView);
		// Redraws the title and the article from the fields that showNextWord or showPreviousWord
		// set; before any word is shown, caseWord and description are empty.
		if (caseWord.length() > MAX_TITLE_LEN) {
			word.setText(caseWord.substring(0, MAX_TITLE_LEN).concat(ELLIPSIS));
		} else {
			word.setText(caseWord);
		}
		Float fontsize = Float.valueOf(prefs.getString("fontsize", "20"));
		Float finalFontSize = fontsize;
		if (caseWord.length() > 0) {
			finalFontSize = 1f / Float.valueOf(caseWord.length()) * 50f
					* fontsize;
		}
		/*
		 * Font Size = (1 / length of word) * 50 * base font size, at most
		 * base font size + 2 and at least 10
		 */
		if (finalFontSize > fontsize + 2f) {
			finalFontSize = fontsize + 2f;
		}
		if (finalFontSize < 10f) {
			finalFontSize = 10f;
		}
		word.setTextSize(finalFontSize);
		html = myApp.buildHtml(description, true);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
				"about:blank");
		webView.setBackgroundColor(Color.TRANSPARENT);

		getWindow().setBackgroundDrawableResource(myApp.getThemeBackground());
		layout.setBackgroundResource(myApp.getTopBackground());
		word.setTextColor(getResources().getColor(myApp.getWordColor()));
		TextView wordTextView = (TextView) findViewById(R.id.hist_wordSrch);
		useEmbeddedFont = prefs
				.getBoolean("useEmbeddedFont", true);
		// With the default of true, the font from getCodeFont goes on both the search field and
		// the title.
		if (useEmbeddedFont) {
			typeface = myApp.getCodeFont();
			wordTextView.setTypeface(typeface);
			word.setTypeface(typeface);
		}
	}
}
