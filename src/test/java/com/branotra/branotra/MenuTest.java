/*
 * Checks the menu screens. It covers the titles the main menu starts with and how the submenus and
 * the level list open and close one another. It also checks that a saved prev_diff comes back
 * after the application is recreated.
 */
package com.branotra.branotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DorlaVio.MenuControl;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTest {
	@Test
	public void startShowsMainMenu() {
		MenuActivity menu = launch();
		assertEquals("Play Game", title(menu, R.id.menu_button_0));
		assertEquals("Learn", title(menu, R.id.menu_button_1));
		assertEquals("Statistics", title(menu, R.id.menu_button_2));
		assertEquals("Preferences", title(menu, R.id.menu_button_3));
		assertEquals("Feedback", title(menu, R.id.menu_button_4));
		// Only five main menu buttons are in use; the sixth is hidden.
		assertEquals(android.view.View.GONE, menu.findViewById(R.id.menu_button_5).getVisibility());
	}

	@Test
	public void menusOpenAndClose() {
		MenuActivity main = launch();
		main.findViewById(R.id.menu_button_0).performClick();
		MenuActivity play = follow(main, MenuActivity.class);
		assertEquals("Today's Game", title(play, R.id.menu_button_0));
		assertEquals("Cancel", title(play, R.id.menu_button_3));

		play.findViewById(R.id.menu_button_1).performClick();
		MyListActivity random = follow(play, MyListActivity.class);
		ListView levels = random.findViewById(android.R.id.list);
		// The level list has 17 entries, starting with the lesson levels.
		assertEquals(17, levels.getAdapter().getCount());
		assertEquals("1st Lesson", levels.getAdapter().getItem(0));
		// Cancel on the list also finishes the Play submenu beneath it, so the main menu comes
		// straight back.
		random.findViewById(R.id.cancel_button).performClick();
		assertTrue(random.isFinishing());
		assertTrue(play.isFinishing());

		main.findViewById(R.id.menu_button_1).performClick();
		MenuActivity learn = follow(main, MenuActivity.class);
		assertEquals("Manual", title(learn, R.id.menu_button_0));
		// Button 6 of Learn closes only that submenu.
		learn.findViewById(R.id.menu_button_6).performClick();
		assertTrue(learn.isFinishing());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void stateIsKeptForTheNextStart() {
		launch();
		MenuControl.prev_diff = -3;
		// SavePreferences writes -3. Setting -7 again, the value AppTest starts from, shows that
		// the label comes from the reload and not from memory.
		Native.SavePreferences();
		MenuControl.prev_diff = -7;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("Another Easiest", title(launch(), R.id.menu_button_1));
	}
}
