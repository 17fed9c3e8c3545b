/*
 * Builds a two-level main menu on the engine's layer system. A background animation plays once,
 * then a fixed background and a selection indicator appear over four main buttons. The first
 * button swaps those buttons for four difficulty buttons; the other three open a versus dialog, a
 * help dialog or a separate Android activity. D-pad up and down and button taps all move the
 * single indicator sprite, and a tap's result runs only when that move finishes. whichInterface
 * decides which button array mCurrentSelect indexes, and Back either leaves the difficulty list or
 * finishes the screen.
 */
package com.vallalia.catdog2;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.Action;
import com.albeno.engine.actions.Animation;
import com.albeno.engine.actions.Move;
import com.albeno.engine.actions.SlideIn;
import com.albeno.engine.actions.SlideOut;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.activity.GameIntent;
import com.albeno.engine.common.Direction;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Button;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.scene.Widget;
import com.belriren.Utils.MoreGamesList;

import java.util.Arrays;

public class MainMenu extends GameActivity
{
	/**
	 * Indexes into mHotspots; showMain places each button at HotspotItemStartY plus its index
	 * times HotspotItemHeight, so these values also give screen order.
	 */
	private static final int HOTSPOT_START_GAME			= 0;
	private static final int HOTSPOT_VS					= 1;
	private static final int HOTSPOT_HELP				= 2;
	private static final int HOTSPOT_MOREGAMES			= 3;
	
	/**
	 * Indexes into mPcs and shares mCurrentSelect with the HOTSPOT_ values; both lists hold four
	 * items, so the same 0..3 range fits either.
	 */
	private static final int PC_EASY					= 0;
	private static final int PC_MIDDLE					= 1;
	private static final int PC_HARD					= 2;
	private static final int PC_NIGHTMARE				= 3;
	private static final int PC_COUNT					= 4;
	
	/**
	 * The indicator's y is its row's y minus this value: for the first row at 110 the indicator
	 * goes to 105.
	 */
	private static final int INDICATION_TO_HOTSPOT_OFFSET = 5;
	
	/**
	 * Duration given to every Move, SlideIn and SlideOut created here.
	 */
	private static final int SLIDE_IN_OR_OUT_TIME		= 500;
	
	private Layer mMainLayer							= null;
	FixedBackGround menubg							= null;
	
	private Sprite mBgAnim								= null;
	
	private Sprite mMenuIndicator						= null;
	/**
	 * Highlighted row in whichever list whichInterface names; the D-pad bounds checks keep it
	 * within 0..3.
	 */
	private int mCurrentSelect							= 0;
	
	private static final int HOTSPOT_COUNT				= 4;
	private Button[] mHotspots							= new Button[HOTSPOT_COUNT];
	/**
	 * Main rows land at 110, 145, 180 and 215.
	 */
	private final int HotspotItemHeight					= 35;
	private final int HotspotItemStartY					= 110;
	
	private Button[] mPcs								= new Button[PC_COUNT];
	/**
	 * Same pitch and start as the main list, so the indicator stays on the same four heights after
	 * switching lists.
	 */
	private final int PcItemHeight						= 35;
	private final int PcItemStartY						= 110;
	private final int mainInterface						= 0;
	private final int pcInterface						= 1;
	/**
	 * Picks mHotspots or mPcs for key handling and onMenuItemAction; only showMain and showPc
	 * change it.
	 */
	private int whichInterface							= mainInterface;
	private Activity parentAct;
	/**
	 * Expects Textures.loadMenu() to have run, since every texture read here is null until then.
	 * The animation sprite is added before the hidden fixed background, so the animation shows
	 * first, and the indicator starts fully transparent until it ends. parAct is passed on to the
	 * game screens the buttons create.
	 */
	public MainMenu(final Activity parAct)
	{
		super();
		parentAct = parAct;
		mMainLayer = createLayer();
		
		// Insert ActiveBgs
		mBgAnim = new Sprite(Textures.bg_anim[0]);
		mMainLayer.add(mBgAnim);
		mBgAnim.setAlpha(1);
		menubg=new FixedBackGround(Textures.menuBg);
		mMainLayer.add(menubg);
		menubg.setVisible(false);
		// Insert menu indicator
		mMenuIndicator = new Sprite( ( Engine.getWidth() - Textures.menuIndicator.getWidth() ) / 2, 0, Textures.menuIndicator );
		mMainLayer.add(mMenuIndicator);
		mMenuIndicator.setAlpha(0);
		
		// Insert hotspots
		initHotspots();
	}
	
