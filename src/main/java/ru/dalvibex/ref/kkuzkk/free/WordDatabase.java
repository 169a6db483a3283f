/*
 * Every query goes through select or getWritableDatabase, which SQLiteOpenHelper caches and
 * reopens when needed, so callers need not call open first. On the first open onCreate builds and
 * fills the schema. Every open then runs onOpen, which detects blobDescriptions again. History and
 * favourites share keep and forget, which delete any row with the entry's dict_id before
 * inserting, so each entry appears only once. The search helpers build prefix or contains LIKE
 * patterns from the caller's text.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's SQLite database: dictionary entries (words), the category tree (cases, 0 is the root),
 * history and favourites. A new database is filled from the sample dictionary in
 * assets/dictionary.sql, one statement per line. Queries reopen the database after a close.
 */
public class WordDatabase extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "dictionary.db";

	final Context context;
	/**
	 * Set only by open; the query methods call getWritableDatabase instead, so db may be null
	 * while queries still work.
	 */
	SQLiteDatabase db;
	/**
	 * True when the entries table keeps its articles in a descrblob column, which callers decode
	 * with StringDecoder; otherwise they read descr.
	 */
	public Boolean blobDescriptions = false;

	public WordDatabase(Context context) {
		// Schema version 1. onUpgrade is empty, so a higher version would keep the old tables as
		// they are.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
		// buildHtml looks for article images in the images folder beside the database.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("dbpath", context.getDatabasePath(DATABASE_NAME).getParent()).commit();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("dictionary.sql"), "UTF-8"));
			String line;
			// Each line that runs must be one complete statement, since execSQL runs one statement
			// per call; blank lines and lines starting with -- are skipped.
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("--")) {
					db.execSQL(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			// Rethrowing makes the open fail; SQLiteOpenHelper runs onCreate inside a transaction,
			// so a half-filled database is not kept.
			throw new SQLiteException("cannot read the sample dictionary: " + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// LIMIT 0 returns no rows but still reports the column names, which is all getColumnIndex
		// needs.
		Cursor cursor = db.rawQuery("SELECT * FROM words LIMIT 0", null);
		// getColumnIndex gives -1 for a missing column, so the flag is false for tables without
		// descrblob.
		blobDescriptions = cursor.getColumnIndex("descrblob") >= 0;
		cursor.close();
	}

	public void open() {
		db = getWritableDatabase();
	}

	public boolean isOpen() {
		return db != null && db.isOpen();
	}

	/** Runs a query with its values as parameters; null when it fails. */
	Cursor select(String sql, String... args) {
		try {
			// getWritableDatabase returns the helper's open database or opens it again; that is
			// why queries still work after a close.
			return getWritableDatabase().rawQuery(sql, args);
		} catch (SQLiteException e) {
			// The failure is not rethrown, so callers must check for a null cursor.
			return null;
		}
	}

	/** Whether the entries can be read. */
	public Boolean checkAvailable() {
		Cursor cursor = select("SELECT _id FROM words LIMIT 1");
		if (cursor == null) {
			return false;
		}
		// moveToFirst is false on an empty table, so a readable but empty dictionary counts as
		// unavailable.
		boolean available = cursor.moveToFirst();
		cursor.close();
		return available;
	}

	/** The entry whose search form is exactly the given word. */
	public Cursor queryWord(String word) {
		// Lowercased to match the word column, which every search below also compares against
		// lowercased text.
		return select("SELECT * FROM words WHERE word = ?", word.toLowerCase());
	}

	/** Entries starting with the text; direction 1 or 2 keeps that direction, 0 keeps both. */
	public Cursor findWords(String text, Integer direction) {
		if (direction.equals(0)) {
			// Example: "Cat" with direction 0 becomes word LIKE 'cat%' and lists both directions,
			// sorted by word.
			return select("SELECT _id, caseword FROM words WHERE word LIKE ? ORDER BY word", text.toLowerCase() + "%");
		}
		// With direction 2 the same text also needs direction = '2'; the direction is bound as
		// text.
		return select("SELECT _id, caseword FROM words WHERE word LIKE ? AND direction = ? ORDER BY word",
				text.toLowerCase() + "%", direction.toString());
	}

	public Cursor findCases(String text) {
		// Not lowercased here; SQLite's LIKE ignores ASCII case by default, so "ca" still finds
		// "Cat".
		return select("SELECT _id, casename FROM cases WHERE casename LIKE ? ORDER BY casename", text + "%");
	}

	/** Categories whose name contains the text anywhere. */
	public Cursor findCasesExtended(String text) {
		// % on both sides, so "at" finds both "Cat" and "Batch".
		return select("SELECT _id, casename FROM cases WHERE casename LIKE ? ORDER BY casename", "%" + text + "%");
	}

	public Cursor findCaseWords(String text) {
		return select("SELECT _id, caseword FROM words WHERE word LIKE ? ORDER BY word", text.toLowerCase() + "%");
	}

	/** Entries whose search form contains the text anywhere. */
	public Cursor findCaseWordsExtended(String text) {
		return select("SELECT _id, caseword FROM words WHERE word LIKE ? ORDER BY word", "%" + text.toLowerCase() + "%");
	}

	/** The categories directly inside a category. */
	public Cursor getCases(Integer parentId) {
		// parentId 0 lists the top-level categories.
		return select("SELECT _id, casename FROM cases WHERE parentid = ? ORDER BY _id", parentId.toString());
	}

	/** The entries directly inside a category. */
	public Cursor getCaseWords(Integer parentId) {
		return select("SELECT _id, caseword FROM words WHERE parentid = ? ORDER BY word", parentId.toString());
	}

	/** The category's name, or "" for the root and unknown ids. */
	public String getCaseTitle(Integer id) {
		String title = "";
		Cursor cursor = select("SELECT casename FROM cases WHERE _id = ?", id.toString());
		// When no row has this id, moveToFirst is false and title keeps its initial value.
		if (cursor.moveToFirst()) {
			title = cursor.getString(0);
		}
		cursor.close();
		return title;
	}

	public Cursor getWordCursor(Integer id) {
		return select("SELECT * FROM words WHERE _id = ?", id.toString());
	}

	/** The entry with its category, parentid. */
	public Cursor getReferenceWordCursor(Integer id) {
		// Same query as getWordCursor; SELECT * already includes parentid.
		return getWordCursor(id);
	}

	public void addToHistory(String word, String caseword, Integer direction, Integer dictId, Boolean isReference) {
		// Going through keep moves an entry that is already listed to the top instead of adding a
		// second row.
		keep("history", word, caseword, direction, dictId, isReference);
	}

	/** One row per entry, newest first. */
	public Cursor queryHistory() {
		return select("SELECT _id, caseword, dict_id FROM history ORDER BY _id DESC");
	}

	public void removeFromHistory(Integer dictId) {
		forget("history", dictId);
	}

	public void clearHistory() {
		// A null where clause deletes every row.
		getWritableDatabase().delete("history", null, null);
	}

	public Boolean isFavorite(Integer dictId) {
		// Counts the favourites rows for this id; any count above 0 means the entry is a
		// favourite. The result is never null.
		return DatabaseUtils.queryNumEntries(getWritableDatabase(), "favorites", "dict_id = ?", new String[] { dictId.toString() }) > 0;
	}

	public void addFavorite(String word, String caseword, Integer direction, Integer dictId, Boolean isReference) {
		keep("favorites", word, caseword, direction, dictId, isReference);
	}

	public void removeFavorite(Integer dictId) {
		forget("favorites", dictId);
	}

	public void clearFavorites() {
		getWritableDatabase().delete("favorites", null, null);
	}

	/** One row per entry, newest first. */
	public Cursor queryFavorites() {
		return select("SELECT _id, caseword, dict_id FROM favorites ORDER BY _id DESC");
	}

	/** Stores the entry as the newest row of the table, replacing its older row. */
	void keep(String table, String word, String caseword, Integer direction, Integer dictId, Boolean isReference) {
		// Deleting first keeps one row per dictId; the fresh insert is then the one that
		// queryHistory and queryFavorites show first.
		forget(table, dictId);
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("caseword", caseword);
		values.put("direction", direction);
		values.put("dict_id", dictId);
		// isReference is unboxed here, so it must not be null; it is stored as 1 or 0.
		values.put("isreference", isReference ? 1 : 0);
		getWritableDatabase().insert(table, null, values);
	}

	void forget(String table, Integer dictId) {
		// Deletes every row with this id, so a table keeps no rows for it.
		getWritableDatabase().delete(table, "dict_id = ?", new String[] { dictId.toString() });
	}
}
