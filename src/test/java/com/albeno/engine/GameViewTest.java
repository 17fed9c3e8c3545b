/*
 * Tests the engine's drawing: the render thread that the surface starts, layer scaling, background
 * fill, and a layer added from another thread during a frame. The first test drives the engine's
 * real view through the ShadowGameSurface holder with wall-clock sleeps. The others call
 * onDrawFrame directly on the shared 480 by 320 Frames.SCREEN bitmap and read pixels back.
 */
package com.albeno.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.albeno.engine.handlers.RenderHook;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.texture.Texture;
import com.belriren.catdog.host.ShadowGameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewTest {
	@Test
	public void renderThreadDrawsCappedFramesOnTheSurfaceUntilItIsDestroyed() throws Exception {
		Activity activity = Frames.startEngine();
		Engine.instance.attach();
		Engine.instance.setBgColor(Color.BLUE);
		// At 10 fps, one second allows about ten frames; the range of 3 to 15 allows for thread
		// start-up and timing jitter on the host.
		Engine.instance.setMaxFPS(10);
		Engine.instance.addLayer(new Layer());
		final AtomicInteger frames = new AtomicInteger();
		final StringBuilder order = new StringBuilder();
		Engine.instance.setRenderHook(new RenderHook() {
			// Each frame clears the order log, so after the last frame it holds only that frame's
			// hook sequence.
			@Override public void onBeforeDraw(Canvas canvas) { frames.incrementAndGet(); order.setLength(0); order.append("before "); }
			@Override public void onDraw(Canvas canvas) { order.append("draw "); }
			@Override public void onDrawLayer(Canvas canvas, Layer layer) { order.append("layer "); }
			@Override public void onAfterDraw(Canvas canvas) { order.append("after"); }
		});
		ShadowGameSurface.ScreenHolder screen =
				((ShadowGameSurface) Shadow.extract(Engine.instance.getView())).getScreen();

		// create starts the render thread through surfaceCreated; destroy, one second later, ends
		// it through surfaceDestroyed.
		screen.create(activity.getResources().getDisplayMetrics());
		Thread.sleep(1000);
		screen.destroy();
		int drawn = frames.get();
		assertTrue("frames: " + drawn, drawn >= 3 && drawn <= 15);
		assertEquals("before draw layer after", order.toString());
		// The last posted frame shows the blue background at the screen's centre.
		assertEquals(Color.BLUE, screen.getShown().getPixel(240, 160));

		Thread.sleep(300);
		// No frame is counted after destroy, so the thread stopped drawing.
		assertEquals(drawn, frames.get());
	}

	@Test
	public void aScaledLayerDrawsAroundItsCentre() {
		Frames.startEngine();
		Engine.instance.setBgColor(Color.BLACK);
		Bitmap red = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Layer layer = new Layer();
		layer.add(new Sprite(new Texture(red)));
		// Half scale around the centre of a 480 by 320 layer puts the red sprite at x 120 to 359
		// and y 80 to 239: 240 wide and 160 high, centred on 240, 160.
		layer.setScale(0.5f, 0.5f);
		Engine.instance.addLayer(layer);
		Frames.frame(0);
		assertEquals(Color.RED, Frames.SCREEN.getPixel(120, 80));
		assertEquals(Color.RED, Frames.SCREEN.getPixel(359, 239));
		assertEquals(Color.BLACK, Frames.SCREEN.getPixel(119, 80));
		assertEquals(Color.BLACK, Frames.SCREEN.getPixel(360, 239));
	}

	@Test
	public void anOpaqueWhiteBackgroundIsFilled() {
		Frames.startEngine();
		// Painting the screen red first makes the white fill show as a change.
		Frames.SCREEN.eraseColor(Color.RED);
		Engine.instance.setBgColor(Color.WHITE);
		Frames.frame(0);
		assertEquals(Color.WHITE, Frames.SCREEN.getPixel(240, 160));
	}

	@Test
	public void aLayerAddedOnAnotherThreadWhileAFrameDrawsLeavesTheFrameWhole() throws Exception {
		Frames.startEngine();
		Engine.instance.addLayer(new Layer());
		Engine.instance.addLayer(new Layer());
		// inFrame opens once the frame reaches a layer, and added holds that frame until the main
		// thread has added a third layer, so the add happens mid-frame.
		final CountDownLatch inFrame = new CountDownLatch(1);
		final CountDownLatch added = new CountDownLatch(1);
		Engine.instance.setRenderHook(new RenderHook() {
			@Override
			public void onDrawLayer(Canvas canvas, Layer layer) {
				inFrame.countDown();
				try {
					added.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		});
		FutureTask<Void> frame = new FutureTask<Void>(() -> {
			Engine.instance.onDrawFrame(new Canvas(Frames.SCREEN));
			return null;
		});
		new Thread(frame).start();
		inFrame.await();
		Engine.instance.addLayer(new Layer());
		added.countDown();
		// get rethrows any exception from the frame thread, such as a
		// ConcurrentModificationException, so the test fails.
		frame.get();
	}
}
