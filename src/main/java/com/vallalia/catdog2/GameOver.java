/*
 * Game-over screen showing the difficulty name and score over a centred background, with Restart
 * and Quit buttons. Everything is built on one layer in the constructor. Each button handler
 * stores its code (RESTART, SUBMIT or QUIT) with setRetureValue before finish(), so the code is
 * recorded before the screen closes.
 */
package com.vallalia.catdog2;

import android.graphics.Color;
import android.graphics.Typeface;

import com.albeno.engine.Engine;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Button;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Text;
import com.albeno.engine.scene.Widget;

public class GameOver extends GameActivity {
	public static final int RESTART = 1;
	public static final int SUBMIT = 2;
	public static final int QUIT = 3;

	private static final int SLIDE_IN_OR_OUT_TIME = 500;

	private Layer mMainLayer = null;

	// Background of GameOver
	private FixedBackGround mGameOverBg = null;

	private Typeface mFont = null;

	// Text
	private Text mTextLevel = null;
	private Text mTextScore = null;

	// Buttons
	private Button mRestartButton = null;
	private Button mSubmitButton = null;
	private Button mQuitButton = null;

	public GameOver(int level, int score) {
		mMainLayer = createLayer();

		// Background
		mGameOverBg = new FixedBackGround(Textures.gameoverBg);
		mGameOverBg.move(mGameOverBg.getXToPlaceAtCenter(), mGameOverBg.getYToPlaceAtCenter());
		mMainLayer.add(mGameOverBg);

		mFont = Typeface.createFromAsset(Engine.instance.getActivity().getAssets(),
				"fonts/comic.ttf");

		// Prepare the texts
		String level_l = new String();
		// Levels 1 to 4 map to EASY, MIDDLE, HARD and NIGHTMARE; any other value leaves the level
		// text empty.
		switch(level) {
		case 1:
			level_l = "EASY";
			break;
		case 2:
			level_l = "MIDDLE";
			break;
		case 3:
			level_l = "HARD";
			break;
		case 4:
			level_l = "NIGHTMARE";
			break;
		default:
			break;
		}
		// Both texts are centred on the screen width, 80 and 140 units below the background's top,
		// and carry a black shadow for contrast on the background.
		mTextLevel = new Text(Engine.getWidth()/2, mGameOverBg.getY()+80, 32, level_l, mFont, Color.WHITE,  Text.Align.Center);
		mTextLevel.setShadow(Color.BLACK, 1);
		mMainLayer.add(mTextLevel);
		
		mTextScore = new Text(Engine.getWidth()/2, mGameOverBg.getY()+140, 32, String.format("Score   %d", score), mFont, Color.WHITE, Text.Align.Center);
		mTextScore.setShadow(Color.BLACK, 1);
		mMainLayer.add(mTextScore);

		// Restart Button
		mRestartButton = new Button(mGameOverBg.getX() + 19, mGameOverBg.getY() + 220, Textures.gameoverRestartNormal,
				Textures.gameoverRestartPressed);

		// The three buttons share one row 220 units below the background top, at x offsets 19, 160
		// and 303 from its left edge.
		mRestartButton.setHandler(new InstantHandler() {
			public void onAction(Widget widget) {
				setRetureValue(RESTART);
				finish();
			}
		});
		mMainLayer.add(mRestartButton);
		
		// Submit Button
		mSubmitButton = new Button(mGameOverBg.getX() + 160, mGameOverBg.getY() + 220, Textures.gameoverSubmitNormal,
				Textures.gameoverSubmitPressed);

		mSubmitButton.setHandler(new InstantHandler() {
			public void onAction(Widget widget) {
				setRetureValue(SUBMIT);
				finish();
			}
		});
		// The submit button is hidden and, unlike the other two, not added to the layer, so
		// players see only Restart and Quit.
		mSubmitButton.setVisible(false);

		// Quit Button
		mQuitButton = new Button(mGameOverBg.getX() + 303, mGameOverBg.getY() + 220, Textures.gameoverQuitNormal,
				Textures.gameoverQuitPressed);

		mQuitButton.setHandler(new InstantHandler() {
			public void onAction(Widget widget) {
				setRetureValue(QUIT);
				finish();
			}
		});
		mMainLayer.add(mQuitButton);
	}

	@Override
	public void onStart() {
		super.onStart();

	}
}
