/*
 * Between-level screen showing the level number, score and a blinking tap hint over the centred
 * level background. A touch anywhere records a return code through setRetureValue and then closes
 * the screen. The code is NEXTLEVEL, or RESTART on level 4.
 */
package com.vallalia.catdog2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.Blink;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Text;

public class Level extends GameActivity {
	public static final int RESTART = 1;
	public static final int NEXTLEVEL = 2;

	private Layer mMainLayer = null;
	private Typeface mFont = null;
	private Text mTextLevel = null;
	private Text mTextScore = null;
	private Text mTextHint = null;
	
	private int mLevel;
	
	public Level(int level, int score) {
		// The level is kept because the touch handler needs it later to pick the return code.
		mLevel = level;
		mMainLayer = createLayer();

		// Background
		FixedBackGround bg = new FixedBackGround(Textures.level);
		bg.move(bg.getXToPlaceAtCenter(), bg.getYToPlaceAtCenter());
		mMainLayer.add(bg);
		
		mFont = Typeface.createFromAsset(Engine.instance.getActivity().getAssets(), "fonts/comic.ttf");

		// Prepare the texts
		mTextLevel = new Text(Engine.getWidth()/2, bg.getY()+60, 32, String.format("Level   %d", level), mFont, Color.WHITE,  Text.Align.Center);
		mTextLevel.setShadow(Color.BLACK, 1);
		mMainLayer.add(mTextLevel);
		
		mTextScore = new Text(Engine.getWidth()/2, bg.getY()+100, 32, String.format("Score   %d", score), mFont, Color.WHITE, Text.Align.Center);
		mTextScore.setShadow(Color.BLACK, 1);
		mMainLayer.add(mTextScore);
		
		// Level 4 is the top level, so its hint offers a restart instead of the next level; the
		// three texts stack 60, 100 and 140 units below the background top.
		if(mLevel == 4) {
			mTextHint = new Text(Engine.getWidth()/2, bg.getY()+140, 20, "Highest Level. Tap Screen To Restart", mFont, Color.WHITE, Text.Align.Center);
		}
		else {
			mTextHint = new Text(Engine.getWidth()/2, bg.getY()+140, 20, "Tap Screen To The Next Level", mFont, Color.WHITE, Text.Align.Center);
		}
		// Blink the tap hint
		mTextHint.addAction(new Blink(100000000, 200));
		mMainLayer.add(mTextHint);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		// Same test as the hint: on level 4 the screen returns RESTART, while level 2, for
		// example, returns NEXTLEVEL.
		if(mLevel == 4) {
			setRetureValue(RESTART);
		}
		else {
			setRetureValue(NEXTLEVEL);
		}
		finish();
	}
}