	@Override
	public void onStart()
	{
		
		setAlpha(0);
		mCurrentSelect = HOTSPOT_START_GAME;
		// Uses move rather than an animated Move, so the indicator sits on the first main row at
		// once.
		mMenuIndicator.move(mMenuIndicator.getX(), mHotspots[HOTSPOT_START_GAME].getY() - INDICATION_TO_HOTSPOT_OFFSET);
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;		
		switch( keyCode )
		{
		// Up and down move the indicator only when the new index stays inside the current list; at
		// either end the key is still consumed but nothing moves.
		case KeyEvent.KEYCODE_DPAD_UP:
			switch( whichInterface )
			{
			case mainInterface:
				if ( mCurrentSelect > 0 )
				{
					mCurrentSelect--;
					mMenuIndicator.addAction( new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mHotspots[mCurrentSelect].getY() - INDICATION_TO_HOTSPOT_OFFSET ) );
				}
				
				break;
				
			case pcInterface:
				if ( mCurrentSelect > 0 )
				{
					mCurrentSelect--;
					mMenuIndicator.addAction( new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mPcs[mCurrentSelect].getY() - INDICATION_TO_HOTSPOT_OFFSET ) );
				}
				
				break;
			}
			
			result = true;
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			switch( whichInterface )
			{
			case mainInterface:
				if ( mCurrentSelect < HOTSPOT_COUNT-1 )
				{
					mCurrentSelect++;
					mMenuIndicator.addAction( new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mHotspots[mCurrentSelect].getY() - INDICATION_TO_HOTSPOT_OFFSET ) );
				}
				
				break;
				
