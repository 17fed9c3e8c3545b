/*
 * Versus-mode result screen that draws the level background centred on screen with a headline
 * naming the winner; any touch closes it.
 */
package com.vallalia.catdog2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Text;

public class EndVS extends GameActivity {

	private Layer mMainLayer = null;
	private Typeface mFont = null;
	private Text mTextHint = null;
	
	public EndVS(int winner) {
		mMainLayer = createLayer();

		// Background
		FixedBackGround bg = new FixedBackGround(Textures.level);
		bg.move(bg.getXToPlaceAtCenter(), bg.getYToPlaceAtCenter());
		mMainLayer.add(bg);
		
		mFont = Typeface.createFromAsset(Engine.instance.getActivity().getAssets(), "fonts/comic.ttf");
		
		// Prepare the texts
		if(winner == 0) {
			mTextHint = new Text(Engine.getWidth()/2, bg.getY()+60, 40, "Cat Win !", mFont, Color.WHITE, Text.Align.Center);
		}
		else if(winner == 1){
			mTextHint = new Text(Engine.getWidth()/2, bg.getY()+60, 40, "Dog Win !", mFont, Color.WHITE, Text.Align.Center);
		}
		mMainLayer.add(mTextHint);			
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		finish();
	}
}
