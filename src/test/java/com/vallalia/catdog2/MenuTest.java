/*
 * Tests the main menu: the game opens on it, and pausing the activity freezes the engine tick. The
 * D-pad moves the indicator within the list, and back finishes the activity. START opens the level
 * list and a level opens its match, while help opens over the menu. Positions and colour constants
 * are read from pixels of the drawn screen.
 */
package com.vallalia.catdog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.albeno.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private static final int INDICATOR = 0xffffd24a;
	private static final int MENU_ITEM = 0xff1b5e20;
	private static final int LEVEL_ITEM = 0xff4a148c;
	private static final int HELP = 0xff37474f;

	@Test
	public void gameStartsOnTheMenuAndPauseFreezesGameTime() {
		Phone phone = new Phone();
		assertTrue(phone.screen() instanceof MainMenu);
		phone.frames(1000);
		long tick = Engine.instance.getTick();

		// While paused, a 2000 ms frame leaves the tick unchanged; after resume, a 100 ms frame
		// adds exactly 100.
		phone.controller.pause();
		phone.frame(2000);
		assertEquals(tick, Engine.instance.getTick());
		phone.controller.resume();
		phone.frame(100);
		assertEquals(tick + 100, Engine.instance.getTick());
	}

	/** Presses a key the given times, letting the indicator's slide end after each. */
	private static void press(Phone phone, int key, int times) {
		for (int i = 0; i < times; i++) {
			phone.key(key);
			phone.frames(600);
		}
	}

	@Test
	public void dpadMovesTheIndicatorWithinTheListAndBackLeaves() {
		Phone phone = new Phone();
		phone.frames(1500);
		// At 1500 ms the indicator is not shown yet; by 5500 ms it sits on the first item at y
		// 125.
		assertNotEquals(INDICATOR, phone.pixel(150, 125));
		phone.frames(4000);
		assertEquals(INDICATOR, phone.pixel(150, 125));

		// The items are 35 px apart: 125, 160, 195, 230. Five downs stop at the last item, one up
		// reaches 195, and four ups stop at the first item.
		press(phone, KeyEvent.KEYCODE_DPAD_DOWN, 5);
		assertEquals(INDICATOR, phone.pixel(150, 230));
		press(phone, KeyEvent.KEYCODE_DPAD_UP, 1);
		assertEquals(INDICATOR, phone.pixel(150, 195));
		press(phone, KeyEvent.KEYCODE_DPAD_UP, 4);
		assertEquals(INDICATOR, phone.pixel(150, 125));

		phone.key(KeyEvent.KEYCODE_BACK);
		// Back finishes the activity, and once its exit has run no screen is current.
		assertTrue(phone.activity.isFinishing());
		phone.frames(1100);
		assertNull(phone.screen());
	}

	@Test
	public void startShowsTheLevelsAndALevelOpensItsMatch() {
		Phone phone = new Phone().toMenu();
		// START at y 125 replaces the menu items with the level list; back brings the menu items
		// back.
		phone.tap(240, 125);
		phone.frames(1200);
		assertEquals(LEVEL_ITEM, phone.pixel(170, 160));
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(600);
		assertEquals(MENU_ITEM, phone.pixel(170, 160));

		// The level item at y 195 opens a match at level 3.
		assertEquals(3, phone.pickLevel(195).mLevel);
	}

	@Test
	public void helpOpensOverTheMenuAndATapOrBackClosesIt() {
		Phone phone = new Phone().toMenu();
		phone.tap(240, 195);
		phone.frames(1200);
		assertTrue(phone.screen() instanceof Help);
		assertEquals(HELP, phone.pixel(10, 10));
		// Either a tap anywhere or back closes help and returns to the menu.
		phone.tap(100, 100);
		phone.frames(700);
		assertTrue(phone.screen() instanceof MainMenu);

		phone.tap(240, 195);
		phone.frames(1200);
		assertTrue(phone.screen() instanceof Help);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(700);
		assertTrue(phone.screen() instanceof MainMenu);
	}
}
