/*
 * Full-screen help picture that closes on any touch or on the back key.
 */
package com.vallalia.catdog2;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Text;

public class Help extends GameActivity {

	private Layer mLayer = null;
	private Typeface mFont = null;
	private Text mText = null;
	
	public Help() {
		mLayer = createLayer();

		// Background
		FixedBackGround bg = new FixedBackGround(Textures.helpBackGround);
		mLayer.add(bg);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
    	   // Back first resumes the engine if it is paused, then closes this screen and returns
    	   // true so the key is not passed on.
    	   if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		   if (Engine.instance.isPaused() ) {
					Engine.instance.resume();
    		   }
    		   finish();
    		   return true;
    	   }
    	
    	return super.onKeyDown(keyCode, event);
	}
}
