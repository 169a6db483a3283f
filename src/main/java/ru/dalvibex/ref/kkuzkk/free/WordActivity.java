/*
 * Shows one dictionary or reference entry: its heading text, its description rendered as HTML in a
 * WebView, and buttons for favorites, speech, locate and the side menu. onCreate reads the entry
 * from the intent extras and wires the views. onResume applies the preferences (full screen, font
 * size, colours, zoom, embedded font) and reloads the HTML, so it runs again each time the screen
 * comes back. showNextWord and showPreviousWord step through the word list held in MyApplication,
 * reload the entry from the database and refresh the same views. The database and ad coordinator
 * live in MyApplication: the database is closed in onPause and onDestroy and reopened in onResume,
 * and the ad coordinator receives each lifecycle call.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WordActivity extends Activity implements View.OnClickListener {

	/**
	 * Raw description of the displayed entry, taken from the intent extra or the database;
	 * buildHtml turns it into the page stored in html.
	 */
	String descrHtml;
	String word;
	String caseWord;
	/**
	 * Database id of the displayed entry; navigation replaces it and the favorite check reads it.
	 */
	Integer dictId;
	Integer direction;
	Context context;
	View.OnTouchListener touchListener;
	GestureDetector gestureDetector;
	/**
	 * Position of the displayed entry in MyApplication's word list; -1 makes both navigation
	 * methods do nothing. onCreate overwrites it with appState.getLastIndex().
	 */
	Integer currentIndex = -1;
	String html;
	Boolean useEmbeddedFont = false;
	Typeface typeface;
	RelativeLayout adsLayout;	
	
    SideMenu sideMenu;
	DrawerLayout drawerLayout;
	ListView sideMenuList;
	
	/**
	 * Id handed in by the caller; in reference mode it becomes the application's current id when
	 * the activity was opened from the widget.
	 */
	Integer parentId;
	
	/**
	 * When true, onCreate writes the entry to history itself.
	 */
	Boolean cameFromWidget;
	
	org.ispeech.s speech;
	
	/**
	 * Needs the context field, which onCreate sets, because the failure toast uses it. An
	 * org.ispeech.b.c exception thrown by any of the three calls is reported as a long toast and
	 * nothing more.
	 */
	void initSpeech(String voice)
	{
		try {
	        speech = org.ispeech.s.a(this);
	        speech.a(new SpeechCallback(this));
	        	        
	        speech.b(voice);
	    } catch (org.ispeech.b.c e) {
	        Toast.makeText(context, "ERROR: Invalid API key", Toast.LENGTH_LONG).show();
	    }
	}
		
	/**
	 * getActiveNetworkInfo is called three times; the result is true only when it is non-null,
	 * available and connected, and false when there is no active network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		MyApplication appState = ((MyApplication)getApplicationContext());
	    // Configuration changes are handled here and forwarded to the shared ad coordinator.
	    appState.adCoordinator.onConfigurationChanged(newConfig);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();	        
        
        MyApplication appState = ((MyApplication)getApplicationContext());
        // Releases the ad coordinator, closes the database and resets the current reference id to 0.
        appState.adCoordinator.onDestroy();
        
        // onPause has already closed the database once; onResume reopens it only if isOpen reports
        // it closed.
        appState.getDatabase().close();
        // Resetting to 0 drops the parent id that the widget path stores.
        appState.setCurrentId(0);        
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
		MyApplication appState = ((MyApplication)getApplicationContext());
		appState.adCoordinator.onPause();
		// While the activity is paused the database stays closed. onResume reopens it before it
		// reads the reference title.
		appState.getDatabase().close();
	}
	
	@SuppressLint("SetJavaScriptEnabled")	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.word);
        
        adsLayout = (RelativeLayout)findViewById(R.id.word_adsLinearLayout);
        MyApplication appState = ((MyApplication)getApplicationContext());
        
        //side menu
    	drawerLayout = (DrawerLayout) findViewById(R.id.word_slideHolderLeft);
    	sideMenuList = (ListView) findViewById(R.id.word_SideMenuLeftListView);    
        sideMenu = new SideMenu(this, appState, drawerLayout, sideMenuList);    
        sideMenu.rebuildMenu(true, true, true, false, false, false);
        
        final ImageButton menuButton = (ImageButton)findViewById(R.id.word_MenuButton);
        
        // The application context is kept for the toast in initSpeech, the gesture detector and
        // the preference lookup in showNextWord.
        context = getApplicationContext();
        
        final FrameLayout topBar = (FrameLayout)this.findViewById(R.id.word_wordtopbar);
        topBar.setVisibility(View.GONE);        
        
        // A missing descrhtml, caseword or word extra, or no extras at all, throws
        // NullPointerException. Missing getInt and getBoolean extras default to 0 and false.
        final Bundle extras = getIntent().getExtras();             
        descrHtml = extras.get("descrhtml").toString();
        caseWord = extras.get("caseword").toString(); 
        word = extras.get("word").toString(); 
        direction = extras.getInt("direction");
        dictId = extras.getInt("dictid");
        parentId = extras.getInt("parentid");
        cameFromWidget = extras.getBoolean("camefromwidget");
        // Navigation starts from the list position last stored in MyApplication, not from the
        // dictid extra.
        currentIndex = appState.getLastIndex();
        
        // Only the widget path records history here. In reference mode it also makes parentId the
        // current id, which onResume uses for the title.
        if(cameFromWidget)
        {        	
			appState.getDatabase().addToHistory(word, caseWord, direction, dictId, appState.getIsReference());
			
			if(appState.getIsReference() == true)
			{
				appState.setCurrentId(parentId);
			}
        }
        
        String voiceName = appState.getVoiceName(direction);
		Button bSpeech = (Button)this.findViewById(R.id.word_SpeechButton);
		
		// The voice name "none" for this direction hides the speech button entirely.
		if(voiceName.equals("none"))
		{
			bSpeech.setVisibility(View.GONE);			
		}   
		else
		{
			bSpeech.setVisibility(View.VISIBLE);			
		}
        
        TextView wordText = (TextView) this.findViewById(R.id.word_wordtextView);                
        // Headings longer than 200 characters are cut to 200 and followed by "...".
        if(caseWord.length() > 200){wordText.setText(caseWord.substring(0, 200).concat("...")); }
        else{wordText.setText(caseWord);}
        
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The font size is stored as a string; a non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        Float userFontSize = Float.valueOf(app_preferences.getString("fontsize", "20"));
        Float recalcFontSize = userFontSize;
        
        if(caseWord.length() > 0)
        {
        	// The size shrinks as the heading grows: size = 50 × user size ÷ length. With the user
        	// size at 20, a 40-character heading gives 25, a 100-character heading gives 10 and a
        	// 200-character heading gives 5.
        	recalcFontSize = (1.0f/Float.valueOf(caseWord.length()))*50.0f*userFontSize;
        }
        
        // The result is clamped to between 10 and user size + 2. In the examples, 25 becomes 22
        // and 5 becomes 10. An empty heading keeps the user size, then gets the same lower bound.
        if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
        if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
        
        wordText.setTextSize(recalcFontSize);
                
        Button buttonFav = (Button)this.findViewById(R.id.word_AddFavButton); 
        
        // isFavorite returns a Boolean, so the test is equals(true).
        if(appState.getDatabase().isFavorite(dictId).equals(true))
        {
        	buttonFav.setBackgroundResource(R.drawable.favorites);
        }
        else
        {
        	buttonFav.setBackgroundResource(R.drawable.favoritesgrey);
        }  
        
        JsBridge js = new JsBridge(this);
        WebView wv = (WebView)this.findViewById(R.id.word_webViewHtml);
        
        wv.getSettings().setJavaScriptEnabled(true);
        // With JavaScript enabled, scripts in the loaded page can call JsBridge under the global
        // name "android".
        wv.addJavascriptInterface(js, "android");
        
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        
        // The gesture detector is kept in a field. WordTouchListener receives this activity and is
        // attached to every touchable view below.
        touchListener = new WordTouchListener(this);                
        
        LinearLayout ll = (LinearLayout)this.findViewById(R.id.word_motherLayout);
                
        // The activity itself handles clicks on the layout and the WebView; its onClick body is
        // empty.
        ll.setOnClickListener(this);            
        ll.setOnTouchListener(touchListener); 
        
        buttonFav.setOnClickListener(this);
        buttonFav.setOnTouchListener(touchListener);
        
        bSpeech.setOnClickListener(this);
        bSpeech.setOnTouchListener(touchListener);
        
        wv.setOnClickListener(this);
        wv.setOnTouchListener(touchListener);
        
        Button buttonLocate = (Button)this.findViewById(R.id.word_LocateButton);
        
        // A view holds a single click listener, so these dedicated listeners replace the activity
        // set above on the speech and favorite buttons.
        bSpeech.setOnClickListener(new WordSpeakClickListener(this));
		buttonFav.setOnClickListener(new WordFavoriteClickListener(this, buttonFav));
		buttonLocate.setOnClickListener(new LocateClickListener(this, buttonFav, bSpeech));
		menuButton.setOnClickListener(new MenuClickListener(this)); 
    }
     
	/**
	 * Moves to the next entry in MyApplication's word list, wrapping from the last position to 0
	 * and skipping ids above 100000000. It then reloads the entry and refreshes the heading, HTML,
	 * favorite state and speech button.
	 */
	public void showNextWord()
    {    
        MyApplication appState = ((MyApplication)getApplicationContext());
    	if(currentIndex != -1)
    	{
            Integer newIndex = currentIndex + 1;
            
            // At the last position, the next position wraps to 0.
            if(currentIndex.equals(appState.getWordCount()-1))
            {
            	newIndex = 0;
            }
            
            Integer vocabCount = 0;
            
            // Counts ids below 100000000; only those are eligible targets.
            for(int i = 0; i < appState.getWordCount(); i++)
            {
            	if(appState.getWordAt(i) < 100000000)
            	{
            		vocabCount++;
            	}
            }
            
            // With fewer than two eligible ids there is nothing else to move to, so the method
            // does nothing.
            if(vocabCount >= 2)
            {
                // Skips over large ids and wraps around. With ids [5, 200000000, 7] and
                // currentIndex 0, newIndex goes 1, then 2, and stops at id 7. The loop also stops
                // if it comes back to the current position.
                while (appState.getWordAt(newIndex) > 100000000 && currentIndex != newIndex)
                {
                	newIndex++;
                	
                	if(newIndex.equals(appState.getWordCount()))
                    {
                    	newIndex = 0;
                    }
                }
                
                if(currentIndex != newIndex)
            	{
	            	dictId = appState.getWordAt(newIndex);
	                currentIndex = newIndex;
	                
	                Cursor searchCursor = appState.getDatabase().getWordCursor(dictId);	
	                
	                // If the cursor has no row, word, caseWord, direction and descrHtml keep the
	                // previous entry's values, but dictId and currentIndex have already moved.
	                if(searchCursor.moveToFirst()){
	                	
	                	int wordColumn = searchCursor.getColumnIndex("word");
	    	            int caseWordColumn = searchCursor.getColumnIndex("caseword");
	    	            int directionColumn = searchCursor.getColumnIndex("direction");
	                    
	                    // Depending on the database flag, the description comes either from the
	                    // descrblob column, decoded by StringDecoder, or from the descr text
	                    // column.
	                    if(appState.getDatabase().blobDescriptions)
	        			{
	        				byte[] descrBlob = searchCursor.getBlob(searchCursor.getColumnIndex("descrblob"));
	        				StringDecoder d = new StringDecoder();
	        				descrHtml = d.decode(descrBlob);
	        			}
	        			else
	        			{
	        				descrHtml = searchCursor.getString(searchCursor.getColumnIndex("descr"));
	        			}
	                    
	                	word = searchCursor.getString(wordColumn);
	        	        caseWord = searchCursor.getString(caseWordColumn);
	        	        direction = searchCursor.getInt(directionColumn);
	                }
	                searchCursor.close();
	                
	                // Every successful move adds the new entry to history.
	                appState.getDatabase().addToHistory(word, caseWord, direction, dictId, appState.getIsReference());
	                
	                html = appState.buildHtml(descrHtml, true);	                
	                WebView wv = (WebView)this.findViewById(R.id.word_webViewHtml);
	                TextView wordText = (TextView) this.findViewById(R.id.word_wordtextView);
	                
	                if(caseWord.length() > 200){wordText.setText(caseWord.substring(0, 200).concat("...")); }
	    	        else{wordText.setText(caseWord);}
	    	        
	    	        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    	        Float userFontSize = Float.valueOf(app_preferences.getString("fontsize", "20"));
	    	        Float recalcFontSize = userFontSize;
	    	        
	    	        if(caseWord.length() > 0)
	    	        {
	    	        	recalcFontSize = (1.0f/Float.valueOf(caseWord.length()))*50.0f*userFontSize;
	    	        }
	    	        
	    	        if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
	    	        if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
	    	        
	    	        wordText.setTextSize(recalcFontSize);     
	                
	                // The page is loaded from a string with no base URL, and about:blank serves as
	                // its history URL.
	                wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank"); 
	                // A transparent WebView lets the window's theme background show through.
	                wv.setBackgroundColor(Color.TRANSPARENT);
	                
	                Button buttonFav = (Button)this.findViewById(R.id.word_AddFavButton);   
	    			// The favorite button is set visible, then given the icon that matches the new
	    			// dictId.
	    			buttonFav.setVisibility(View.VISIBLE);
	    			
	    			if(appState.getDatabase().isFavorite(dictId).equals(true))
	    	        {
	    	        	buttonFav.setBackgroundResource(R.drawable.favorites);
	    	        }
	    	        else
	    	        {
	    	        	buttonFav.setBackgroundResource(R.drawable.favoritesgrey);
	    	        }   
	    			
	    			String voiceName = appState.getVoiceName(direction);
	        		Button bSpeech = (Button)this.findViewById(R.id.word_SpeechButton);
	        		
	        		if(voiceName.equals("none"))
	        		{
	        			bSpeech.setVisibility(View.GONE);			
	        		}   
	        		else
	        		{
	        			bSpeech.setVisibility(View.VISIBLE);			
	        		}
	            }   
        	}                                
    	}
    }
	
	/**
	 * Mirror of showNextWord. It steps backwards, wraps from position 0 to the last position, and
	 * skips ids above 100000000. With ids [5, 7, 200000000] and currentIndex 0, newIndex starts at
	 * 2, is skipped, and lands on 1.
	 */
	public void showPreviousWord()
    {    
        MyApplication appState = ((MyApplication)getApplicationContext());
    	if(currentIndex != -1)
    	{
            Integer newIndex = currentIndex - 1;
            
            if(currentIndex.equals(0))
            {
            	newIndex = appState.getWordCount()-1;
            }
            
            Integer vocabCount = 0;
            
            for(int i = 0; i < appState.getWordCount(); i++)
            {
            	if(appState.getWordAt(i) < 100000000)
            	{
            		vocabCount++;
            	}
            }
            
            if(vocabCount >= 2)
            {
                while (appState.getWordAt(newIndex) > 100000000 && currentIndex != newIndex)
                {
                	newIndex--;
                	
                	// Stepping below 0 wraps to the last position, so the search circles the whole
                	// list.
                	if(newIndex.equals(-1))
                    {
                    	newIndex = appState.getWordCount()-1;
                    }
                }
                
                if(currentIndex != newIndex)
            	{
	            	dictId = appState.getWordAt(newIndex);
	                currentIndex = newIndex;
	                
	                Cursor searchCursor = appState.getDatabase().getWordCursor(dictId);	
	                
	                if(searchCursor.moveToFirst()){
	                	
	                	int wordColumn = searchCursor.getColumnIndex("word");
	    	            int caseWordColumn = searchCursor.getColumnIndex("caseword");
	    	            int directionColumn = searchCursor.getColumnIndex("direction");
	                    
	                    if(appState.getDatabase().blobDescriptions)
	        			{
	        				byte[] descrBlob = searchCursor.getBlob(searchCursor.getColumnIndex("descrblob"));
	        				StringDecoder d = new StringDecoder();
	        				descrHtml = d.decode(descrBlob);
	        			}
	        			else
	        			{
	        				descrHtml = searchCursor.getString(searchCursor.getColumnIndex("descr"));
	        			}
	                    
	                	word = searchCursor.getString(wordColumn);
	        	        caseWord = searchCursor.getString(caseWordColumn);
	        	        direction = searchCursor.getInt(directionColumn);
	                }
	                searchCursor.close();
	                
	                appState.getDatabase().addToHistory(word, caseWord, direction, dictId, appState.getIsReference());
	                
	                html = appState.buildHtml(descrHtml, true);	                
	                WebView wv = (WebView)this.findViewById(R.id.word_webViewHtml);
	                TextView wordText = (TextView) this.findViewById(R.id.word_wordtextView);
	                
	                // Here the heading is cut at 400 characters rather than 200.
	                if(caseWord.length() > 400){wordText.setText(caseWord.substring(0, 400).concat("...")); }
	    	        else{wordText.setText(caseWord);}
	    	        
	    	        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    	        Float userFontSize = Float.valueOf(app_preferences.getString("fontsize", "20"));
	    	        Float recalcFontSize = userFontSize;
	    	        
	    	        if(caseWord.length() > 0)
	    	        {
	    	        	recalcFontSize = (1.0f/Float.valueOf(caseWord.length()))*50.0f*userFontSize;
	    	        }
	    	        
	    	        if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
	    	        if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
	    	        
	    	        wordText.setTextSize(recalcFontSize);     
	                
	                wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank"); 
	                wv.setBackgroundColor(Color.TRANSPARENT);
	                
	                Button buttonFav = (Button)this.findViewById(R.id.word_AddFavButton);   
	    			buttonFav.setVisibility(View.VISIBLE);
	    			
	    			if(appState.getDatabase().isFavorite(dictId).equals(true))
	    	        {
	    	        	buttonFav.setBackgroundResource(R.drawable.favorites);
	    	        }
	    	        else
	    	        {
	    	        	buttonFav.setBackgroundResource(R.drawable.favoritesgrey);
	    	        }   
	    			
	    			String voiceName = appState.getVoiceName(direction);
	        		Button bSpeech = (Button)this.findViewById(R.id.word_SpeechButton);
	        		
	        		if(voiceName.equals("none"))
	        		{
	        			bSpeech.setVisibility(View.GONE);			
	        		}   
	        		else
	        		{
	        			bSpeech.setVisibility(View.VISIBLE);			
	        		}
	            }   
        	}                                
    	}
    }
	
	/**
	 * The ad coordinator is enabled according to isFree, and the ads area is shown only in the free
	 * version.
	 */
	public void updateAdsVisibility()
	{
		MyApplication appState = ((MyApplication)getApplicationContext());
		appState.adCoordinator.setEnabled(appState.isFree);
		
		if(appState.isFree == true)
		{
			adsLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			adsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs after onCreate and on every return to the screen. It reattaches the ads, reopens the
	 * database and reapplies all display preferences, then rebuilds the HTML from descrHtml, so
	 * navigation and preference changes persist across pauses.
	 */
	@SuppressLint("NewApi")	
	@Override  
	public void onResume()  
	{  
	    super.onResume();  
	    
	    MyApplication appState = ((MyApplication)getApplicationContext());
	    // Attaches the ad coordinator to this activity's ads layout before visibility is decided.
	    appState.adCoordinator.onResume(this, adsLayout);
	    // The ad area is shown or hidden after the coordinator is attached to it.
	    updateAdsVisibility();	    
	    
	    // The database must be open before getCaseTitle is called below, because onPause closed
	    // it.
	    if(!appState.getDatabase().isOpen()){appState.getDatabase().open();}
	    
	    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    ImageButton iButton = (ImageButton)this.findViewById(R.id.word_MenuButton);
	    Drawable d = iButton.getBackground();
	    // The menu button's background is tinted with the theme's button colour using MULTIPLY.
	    d.setColorFilter(getResources().getColor(appState.getButtonColor()), PorterDuff.Mode.MULTIPLY);  
	    
	    Boolean fullScreen = app_preferences.getBoolean("showFullScreen", false);
	    LinearLayout ll = (LinearLayout)this.findViewById(R.id.word_topLinearLayout);
	    TextView tv = (TextView) this.findViewById(R.id.word_TitleTextView);
	    
	    // In reference mode the title bar shows the current reference title in both branches.
	    // Outside reference mode, full screen hides the top layout and normal mode shows it.
	    if(fullScreen == true)
	    {
	    	if(appState.getIsReference() == true)
		    {    		    	
		    	String currentReference = appState.getDatabase().getCaseTitle(appState.getCurrentId());

	            // An empty title falls back to the app's short name.
	            if(currentReference.equals(""))
	            {
	                currentReference = getString(R.string.shortname);
	            }  
	    	    	
	            if(currentReference.length() > 200){tv.setText(currentReference.substring(0, 200).concat("...")); }
	            else{tv.setText(currentReference);}	 
	            
	            SharedPreferences localApp_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	            Float userFontSize = Float.valueOf(localApp_preferences.getString("fontsize", "20"));
	            Float recalcFontSize = userFontSize;
	            
	            if(currentReference.length() > 0)
	            {
	            	// Same scaling as the heading. With the user size at 20, a 25-character title
	            	// gives 40, which is clamped to 22.
	            	recalcFontSize = (1.0f/Float.valueOf(currentReference.length()))*50.0f*userFontSize;
	            }
	            
	            if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
	            if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
	            
	            tv.setTextSize(recalcFontSize);	            
	        }
	        else
	        {
	    		ll.setVisibility(View.GONE);
	    	}
	    	
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else
	    {    	
	    	if(appState.getIsReference() == true)
		    {	    		
		    	String currentReference = appState.getDatabase().getCaseTitle(appState.getCurrentId());

	            if(currentReference.equals(""))
	            {
	                currentReference = getString(R.string.shortname);
	            }
	    		
	    		if(currentReference.length() > 200){tv.setText(currentReference.substring(0, 200).concat("...")); }
	            else{tv.setText(currentReference);}	 
	            
	            SharedPreferences localApp_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	            Float userFontSize = Float.valueOf(localApp_preferences.getString("fontsize", "20"));
	            Float recalcFontSize = userFontSize;
	            
	            if(currentReference.length() > 0)
	            {
	            	recalcFontSize = (1.0f/Float.valueOf(currentReference.length()))*50.0f*userFontSize;
	            }
	            
	            if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
	            if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
	            
	            tv.setTextSize(recalcFontSize);	            
	        }
	        else
	        {
	    		ll.setVisibility(View.VISIBLE);
	    	}	    	
	    	
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    
	    TextView wordText = (TextView) this.findViewById(R.id.word_wordtextView);
	    TextView wordSrch = (TextView) this.findViewById(R.id.word_wordSrch);
	    
	    // The secondary text view uses the user's font size unscaled.
	    Float userFontSize = Float.valueOf(app_preferences.getString("fontsize", "20"));            
        wordSrch.setTextSize(userFontSize);
        
        WebView wv = (WebView)this.findViewById(R.id.word_webViewHtml);
        
        // Zoom is configured only in reference mode. The webviewZoom preference, true by default,
        // controls the built-in zoom controls.
        if(appState.getIsReference() == true)
	    { 
	    	Boolean showZoom = app_preferences.getBoolean("webviewZoom", true);
	    	
	    	wv.getSettings().setSupportZoom(true);            	
        	
        	if(showZoom == true)
        	{
        		wv.getSettings().setBuiltInZoomControls(true);
        	}
        	else
        	{
        		wv.getSettings().setBuiltInZoomControls(false);
        	}
        	
        	// setDisplayZoomControls exists only from Honeycomb on, hence the version check before
        	// hiding the on-screen zoom buttons.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
            	wv.getSettings().setDisplayZoomControls(false); 
                }
        }
	    
	    // The theme background, top background and text colours all come from MyApplication, so a
	    // theme change shows up on the next resume.
	    getWindow().setBackgroundDrawableResource(appState.getThemeBackground());
	    ll.setBackgroundResource(appState.getTopBackground());
	    wordText.setTextColor(this.getResources().getColor(appState.getWordColor()));
	    wordSrch.setTextColor(this.getResources().getColor(appState.getDescrColor()));
	    
	    if(caseWord.length() > 200){wordText.setText(caseWord.substring(0, 200).concat("...")); }
        else{wordText.setText(caseWord);}
	    
	    Float recalcFontSize = userFontSize;
        
        if(caseWord.length() > 0)
        {
        	recalcFontSize = (1.0f/Float.valueOf(caseWord.length()))*50.0f*userFontSize;
        }
        
        if(recalcFontSize > (userFontSize+2.0f)){recalcFontSize = userFontSize+2.0f;}
        if(recalcFontSize < 10.0f){recalcFontSize = 10.0f;}
        
        wordText.setTextSize(recalcFontSize);	    
	    
        // The page is rebuilt from descrHtml on each resume, so it reflects whichever entry
        // navigation left in place.
        html = appState.buildHtml(descrHtml, true);
	    
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank"); 
	    wv.setBackgroundColor(Color.TRANSPARENT);
	    
	    // useEmbeddedFont defaults to true. When it is false, no typeface is set here.
	    useEmbeddedFont = app_preferences.getBoolean("useEmbeddedFont", true);	
		
		if(useEmbeddedFont == true)
		{
			typeface = appState.getCodeFont();
			wordSrch.setTypeface(typeface);
			wordText.setTypeface(typeface);
		}
	}

	/**
	 * Needed for the View.OnClickListener interface. Clicks are handled by the dedicated listeners
	 * set in onCreate.
	 */
	@Override
	public void onClick(View v) {
	}

}
