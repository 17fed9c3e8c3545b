/*
 * Main activity that sets up the shared game engine on a fullscreen, always-on screen. It loads
 * menu textures on a background thread and then starts the main menu scene. A Handler created with
 * the activity carries both the load-finished signal and ad show/hide requests back to the UI
 * thread. Key presses go to the engine's view first, and pause and resume are forwarded to the
 * engine.
 */
package com.vallalia.catdog2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.FadeIn;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.activity.GameIntent;
import com.belriren.Utils.AdController;
import com.belriren.catdog.R;
import com.google.ads.GoogleAdView;

public class CatDog2 extends Activity {
	private Engine mEngine = Engine.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mEngine.init(this);
		mEngine.attach(R.layout.main, R.id.game_view);
		mEngine.setBgColor(Color.BLACK);
		mEngine.setMaxFPS(30);

		// Create a thread for loading resources
		new Thread(new Runnable() {
			public void run() {
				loadResources();
				mLoadHandler.sendEmptyMessage(0);
			}
		}).start();	
		//init ad
		AdController.initAdArea(this, R.id.ad_area, false);
	}

	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 2 hides the ad view, 1 shows it, and anything else (the loader sends
			// 0) means loading is done.
			if(msg.what==2)
				((GoogleAdView) findViewById(R.id.ad_area)).setVisibility(View.INVISIBLE);
			else if (msg.what==1)
				((GoogleAdView) findViewById(R.id.ad_area)).setVisibility(View.VISIBLE);
			else onLoadComplete();
		}
	};

    private void loadResources() {
        Textures.loadMenu();
    }
    
    private void onLoadComplete() {
        GameActivity.startActivity(new GameIntent(new MainMenu(this), new FadeIn(1000)));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
    	
    	View gameView = Engine.instance.getView();
    	boolean seen = false;
    	// The engine view gets first chance at each key; only keys it does not consume reach the
    	// default activity handling.
    	if (gameView != null){
    		seen = gameView.onKeyDown(keyCode, event);
    	}
    	if (seen == true){
    		return true;
    	}
    	
    	Log.i("CATDOG", "onKeyDown"+keyCode);
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onPause() {
		if (mEngine != null) {
			mEngine.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mEngine != null) {
			mEngine.resume();
		}

		super.onResume();
	}
	/**
	 * Exposes the handler so other code can post 1 or 2 to toggle the ad.
	 */
	public Handler GetAdHandler(){
		return mLoadHandler;
	}
}
