/*
 * Splash screen that fades a welcome image in over three seconds and out over two while music
 * plays, then opens the CatDog2 activity and closes itself. The activity listens to its own
 * animations. onAnimationEnd tells the two fades apart by identity: after the fade-in it chains
 * the fade-out, and after the fade-out it hands off to the game. The music player is created
 * before the layout and released in onDestroy.
 */
package com.belriren.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belriren.catdog.R;
import com.vallalia.catdog2.CatDog2;

public class WelcomeAc extends Activity implements Animation.AnimationListener {
	
	
	Animation welcomeAnim0;
	Animation welcomeAnim1;
	ImageView welcomeImgView;
	MediaPlayer welcomeMusic;
	
	/**
	 * Fade-in runs from transparent to opaque in 3000 ms and fade-out back to transparent in 2000
	 * ms, so the splash lasts about five seconds.
	 */
	final float anim0AlphaFrom = 0.0f, anim0AlphaTo = 1.0f;
    final int anim0Duration = 3000;
    final float anim1AlphaFrom = 1.0f, anim1AlphaTo = 0.0f;
    final int anim1Duration = 2000;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        initWelcomeSound(this);
        
        this.setContentView(R.layout.welcome);
        
        welcomeAnim0 = new AlphaAnimation(anim0AlphaFrom, anim0AlphaTo);
        welcomeAnim0.setDuration(anim0Duration);
        welcomeImgView = (ImageView) this.findViewById(R.id.welcomeImageView);

        welcomeAnim0.setAnimationListener(this);
    	welcomeImgView.startAnimation(welcomeAnim0);
        
        // MediaPlayer.create returns null when the player cannot be made, so in that case the
        // splash runs silently.
        if (welcomeMusic != null)
        	welcomeMusic.start();
	}
	
	public void initWelcomeSound(Context context){
		this.welcomeMusic = MediaPlayer.create(context, R.raw.welcomemusic);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			//back key is not handled on the welcome screen
			ret = false ;
		}else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	public void onAnimationEnd(Animation animation) {
		if (animation == welcomeAnim0){
			// fade-in ended, now fade out
			welcomeAnim1 = new AlphaAnimation(anim1AlphaFrom, anim1AlphaTo);
			welcomeAnim1.setDuration(anim1Duration);
			// Fill-after keeps the image at alpha 0 once the fade-out ends, so it does not snap
			// back to opaque before the next activity appears.
			welcomeAnim1.setFillEnabled(true);
			welcomeAnim1.setFillAfter(true);
	        welcomeAnim1.setAnimationListener(this);
	        welcomeImgView.startAnimation(welcomeAnim1);
		}else if (animation == welcomeAnim1){
			startActivity(new Intent(this, CatDog2.class));
            // Finishing removes the splash from the back stack, so backing out of the game does
            // not return here.
            finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (welcomeMusic != null)
			welcomeMusic.release();
		super.onDestroy();
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
	
}
