/*
 * Test helpers that drive the app's activities through Robolectric as a person would: building
 * MainActivity, typing into its search field, tapping or long-pressing list rows, answering
 * dialogs and swiping. Robolectric does not run an activity that another one asks to start.
 * Instead, follow takes the intent recorded on the source activity and builds the target from it.
 * The dialog and swipe helpers idle the main looper after acting, so that work posted by the click
 * or gesture has run before the test asserts.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: drives the screens the way a person does. */
final class Screens {

	private Screens() {
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The main screen with the article shown beside the list: the first entry found for the text. */
	static MainActivity mainShowing(String text) {
		MainActivity main = main();
		// commit writes at once, so the setting is already stored when the search and the tap
		// below run.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("showArticleNearList", true).commit();
		type(main, text);
		tapRow(main, R.id.main_listView, 0);
		return main;
	}

	/** Starts the activity that the given one asked Android to start. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each start can be followed only
		// once. When nothing was started it returns null, and the next line then throws
		// NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.main_searchEdit)).setText(text);
	}

	static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// populateItems has the shadow create the row views. Without it, getChildAt can return
		// null because no layout pass has run.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	/** Long-presses the row, then picks the context menu item. */
	static void contextMenu(Activity activity, int listId, final int row, int item) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		list.getChildAt(row).performLongClick();
		// The picked item carries the row as the position of an AdapterContextMenuInfo, with a
		// null view and id 0, for handlers that read getMenuInfo.
		MenuItem picked = new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, row, 0);
			}
		};
		activity.onContextItemSelected(picked);
	}

	/** Clicks a button of the dialog shown last. */
	static void answerDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Runs what the button click posted to the main looper before the caller checks the
		// results.
		ShadowLooper.idleMainLooper();
	}

	static int count(Cursor cursor) {
		int count = cursor.getCount();
		// Closes the cursor after counting, so pass only a cursor the caller no longer needs.
		cursor.close();
		return count;
	}

	/** A quick horizontal fling across the view: towards the left when leftwards is true. */
	static void swipe(View view, boolean leftwards) {
		// A left swipe moves x from 600 to 100, and a right swipe from 100 to 600. y stays at 300:
		// a 500-pixel move in 20 ms, or 25000 pixels a second.
		float from = leftwards ? 600 : 100;
		float to = leftwards ? 100 : 600;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		// The midpoint sample at 10 ms is x 350 in either direction. It gives gesture detectors a
		// move between DOWN and UP.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 300, 0));
		// Lets any handler the gesture posted run before the test reads the screen.
		ShadowLooper.idleMainLooper();
	}
}