			case pcInterface:
				if ( mCurrentSelect < PC_COUNT-1 )
				{
					mCurrentSelect++;
					mMenuIndicator.addAction( new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mPcs[mCurrentSelect].getY() - INDICATION_TO_HOTSPOT_OFFSET ) );
				}
				
				break;
			}
			
			result = true;
			break;
			
		case KeyEvent.KEYCODE_DPAD_CENTER:
			result = true;
			break;
			
		case KeyEvent.KEYCODE_BACK:
			switch( whichInterface )
			{
			// On the main list Back finishes this screen and returns false, leaving the key
			// unconsumed.
			case mainInterface:
				// This will return to launcher/phone/parent
				result = false;
				this.finish();
				break;
				
			case pcInterface:
				// The four difficulty buttons are removed before showMain re-adds the main ones,
				// so the two lists never share the layer.
				mMainLayer.remove(mPcs[PC_EASY]);
				mMainLayer.remove(mPcs[PC_MIDDLE]);
				mMainLayer.remove(mPcs[PC_HARD]);
				mMainLayer.remove(mPcs[PC_NIGHTMARE]);
				showMain();
				result = true;
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * Starts the one-time background animation and creates all eight buttons, then shows the main
	 * list; the difficulty buttons are added to the layer only by showPc. Each button's
	 * InstantHandler goes through onMenuItemAction, which runs the given ActionHandler only once
	 * the indicator reaches the tapped row.
	 */
	private void initHotspots()
	{
		// Run bg animation
		mBgAnim.addAction( new Animation(
				Textures.bg_anim.length * 1000,
				Arrays.asList( Textures.bg_anim ),
				false,
				false )
		.setActionHandle(
				new ActionHandler()
				{
					// The Animation above lasts bg_anim.length * 1000, which is 4000 for the four
					// frames. When it ends, the animated sprite is made transparent and the fixed
					// background, loaded from the same image as the last frame, takes over.
					public void onFinished(Widget w)
					{
						mBgAnim.setAlpha(0);
						menubg.setVisible(true);
						mMenuIndicator.setAlpha(1);
					}
				} ) );
			
		// hotspot 0 . playgame
		mHotspots[HOTSPOT_START_GAME] = new Button( Textures.menuStart, Textures.menuStart );
		mHotspots[HOTSPOT_START_GAME].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(HOTSPOT_START_GAME,
								new ActionHandler()
								{
									// All four main buttons are cleared before showPc adds the
									// difficulty buttons at the same heights.
									public void onFinished (Widget w )
									{
										// Remove unselected hotspots
										mMainLayer.remove(mHotspots[HOTSPOT_START_GAME]);
										mMainLayer.remove(mHotspots[HOTSPOT_VS]);
										mMainLayer.remove(mHotspots[HOTSPOT_HELP]);
										mMainLayer.remove(mHotspots[HOTSPOT_MOREGAMES]);
										
										// To choose the type of pc
										showPc();										
									}
								}
						);
					}
				} );
		
		// hotspot 1 . vs
		mHotspots[HOTSPOT_VS] = new Button( Textures.menuVs, Textures.menuVs );
		mHotspots[HOTSPOT_VS].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(HOTSPOT_VS,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										// Opens the versus screen through startDialog with a
										// bottom slide-in, passing 1 and the parent activity to
										// GameVS.
										startDialog(
												new GameIntent(
														MainMenu.this,
														new GameVS(1,parentAct),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Bottom) ) );
									}
								}
						);
					}
				} );
		
		// hotspot 2 . help
		mHotspots[HOTSPOT_HELP] = new Button( Textures.menuHelp, Textures.menuHelp );
		mHotspots[HOTSPOT_HELP].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(HOTSPOT_HELP,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										startDialog(
												new GameIntent(
														MainMenu.this,
														new Help(),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Bottom) ) );
									}
								}
						);
					}
				} );
		
		// hotspot 3 . more games
		mHotspots[HOTSPOT_MOREGAMES] = new Button( Textures.menuMoreGames, Textures.menuMoreGames );
		mHotspots[HOTSPOT_MOREGAMES].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(HOTSPOT_MOREGAMES,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										// Launches MoreGamesList as an ordinary Android activity
										// from the engine's activity, outside the engine's slide
										// transitions.
										Activity activity = Engine.instance.getActivity();
										activity.startActivity(new Intent(Engine.instance.getActivity(), MoreGamesList.class));
									}
								}
						);
					}
				} );
		
		// Easy
		mPcs[PC_EASY] = new Button( Textures.easy, Textures.easy );
		mPcs[PC_EASY].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(PC_EASY,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										// The four difficulty buttons differ only in texture and
										// the number given to Game, from 1 for easy up to 4 for
										// nightmare; each slides this screen out left and the game
										// in right.
										startActivity(
												new GameIntent(
														MainMenu.this,
														new Game(1,parentAct),
														new SlideOut(SLIDE_IN_OR_OUT_TIME, Direction.Left),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Right) ) );
									}
								}
						);
					}
				} );
		
		// Middle
		mPcs[PC_MIDDLE] = new Button( Textures.middle, Textures.middle );
		mPcs[PC_MIDDLE].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(PC_MIDDLE,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										startActivity(
												new GameIntent(
														MainMenu.this,
														new Game(2,parentAct),
														new SlideOut(SLIDE_IN_OR_OUT_TIME, Direction.Left),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Right) ) );
									}
								}
						);
					}
				} );
		
		// Hard
		mPcs[PC_HARD] = new Button( Textures.hard, Textures.hard );
		mPcs[PC_HARD].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(PC_HARD,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										startActivity(
												new GameIntent(
														MainMenu.this,
														new Game(3,parentAct),
														new SlideOut(SLIDE_IN_OR_OUT_TIME, Direction.Left),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Right)  ) );
									}
								}
						);
					}
				} );
		
		// Nightmare
		mPcs[PC_NIGHTMARE] = new Button( Textures.nightmare, Textures.nightmare );
		mPcs[PC_NIGHTMARE].setHandler(
				new InstantHandler()
				{
					public void onAction(Widget w)
					{
						onMenuItemAction(PC_NIGHTMARE,
								new ActionHandler()
								{
									public void onFinished (Widget w )
									{
										startActivity(
												new GameIntent(
														MainMenu.this,
														new Game(4,parentAct),
														new SlideOut(SLIDE_IN_OR_OUT_TIME, Direction.Left),
														new SlideIn(SLIDE_IN_OR_OUT_TIME, Direction.Right)  ) );
									}
								}
						);
					}
				} );
		

		showMain();
	
		
	}
	
	/**
	 * Resets to row 0 of the main list, animates the indicator to 105 and adds the four centered
	 * buttons. Runs once during construction and again on Back from the difficulty list, after
	 * those buttons were removed.
	 */
	private void showMain()
	{
		whichInterface = mainInterface;
		mCurrentSelect = HOTSPOT_START_GAME;
		mMenuIndicator.addAction(new Move(SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), HotspotItemStartY - INDICATION_TO_HOTSPOT_OFFSET));
		
		// Insert hotspot 0
		mMainLayer.add(mHotspots[HOTSPOT_START_GAME]);
		mHotspots[HOTSPOT_START_GAME].move(mHotspots[HOTSPOT_START_GAME].getXToPlaceAtCenter(), HotspotItemStartY);
		
		// Insert hotspot 1
		mMainLayer.add(mHotspots[HOTSPOT_VS]);
		mHotspots[HOTSPOT_VS].move(mHotspots[HOTSPOT_VS].getXToPlaceAtCenter(), HotspotItemStartY + HotspotItemHeight);
		
		// Insert hotspot 2
		mMainLayer.add(mHotspots[HOTSPOT_HELP]);
		mHotspots[HOTSPOT_HELP].move(mHotspots[HOTSPOT_HELP].getXToPlaceAtCenter(), HotspotItemStartY + HotspotItemHeight * 2);
		
		// Insert hotspot 3
		mMainLayer.add(mHotspots[HOTSPOT_MOREGAMES]);
		mHotspots[HOTSPOT_MOREGAMES].move(mHotspots[HOTSPOT_MOREGAMES].getXToPlaceAtCenter(), HotspotItemStartY + HotspotItemHeight * 3);
	}
	
	/**
	 * Counterpart of showMain for the difficulty list; the main buttons must already be removed,
	 * as the start button's handler does, because both lists use the same heights.
	 */
	private void showPc()
	{
		whichInterface = pcInterface;
		mCurrentSelect = PC_EASY;
		mMenuIndicator.addAction(new Move(SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), PcItemStartY - INDICATION_TO_HOTSPOT_OFFSET));
		
		// Insert hotspot 0
		mMainLayer.add(mPcs[PC_EASY]);
		mPcs[PC_EASY].move(mPcs[PC_EASY].getXToPlaceAtCenter(), PcItemStartY);
		
		// Insert hotspot 1
		mMainLayer.add(mPcs[PC_MIDDLE]);
		mPcs[PC_MIDDLE].move(mPcs[PC_MIDDLE].getXToPlaceAtCenter(), PcItemStartY + PcItemHeight);
		
		// Insert hotspot 2
		mMainLayer.add(mPcs[PC_HARD]);
		mPcs[PC_HARD].move(mPcs[PC_HARD].getXToPlaceAtCenter(), PcItemStartY + PcItemHeight * 2);
		
		// Insert hotspot 3
		mMainLayer.add(mPcs[PC_NIGHTMARE]);
		mPcs[PC_NIGHTMARE].move(mPcs[PC_NIGHTMARE].getXToPlaceAtCenter(), PcItemStartY + PcItemHeight * 3);
	}
	
	
	
	private void startGamePushed()
	{
		mMainLayer.remove(mHotspots[HOTSPOT_START_GAME]);
		mMainLayer.remove(mHotspots[HOTSPOT_HELP]);
		mMainLayer.remove(mHotspots[HOTSPOT_MOREGAMES]);
	}
	
	// Callback for all menu items
	private void onMenuItemAction( int indicator, ActionHandler handle )
	{
		// A tap is ignored while the indicator still has an action, whether from the D-pad or an
		// earlier tap, so only one handler can be attached at a time.
		if ( mMenuIndicator.hasAction() )
		{
			return;
		}
		
		Action action = null;
		
		// The Move is created even when the indicator already sits on the tapped row, and handle
		// fires when it finishes.
		switch( whichInterface )
		{
		case mainInterface:
			action = new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mHotspots[indicator].getY() - INDICATION_TO_HOTSPOT_OFFSET );
			break;
			
		case pcInterface:
			action = new Move( SLIDE_IN_OR_OUT_TIME, mMenuIndicator.getX(), mPcs[indicator].getY() - INDICATION_TO_HOTSPOT_OFFSET );
			break;
		}
		
		if ( handle != null )
		{
			action.setActionHandle(handle);
		}
		
		mMenuIndicator.addAction(action);
		// Later D-pad presses then start from the tapped row.
		mCurrentSelect = indicator;
	}
}
