/*
 * Runs the main screen of a word reference or dictionary app: a search box and result list, an
 * HTML article in a WebView, ads, a plus-one button and, in the paid build, Play licensing checks.
 * Search text or the current category fills two lists kept in step by index: wordNames, which the
 * adapter shows, and wordIds, where category ids are shifted up by 100000000 so they can be told
 * apart from word ids. Selecting or stepping to an entry loads its row from the shared
 * WordDatabase, records it in history and renders it through buildHtml. onCreate opens the
 * database and wires the listeners, and onPause closes it. onResume reopens it and reapplies
 * theme, fonts, layout, ads and plus-one state from the default shared preferences each time the
 * screen returns.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The lint suppressions cover enabling JavaScript in the article WebView and newer-API calls such
 * as setDisplayZoomControls and firstInstallTime, which are guarded by SDK_INT checks below.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class MainActivity extends Activity implements View.OnClickListener
{
	// Built in onCreate only when R.string.isfree is "false"; in other builds it stays null, and
	// onDestroy calls it only under the same string test.
	private LicenseChecker mChecker;
	// Receives the licensing result; it is created together with mChecker and handed to
	// checkAccess from updateAdVisibility.
	private LicenseCheckerCallback mLicenseCheckerCallback;
	// Public key string passed to the LicenseChecker constructor in onCreate.
	String mPublicKey = "YOUR_LICENSE_PUBLIC_KEY";
	//placeholder salt, replace with own random bytes
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };  
	// Replaced by each initSpeech call.
	org.ispeech.s speechEngine;
	// Set to true at the very end of onResume and cleared first thing in onPause, so it is true
	// only while the screen is resumed.
	Boolean resumed = false;
	// Created in onCreate; onResume asks it to load ads only when R.string.isfree is "true".
	AdManager adManager;
	// Set from getBaseContext() in onCreate and used for toasts, preference reads and the
	// package-info lookup in isWithinTrial.
	Context baseContext;
	// The activity itself held as a Context; onResume passes it to adManager.loadAds.
	Context activity;
	// Re-read in onResume from the useEmbeddedFont preference, which defaults to true.
	Boolean useEmbeddedFont = false;
	// Re-read in onResume by parsing the fontsize preference string, so a non-numeric stored value
	// throws NumberFormatException there.
	Float fontSize = 20.0f;
	// Obtained from app.getCodeFont() in onResume, and only while useEmbeddedFont is true.
	Typeface fontTypeface;
	// onResume parses the listTheme preference string into this field; a local variable of the
	// same name shadows it there.
	Integer listTheme = 2;
	// Both locale strings are read from resources in onCreate.
	String direction1Locale="";
	String direction2Locale="";
	// Android calls this only for changes the activity is declared to handle; the activity is then
	// not recreated, so its fields, lists and selection survive the change.
	public void onConfigurationChanged (Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);  
		// The cast holds because the application object is a MyApplication, which owns the shared
		// ad coordinator, database and current category id used throughout this class.
		MyApplication app = (MyApplication)this.getApplicationContext(); 
		// Forwards configuration changes to the ad coordinator, so ads can lay themselves out again
		// for the new orientation or size.
		app.adCoordinator.onConfigurationChanged(newConfig);
	}

	// Built in onCreate over a SwipeGestureListener bound to this activity.
	GestureDetector gestureDetector;
    // One MainTouchListener instance, shared by both layouts and all the buttons registered in
    // onCreate.
    View.OnTouchListener touchListener;
    
    // Shown or hidden in onResume according to a resource flag, network state and the stored vote
    // flags.
    PlusOneButton plusOneButton;
	
	ListView sideMenuList;
	DrawerLayout drawerLayout;
	// Container for ads; updateAdVisibility shows it in the free build and hides it otherwise.
	RelativeLayout adsLayout;
    // Adapter built over wordNames; every change to wordNames must be followed by
    // notifyDataSetChanged for the list to redraw.
    WordListAdapter listAdapter;

    // Last HTML built from description; onResume rebuilds and reloads it so the article is shown
    // again after a pause.
    String htmlContent="";
    SideMenu sideMenu;
    
    // Direction of the shown word, read from its "direction" column; it selects the voice through
    // app.getVoiceName and is stored with history entries.
    Integer direction =0;
    // Id of the shown word; the search loops in searchWords also overwrite it with each row they
    // read.
    Integer wordId =0;
    Integer parentId =0;
    String locateWord ="";
    
    // caseWord and description carry the shown article across pause and resume, because onResume
    // re-renders both from these fields.
    String caseWord="";
    String description="";
    String word="";

	String secondaryDescription;
	
	// Taken from app.getCurrentId() in onCreate; in reference mode an empty search reloads this
	// category, and only 0 or 1 keeps the search bar visible.
	Integer categoryId = 0;
	
	// Set in onResume: 2 when the GooglePlusVoted preference is true, 1 otherwise.
	Integer plusOneState = 1;
	
	// Index into wordIds of the shown entry; -1 means nothing is selected, and then showNextWord
	// and showPreviousWord do nothing.
	Integer selectedPosition = -1;
	
	// If any call in the block throws the caught exception, the calls after it are skipped and a
	// long toast reports an invalid API key; nothing is rethrown.
	void initSpeech(String voice)
	{
		try
		{
			speechEngine = org.ispeech.s.a(this);
			// Each call gets an engine and attaches a new MainPlaybackListener before setting the voice.
			speechEngine.a(new MainPlaybackListener(this));
			speechEngine.b(voice);
		}
		catch (org.ispeech.b.c e)
		{
			Toast.makeText(baseContext, "ERROR: Invalid API key", Toast.LENGTH_LONG).show();
		}
	}
	
    // Teardown order: the license checker only in the paid build, then the ad coordinator, then
    // the database; the current id is reset so the next onCreate starts again from category 0.
    protected void onDestroy() 
    {    	
    	super.onDestroy();
    	// Same resource test that decided in onCreate whether mChecker was built.
    	if(getString(R.string.isfree).equals("false"))
    	{
    		mChecker.onDestroy();
    	}
    	MyApplication app = (MyApplication)this.getApplicationContext();
    	app.adCoordinator.onDestroy();
        app.getDatabase().close();
        app.setCurrentId(0);
    }
    
    // All three conditions must hold; when there is no active network the first test fails and the
    // other two calls are skipped, giving false.
    public static boolean isNetworkAvailable(Context p_context) 
    { 
    	ConnectivityManager connectivityManager = (ConnectivityManager) 
    			p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	return connectivityManager.getActiveNetworkInfo() != null
    			&& connectivityManager.getActiveNetworkInfo().isAvailable()
    			&& connectivityManager.getActiveNetworkInfo().isConnected();
    }
    
    // Copies the asset fonts/<name> into a private app file of the same name in 1024-byte chunks
    // and returns true on success; onCreate calls it only when that file is missing, so the copy
    // happens once per install unless a failure deleted it.
    private boolean copyFontToCache(Context context, String fontFileName) 
    {
    	try
    	{
    		FileOutputStream outputStream = context.openFileOutput(fontFileName, Context.MODE_PRIVATE);
    		String assetPath = "fonts/" + fontFileName;
    		InputStream inputStream = context.getAssets().open(assetPath);
    		byte[] bytes = new byte[1024];
    		int count = 0;
    		// read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length
    		// read.
    		while ((count = inputStream.read(bytes)) > 0) 
    		{
    			outputStream.write(bytes, 0, count);
    		}
    		outputStream.close();
    		inputStream.close();
    		return true;
    	}
    	catch (Exception e) 
    	{
    		//Failed to copy font to cache: drop the partial file so the next start copies again
    		context.deleteFile(fontFileName);
    	}
    	// Reached only when the copy threw.
    	return false;
    }
    
    // Values 0, 1 and 2 match the three arrow images in updateDirectionButton; onCreate reads it
    // from the dictdirection preference and searchWords passes it to findWords.
    Integer dictDirection = 0;
    
    // Re-reads the preference each call, so it reflects whatever the direction listeners last
    // saved; any value other than 0, 1 or 2 leaves the button image unchanged.
    public void updateDirectionButton()
    {    
    	dictDirection = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
	    		  .getInt("dictdirection", 0);
    	
    	ImageButton dirMidButton = (ImageButton) findViewById(R.id.main_DirMidButton);
    	
  	   if(dictDirection==0)
  	   {

  		   dirMidButton.setImageResource(R.drawable.botharrow);
  	   }
  	   
  	   if(dictDirection==1)
  	   {
  		 dirMidButton.setImageResource(R.drawable.rightarrow);
  	   }
  	   
  	   if(dictDirection==2)
  	   {
  		 dirMidButton.setImageResource(R.drawable.leftarrow);
  	   }
    }
    
    // wordNames and wordIds are filled together, entry by entry, so the same index refers to the
    // same row in both.
    ArrayList<String> wordNames;
    ArrayList<Integer> wordIds;
    // Defaults to true on large and extra-large screens in onCreate but only on extra-large
    // screens in onResume, unless the preference has been stored.
    Boolean showArticleNearList;
    
    // Fills the result lists from the database, either for reference cases and case words or for
    // dictionary words, and redraws the list.
    public void searchWords(Editable s)
    {
    	String srchString = s.toString().trim();//get search string
    	MyApplication app = (MyApplication)this.getApplicationContext();
    	Cursor searchResults;
    	
    	// Reference mode lists matching categories first and matching words after them; dictionary
    	// mode lists only words.
    	if(app.getIsReference())
    	{
    		// The text is trimmed first, so a query made only of spaces counts as empty.
    		if(srchString.length() >= 1)
        	{
    			// The extended queries are chosen when app.isDbAvailable() is true, for both the
    			// case and the word search.
    			if(app.isDbAvailable())
    	    	{
    				searchResults = app.getDatabase().findCasesExtended(srchString);
    			}
    			else
    			{
    				searchResults = app.getDatabase().findCases(srchString);
    			}
    			
    			// Both lists are cleared once, before the first query, so the case rows and the
    			// word rows from the second query end up in one list.
    			wordNames.clear();
            	wordIds.clear();
    			if(searchResults!=null)
            	{
                	if (searchResults.moveToFirst())
                	{
                		int nameIndex = searchResults.getColumnIndex("casename");
                		int idIndex = searchResults.getColumnIndex(android.provider.BaseColumns._ID);
                		do
                		{
                			String name = searchResults.getString(nameIndex); 
                			// Category ids are shifted so they cannot collide with word ids: a
                			// case row with _ID 42 is stored as 100000042.
                			wordId = searchResults.getInt(idIndex)+100000000;
                			
                			wordNames.add(name);
                			wordIds.add(wordId);
                		} while (searchResults.moveToNext());
                	}
                	searchResults.close();
            	}
    			
    			if(app.isDbAvailable())
    	    	{
    				searchResults = app.getDatabase().findCaseWordsExtended(srchString);
    			}
    			else
    			{
    				searchResults = app.getDatabase().findCaseWords(srchString);
    			}
    			
            	if(searchResults!=null)
            	{
                	if (searchResults.moveToFirst())
                	{
                		int nameIndex = searchResults.getColumnIndex("caseword");
                		int idIndex = searchResults.getColumnIndex(android.provider.BaseColumns._ID);
                		do
                		{
                			String name = searchResults.getString(nameIndex); 
                			wordId = searchResults.getInt(idIndex);
                			
                			wordNames.add(name);
                			wordIds.add(wordId);
                		} while (searchResults.moveToNext());
                	}
                	searchResults.close();
            	}
            	// One redraw covers both queries, and it happens even when both cursors were null.
            	listAdapter.notifyDataSetChanged();
        	}
    		else
    		{
    			// An empty query in reference mode shows the current category's contents again.
    			loadCaseWords(categoryId);
    		}
    	}
    	else//is dictionary
    	{
    		// An empty query in dictionary mode leaves the previous results on screen.
    		if(srchString.length() >= 1)
        	{
    			searchResults = app.getDatabase().findWords(srchString, dictDirection);

    			if(searchResults!=null)
            	{
    				// The lists are cleared only when a cursor came back, so a null cursor keeps
    				// the old results.
    				wordNames.clear();
                	wordIds.clear();
                	if (searchResults.moveToFirst())
                	{
                		int nameIndex = searchResults.getColumnIndex("caseword");
                		int idIndex = searchResults.getColumnIndex(android.provider.BaseColumns._ID);
                		do
                		{
                			String name = searchResults.getString(nameIndex); 
                			wordId = searchResults.getInt(idIndex);
                			
                			wordNames.add(name);
                			wordIds.add(wordId);
                		} while (searchResults.moveToNext());
                	}
                	
                	listAdapter.notifyDataSetChanged();
                	searchResults.close();
            	}  
        	}
    	}
    }
    
    // Same two-query shape as the reference search, but it uses the category's children; its ids
    // go into a local variable, so the shared wordId field is left as it was.
    public void loadCaseWords(Integer nodeId)
    {
    	MyApplication app = (MyApplication)this.getApplicationContext();
		// Category rows come first and get the 100000000 offset, for example _ID 7 becomes
		// 100000007.
		Cursor searchResults = app.getDatabase().getCases(nodeId);
		wordNames.clear();
    	wordIds.clear();
		if(searchResults!=null)
    	{
        	if (searchResults.moveToFirst())
        	{
        		int nameIndex = searchResults.getColumnIndex("casename");        		
        		int idIndex = searchResults.getColumnIndex(android.provider.BaseColumns._ID);
        		
        		do
        		{
        			String name = searchResults.getString(nameIndex);        			
        			Integer recordId = searchResults.getInt(idIndex)+100000000;
        			
        			wordNames.add(name);
        			wordIds.add(recordId);
        		} while (searchResults.moveToNext());
        	}
        	searchResults.close();
    	}
		
		// Word rows are appended after the categories with their ids unchanged.
		searchResults = app.getDatabase().getCaseWords(nodeId);		
    	if(searchResults!=null)
    	{
        	if (searchResults.moveToFirst())
        	{
        		int nameIndex = searchResults.getColumnIndex("caseword");
        		int idIndex = searchResults.getColumnIndex(android.provider.BaseColumns._ID);
        		do
        		{
        			String name = searchResults.getString(nameIndex);        			
        			Integer recordId = searchResults.getInt(idIndex);

        			wordNames.add(name);
        			wordIds.add(recordId);
        		} while (searchResults.moveToNext());
        	}
        	searchResults.close();
    	}
		
		listAdapter.notifyDataSetChanged();
    }
    
    
    // Returns the stored lastlicensecheck time in milliseconds; when it is 0, negative or later
    // than now, it stores the current time and returns that instead.
    Long getLastLicenseCheck()
    {
		Long currentTime = System.currentTimeMillis();
		
		Long lastCheck = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getLong("lastlicensecheck", 0);
		
		// Example: a stored value one hour in the future fails lastCheck > currentTime, so it is
		// replaced by now.
		if(lastCheck.equals(0L)||lastCheck>currentTime||lastCheck<0)
		{
			//None set or invalid, use now
			saveLicenseCheckTime();//current time saved.
			lastCheck = currentTime;
		}			
		return lastCheck;		
    }
    
    // commit writes synchronously, so the new time is on disk before the method returns.
    void saveLicenseCheckTime()
    {
    	Long currentTime = System.currentTimeMillis();
		
		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		prefsEditor.putLong("lastlicensecheck", currentTime);
		prefsEditor.commit();
    }
    
    // Returns true when the last recorded license check is less than 21 days old; otherwise it
    // still returns true if the app was first installed under 3 days ago.
    boolean isWithinTrial()
    {
    	boolean wt = true;
    	Long currentTime = System.currentTimeMillis();
    	Long lastLicCheck = getLastLicenseCheck();
    	
    	// 1000*60*60*24*21 is 1,814,400,000 ms; after getLastLicenseCheck resets a missing value
    	// to now, the difference is about 0 and the result stays true.
    	if(currentTime-lastLicCheck>=1000l*60l*60l*24*21l)//21 days or more since last check
    	{
    		wt = false;
    		
    		// firstInstallTime exists from Gingerbread on; older platforms always get false once
    		// the 21 days have passed.
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) 
    		{
    			try 
    			{
    				long firstTime = baseContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0).firstInstallTime;
    				// 3 days is 259,200,000 ms; for example, a last check 30 days ago with an
    				// install 1 day ago still returns true.
    				if(currentTime-firstTime<1000l*60l*60l*24*3l)
            		{
            			wt = true;
            		}
    			} 
    			catch (PackageManager.NameNotFoundException e) 
    			{
    				wt = false;
    			}
			}
    		else
    		{
    			wt = false;//no install time on older platforms
    		}
    	}    	
    	return wt;
    }
    
    // Enables the ad coordinator only in the free configuration and shows or hides the ad area to
    // match.
    public void updateAdVisibility()
    {
        MyApplication app = (MyApplication)this.getApplicationContext();
       	// app.isFree controls both the coordinator and the ad area, so the two always agree.
       	app.adCoordinator.setEnabled(app.isFree);
       	
	    if(app.isFree)
	    {
	    	adsLayout.setVisibility(View.VISIBLE);
	    }
	    else
	    {			    			    	
	    	// A license check is started whenever ads are hidden, i.e. on every resume while
	    	// isFree is false.
	    	mChecker.checkAccess(mLicenseCheckerCallback);
	    	adsLayout.setVisibility(View.GONE);
	    }
    }
    
    // Moves the selection to the next word in wordIds, wrapping from the end to the start and
    // skipping category entries, then loads and shows that word exactly as a list tap would.
    public void showNextWord()
    {
    	if(!selectedPosition.equals(-1))
       	{
       		// Example: with 5 entries and selectedPosition 4, the next index is 5, which the check
       		// below replaces with 0.
       		Integer newSelectedPosition = selectedPosition+1;
       		
       		if(selectedPosition.equals(wordIds.size()-1))
       		{
       			newSelectedPosition = 0;
       		}
       		
       		final FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.main_wordlocatebar);
       		wordlocatebar.setVisibility(View.GONE);
       		
       		//check what kind of list is used here, search results or tree
       		Integer firstwordIdsPos = 0;
       		// Counts the entries that are plain words, i.e. ids under 100000000.
       		for (Integer it=0;it<wordIds.size();it++)
       		{
       			if(wordIds.get(it)<100000000)//this is a word
       			{
       				firstwordIdsPos++;
       			}
       		}

       		// With fewer than two words there is nowhere to move, so the selection and the article
       		// stay as they are.
       		if(firstwordIdsPos>=2)
       		{
       			//skip categories, wrapping around at the end of the list
       			while(wordIds.get(newSelectedPosition)>100000000&&!selectedPosition.equals(newSelectedPosition))
       			{
       				newSelectedPosition = newSelectedPosition+1;
       				if(newSelectedPosition.equals(wordIds.size()))
       				{
       					newSelectedPosition = 0;
       				}
       			}
       			
       			
       			if(!selectedPosition.equals(newSelectedPosition))
       			{ 	       					        		
	       			ListView wordList = (ListView)findViewById(R.id.main_listView);
	       			// The bounds checks keep setItemChecked within the list's current item count.
	       			if((selectedPosition>=0)&&(selectedPosition<wordList.getCount()))
	       			{	       			
	       				wordList.setItemChecked(selectedPosition, false);//remove highlight from previous word
	       			}

	       			if((newSelectedPosition>=0)&&(newSelectedPosition<wordList.getCount()))
	       			{
	       				wordList.setItemChecked(newSelectedPosition, true);
	       			}
	
	       			wordId = wordIds.get(newSelectedPosition);
	       			selectedPosition = newSelectedPosition;
	    
	       			//fetch selected word from db         			       		
	       			MyApplication app = (MyApplication)getApplicationContext();        			
	       			// If the cursor has no row, word, caseWord, direction and description keep
	       			// their previous values and the steps below reuse them.
	       			Cursor mCursor = app.getDatabase().getWordCursor(wordId);
	           		if (mCursor.moveToFirst())
	            	{
	           			int wordColumn = mCursor.getColumnIndex("word");
	           			int caseWordColumn = mCursor.getColumnIndex("caseword");
	        			int directionColumn = mCursor.getColumnIndex("direction");
	        			
	        			// The database flag decides whether the text comes from the descrblob
	        			// column through StringDecoder or straight from descr.
	        			if(app.getDatabase().blobDescriptions)
	        			{
	            			byte[] message = mCursor.getBlob(mCursor.getColumnIndex("descrblob"));
	            			StringDecoder stringDecoder = new StringDecoder();            			
	            			description = stringDecoder.decode(message);
	        			}
	        			else
	        			{
	        				description = mCursor.getString(mCursor.getColumnIndex("descr"));
	        			}
	        			
	        			
	        			word = mCursor.getString(wordColumn);
	        			caseWord = mCursor.getString(caseWordColumn);
	        			direction = mCursor.getInt(directionColumn);
	            	}     
	           		mCursor.close();
	           		
	           		// Every word shown this way is added to history, tagged with the
	           		// reference-mode flag.
	           		app.getDatabase().addToHistory(word, caseWord, direction, wordId, app.getIsReference());
	           		htmlContent = app.buildHtml(description,true);
	           		
	           		//update UI elements
	           		
					WebView webView = (WebView) findViewById(R.id.main_webViewHtml);
					TextView topTextView = (TextView) findViewById(R.id.main_wordtextView);
					
					// Titles longer than 200 characters are cut to 200 and get "..." appended, 203
					// characters in all.
					if(caseWord.length()>200)
			    	{
						topTextView.setText(caseWord.substring(0, 200).concat("..."));
					}
					else
					{				
						topTextView.setText(caseWord);
					}
	        		
					Float setFontSize = Float.valueOf(PreferenceManager.getDefaultSharedPreferences(baseContext).getString("fontsize", "20"));
					Float newFontSize = setFontSize;
	        		if(caseWord.length()>0)
	        		{
	        			// Size shrinks as the title grows: with fontsize 20 and a 40-character
	        			// title, 1/40*50*20 = 25.
	        			newFontSize = 1f/Float.valueOf(caseWord.length())*50f*setFontSize;
	        		}       		
	        		// The cap keeps short titles near the chosen size: 25 above becomes 22, and a
	        		// 5-character title's 200 also becomes 22.
	        		if(newFontSize>setFontSize+2f)
	        		{
	        			newFontSize = setFontSize+2f;
	        		}
	        		
	        		// Floor for long titles: a 200-character title gives 5, which becomes 10.
	        		if(newFontSize<10f)
	        		{
	        			newFontSize = 10f;
	        		}
	
					topTextView.setTextSize(newFontSize);

					// A null base URL with about:blank as the history URL; the HTML is passed
					// inline as UTF-8.
					webView.loadDataWithBaseURL(null, htmlContent , "text/html", "utf-8", "about:blank");
					webView.setBackgroundColor(Color.TRANSPARENT);
					
					Button addFavButton = (Button) findViewById(R.id.main_AddFavButton);
		        	addFavButton.setVisibility(View.VISIBLE);
		        	Button fullscreenButton = (Button) findViewById(R.id.main_FullScreenButton);
		        	fullscreenButton.setVisibility(View.VISIBLE);
		        	
		        	// isFavorite returns a Boolean object, compared to true with equals.
		        	if(app.getDatabase().isFavorite(wordId).equals(true))//is favorite
		        	{
		        		addFavButton.setBackgroundResource(R.drawable.favorites);
		        	}
		        	else
		        	{
		        		addFavButton.setBackgroundResource(R.drawable.favoritesgrey);
		        	}
		        	
		        	// A voice name of "none" means this direction cannot be spoken, so the speech
		        	// button is hidden.
		        	String voiceName = app.getVoiceName(direction);
		        	
		        	Button speechButton = (Button) findViewById(R.id.main_SpeechButton);
		        	
		        	if(voiceName.equals("none"))
		        	{
		        		speechButton.setVisibility(View.GONE);
		        	}
		        	else
		        	{
		        		speechButton.setVisibility(View.VISIBLE);
		        	}
				}
       		}
       	}
    }
    
    // Mirror of showNextWord that moves backwards, wrapping from the first entry to the last and
    // skipping categories.
    public void showPreviousWord()
    {
       	
       	if(!selectedPosition.equals(-1))
       	{
       	      		
       		Integer newSelectedPosition = selectedPosition-1;
       		
       		// Example: with 5 entries and selectedPosition 0, the new index becomes 4.
       		if(selectedPosition.equals(0))
       		{
       			newSelectedPosition = wordIds.size()-1;
       		}
       		
       		int firstwordIdsPos = 0;
       		for (int it=0;it<wordIds.size();it++)
       		{
       			if(wordIds.get(it)<100000000)//this is a word
       			{
       				firstwordIdsPos++;
       			}
       		}
       		
       		final FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.main_wordlocatebar);
       		wordlocatebar.setVisibility(View.GONE);
       		
       		if(firstwordIdsPos>=2)
       		{
       			// Steps backwards past categories and stops if it comes back around to the
       			// starting index.
       			while(wordIds.get(newSelectedPosition)>100000000&&!selectedPosition.equals(newSelectedPosition))
       			{
       				newSelectedPosition = newSelectedPosition-1;
       				// Wraps from -1 to the last index.
       				if(newSelectedPosition.equals(-1))
       				{
       					newSelectedPosition = wordIds.size()-1;
       				}
       			}
       		
	       		if(!selectedPosition.equals(newSelectedPosition))
	       		{
	       			ListView wordList = (ListView)findViewById(R.id.main_listView);
	       			if((selectedPosition>=0)&&(selectedPosition<wordList.getCount()))
	       			{
	       				wordList.setItemChecked(selectedPosition, false);//remove highlight from previous word
	       			}
	       			
	       			if((newSelectedPosition>=0)&&(newSelectedPosition<wordList.getCount()))
	       			{
	       				wordList.setItemChecked(newSelectedPosition, true);
	       			}
	
	       			wordId = wordIds.get(newSelectedPosition);
	       			this.selectedPosition = newSelectedPosition;
	    
	       			//fetch selected word from db         			       		
	       			MyApplication app = (MyApplication)this.getApplicationContext();
	       			Cursor mCursor = app.getDatabase().getWordCursor(wordId);
	           		if (mCursor.moveToFirst())
	            	{
	           			int wordColumn = mCursor.getColumnIndex("word");
	           			int caseWordColumn = mCursor.getColumnIndex("caseword");
	        			int directionColumn = mCursor.getColumnIndex("direction");
	        			
	        			if(app.getDatabase().blobDescriptions)
	        			{
	            			byte[] message = mCursor.getBlob(mCursor.getColumnIndex("descrblob"));
	            			StringDecoder stringDecoder = new StringDecoder();            			
	            			description = stringDecoder.decode(message);
	        			}
	        			else
	        			{
	        				description = mCursor.getString(mCursor.getColumnIndex("descr"));
	        			}
	        			
	        			
	        			word = mCursor.getString(wordColumn);
	        			caseWord = mCursor.getString(caseWordColumn);
	        			direction = mCursor.getInt(directionColumn);
	            	}     
	           		mCursor.close();
	           		
	           		app.getDatabase().addToHistory(word, caseWord, direction, wordId, app.getIsReference());
	           		htmlContent = app.buildHtml(description,true);
	           		
	           		//update UI elements
	           		
					WebView webView = (WebView) findViewById(R.id.main_webViewHtml);
					TextView topTextView = (TextView) findViewById(R.id.main_wordtextView);
					 	
					if(caseWord.length()>200)
			    	{
						topTextView.setText(caseWord.substring(0, 200).concat("..."));
					}
					else
					{				
						topTextView.setText(caseWord);
					}
	        		
					Float setFontSize = Float.valueOf(PreferenceManager.getDefaultSharedPreferences(baseContext).getString("fontsize", "20"));
					Float newFontSize = setFontSize;
	        		if(caseWord.length()>0)
	        		{
	        			newFontSize = 1f/Float.valueOf(caseWord.length())*50f*setFontSize;
	        		}       		
	        		if(newFontSize>setFontSize+2f)
	        		{
	        			newFontSize = setFontSize+2f;
	        		}
	        		
	        		if(newFontSize<10f)
	        		{
	        			newFontSize = 10f;
	        		}
	
					topTextView.setTextSize(newFontSize);

					webView.loadDataWithBaseURL(null, htmlContent , "text/html", "utf-8", "about:blank");
					webView.setBackgroundColor(Color.TRANSPARENT);					
	
					Button addFavButton = (Button) findViewById(R.id.main_AddFavButton);
		        	addFavButton.setVisibility(View.VISIBLE);
		        	Button fullscreenButton = (Button) findViewById(R.id.main_FullScreenButton);
		        	fullscreenButton.setVisibility(View.VISIBLE);
		        	
		        	if(app.getDatabase().isFavorite(wordId).equals(true))//is favorite
		        	{
		        		addFavButton.setBackgroundResource(R.drawable.favorites);
		        	}
		        	else
		        	{
		        		addFavButton.setBackgroundResource(R.drawable.favoritesgrey);
		        	}
		        	
		        	String voiceName = app.getVoiceName(direction);
		        	
		        	Button speechButton = (Button) findViewById(R.id.main_SpeechButton);
		        	
		        	if(voiceName.equals("none"))
		        	{
		        		speechButton.setVisibility(View.GONE);
		        	}
		        	else
		        	{
		        		speechButton.setVisibility(View.VISIBLE);
		        	}
				}
       		}
       	}
    }
    
	// The activity is registered as click listener on the two layouts; clicks that reach it are
	// ignored.
	@Override
	public void onClick(View v) {
	}
	   
	// Opens the database, inflates the layout, builds the side menu, ads, licensing, list adapter
	// and WebView bridge, and attaches all listeners; onResume then fills in the theme and state.
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);  	      
	    // Must run before setContentView, or the window feature request is rejected.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    MyApplication app = (MyApplication)this.getApplicationContext(); 
	    
	    WordDatabase mydbhelper = app.getDatabase();
        // Opened before any view or query below touches the database.
        mydbhelper.open();
        baseContext = getBaseContext();
        activity = this;
		setContentView(R.layout.main);
		 
		//Setup ad and google+
		adsLayout = (RelativeLayout) findViewById(R.id.main_adsLinearLayout);
		drawerLayout = (DrawerLayout) findViewById(R.id.main_slideHolderLeft);
		sideMenuList = (ListView) findViewById(R.id.main_SideMenuLeftListView);
		// SideMenu receives the drawer and its list; the six flags passed to rebuildMenu are its
		// own.
		sideMenu = new SideMenu(this,app, drawerLayout, sideMenuList); 
	    sideMenu.rebuildMenu(true,true,true,false,false,false);  
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		// The resource value is lowercased first, so any capitalisation of "true" turns the
		// listener on.
		if(getString(R.string.plusonevisible).toLowerCase().equals("true"))
		{
			plusOneButton.setOnPlusOneClickListener(new PlusOneClickListener(this));//react on click
		}
		
		adManager = new AdManager();

	    // Reads the current category id, which onDestroy resets to 0.
	    categoryId = app.getCurrentId();
	    
	    // The font is copied only when the private file is missing, so the copy runs on first
	    // start or after a failed attempt.
	    if(!baseContext.getFileStreamPath("code2000.ttf").exists())
	    {
	    	copyFontToCache(baseContext, "code2000.ttf");
	    }
	    
		Button dir1Button = (Button) findViewById(R.id.main_Dir1Button);
		Button dir2Button = (Button) findViewById(R.id.main_Dir2Button);
		ImageButton dirMidButton = (ImageButton) findViewById(R.id.main_DirMidButton);
		ImageButton mainMenuButton = (ImageButton) findViewById(R.id.main_MenuButton);
		
		updateDirectionButton();

		final FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.main_wordlocatebar);    
		wordlocatebar.setVisibility(View.GONE);
		
		direction2Locale = getString(R.string.direction2locale);
		direction1Locale = getString(R.string.direction1locale);
		
	    //Initialize licensing checks if this is a paid version
		if(this.getString(R.string.isfree).equals("false"))
		{
			String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);  
			mLicenseCheckerCallback = new LicenseCallback(this);
			mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(), deviceId)), mPublicKey);
		}
		
		// The mask keeps only the screen-size bits of screenLayout so they can be compared with
		// the size constants.
		int screenLayout = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    showArticleNearList = prefs.getBoolean("showArticleNearList", screenLayout==Configuration.SCREENLAYOUT_SIZE_LARGE||screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE);
		
		ListView wordList = (ListView) findViewById(R.id.main_listView);
		EditText searchEdit = (EditText) findViewById(R.id.main_searchEdit);	
		ImageButton favButton = (ImageButton) findViewById(R.id.main_FavButton);
    	ImageButton histButton = (ImageButton) findViewById(R.id.main_HistButton);
    	Button clearButton = (Button) findViewById(R.id.main_ClearButton);
    	FrameLayout searchLayout = (FrameLayout) findViewById(R.id.main_searchFrame);
    	Button speechButton = (Button) findViewById(R.id.main_SpeechButton);
    	speechButton.setVisibility(View.GONE);
    	Button fullScreenButton = (Button) findViewById(R.id.main_FullScreenButton);
		fullScreenButton.setVisibility(View.GONE);
    	Button addFavButton = (Button) findViewById(R.id.main_AddFavButton);
    	addFavButton.setVisibility(View.GONE);
    	
		wordNames = new ArrayList();
		wordIds = new ArrayList();
		// The adapter is given wordNames; wordIds is kept in step with it by index elsewhere in
		// this class.
		listAdapter = new WordListAdapter(this, getApplicationContext(),R.layout.row, wordNames);
		wordList.setAdapter(listAdapter);
	
		dictDirection = PreferenceManager.getDefaultSharedPreferences(this).getInt("dictdirection", 0);
		   
		ActivityHolder mAct = new ActivityHolder(this);
		
		// In reference mode the search bar depends on this resource; dictionary mode always shows
		// it.
		Boolean isSearchable = getString(R.string.issearchable).equals("true");
		
		if(app.getIsReference())
		{
			if(isSearchable)
			{
				searchLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				searchLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			searchLayout.setVisibility(View.VISIBLE);
		}
	
		WebView webView = (WebView) findViewById(R.id.main_webViewHtml);
		// JavaScript is on so the article page can call the ActivityHolder object exposed to it
		// under the name "android".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(mAct, "android");
		
		final Context context = getBaseContext();
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
		touchListener = new MainTouchListener(this);
		
		LinearLayout motherLayout = (LinearLayout) findViewById(R.id.main_motherLayout);
		// Layouts and buttons all get this activity as click listener and the shared touch
		// listener, so touches on them reach the swipe handling.
		motherLayout.setOnClickListener(this);
		motherLayout.setOnTouchListener(touchListener);
		
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_mainLayout);
		mainLayout.setOnClickListener(this);
		mainLayout.setOnTouchListener(touchListener);
		
		addFavButton.setOnClickListener(this);
		addFavButton.setOnTouchListener(touchListener);
		
		histButton.setOnClickListener(this);
		histButton.setOnTouchListener(touchListener);
		
		favButton.setOnClickListener(this);
		favButton.setOnTouchListener(touchListener);
		
		speechButton.setOnClickListener(this);
		speechButton.setOnTouchListener(touchListener);
		fullScreenButton.setOnClickListener(this);
		fullScreenButton.setOnTouchListener(touchListener);		
		
		// A View keeps a single click listener, so these later registrations replace the earlier
		// setOnClickListener(this) on the speech, full-screen, favourite, history and favourites
		// buttons, while their touch listeners remain.
		speechButton.setOnClickListener(new SpeakClickListener(this));		
		fullScreenButton.setOnClickListener(new OpenWordClickListener(this));			
		addFavButton.setOnClickListener(new FavoriteToggleListener(this, addFavButton));

		Button locateButton = (Button) findViewById(R.id.main_LocateButton);
		
		// The remaining controls each get their own listener object bound to this activity.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		locateButton.setOnClickListener(new WordLoadClickListener(this, addFavButton, speechButton));
		wordList.setOnItemClickListener(new ResultItemClickListener(this, speechButton));
		clearButton.setOnClickListener(new ClearSearchClickListener(this, searchEdit));
		wordList.setOnTouchListener(new SearchTouchListener(this, searchEdit));
		histButton.setOnClickListener(new HistoryButtonListener(this));
		favButton.setOnClickListener(new FavoritesButtonListener(this));
		dir1Button.setOnClickListener(new DirectionOneListener(this, searchEdit));
		dir2Button.setOnClickListener(new DirectionTwoListener(this, searchEdit));
		dirMidButton.setOnClickListener(new DirectionToggleListener(this, searchEdit));
		mainMenuButton.setOnClickListener(new DrawerOpenListener(this, searchEdit));
	}	

	@Override
	protected void onStart() 
	{
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		
	}
		
	// resumed is cleared before anything else, and the database is closed here, so onResume must
	// reopen it.
	public void onPause()
	{    	
		resumed = false;
		super.onPause();
		MyApplication app = (MyApplication)this.getApplicationContext();
    	app.adCoordinator.onPause();
    	app.getDatabase().close();
	}
    
	// Restores ads, licensing and plus-one state, reopens the database, reapplies search text,
	// theme, fullscreen and zoom settings, and re-renders the current title and article from the
	// fields.
	public void onResume()
	{
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		MyApplication app = (MyApplication)this.getApplicationContext();
				
		//Resume ads service
		app.adCoordinator.onResume(this, adsLayout);
		
        // In the paid build this also starts a license check on every resume.
        updateAdVisibility();
 
        app.activityTracker.track(this);
        
        if(getString(R.string.plusonevisible).toLowerCase().equals("true"))
		{
        	Boolean googlePlusVoted = prefs.getBoolean("GooglePlusVoted", false);
    		Boolean googlePlusAndroidVoted = prefs.getBoolean("googlePlusAndroidVoted", false);
    		
        	String packageUrl;
        	
        	// The stored vote flag chooses which store page address the button is initialized with
        	// and sets plusOneState to 2 or 1.
        	if(googlePlusVoted)
        	{        		
        		packageUrl = "https://market.android.com/details?id="+getApplicationContext().getPackageName();
        		plusOneState = 2;
        	}
        	else
        	{
        		packageUrl = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
        		plusOneState = 1;
        	}		
        	
			plusOneButton.initialize(packageUrl, 0);
			
			// The button is offered only with a network connection and in the free build.
			if(isNetworkAvailable(app)&& getString(R.string.isfree).equals("true"))//show button only when there is Internet
			{    		    		
				if(googlePlusVoted)
        		{
    				Long googlePlusDevicePlusVoteDate = prefs.getLong("GooglePlusVotedDate", 0l);
    				Long rightNow = System.currentTimeMillis();
    				// 1000*60*60*24 is 86,400,000 ms: a vote less than a day old keeps the button
    				// hidden.
    				if(rightNow-googlePlusDevicePlusVoteDate > 1000l*60l*60l*24l)
    				{
    					if(!googlePlusAndroidVoted)
    					{ 	    					
	    					plusOneButton.setVisibility(View.VISIBLE);
    					}
    					else
    					{
    						plusOneButton.setVisibility(View.GONE);//Don't show anything
    					}
    				}
    				else
    				{
    					plusOneButton.setVisibility(View.GONE);//Don't show anything
    				}
        		}
        		else
        		{
        			plusOneButton.setVisibility(View.VISIBLE);
        		}
			}
			else
			{
				plusOneButton.setVisibility(View.GONE);//Don't show anything when no Internet
			}
		}
		else
		{
			plusOneButton.setVisibility(View.GONE);//Don't show anything
		} 

    	WordDatabase mDbHelper = app.getDatabase();

	    // Reopens the database that onPause closed.
	    if(!mDbHelper.isOpen())
    	{
    		mDbHelper.open();
    	}
    	
    	final FrameLayout wordlocatebar = (FrameLayout) findViewById(R.id.main_wordlocatebar);
		
    	wordlocatebar.setVisibility(View.GONE);
    	EditText searchEdit = (EditText) findViewById(R.id.main_searchEdit);
    	
    	ListView wordList = (ListView)findViewById(R.id.main_listView);

    	// Clears the list highlight for the remembered position while keeping selectedPosition
    	// itself.
    	if((selectedPosition>=0)&&(selectedPosition<wordList.getCount()))
		{
			wordList.setItemChecked(selectedPosition, false);
		}
    	
    	// A non-empty prefix match replaces the search text, which notifies the text watcher
    	// registered in onCreate.
    	String searchString = app.findPrefixMatch();
    	if(!searchString.equals(""))
    	{
    		searchEdit.setText(searchString);
    	}
    	else
    	{
    		if(app.getIsReference())
    		{
    			if(!searchEdit.getText().equals(""))
    			{
    				this.searchWords(searchEdit.getText());
    			}
    		}
    	}

    	//setup theme
    	
		String listTheme = prefs.getString("listTheme", "2");
		// A stored fontsize that is not a number throws NumberFormatException here.
		fontSize = Float.valueOf(prefs.getString("fontsize", "20"));
		
    	ImageButton histButton = (ImageButton) findViewById(R.id.main_HistButton);
    	ImageButton favButton = (ImageButton) findViewById(R.id.main_FavButton);
    	Button dir1Button = (Button) findViewById(R.id.main_Dir1Button);
    	Button dir2Button = (Button) findViewById(R.id.main_Dir2Button);
    	ImageButton dirMidButton = (ImageButton) findViewById(R.id.main_DirMidButton);
    	ImageButton mainMenuButton = (ImageButton) findViewById(R.id.main_MenuButton);

    	// Each button background is multiplied by the app's button colour to tint it.
    	dir1Button.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);
    	dir2Button.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);
    	dirMidButton.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);
    	mainMenuButton.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);

    	// The three direction buttons are shown or hidden together.
    	if(getString(R.string.showdirections).equals("true"))
        {
        	dir1Button.setVisibility(View.VISIBLE);
        	dir2Button.setVisibility(View.VISIBLE);
        	dirMidButton.setVisibility(View.VISIBLE);
        }
        else
        {
        	dir1Button.setVisibility(View.GONE);
        	dir2Button.setVisibility(View.GONE);
        	dirMidButton.setVisibility(View.GONE);
        }
    	
    	Boolean showFullScreen = prefs.getBoolean("showFullScreen", false);
    	LinearLayout topLinearLayout = (LinearLayout) findViewById(R.id.main_topLinearLayout);
    	LinearLayout searchLayout = (LinearLayout) findViewById(R.id.main_searchLayout);    	
    	TextView topTextView = (TextView) findViewById(R.id.main_topTextView);
    	LinearLayout buttonLinearLayout = (LinearLayout) findViewById(R.id.main_buttonLinearLayout);
    	int screenLayout = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    // Here the default is true only on extra-large screens.
	    showArticleNearList = prefs.getBoolean("showArticleNearList", screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE);
    	LinearLayout rightLinearLayout = (LinearLayout) findViewById(R.id.main_rightLinearLayout);
    	// The right-hand panel is hidden again on every resume.
    	rightLinearLayout.setVisibility(View.GONE);
    	    	
    	if(app.getIsReference())
    	{    		
            // In reference mode the search bar shows only for categories 0 and 1.
            if((categoryId.equals(0))||(categoryId.equals(1)))
            {
               	searchLayout.setVisibility(View.VISIBLE);
            }
            else
            {
            	searchLayout.setVisibility(View.GONE);
            }            	
    	}
        
    	WebView webView = (WebView) findViewById(R.id.main_webViewHtml);
        
        // Zoom settings apply only in reference mode; the on-screen zoom controls are hidden on
        // Honeycomb and later either way, leaving pinch zoom when webviewZoom is true.
        if(app.getIsReference())
    	{        	
        	Boolean zoomBool = prefs.getBoolean("webviewZoom", true);
            webView.getSettings().setSupportZoom(true);
            
            if(zoomBool)
            {
            	webView.getSettings().setBuiltInZoomControls(true);
            	
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
  		   		{
            	webView.getSettings().setDisplayZoomControls(false);
  		   		}
            }
            else
            {
            	webView.getSettings().setBuiltInZoomControls(false);
            	
            	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
    		   	{
              	webView.getSettings().setDisplayZoomControls(false);
    		   	}
            }
            
    	}
    	
	    // Both branches keep the top bar visible; they differ in the fullscreen window flag and,
	    // in reference mode, in nothing else.
	    if(showFullScreen)//Show full screen
    	{
	    	if(app.getIsReference())
	    	{
	        	topLinearLayout.setVisibility(View.VISIBLE);
	        	
	        	// An empty category title falls back to the app's short name.
	        	String topCaption = app.getDatabase().getCaseTitle(categoryId);
	        	
	        	if(topCaption.equals(""))
				{
					topCaption = getString(R.string.shortname);
				}
	        	
	        	if(topCaption.length()>200)
		    	{
	        		topTextView.setText(topCaption.substring(0, 200).concat("..."));
				}
				else
				{				
					topTextView.setText(topCaption);
				}
	        	
	        	Float setFontSize = Float.valueOf(prefs.getString("fontsize", "20"));
	        	Float newFontSize = setFontSize;
	        	if(topCaption.length()>0)
	        	{
	        		// Same sizing rule as for word titles: with fontsize 20, a 10-character
	        		// caption gives 100, capped at 22.
	        		newFontSize = 1f/Float.valueOf(topCaption.length())*50f*setFontSize;
	        	}
	        	
	        	if(newFontSize>setFontSize+2f)
	        	{
	        		newFontSize = setFontSize+2f;
	        	}
	        	
	        	if(newFontSize<10f)
	        	{
	        		newFontSize = 10f;
	        	}
	        	topTextView.setTextSize(newFontSize);
	        	
		    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	}
	    	else
	    	{
		    	topLinearLayout.setVisibility(View.VISIBLE);

		    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    	}
    	}
    	else
    	{
    		topLinearLayout.setVisibility(View.VISIBLE);
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		if(app.getIsReference())
    		{

            	String topCaption = app.getDatabase().getCaseTitle(categoryId);
	        	
	        	if(topCaption.equals(""))
				{
					topCaption = getString(R.string.shortname);
				}	        	
	        	
	        	if(topCaption.length()>200)
		    	{
					topTextView.setText(topCaption.substring(0, 200).concat("..."));
				}
				else
				{				
					topTextView.setText(topCaption);
				}
	        	
	        	Float setFontSize = Float.valueOf(prefs.getString("fontsize", "20"));
	        	Float newFontSize = setFontSize;
	        	if(topCaption.length()>0)
	        	{
	        		newFontSize = 1f/Float.valueOf(topCaption.length())*50f*setFontSize;
	        	}	        	
	        	if(newFontSize>setFontSize+2f)
	        	{
	        		newFontSize = setFontSize+2f;
	        	}
	        	
	        	if(newFontSize<10f)
	        	{
	        		newFontSize = 10f;
	        	}
	        	topTextView.setTextSize(newFontSize);
	    	}
    	}

	    // The search text is fixed at 18sp, whatever the fontsize preference says.
	    searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

		searchEdit.setHint(R.string.typewordhere);

		// The string read above is parsed into the field here.
		this.listTheme = Integer.valueOf(listTheme);
        
		TextView wordTextView = (TextView) findViewById(R.id.main_wordtextView);
		
		// The last shown word is re-rendered with the same truncation and sizing rules used in
		// showNextWord.
		if(caseWord.length()>200)
    	{
			wordTextView.setText(caseWord.substring(0, 200).concat("..."));
		}
		else
		{				
			wordTextView.setText(caseWord);
		}
		
		Float setFontSize = Float.valueOf(prefs.getString("fontsize", "20"));
		Float newFontSize = setFontSize;
    	if(caseWord.length()>0)
    	{
    		newFontSize = 1f/Float.valueOf(caseWord.length())*50f*setFontSize;
    	}
		
    	if(newFontSize>setFontSize+2f)
    	{
    		newFontSize = setFontSize+2f;
    	}
    	
    	if(newFontSize<10f)
    	{
    		newFontSize = 10f;
    	}
				
		wordTextView.setTextSize(newFontSize);
		
       	// The article is rebuilt from the saved description, so it comes back after a pause or a
       	// theme change.
       	htmlContent = app.buildHtml(description, true);

		webView.loadDataWithBaseURL(null, htmlContent , "text/html", "utf-8", "about:blank");
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		 
		//Now set backgrounds
		searchEdit.setBackgroundResource(R.drawable.editbox_bg);
	    
		// Window, top bar and search bar backgrounds come from the app's theme lookups, which is
		// how a theme change takes effect on resume.
		getWindow().setBackgroundDrawableResource(app.getThemeBackground());
		
		topLinearLayout.setBackgroundResource(app.getTopBackground());
		searchLayout.setBackgroundResource(app.getTopBackground180());
		 
		wordTextView.setTextColor(getResources().getColor(app.getWordColor()));
		
		histButton.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);
    	favButton.getBackground().setColorFilter(getResources().getColor(app.getButtonColor()), PorterDuff.Mode.MULTIPLY);
		
		// In reference mode the list takes focus and the keyboard is hidden, so returning to the
		// screen does not pop up the soft input.
		if(app.getIsReference())
		{
			wordList.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); 
		}
		
		// Set only after all the views above are updated.
		resumed = true;		
		
		// Ads are loaded only in the free build.
		if(getString(R.string.isfree).equals("true"))//show ads
		{
			adManager.loadAds(activity);
		}
		
		TextView wordSearch = (TextView) findViewById(R.id.main_wordSrch);
	    
		useEmbeddedFont = prefs.getBoolean("useEmbeddedFont", true);
		

		// When the preference is false nothing is reset, so views keep whatever typeface they
		// already had.
		if(useEmbeddedFont)
		{
			fontTypeface = app.getCodeFont();
			searchEdit.setTypeface(fontTypeface);
			wordSearch.setTypeface(fontTypeface);
			wordTextView.setTypeface(fontTypeface);		
		}		
	}
	
}
