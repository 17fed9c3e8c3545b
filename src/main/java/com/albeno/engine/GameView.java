/*
 * A SurfaceView that runs a dedicated render thread while its surface exists. The thread calls
 * Engine.onDrawFrame on each locked canvas and sleeps to hold the frame rate. Touch and key events
 * are passed to the engine while holding the same lock on the surface holder that the render
 * thread takes while drawing, so input handling never overlaps a frame.
 */
package com.albeno.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	private static long A_SECOND = 1000;
	
	private SurfaceHolder mSurfaceHolder = null;
	private RenderThread mRenderThread = null;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);

	}
	
	public GameView(Context context) {
		super(context);
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);

	}

	/**
	 * Starts a thread only if none is running, so a repeated surfaceCreated cannot start a second
	 * one.
	 */
	private void startRenderThread() {
		if (mRenderThread == null) {
			mRenderThread = new RenderThread("Rendering Thread");
			mRenderThread.start();
		}
	}
	
	/**
	 * Interrupts the thread and then joins it, retrying if the join itself is interrupted. The
	 * thread has stopped using the surface before surfaceDestroyed returns.
	 */
	private void stopRenderThread() {
		if (mRenderThread != null) {
			mRenderThread.interrupt();
			
			boolean retry = true;
			while (retry) {
				try {
					mRenderThread.join();
					retry = false;
				} catch (InterruptedException e) {
					
				}
			}
			mRenderThread = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		startRenderThread();
		
		synchronized (mSurfaceHolder) {
			
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		stopRenderThread();
		
		synchronized (mSurfaceHolder) {
			
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		synchronized (mSurfaceHolder) {
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		synchronized (mSurfaceHolder) {
			Engine.instance.onTouchEvent(event);
			
			// Touches are always reported as consumed, whether or not anything in the engine used
			// them.
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		synchronized (mSurfaceHolder) {
			// Falls back to the default key handling when the engine does not consume the key.
			return Engine.instance.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
		}
	}
	
	class RenderThread extends Thread {

		public RenderThread(String name) {
			super (name);
		}
		
		@Override
		public void run() {
			Canvas canvas = null;
			
			long start = 0, diff = 0, sleep = 0;
		
			start = SystemClock.elapsedRealtime();
			
			while (!Thread.currentThread().isInterrupted()) {
				try {
					canvas = mSurfaceHolder.lockCanvas(null);
					synchronized(mSurfaceHolder) {
						if (Engine.instance != null)
							Engine.instance.onDrawFrame(canvas);
					}
				}
				finally {
					// The canvas is unlocked and posted only if one was actually obtained.
					if (canvas != null) {
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				} // end finally 
				
				// Sleep for the rest of the frame budget to cap the frame rate
		    	diff = SystemClock.elapsedRealtime() - start; 
		    	// Example: at a cap of 60 the budget is 1000/60 = 16 ms in long division. A 10 ms
		    	// frame then sleeps 6 ms, and a frame that takes 16 ms or more does not sleep.
		    	sleep = A_SECOND / Engine.instance.getMaxFPS() - diff;
		    	
		    	if (sleep > 0) {
		    		try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
						//thread interrupted
						Thread.currentThread().interrupt();
					}
		    	}
		    	
		    	// Reset after the sleep so that the next measurement covers only the next frame's
		    	// work.
		    	start = SystemClock.elapsedRealtime();
			}
			
			Log.w(getClass().getName(), "Rendering thread exit()");
		} // end of run()
		
	} // end of Rendering thread
	
}
