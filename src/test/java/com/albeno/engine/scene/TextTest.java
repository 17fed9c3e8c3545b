/*
 * Tests TextureHelper loading an asset at its own size, scaled to both sizes or to a width alone,
 * and returning null for a missing asset. It also checks that Text renders a new texture when its
 * string changes and draws centred on x, and that a shadow adds its offset to the height.
 */
package com.albeno.engine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.albeno.engine.Frames;
import com.albeno.engine.texture.Texture;
import com.albeno.engine.texture.TextureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
	@Test
	public void textureHelperLoadsAnAssetScaledWhenAsked() {
		Frames.startEngine();
		Texture start = TextureHelper.loadTexture("graphics/menu/start.png");
		assertEquals(160, start.getWidth());
		assertEquals(30, start.getHeight());
		// A pixel read checks that the image content loaded, not just its size.
		assertEquals(0xff1b5e20, start.getImage().getPixel(2, 2));

		Texture both = TextureHelper.loadTexture("graphics/menu/start.png", 80, 15);
		assertEquals(80, both.getWidth());
		assertEquals(15, both.getHeight());
		// With one size argument only the width changes; the height stays the asset's 30.
		Texture wide = TextureHelper.loadTexture("graphics/menu/start.png", 100);
		assertEquals(100, wide.getWidth());
		assertEquals(30, wide.getHeight());
		assertNull(TextureHelper.loadTexture("graphics/none.png"));
	}

	@Test
	public void textRendersItsStringAgainWhenItChanges() {
		// x is 100 with centre alignment; "I" is narrow, so "WWWW" must come out more than four
		// times as wide.
		Text text = new Text(100, 10, 20, "I", null, Color.WHITE, Text.Align.Center);
		Texture first = text.getTexture();
		int narrow = text.getWidth();
		text.setText("WWWW");
		assertNotSame(first, text.getTexture());
		assertTrue(text.getWidth() > 4 * narrow);

		// Centred on x: the string starts half its width left of it.
		Bitmap screen = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(screen), new Paint());
		// Starting at 200, past the last column, the assertion fails if no white pixel is found at
		// all.
		int left = 200;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 40; y++) {
				if (screen.getPixel(x, y) == Color.WHITE) left = Math.min(left, x);
			}
		}
		// Allows 3 px for the space the first glyph leaves before its ink.
		assertTrue("left " + left, Math.abs(left - (100 - text.getWidth() / 2)) <= 3);

		text.setText("");
		assertEquals("", text.getText());

		int height = text.getHeight();
		text.setShadow(Color.BLACK, 2);
		// A shadow offset of 2 adds 2 to the height.
		assertEquals(height + 2, text.getHeight());
	}
}
