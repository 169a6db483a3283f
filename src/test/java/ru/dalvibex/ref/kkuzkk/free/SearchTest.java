/*
 * Robolectric test of search as you type on the main screen. It types with Screens.type, then
 * switches direction with the Dir1, Dir2 and middle toggle buttons. After each step it reads the
 * list count and wordNames. The direction choice is checked both in the toggle's drawable and in
 * the saved dictdirection preference.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search as you type, filtered by direction. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void typingListsMatchesOfTheChosenDirection() {
		MainActivity main = Screens.main();
		ListView list = (ListView) main.findViewById(R.id.main_listView);

		Screens.type(main, "ca");
		assertEquals(Arrays.asList("Car", "Carrot", "Cat", "Catch"), main.wordNames);
		assertEquals(4, list.getCount());

		// After the switch to direction 2, the Latin text ca matches nothing and the list empties.
		// Cyrillic text is needed for results.
		main.findViewById(R.id.main_Dir2Button).performClick();
		assertEquals(0, list.getCount());
		Screens.type(main, "ко");
		assertEquals(Arrays.asList("Кот", "Кошка"), main.wordNames);

		// Back in direction 1, the Cyrillic text ко matches nothing.
		main.findViewById(R.id.main_Dir1Button).performClick();
		assertEquals(0, list.getCount());

		// the middle toggle cycles 1 -> 2 -> 0, its arrow follows and the choice is kept
		ImageButton toggle = (ImageButton) main.findViewById(R.id.main_DirMidButton);
		toggle.performClick();
		assertEquals(R.drawable.leftarrow, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("dictdirection", -1));
		toggle.performClick();
		assertEquals(R.drawable.botharrow, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("dictdirection", -1));
		// Direction 0 searches both directions, so ко gives its two Cyrillic matches again.
		assertEquals(2, list.getCount());
		toggle.performClick();
		assertEquals(R.drawable.rightarrow, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		// Clear empties both the field and the list.
		main.findViewById(R.id.main_ClearButton).performClick();
		assertEquals(0, list.getCount());
		assertEquals("", ((android.widget.EditText) main.findViewById(R.id.main_searchEdit)).getText().toString());
	}
}
