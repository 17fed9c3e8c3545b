package com.belriren.catdog.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's display stand-in on the Robolectric host. Robolectric's own SurfaceView holder
 * never creates a surface and lends no canvas; this one lends a Canvas over a screen-size bitmap,
 * keeps the last posted frame, and lets the host create and destroy the surface.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	private final ScreenHolder mHolder = new ScreenHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	public ScreenHolder getScreen() {
		return mHolder;
	}

	public static class ScreenHolder extends FakeSurfaceHolder {
		private Bitmap mDrawing = null;
		private Bitmap mShown = null;

		/** Calls surfaceCreated and surfaceChanged on the view's callbacks: its render thread starts. */
		public void create(DisplayMetrics metrics) {
			synchronized (this) {
				mDrawing = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
				mShown = mDrawing.copy(Bitmap.Config.ARGB_8888, false);
			}
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, 0, metrics.widthPixels, metrics.heightPixels);
			}
		}

		/** Calls surfaceDestroyed on the view's callbacks: its render thread ends. */
		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
			synchronized (this) {
				mDrawing = null;
			}
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			synchronized (this) {
				return mDrawing == null ? null : new Canvas(mDrawing);
			}
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				if (mDrawing != null) {
					mShown = mDrawing.copy(Bitmap.Config.ARGB_8888, false);
				}
			}
		}

		/** The last frame posted, or null before the surface was created. */
		public synchronized Bitmap getShown() {
			return mShown;
		}
	}
}
