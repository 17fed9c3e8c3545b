/*
 * Tests the timed actions on sprites. Each action is added to a sprite in a layer of a fresh
 * engine and advanced with Frames.frame, which moves the clock and then draws one frame. Values
 * are checked part way and just after an action's delay. Finish handlers log names into one list,
 * so the order and count of finishes can be checked, and each action type's reverse is checked as
 * well. Most checks start with frame(0) after adding an action, so its timing counts from that
 * frame.
 */
package com.albeno.engine.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.albeno.engine.Engine;
import com.albeno.engine.Frames;
import com.albeno.engine.common.Direction;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.scene.Widget;
import com.albeno.engine.texture.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionTest {
	/**
	 * Names of the actions whose finish handler ran, in order.
	 */
	private final List<String> mFinished = new ArrayList<>();
	private Layer mLayer;

	@Before
	public void setUp() {
		Frames.startEngine();
		mLayer = new Layer();
		Engine.instance.addLayer(mLayer);
		Frames.frame(0);
	}

	private static Texture texture(int width, int height) {
		return new Texture(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	private Sprite sprite(int x, int y) {
		// A 40 by 20 texture makes every sprite 40 wide and 20 high; the slide checks below depend
		// on those sizes.
		Sprite sprite = new Sprite(x, y, texture(40, 20));
		mLayer.add(sprite);
		return sprite;
	}

	/**
	 * Returns the same action, so the call can wrap a constructor inside another action's
	 * arguments.
	 */
	private <A extends Action> A named(final String name, A action) {
		action.setActionHandle(new ActionHandler() {
			@Override
			public void onFinished(Widget w) {
				mFinished.add(name);
			}
		});
		return action;
	}

	@Test
	public void moveRunsPartWayEndsAfterItsDelayFinishesOnceAndReverses() {
		Sprite sprite = sprite(0, 0);
		Move move = named("move", new Move(1000, 100, 50));
		sprite.addAction(move);
		Frames.frame(0);
		// A move by 100, 50 over 1000 ms: at 250 ms x is 25, and y is 12.5 cut to 12.
		Frames.frame(250);
		assertEquals(25, sprite.getX());
		assertEquals(12, sprite.getY());

		// At exactly 1000 ms the sprite has reached its end but the action has not finished; one
		// more millisecond finishes it, once, and removes it from the sprite.
		Frames.frame(750);
		assertEquals(100, sprite.getX());
		assertTrue(mFinished.isEmpty());
		Frames.frame(1);
		assertEquals(List.of("move"), mFinished);
		assertFalse(sprite.hasAction());
		Frames.frame(100);
		assertEquals(List.of("move"), mFinished);

		// The reverse brings the sprite back to 0, 0 over the same time.
		sprite.addAction(move.reverse());
		Frames.frames(1100, 50);
		assertEquals(0, sprite.getX());
		assertEquals(0, sprite.getY());
	}

	@Test
	public void fadeRotateAndScaleGoFromTheirStartToTheirEndAndBack() {
		Sprite sprite = sprite(0, 0);
		sprite.setAlpha(0);
		sprite.setRotate(90);
		Action fade = new FadeIn(1000);
		// Rotate turns by 300 degrees: half way it is 90 + 150 = 240, and at the end 390 wraps to
		// 30. Scale goes from 1 to 2 across and 1 to 3 down, so the width ends at 80.
		Action rotate = new Rotate(1000, 300);
		Action scale = new Scale(1000, 2.0f, 3.0f);
		sprite.addAction(fade);
		sprite.addAction(rotate);
		sprite.addAction(scale);
		Frames.frame(0);
		Frames.frame(500);
		assertEquals(0.5f, sprite.getAlpha(), 0.01f);
		assertEquals(240, sprite.getRotate());
		assertEquals(1.5f, sprite.getScaleX(), 0.01f);
		assertEquals(2.0f, sprite.getScaleY(), 0.01f);
		Frames.frame(501);
		assertEquals(1.0f, sprite.getAlpha(), 0.0f);
		assertEquals(30, sprite.getRotate());
		assertEquals(80, sprite.getWidth());

		// The reverses return alpha to 0, rotation to 90 and scale to 1.
		sprite.addAction(fade.reverse());
		sprite.addAction(rotate.reverse());
		sprite.addAction(scale.reverse());
		Frames.frame(0);
		Frames.frame(1001);
		assertEquals(0.0f, sprite.getAlpha(), 0.0f);
		assertEquals(90, sprite.getRotate());
		assertEquals(1.0f, sprite.getScaleY(), 0.0f);

		// A FadeOut on a sprite already at alpha 0 ends at 0.
		sprite.addAction(new FadeOut(100));
		Frames.frame(0);
		Frames.frame(101);
		assertEquals(0.0f, sprite.getAlpha(), 0.0f);
	}

	@Test
	public void blinkTogglesEachIntervalAndEndsShown() {
		Sprite sprite = sprite(0, 0);
		Texture[] textures = { texture(10, 10), texture(20, 20) };
		sprite.setTexture(textures[0]);
		// Both toggle every 300 ms over 1000 ms: hidden with the second texture at 300, back at
		// 600, hidden at 900, and at the end shown with the first texture.
		sprite.addAction(new Blink(1000, 300));
		sprite.addAction(new BlinkTextures(1000, 300, textures));
		Frames.frame(0);
		Frames.frame(300);
		assertFalse(sprite.isVisible());
		assertSame(textures[1], sprite.getTexture());
		Frames.frame(300);
		assertTrue(sprite.isVisible());
		assertSame(textures[0], sprite.getTexture());
		Frames.frame(300);
		assertFalse(sprite.isVisible());
		Frames.frame(101);
		assertTrue(sprite.isVisible());
		assertSame(textures[0], sprite.getTexture());
		assertFalse(sprite.hasAction());
	}

	@Test
	public void animationShowsEachFrameInTurnAndItsReverseBackward() {
		Sprite sprite = sprite(0, 0);
		List<Texture> frames = List.of(texture(1, 1), texture(2, 2), texture(3, 3));
		// Three textures over 900 ms, 300 ms each: the second shows by 350 and the third by 700.
		Animation animation = named("animation", new Animation(900, frames));
		sprite.addAction(animation);
		Frames.frame(0);
		assertSame(frames.get(0), sprite.getTexture());
		Frames.frame(350);
		assertSame(frames.get(1), sprite.getTexture());
		Frames.frame(350);
		assertSame(frames.get(2), sprite.getTexture());
		Frames.frame(201);
		assertEquals(List.of("animation"), mFinished);

		// The reverse starts on the last texture and is back on the first by 700.
		sprite.addAction(animation.reverse());
		Frames.frame(0);
		assertSame(frames.get(2), sprite.getTexture());
		Frames.frame(700);
		assertSame(frames.get(0), sprite.getTexture());

		// This animation is still on the sprite after 2000 ms, well past its 300 ms.
		Animation forever = new Animation(300, 100, frames, true, false);
		sprite.addAction(forever);
		Frames.frames(2000, 100);
		assertTrue(sprite.hasAction());
	}

	@Test
	public void delayedActionSequenceAndGroupRunTheirPartsInOrder() {
		Sprite sprite = sprite(0, 0);
		// The DelayedAction finishes itself after 500 ms and only then starts the move, which runs
		// over the next 100 ms; so "delayed" is logged before "move".
		sprite.addAction(named("delayed", new DelayedAction(500, named("move", new Move(100, 10, 0)))));
		Frames.frame(0);
		Frames.frame(400);
		assertEquals(0, sprite.getX());
		Frames.frame(101);
		assertEquals(List.of("delayed"), mFinished);
		Frames.frame(0);
		Frames.frame(101);
		assertEquals(10, sprite.getX());
		assertEquals(List.of("delayed", "move"), mFinished);

		mFinished.clear();
		// After 200 ms only the first part has finished and y is still 0; the sequence's own
		// finish is logged after the second's.
		Sequence sequence = named("sequence", new Sequence(named("first", new Move(100, 20, 0)),
				named("second", new Move(100, 20, 20))));
		sprite.addAction(sequence);
		Frames.frames(200, 50);
		assertEquals(List.of("first"), mFinished);
		assertEquals(0, sprite.getY());
		Frames.frames(300, 50);
		assertEquals(List.of("first", "second", "sequence"), mFinished);
		assertEquals(20, sprite.getY());

		mFinished.clear();
		ActionGroup group = named("group", new ActionGroup());
		sprite.addAction(group.add(named("short", new Move(100, 0, 20))));
		// The group's delay is that of its longest part, 300 ms, and the group finishes after both
		// parts.
		sprite.addAction(group.add(named("long", new Scale(300, 2.0f))));
		sprite.addAction(group);
		assertEquals(300, group.getDelay());
		Frames.frames(500, 50);
		assertEquals(List.of("short", "long", "group"), mFinished);
	}

	@Test
	public void sequenceAndDelayedActionReverseTheirParts() {
		Sprite sprite = sprite(0, 0);
		Sequence sequence = new Sequence(new Move(100, 20, 0), new Move(100, 20, 20));
		sprite.addAction(sequence);
		Frames.frames(500, 50);
		assertEquals(20, sprite.getY());
		// The reverse undoes the parts in reverse order: after 200 ms the second move is undone,
		// leaving x 20 and y 0, and after 500 ms the sprite is back at 0.
		sprite.addAction(sequence.reverse());
		Frames.frames(200, 50);
		assertEquals(20, sprite.getX());
		assertEquals(0, sprite.getY());
		Frames.frames(300, 50);
		assertEquals(0, sprite.getX());

		DelayedAction delayed = new DelayedAction(200, named("move", new Move(100, 30, 0)));
		sprite.addAction(delayed);
		Frames.frames(600, 50);
		assertEquals(30, sprite.getX());
		// The reverse still waits first: after 150 ms of its 200 ms delay x is still 30. The
		// reversed move does not call the named handler, so "move" is logged once.
		sprite.addAction(delayed.reverse());
		Frames.frames(150, 50);
		assertEquals(30, sprite.getX());
		Frames.frames(400, 50);
		assertEquals(0, sprite.getX());
		assertEquals(List.of("move"), mFinished);
	}

	@Test
	public void slideInEntersFromItsEdgeAndSlideOutLeavesPastIt() {
		Sprite left = sprite(50, 60);
		// SlideIn from Left starts the 40-wide sprite at -40, just off the edge, and ends at x 0
		// with y 60 kept. From Bottom it starts at the screen height and ends 20 above it, the
		// sprite's height.
		left.addAction(new SlideIn(500, Direction.Left));
		Sprite bottom = sprite(50, 60);
		bottom.addAction(new SlideIn(500, Direction.Bottom));
		Frames.frame(0);
		assertEquals(-40, left.getX());
		assertEquals(Engine.getHeight(), bottom.getY());
		Frames.frame(501);
		assertEquals(0, left.getX());
		assertEquals(60, left.getY());
		assertEquals(Engine.getHeight() - 20, bottom.getY());

		Sprite right = sprite(50, 60);
		// SlideOut to Right ends at x equal to the screen width, and to Top at -20, one sprite
		// height above; each keeps its other coordinate.
		right.addAction(new SlideOut(500, Direction.Right));
		Sprite top = sprite(50, 60);
		top.addAction(new SlideOut(500, Direction.Top));
		Frames.frame(0);
		Frames.frame(501);
		assertEquals(Engine.getWidth(), right.getX());
		assertEquals(-20, top.getY());
		assertEquals(50, top.getX());
	}
}
