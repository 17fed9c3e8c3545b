/*
 * Tests the two-player GameVS. The dog is held at 420, 230 and the cat at 75, 200, and the turns
 * alternate between them. Each side's power-up icons act only in its own turn, and an empty bar
 * opens a result that names the winner. Throws go through Phone's helpers, which wait on
 * mThrowTurn changing rather than on flight flags.
 */
package com.vallalia.catdog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameVSTest {
	private static final int BOMB = 0xff212121;

	/** Holds at x, y for a while and says whether that side started charging. */
	private static boolean charges(Phone phone, int x, int y, GameVS game) {
		phone.touch(MotionEvent.ACTION_DOWN, x, y);
		Phone.sleep(200);
		boolean charging = game.isPush || game.isPushFish;
		phone.touch(MotionEvent.ACTION_UP, x, y);
		return charging;
	}

	@Test
	public void dogAndCatTakeTurnsEachWithItsOwnCharge() {
		Phone phone = new Phone().toMenu();
		phone.tap(240, 160);
		phone.frames(2300);
		GameVS game = (GameVS) phone.screen();

		// At the start it is the dog's turn, so holding the cat's spot does not charge.
		assertFalse(charges(phone, 75, 200, game));
		phone.throwBone(game, 0);
		assertEquals(19, phone.catPieces());

		// After the dog's throw it is the cat's turn, so holding the dog's spot does not charge.
		assertFalse(charges(phone, 420, 230, game));
		phone.frames(600);
		phone.throwFish(game, phone.windShown());
		assertEquals(19, phone.dogPieces());
		assertEquals("dogTurn", Phone.turn(game));

		phone.key(KeyEvent.KEYCODE_BACK);
		phone.frames(1200);
		assertTrue(phone.screen() instanceof MainMenu);
		assertTrue(Phone.ends(game.gameThread));
	}

	@Test
	public void eachSidesPowerUpsWorkOnlyInItsTurn() {
		Phone phone = new Phone();
		GameVS game = phone.matchVs();
		// In the dog's turn, tapping the cat's bomb at 115, 80 leaves its icon in place.
		phone.tap(115, 80);
		assertEquals(BOMB, phone.pixel(93, 58));
		phone.throwBone(game, 0);

		phone.frames(600);
		phone.tap(380, 80);
		assertEquals(BOMB, phone.pixel(358, 58));
		phone.tap(115, 80);
		phone.throwFish(game, phone.windShown());
		// In the cat's turn, the dog's bomb stays unused, while the cat's bomb makes its hit take
		// 4 pieces, 20 to 16.
		assertEquals(16, phone.dogPieces());
	}

	@Test
	public void anEmptyBarOpensTheResultWithTheWinnerAndItsTapStartsANewMatch() {
		Phone phone = new Phone();
		GameVS game = phone.matchVs();
		// Nineteen reloadHP calls leave the cat one piece, and a bone charged to 15 ends the
		// match.
		for (int i = 0; i < 19; i++) game.reloadHP();
		phone.charge(420, 230, () -> game.boneV_add >= 15);
		Phone.waitUntil(() -> !game.boneFly, 5000);
		Phone.sleep(120);
		phone.frames(700);
		assertEquals("Dog Win !", Phone.text(phone.screen(), "mTextHint"));
		Thread loop = game.gameThread;
		phone.tap(240, 160);
		phone.frames(1200);
		// Tapping the result starts a new match in the same GameVS object; the old loop thread
		// ends and the cat bar refills.
		assertTrue(phone.screen() == game);
		assertTrue(Phone.ends(loop));
		phone.frames(1200);
		assertEquals(20, phone.catPieces());

		for (int i = 0; i < 19; i++) game.reloadHPDog();
		phone.throwBone(game, 0);
		phone.frames(600);
		// The cat's charge is 9 + 3 × wind, not below 0; e.g. wind −4 gives 0 and wind 2 gives 15.
		phone.charge(75, 200, () -> game.fishV_add >= Math.max(0, 9 + 3 * phone.windShown()));
		Phone.waitUntil(() -> !game.fishFly, 5000);
		Phone.sleep(120);
		phone.frames(700);
		assertEquals("Cat Win !", Phone.text(phone.screen(), "mTextHint"));
	}
}
