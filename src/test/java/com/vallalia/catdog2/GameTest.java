/*
 * End-to-end tests of the single-player Game through the Phone helper. Touches at the dog charge
 * and throw a bone, and health bars are read back as lit pixel pieces. The tests also cover
 * power-up icons on the top row, the computer's fish, the level result and Game Over. The game
 * loop runs on its own thread, so waitUntil polls Game fields on the wall clock while frames move
 * game time. The colour constants are compared with pixels the Phone reads from the drawn screen.
 */
package com.vallalia.catdog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belriren.catdog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private static final int BONE = 0xfff5f5f5;
	private static final int MEDICINE = 0xff2e7d32;
	private static final int FIELD = 0xff6fa86f;

	@Test
	public void holdingTheDogChargesAndThrowsABoneThatHitsTheCatThenTheFishComesBack() {
		Phone phone = new Phone().toMenu();
		// The level item at y 125 opens a match whose cat bar is full at 20 pieces.
		Game game = phone.pickLevel(125);
		assertEquals(20, phone.catPieces());

		phone.touch(MotionEvent.ACTION_DOWN, 420, 230);
		// Holding charges boneV_add; once it reaches 15, a drawn frame must show the bone at 382,
		// 250.
		Phone.waitUntil(() -> game.boneV_add >= 15, 3000);
		phone.frame(0);
		assertEquals(BONE, phone.pixel(382, 250));
		phone.touch(MotionEvent.ACTION_UP, 420, 230);
		// Letting go throws; after it lands, 120 ms more lets the bar update, and the hit takes
		// one piece.
		Phone.waitUntil(() -> !game.boneFly, 3000);
		Phone.sleep(120);
		assertEquals(19, phone.catPieces());

		phone.awaitFish(game);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(1200);
		assertTrue(phone.screen() instanceof MainMenu);
		// Back returns to the menu, and the match's loop thread must end within a second.
		assertTrue(Phone.ends(game.gameThread));
	}

	@Test
	public void startingAMatchHidesTheAdAndBackShowsIt() {
		Phone phone = new Phone().toMenu();
		View ad = phone.activity.findViewById(R.id.ad_area);
		assertEquals(View.VISIBLE, ad.getVisibility());
		phone.pickLevel(125);
		// The ad area is hidden while a match runs and shown again when back leaves it.
		assertEquals(View.INVISIBLE, ad.getVisibility());
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void powerUpsSetTheDamageOnceALevelAndNotWhileSomethingFlies() {
		Phone phone = new Phone();
		Game game = phone.match(1);
		// The bomb at 380, 80 is chosen before throwing; the hit takes 4 pieces, 20 to 16.
		phone.tap(380, 80);
		phone.touch(MotionEvent.ACTION_DOWN, 420, 230);
		Phone.waitUntil(() -> game.boneV_add >= 15, 3000);
		phone.touch(MotionEvent.ACTION_UP, 420, 230);
		// The medicine tapped while the bone flies is not applied, so its icon still shows
		// afterwards.
		phone.tap(280, 80);
		Phone.waitUntil(() -> !game.boneFly, 3000);
		Phone.sleep(120);
		assertEquals("bomb", 16, phone.catPieces());
		assertEquals(MEDICINE, phone.pixel(280, 80));

		// Each row is the x of a power-up icon and the pieces its hit takes, e.g. 16 − 3 = 13,
		// then 13 − 2 = 11, then 11 − 1 = 10; the bomb at 380 was already used this level, so that
		// hit is a plain one.
		int[][] throwsAndDamage = { { 330, 3 }, { 430, 2 }, { 380, 1 } };
		int pieces = 16;
		for (int[] power : throwsAndDamage) {
			phone.awaitFish(game);
			phone.frames(600);
			phone.tap(power[0], 80);
			phone.throwBone(game, phone.windShown());
			pieces -= power[1];
			assertEquals("power-up at " + power[0], pieces, phone.catPieces());
		}
	}

	@Test
	public void medicineHealsTheDogOnceAndNoFurtherThanFullAndAnUnchargedThrowFallsShort() {
		Phone full = new Phone();
		full.match(1);
		// At a full bar the tap uses the medicine up, as its spot then shows the field colour, but
		// the bar stays at 20.
		full.tap(280, 80);
		assertEquals(20, full.dogPieces());
		assertEquals(FIELD, full.pixel(280, 80));

		Phone phone = new Phone();
		Game game = phone.match(1);
		game.reloadHPDog();
		game.reloadHPDog();
		// Two reloadHPDog calls leave 18 pieces; medicine heals one, and a second tap does nothing
		// more.
		assertEquals(18, phone.dogPieces());
		phone.tap(280, 80);
		assertEquals(19, phone.dogPieces());
		phone.tap(280, 80);
		assertEquals(19, phone.dogPieces());

		// A tap with no hold is an uncharged throw that falls short, so the cat keeps all 20
		// pieces.
		phone.tap(420, 230);
		Phone.waitUntil(() -> !game.boneFly, 5000);
		Phone.sleep(120);
		assertEquals(20, phone.catPieces());
	}

	@Test
	public void theCatsEmptyBarOpensTheLevelResultWhoseTapStartsTheNextLevel() {
		Phone phone = new Phone();
		Game game = phone.match(2);
		// Eighteen reloadHP calls leave the cat 2 pieces, and the bomb's 4-piece hit empties the
		// bar.
		for (int i = 0; i < 18; i++) game.reloadHP();
		phone.tap(380, 80);
		phone.throwBone(game, 0);
		phone.frames(700);
		Level level = (Level) phone.screen();
		assertEquals(100, game.mScore);
		assertEquals("Level   2", Phone.text(level, "mTextLevel"));
		assertEquals("Score   100", Phone.text(level, "mTextScore"));

		Thread loop = game.gameThread;
		// Tapping the result starts the next level in the same Game object: the old loop thread
		// ends, the level goes to 3, the score is kept, and the cat bar refills.
		phone.tap(240, 160);
		phone.frames(1200);
		assertTrue(phone.screen() == game);
		assertTrue(Phone.ends(loop));
		assertEquals(3, game.mLevel);
		assertEquals(100, game.mScore);
		assertEquals(20, phone.catPieces());

		phone = new Phone();
		// A win at level 4 leads back to level 1 with the score reset to 0.
		game = phone.match(4);
		for (int i = 0; i < 19; i++) game.reloadHP();
		phone.throwBone(game, 0);
		phone.frames(700);
		phone.tap(240, 160);
		phone.frames(1200);
		assertEquals(1, game.mLevel);
		assertEquals(0, game.mScore);
	}

	/** Throws short until the computer's fish empties the dog's bar, and returns Game Over. */
	private static GameOver loseTheMatch(Phone phone, Game game) {
		// Nineteen reloadHPDog calls leave the dog one piece, so the first fish that hits ends the
		// match.
		for (int i = 0; i < 19; i++) game.reloadHPDog();
		while (!(phone.screen() instanceof GameOver)) {
			phone.tap(420, 230);
			Phone.waitUntil(() -> !game.boneFly, 5000);
			Phone.sleep(120);
			phone.awaitFish(game);
			phone.frames(700);
		}
		return (GameOver) phone.screen();
	}

	@Test
	public void theDogsEmptyBarOpensGameOverWhoseRestartStartsAgainAndQuitLeaves() {
		Phone phone = new Phone().toMenu();
		Game game = phone.pickLevel(230);
		assertEquals("NIGHTMARE", Phone.text(loseTheMatch(phone, game), "mTextLevel"));

		// Restart at 99, 258 begins again at level 1 in the same Game, with the dog bar full.
		phone.tap(99, 258);
		phone.frames(1200);
		assertTrue(phone.screen() == game);
		assertEquals(1, game.mLevel);
		assertEquals(20, phone.dogPieces());

		phone.frames(1200);
		loseTheMatch(phone, game);
		// Quit at 383, 258 returns to the main menu once the frames have run.
		phone.tap(383, 258);
		phone.frames(1200);
		phone.frames(1200);
		assertTrue(phone.screen() instanceof MainMenu);
	}
}
