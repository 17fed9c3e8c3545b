/*
 * Runs a turn-based duel in which the player charges and throws a bone at a cat, and the cat
 * answers each turn with a fish thrown at the dog. Each hit takes pieces off a 20-piece health
 * bar. The constructor builds every layer, sprite and button once. onReady then starts or restarts
 * a level, which launches a GameRunnable thread. Every 50 ms that thread advances the power meter,
 * the bone flight, the fish countdown and the fish flight, and calls caculateBone or caculateFish
 * to detect hits, apply damage and hand an emptied bar to mLevelCompletedHandle. Touch handlers
 * and that thread share the flight flags, flyDegree and the hit counters, and the flags decide
 * which input and which steps are allowed at each moment.
 */
package com.vallalia.catdog2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.albeno.engine.Engine;
import com.albeno.engine.actions.Action;
import com.albeno.engine.actions.Animation;
import com.albeno.engine.actions.Move;
import com.albeno.engine.actions.Rotate;
import com.albeno.engine.actions.SlideIn;
import com.albeno.engine.activity.GameActivity;
import com.albeno.engine.activity.GameIntent;
import com.albeno.engine.common.Direction;
import com.albeno.engine.handlers.ActionHandler;
import com.albeno.engine.handlers.InstantHandler;
import com.albeno.engine.scene.Button;
import com.albeno.engine.scene.FixedBackGround;
import com.albeno.engine.scene.Layer;
import com.albeno.engine.scene.Sprite;
import com.albeno.engine.scene.Text;
import com.albeno.engine.scene.Widget;

import java.util.Arrays;
import java.util.Random;

public class Game extends GameActivity
{
	/** A constant representing a second measured in milliseconds. */
	private static final int A_SECOND = 1000;
	
	/** A constant representing a move time measured in milliseconds. */
	private static final int A_MOVE = 1;

	/** Gravity factor applied to the flight of the bone and the fish. */
	private static final float VA=(float) 1.28;
	/**
	 * Half-size of the square window isHit uses: the bone's centre must be strictly within 25 px
	 * of the cat point on both axes. fishMeetOffSet is the same for the fish against the dog, but
	 * 45 px.
	 */
	private static final int meetOffSet=25;
	private static final int fishMeetOffSet=45;
	
	//*****************************************************************************************************
	//																									 *
	//																						猫的数据:坐标*
	//																									 *
	//*****************************************************************************************************
	private static int catPositionLeft=50;
	private static int catPositionTop=164;
	private static int catPositionRight=96;
	private static int catPositionBottom=220;
	/**
	 * catPositionX/Y is the point isHit compares the bone's centre with.
	 */
	private static int catPositionX=75;
	private static int catPositionY=190;
	
	/**
	 * Top-left corners for the cat sprite in its normal, hurt and blast poses. caculateBone moves
	 * the sprite to the matching pair before an animation and back to the normal pair when the
	 * animation finishes.
	 */
	private static int cat_norX=40;
	private static int cat_norY=160;
	private static int cat_hurtedX=40;
	private static int cat_hurtedY=145;
	private static int cat_blastX=15;
	private static int cat_blastY=150;
	/**
	 * Added to both coordinates of the fish's top-left corner to get the point fishIsHit compares
	 * with the dog point.
	 */
	private static int fishOffSet=25;//鱼的偏移量
	
	//*****************************************************************************************************
	//																									 *
	//																						狗的数据:坐标*
	//																									 *
	//*****************************************************************************************************
	//狗的位置
	private static int dogPositionX=420;
	/**
	 * dogPositionX/Y is the point fishIsHit compares the fish's centre with.
	 */
	private static int dogPositionY=200;
	private static int boneOffSet=25;//骨头的偏移量
	
	/**
	 * Dog poses work like the cat's. dog_norX/Y also anchors the tap rectangle of the invisible
	 * dog button.
	 */
	private static int dog_norX=380;
	private static int dog_norY=155;
	private static int dog_hurtedX=368;
	private static int dog_hurtedY=135;
	private static int dog_blastX=350;
	private static int dog_blastY=135;
	
	
	
	/**
	 * Kept so the ad handler can be reached both at construction and when the back key is handled.
	 */
	private Activity parentAct;
	private SharedPreferences catDog2Pref;
	private SharedPreferences.Editor prefEditor;
	private Canvas bloodCanvas;
	private Canvas canvas;
	private Paint paint;

	private Widget widget = null;

	/**
	 * The number of hits that empties a health bar.
	 */
	private int knockTimes = 20;
	
	/** Random number generator. Used for the wind and the fish throw. */
	private Random mRandom = new Random();

	//*****************************************************************************************************
	//																									 *
	//																					背景的数据:精灵*
	//																									 *
	//*****************************************************************************************************
	private Layer mLayerBg = null;
	private FixedBackGround mGameBg = null;
	private FixedBackGround mBloodState =null;
	private Typeface mWindFont = null;
	
	//风的分级
	private String[] windCurrent=new String[5];
	/**
	 * Wind speed per level, index-matched to windCurrent. For example, index 0 ("<<----") adds 4
	 * to the bone's launch speed and index 4 subtracts 4.
	 */
	private int[] windV=new int[5];
	/**
	 * Wind in effect for the next bone. It is picked at random after each bone ends and is read by
	 * startThrow.
	 */
	private int mWindV=0;
	private enum windKind{
		leftStrong,
		leftWeak,
		normal,
		rightWeak,
		rightStrong,
	}
	private windKind mWindKind=windKind.normal;
	//风场精灵
	private Sprite mWindSprite=null;
	/**
	 * Centres an 80-pixel-wide span horizontally on the screen.
	 */
	private int windX=(Engine.getWidth() - 80) / 2;
	private int windY=70;
	
	//*****************************************************************************************************
	//																									 *
	//																					猫的数据:精灵和状态*
	//																									 *
	//*****************************************************************************************************
	private Layer mLayerCat = null;
	private Sprite mCat = null;
	private enum animalState
	{
		normal,
		hit,
		hurted,
		sick,
	}
	private animalState catState = animalState.normal;
	/**
	 * Pieces the cat has lost, kept within 0..knockTimes by reloadHP. Reaching knockTimes ends the
	 * level in the player's favour.
	 */
	private int catCurrentHit=0;
	/**
	 * One sprite per health piece. The i-th hit hides index knockTimes-i-1. Cat pieces sit further
	 * right as the index grows, so the cat's bar empties from its right end.
	 */
	private Sprite[] catHP=new Sprite[knockTimes];	

	private Sprite fish = null;
	/**
	 * Launch point of the fish. The fish is parked here, hidden, after every flight.
	 */
	int fishThrowX=70;
	int fishThrowY=160;
	/**
	 * Projectile kind. reloadHP and reloadHPDog turn it into damage: normal 1, doubleHurted 2, big
	 * 3, bomb 4, and addBlood -1, which heals.
	 */
	private enum throwKind
	{
		normal,
		bomb,
		addBlood,
		doubleHurted,
		big,
	}
	private enum boneKind
	{
		bone,
		bomb,
	}
	private throwKind fishKind=throwKind.normal;//鱼的种类
	
	//*****************************************************************************************************
	//																									 *
	//																					狗的数据:精灵和状态*
	//																									 *
	//*****************************************************************************************************
	private Layer mLayerDog = null;
	/**
	 * Invisible button laid over the dog. Its own handler checks the tap rectangle and turns a
	 * press and release into a charged throw.
	 */
	private Button mDogButton=null;//定义透明狗的按钮
	/**
	 * Size of the tap rectangle from dog_norX/Y, so taps are accepted for x in 381..457 and y in
	 * 156..305.
	 */
	int buttonWidth=78;
	int buttonHeight=151;
	private Sprite mDog=null;
	private animalState dogState=animalState.normal;
	private int dogCurrentHit=0;
	/**
	 * Dog pieces are placed 7 px further left as the index grows, so hiding from the last index
	 * empties the dog's bar from its left end.
	 */
	private Sprite[] dogHP=new Sprite[knockTimes];

	// Physics
	double boneV;
	/**
	 * Components of boneV at 45 degrees, set in startThrow and read by the loop on every bone
	 * step.
	 */
	double boneVX;
	double boneVY;
	double boneX;
	double boneY;
	private Sprite bone = null;//骨头

	private Sprite addBlood=null;	
	/**
	 * Kind of the next bone, set by a skill button and reset to normal when the bone hits or
	 * leaves play. Skill buttons only act while it is normal, so at most one skill applies per
	 * throw.
	 */
	private throwKind boneKind=throwKind.normal;
	
	/**
	 * Launch point of the bone. The bone is parked here, hidden, after every flight.
	 */
	int boneThrowX=410;
	int boneThrowY=160;
	/**
	 * A throw's speed is this base plus a third of boneV_add, the charge built while the dog is
	 * held, plus the wind.
	 */
	double boneV_base=25;//骨头速度基数
	double boneV_add=0;//骨头额外的速度
	private Sprite power=null;
	private Sprite powerIndicator=null;
	int powerIndicatorOffSet=25;
	/**
	 * Rest position of the power indicator. While charging, the loop shifts it right by
	 * boneV_add*3, up to 90 px.
	 */
	int powerIndicatorX=335;
	int powerIndicatorY=243;
	
	int boneState=0;
	
	//狗的技能
	//双倍伤害
	Button button_doubleBone=null;
	//爆炸
	Button button_bomb=null;
	//回血
	Button button_medicine=null;
	//穿刺
	Button button_bigBone=null;
	//是否已经使用过
	boolean bDogBombUsed=false;
	/**
	 * Each skill can be used once per level. initial clears these flags.
	 */
	boolean bDogAddBloodUsed=false;
	boolean bDogDoubleHurtedUsed=false;
	boolean bDogBigBoneUsed=false;
	//双倍伤害
	int button_doubleBoneX=405;
	int button_doubleBoneY=55;
	int button_doubleWidth=50;
	//爆炸
	int button_bombX=355;
	int button_bombY=55;
	int button_bombWidth=50;
	//穿刺
	int button_bigBoneX=305;
	int button_bigBoneY=55;
	int button_bigBoneWidth=50;
	//回血
	int button_medicineX=255;
	int button_medicineY=55;
	int button_medicineWidth=50;
	
	//连续的系列跟踪情况的TEXT
	Text testText=null;
	/**
	 * Counts loop iterations of GameRunnable.
	 */
	int threadCount=0;
	
	Thread gameThread;

	// Time
	long mLevelStartTick = -1;
	long mLevelLastTick = -1;
	/**
	 * Time step of the current flight, used as t in the trajectory formulas. startThrow and
	 * initialFishThrow reset it to 0, and the bone and the fish share it.
	 */
	int flyDegree=0;
	
	/**
	 * Turn flags shared by the touch handlers and the loop thread. isPush marks a press on the dog
	 * that has not been released yet. boneFly and fishFly mark flights. fishStartThrow marks the
	 * wait before the fish leaves. inThread lets the loop advance positions. Any of boneFly,
	 * fishFly or fishStartThrow blocks throwing and the skills.
	 */
	Boolean isPush=false;
	Boolean fishStartThrow=false;
	Boolean boneFly=false;//骨头是否飞行
	Boolean fishFly=false;//鱼是否飞行
	Boolean inThread=false;
	

	// Time counter to display the result
	private Text mTimeCounter;
	private Text wind;

	// Score
	int mScore = 0;

	// Current level
	int mLevel = 1;
	
	/**
	 * Loop ticks waited since the bone ended. The fish launches when this reaches 10.
	 */
	int fishCountBeforeThrow;
	/**
	 * Clears score and level before starting level 1.
	 */
	private void restart()
	{
		mScore = 0;
		mLevel = 1;

		startNewLevel();
	}

	/**
	 * Setting boneFly and fishFly here blocks touches and skill buttons during the one-second
	 * intro. The timer below clears them again.
	 */
	private void startNewLevel()
	{
		initial();
		System.gc();
		boneFly=true;
		fishFly=true;
		inThread=false;
		
		// The wind sprite is hidden when there is no wind.
		mWindSprite.setAlpha(mWindV==0 ? 0 : 1);
		
		button_doubleBone.enable();
		button_doubleBone.setVisible(true);
		
		button_bomb.enable();
		button_bomb.setVisible(true);
		
		button_bigBone.enable();
		button_bigBone.setVisible(true);
		
		button_medicine.enable();
		button_medicine.setVisible(true);

		// The Action on the hidden text serves only as a one-second timer. Its finish handler
		// opens the turn for input.
		mTimeCounter.addAction(new Action(A_SECOND).setActionHandle(new ActionHandler()
		{
			@Override
			public void onFinished(Widget w)
			{
				//从进入游戏开始到身体动作消除，总共需要1000毫秒
				mWindSprite.setAlpha(mWindV==0 ? 0 : 1);
				boneFly=false;
				fishFly=false;
				inThread=true;
				fishStartThrow=false;
			}
		}));

		// Each level start stops the last level's loop thread and launches a new one on the
		// GameRunnable.
		if(gameThread!=null)
		{
			// The old loop checks its interrupt flag. If it is asleep, the InterruptedException it
			// catches re-sets the flag, so the loop exits either way.
			gameThread.interrupt();
		}
		GameRunnable grb=new GameRunnable();
		gameThread=new Thread(grb);
		gameThread.start();
		
		mLevelStartTick = Engine.instance.getTick();
		mLevelLastTick = mLevelStartTick;
	}
	
	/**
	 * Refills both bars and re-arms all four skills. It needs catHP and dogHP already filled by
	 * the constructor.
	 */
	private void initial()
	{
		catCurrentHit=0;
		dogCurrentHit=0;
		for(int i=0;i<knockTimes;i++)
		{
			catHP[i].setAlpha(1);
			dogHP[i].setAlpha(1);
		}
		bDogBombUsed=false;
		bDogAddBloodUsed=false;
		bDogDoubleHurtedUsed=false;
		bDogBigBoneUsed=false;
	}
	
	public Game(int lvl,Activity parAct)
	{
		parentAct = parAct;
		//通知广告处理器
		Handler hd = ((CatDog2)parentAct).GetAdHandler();
		// Sends message 2 to the parent's ad handler. onKeyDown sends message 1 when leaving.
		hd.sendMessage(hd.obtainMessage(2));
		//加载图片资源到内存
		Textures.load();
		
		//通关等级
		mLevel = lvl;
		// Create fonts
		mWindFont = Typeface.createFromAsset(Engine.instance.getActivity().getAssets(), "fonts/comic.ttf");

		mLayerBg = createLayer();
		// Create sprites
		mGameBg = new FixedBackGround(Textures.fieldBg);
		mLayerBg.add(mGameBg);
		
		mBloodState = new FixedBackGround(Textures.bloodState);
		mLayerBg.add(mBloodState);
		
		// Kept invisible. It carries the level-start timer, and the dog button writes touch
		// coordinates into it.
		mTimeCounter = new Text(48, "LEVEL 1", mWindFont, 0xFFFFFFFF, Text.Align.Center);
		mTimeCounter.move(Engine.getWidth() / 2, 90);
		mTimeCounter.setAlpha(0);
		mLayerBg.add(mTimeCounter);
		
		for(int i=0;i<knockTimes;i++)
		{
			//猫的血量
			catHP[i]=new Sprite(i*8+61,30,Textures.bloodPiece);
			mLayerBg.add(catHP[i]);
			//狗的血量
			dogHP[i]=new Sprite(410-i*7,30,Textures.bloodPieceDog);
			mLayerBg.add(dogHP[i]);
		}
		
		//风
		windCurrent[0]="wind <<----";
		windCurrent[1]="wind <--";
		windCurrent[2]="No Wind";
		windCurrent[3]="wind -->";
		windCurrent[4]="wind ---->>";
		// Positive wind values lengthen the bone's leftward throw, because startThrow adds them to
		// its speed.
		windV[0]=4;
		windV[1]=2;
		windV[2]=0;
		windV[3]=-2;
		windV[4]=-4;
		
		// The wind label is hidden. Its text changes only when a bone hits.
		wind = new Text(48, windCurrent[2], mWindFont, 0xFFFFFFFF, Text.Align.Center);
		wind.move(Engine.getWidth() / 2, 30);
		wind.setAlpha(0);
		mLayerBg.add(wind);
		
		mWindSprite = new Sprite(windX, windY, Textures.windLeftWeak);
		mWindSprite.setAlpha(0);
		mLayerBg.add(mWindSprite);
		
		//开始加载猫的部分
		mLayerCat = createLayer();
		mCat = new Sprite(cat_norX, cat_norY, Textures.catNormal);		
		mLayerCat.add(mCat);
		
		fish = new Sprite(Textures.fish);
		fish.move(fishThrowX, fishThrowY);
		fish.setAlpha(0);
		mLayerCat.add(fish);
		
		//添加狗的部分
		mLayerDog = createLayer();
		mDogButton=new Button(Textures.dogNormal,Textures.dogSick)
		{
			@Override
			public void onTouchEvent(MotionEvent event, int parentX, int parentY)
			{
				// Once a press has set isPush, later events pass even outside the rectangle, so
				// releasing the finger off the dog still throws.
				if(((event.getX()>dog_norX && event.getX()<dog_norX+buttonWidth) && (event.getY()>dog_norY && event.getY()<dog_norY+buttonHeight))||isPush)
				{
					//移除bone是为了保证狗不会在投掷过程中再次转动骨头
					if(!boneFly && !fishFly && !fishStartThrow)
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							isPush=true;
							//开始转起来:骨头
							Log.i("CatDog","Touch Down");
							// Each new press restarts the charge from zero.
							boneV_add=0;
							Game.this.mTimeCounter.setText("x = "+event.getX()+"y = "+event.getY());
						}
						else if(event.getAction() == MotionEvent.ACTION_UP)
						{
							Log.i("CatDog","Touch up:"+isPush.toString());
							// An ACTION_UP with no press that started on the dog does nothing.
							if(isPush)
							{
								startThrow();
							}
							//如果在稳定状态，骨头转的时候再互动会刷新之后骨头要移动的距离
						}
					}
				}
			}
		};
		mLayerDog.add(mDogButton);
		mDogButton.setVisible(false);
		
		//不管是不是透明的，最好能使用一个独立的状态机来进行参数的传递和处理
		mDogButton.move(dog_norX, dog_norY);
		mDog = new Sprite(dog_norX, dog_norY, Textures.dogNormal);
		mLayerDog.add(mDog);
		bone = new Sprite(Textures.bone[0]);
		bone.move(boneThrowX, boneThrowY);
		bone.setAlpha(0);
		mLayerDog.add(bone);
		
		power=new Sprite(360,260,Textures.power);
		mLayerDog.add(power);
		
		powerIndicator=new Sprite(powerIndicatorX,powerIndicatorY,Textures.bone[0]);
		mLayerDog.add(powerIndicator);
		//按钮实例化
		button_doubleBone = new Button(Textures.doubleBone, Textures.doubleBone)
		{
			@Override
			public void onTouchEvent(MotionEvent event, int parentX, int parentY)
			{
				// Acts only on release inside its square, between flights, while the bone is still
				// normal and this skill is unused this level.
				if(event.getX()>button_doubleBoneX && event.getX()<button_doubleBoneX+button_doubleWidth &&
				   event.getY()>button_doubleBoneY && event.getY()<button_doubleBoneY+button_doubleWidth &&
				   !boneFly && !fishFly && !fishStartThrow && event.getAction()==MotionEvent.ACTION_UP && boneKind==throwKind.normal && !bDogDoubleHurtedUsed)
				{
					// The flying bone shows the skill's image. caculateBone puts bone[0] back when
					// the bone ends.
					bone.setTexture(Textures.doubleBone);
					boneKind=throwKind.doubleHurted;
					this.setVisible(false);
					this.disable();
					bDogDoubleHurtedUsed=true;
				}
			}
		};
		mLayerDog.add(button_doubleBone);
		button_doubleBone.move(button_doubleBoneX, button_doubleBoneY);

		//炸弹
		button_bomb = new Button(Textures.bomb, Textures.bomb)
		{
			@Override
			public void onTouchEvent(MotionEvent event, int parentX, int parentY)
			{
				// Same gating as the double-damage button, without the release check.
				if(event.getX()>button_bombX && event.getX()<button_bombX+button_bombWidth &&
				   event.getY()>button_bombY && event.getY()<button_bombY+button_bombWidth &&
				   !boneFly && !fishFly && !fishStartThrow && boneKind==throwKind.normal  && !bDogBombUsed)
				{
					bone.setTexture(Textures.bomb);
					boneKind=throwKind.bomb;
					this.setVisible(false);
					this.disable();
					bDogBombUsed=true;
				}
			}
		};
		mLayerDog.add(button_bomb);
		button_bomb.move(button_bombX, button_bombY);
		
		//穿刺
		button_bigBone = new Button(Textures.bigBone, Textures.bigBone)
		{
			@Override
			public void onTouchEvent(MotionEvent event, int parentX, int parentY)
			{
				if(event.getX()>button_bigBoneX && event.getX()<button_bigBoneX+button_bigBoneWidth &&
				   event.getY()>button_bigBoneY && event.getY()<button_bigBoneY+button_bigBoneWidth &&
				   !boneFly && !fishFly && !fishStartThrow && boneKind==throwKind.normal  && !bDogBigBoneUsed)
				{
					bone.setTexture(Textures.bigBone);
					boneKind=throwKind.big;
					this.setVisible(false);
					this.disable();
					bDogBigBoneUsed=true;
				}
			}
		};
		mLayerDog.add(button_bigBone);
		button_bigBone.move(button_bigBoneX, button_bigBoneY);
		
		//回血
		button_medicine = new Button(Textures.addBlood, Textures.addBlood)
		{
			@Override
			public void onTouchEvent(MotionEvent event, int parentX, int parentY)
			{
				if(event.getX()>button_medicineX && event.getX()<button_medicineX+button_medicineWidth &&
				   event.getY()>button_medicineY && event.getY()<button_medicineY+button_medicineWidth &&
				   !boneFly && !fishFly && !fishStartThrow  && !bDogAddBloodUsed)
				{
					// Heals the dog one piece at once, clamped at zero, and redraws its bar the
					// same way reloadHPDog does.
					dogCurrentHit--;
					if(dogCurrentHit<0)
					{
						dogCurrentHit=0;
					}
					//刷新血条显示
					
					for(int i=0;i<knockTimes;i++)
					{
						if(i<dogCurrentHit)
						{
							dogHP[knockTimes-i-1].setAlpha(0);
						}
						else
						{
							dogHP[knockTimes-i-1].setAlpha(1);
						}
					}
					
					this.setVisible(false);
					this.disable();
					bDogAddBloodUsed=true;
				}
			}
		};
		mLayerDog.add(button_medicine);
		button_medicine.move(button_medicineX, button_medicineY);
		
		widget=new Widget(10,10,300,300);
		mLayerBg.add(widget);
	}
	
	@Override
	public void onReady()
	{
		//From Result Dialog
		GameIntent intent = this.getIntentTo();
		// A null intent means the first entry into the game. Otherwise the game is returning from
		// a Level or GameOver dialog.
		if(intent == null) 
		{
			startNewLevel();		
		}
		else if(intent != null)
		{
			//Back from result board
			if(intent.getTarget().getClass() == Level.class)
			{
				// RESTART resets to level 1 with the score cleared. NEXTLEVEL keeps the score and
				// moves up one level.
				switch(intent.getReturnValue())
				{
				// RESTART restarts from level 1 with the score cleared; NEXTLEVEL keeps the score and
				// advances a level.
				case Level.RESTART:
					restart();
					break;
				case Level.NEXTLEVEL:
					mLevel++;
					startNewLevel();
					break;
				}
			}
			else if(intent.getTarget().getClass() == GameOver.class)
			{
				switch(intent.getReturnValue())
				{
				case GameOver.RESTART:
					restart();
					break;
				case GameOver.SUBMIT: //Restart game
					restart();
					break;
				case GameOver.QUIT: //Go back to menu
					finish();
				break;
				}
			}
		}	
	}
	
	/**
	 * Called by the loop after each fish step. The fish ends either off the right edge or more
	 * than 50 px from the bottom, where it is parked hidden, or on a hit, where it is parked, the
	 * dog takes damage, plays the reaction for fishKind, and the cat's texture is restored after
	 * 500 ms.
	 */
	public void caculateFish()
	{
		if(fish.getX()>Engine.instance.getScreenWidth()-2 || fish.getY()>Engine.instance.getScreenHeight()-50)
		{	
			fishFly=false;
			fish.clearActions();
			fish.move(fishThrowX, fishThrowY);
			fish.setAlpha(0);
		}
		else if(fishIsHit())
		{
			fishFly=false;
			fish.clearActions();
			fish.move(fishThrowX, fishThrowY);
			fish.setAlpha(0);
			reloadHPDog();
			if (fishKind ==throwKind.normal || fishKind ==throwKind.doubleHurted || fishKind ==throwKind.big)
			{
				mDog.clearActions();
				//动画的第一帧即为静止状态之后会导致每次图片的切换扭曲
				mDog.setTexture(Textures.dogHurted[0]);
				mDog.move(dog_hurtedX, dog_hurtedY);
				mDog.addAction(new Animation(500, Arrays.asList(Textures.dogHurted), false, false)
				.setActionHandle(new ActionHandler(){
					public void onFinished(Widget w)
					{
						mDog.setTexture(Textures.dogNormal);
						mDog.move(dog_norX,dog_norY);
					}
				}));
			}
			else if (fishKind ==throwKind.bomb)
			{
				synchronized(mDog)
				{
					mDog.clearActions();
					mDog.setTexture(Textures.dogBlast[0]);
					mDog.move(dog_blastX, dog_blastY);
					mDog.addAction(new Animation(500, Arrays.asList(Textures.dogBlast), false, false)
					.setActionHandle(new ActionHandler(){
						public void onFinished(Widget w)
						{
							//转回来动作的处理
							mDog.setTexture(Textures.dogNormal);
							mDog.move(dog_norX,dog_norY);
						}
					}));
				}
			}
			else if (fishKind ==throwKind.addBlood)
			{
				mDog.setTexture(Textures.dogHit);
				mDog.clearActions();
				mDog.addAction(new Action(500)
				.setActionHandle(new ActionHandler(){
					public void onFinished(Widget w) {
						mDog.setTexture(Textures.dogNormal);
					}}));
			}
			mCat.clearActions();
			// A Move to the cat's own position changes nothing and only serves as a 500 ms delay
			// before the cat's normal texture is restored.
			mCat.addAction(new Move(500, mCat.getX(), mCat.getY()).setActionHandle(new ActionHandler(){
				public void onFinished(Widget w)
				{
					mCat.setTexture(Textures.catNormal);						
				}
			}));
			
			// An emptied dog bar sends mLevelCompletedHandle to the GameOver branch.
			if(dogCurrentHit==knockTimes)
			{
				mLevelCompletedHandle.onAction(null);
			}
		}
	}
	/**
	 * Only during a fish flight. For example, a fish at (360,150) has its centre at (385,175),
	 * which differs from the dog point (420,200) by 35 and 25. Both are under 45, so it hits. As a
	 * side effect the cat is drawn in its hit pose.
	 */
	public boolean fishIsHit()
	{
		boolean hit=false;
		if(fishFly)
		{
			int x_differ=dogPositionX-(fish.getX()+fishOffSet);
			int y_differ=dogPositionY-(fish.getY()+fishOffSet);
			if(x_differ<fishMeetOffSet && x_differ>-fishMeetOffSet && y_differ<fishMeetOffSet && y_differ>-fishMeetOffSet)
			{
				mCat.setTexture(Textures.catHit);
				hit=true;
			}
		}
		return hit;
	}
	/**
	 * Applies fishKind's damage, clamps to 0..knockTimes, then hides the first dogCurrentHit
	 * pieces counted from the last index. For example, 3 hits hide dogHP[19], dogHP[18] and
	 * dogHP[17] and show the rest.
	 */
	public void reloadHPDog()
	{
		if(fishKind ==throwKind.normal)
		{
			dogCurrentHit++;
		}
		else if(fishKind ==throwKind.bomb)
		{
			dogCurrentHit=dogCurrentHit+4;
		}
		else if(fishKind ==throwKind.addBlood)
		{
			dogCurrentHit=dogCurrentHit-1;
		}
		else if(fishKind ==throwKind.doubleHurted)
		{
			dogCurrentHit=dogCurrentHit+2;
		}
		else if(fishKind ==throwKind.big)
		{
			dogCurrentHit=dogCurrentHit+3;
		}
		
		if(dogCurrentHit<=0)
		{
			dogCurrentHit=0;
		}
		if(dogCurrentHit>=knockTimes)
		{
			dogCurrentHit=knockTimes;
		}
		//刷新血条显示
		for(int i=0;i<knockTimes;i++)
		{
			if(i<dogCurrentHit)
			{
				dogHP[knockTimes-i-1].setAlpha(0);
			}
			else
			{
				dogHP[knockTimes-i-1].setAlpha(1);
			}
		}
	}
	/**
	 * Called by the loop after each bone step. The bone stays in play while x >= 2 and y <= screen
	 * height - 50. A hit and a miss both park the bone, reset boneKind, pick a new wind and
	 * schedule the fish. A hit also damages the cat and can end the level.
	 */
	public void caculateBone()
	{		
		if(bone.getX()>= 2 && bone.getY()<= Engine.instance.getScreenHeight()-50)
		{
			if(isHit())
			{
				//当骨头碰到猫身体的时候停止
				inThread=false;
				boneFly=false;	
				bone.clearActions();
				bone.move(boneThrowX, boneThrowY);
				bone.setAlpha(0);
				bone.setTexture(Textures.bone[0]);
				reloadHP();
				if (boneKind ==throwKind.normal || boneKind ==throwKind.doubleHurted || boneKind ==throwKind.big)
				{
					synchronized(mCat)
					{
						mCat.clearActions();
						mCat.setTexture(Textures.catHurted[0]);
						mCat.move(cat_hurtedX, cat_hurtedY);
						mCat.addAction(new Animation(500, Arrays.asList(Textures.catHurted), false, false)
						.setActionHandle(new ActionHandler(){
							public void onFinished(Widget w)
							{
								mCat.move(cat_norX,cat_norY);
								//此处防止意外情况的出现
								mCat.setTexture(Textures.catNormal);
							}
						}));
					}
				}
				else if (boneKind ==throwKind.bomb)
				{
					synchronized(mCat)
					{
						mCat.clearActions();
						mCat.setTexture(Textures.catBlast[0]);
						mCat.move(cat_blastX, cat_blastY);
						mCat.addAction(new Animation(500, Arrays.asList(Textures.catBlast), false, false)
						.setActionHandle(new ActionHandler(){
							public void onFinished(Widget w)
							{
								//转回来动作的处理
								mCat.move(cat_norX,cat_norY);
								mCat.setTexture(Textures.catNormal);
							}
						}));
					}
				}
				else if (boneKind ==throwKind.addBlood)
				{
					mCat.setTexture(Textures.catHit);
					mCat.clearActions();
					mCat.addAction(new Action(500)
					.setActionHandle(new ActionHandler(){
						public void onFinished(Widget w) {
							mCat.setTexture(Textures.catNormal);
						}}));
				}
				// Reset so the skill buttons can act on the next throw.
				boneKind=throwKind.normal;
				//骨头回归的代码
				mDog.clearActions();
				mDog.addAction(new Move(500, mDog.getX(), mDog.getY()).setActionHandle(new ActionHandler(){
					public void onFinished(Widget w)
					{
						mDog.setTexture(Textures.dogNormal);						
					}
				}));
				// If the cat's bar is empty, the level ends and no fish is thrown.
				if(catCurrentHit==knockTimes)
				{
					mLevelCompletedHandle.onAction(null);
						//如果HP没有减为零，然后投掷鱼
				}
				else 
				{
					//设定风向
					int windRandom=mRandom.nextInt(5);
					wind.setText(windCurrent[windRandom]);
					mWindV=windV[windRandom];
					switch(windRandom)
					{
					case 0:
						mWindSprite.setTexture(Textures.windLeftStrong);
						mWindSprite.setAlpha(1);
						break;
					case 1:
						mWindSprite.setTexture(Textures.windLeftWeak);
						mWindSprite.setAlpha(1);
						break;
					case 2:
						//NO WIND
						mWindSprite.setAlpha(0);
						break;
					case 3:
						mWindSprite.setTexture(Textures.windRightWeak);
						mWindSprite.setAlpha(1);
						break;
					case 4:
						mWindSprite.setTexture(Textures.windRightStrong);
						mWindSprite.setAlpha(1);
						break;
					}
					//下一个回合开始锁定，防止骨头无限循环飞行
					fishStartThrow=true;
					fishCountBeforeThrow=0;
					initialFishThrow();
				}
			}
		}
		else //骨头飞了出去
		{
			//处理风吹的问题,重新加入风向，结束自由落体运动
			inThread=false;
			boneFly=false;
			//设定风向方面
			int windRandom=mRandom.nextInt(5);
			mWindV=windV[windRandom];
			switch(windRandom)
			{
			case 0:
				mWindSprite.setTexture(Textures.windLeftStrong);
				mWindSprite.setAlpha(1);
				break;
			case 1:
				mWindSprite.setTexture(Textures.windLeftWeak);
				mWindSprite.setAlpha(1);
				break;
			case 2:
				//NO WIND
				mWindSprite.setAlpha(0);
				break;
			case 3:
				mWindSprite.setTexture(Textures.windRightWeak);
				mWindSprite.setAlpha(1);
				break;
			case 4:
				mWindSprite.setTexture(Textures.windRightStrong);
				mWindSprite.setAlpha(1);
				break;
			}
			bone.clearActions();
			bone.move(boneThrowX, boneThrowY);
			bone.setAlpha(0);
			bone.setTexture(Textures.bone[0]);//保险用
			boneKind=throwKind.normal;
			fishStartThrow=true;
			fishCountBeforeThrow=0;
			initialFishThrow();
		}
	}
	/**
	 * Same rule as reloadHPDog, for the cat. For example, a bomb at 18 hits gives 22, which is
	 * clamped to 20 and ends the level.
	 */
	public void reloadHP()
	{
		if(boneKind ==throwKind.normal)
		{
			catCurrentHit++;
		}
		else if(boneKind ==throwKind.bomb)
		{
			catCurrentHit=catCurrentHit+4;
		}
		else if(boneKind ==throwKind.addBlood)
		{
			catCurrentHit=catCurrentHit-1;
		}
		else if(boneKind ==throwKind.doubleHurted)
		{
			catCurrentHit=catCurrentHit+2;
		}
		else if(boneKind ==throwKind.big)
		{
			catCurrentHit=catCurrentHit+3;
		}
		
		if(catCurrentHit<=0)
		{
			catCurrentHit=0;
		}
		if(catCurrentHit>=knockTimes)
		{
			catCurrentHit=knockTimes;
		}
		//刷新血条显示
		for(int i=0;i<knockTimes;i++)
		{
			if(i<catCurrentHit)
			{
				catHP[knockTimes-i-1].setAlpha(0);
			}
			else
			{
				catHP[knockTimes-i-1].setAlpha(1);
			}
		}
	}
	/**
	 * Only during a bone flight. For example, a bone at (40,150) has its centre at (65,175), which
	 * differs from (75,190) by 10 and 15. Both are under 25, so it hits. As a side effect the dog
	 * is drawn in its hit pose.
	 */
	public Boolean isHit()
	{
		Boolean hit=false;
		if(boneFly)
		{
			int x_differ=catPositionX-(bone.getX()+boneOffSet);
			int y_differ=catPositionY-(bone.getY()+boneOffSet);
			if(x_differ<meetOffSet && x_differ>-meetOffSet && y_differ<meetOffSet && y_differ>-meetOffSet)
			{
				mDog.setTexture(Textures.dogHit);
				hit=true;
			}
		}
		return hit;
	}
	
	@Override
	public void onTouchEvent(MotionEvent event)
	{
		if(!boneFly && !fishFly && !fishStartThrow)
		{
		  if(event.getAction() == MotionEvent.ACTION_DOWN)
		  {
		  }
		  else if(event.getAction() == MotionEvent.ACTION_UP)
		  {
		  }
		}
	}
	/**
	 * For example, a full charge of 30 with wind +4 gives 25+10+4=39, so boneVX=boneVY≈27.6.
	 * Setting boneFly and inThread lets the loop start moving the bone on its next tick.
	 */
	public void startThrow()
	{
		//骨头抛出的初始值
		//根据能量计算速度
		boneV=boneV_base+boneV_add/3+mWindV;
		// Snaps the indicator back to its rest position for the next charge.
		powerIndicator.move(powerIndicatorX, powerIndicatorY);
		boneVX=boneV*Math.cos(Math.PI/4);
		boneVY=boneV*Math.sin(Math.PI/4);
		flyDegree=0;
		bone.setAlpha(1);
		bone.addAction(new Rotate(A_SECOND, 360));
		isPush=false;
		boneFly=true;
		fishFly=false;
		inThread=true;
	}
	
	// 鱼扔出去的时候的初始值控制;
	double fishV;
	/**
	 * Launch speed and 45-degree components of the fish. Wind does not affect them.
	 */
	double fishVX;
	double fishVY;
	double fishX;
	double fishY;
	//鱼需要多篇等待一会儿
	public void initialFishThrow()
	{
		//根据关卡计算命中概率
		int fishHitProbability=mLevel*10+50;
		// The chance of a fixed-speed throw is mLevel*10+50 percent. At level 1 that is 60, so
		// draws 0..59 pick speed 30 and the rest pick a speed from 20 to 39. From level 5 on,
		// every throw uses 30.
		int hitRandom_l=mRandom.nextInt(100);
		if(hitRandom_l<fishHitProbability)
		{
			fishV=30;
		}
		else
		{
			fishV=mRandom.nextInt(20)+20;
		}
		
		
		fishVX=fishV*Math.cos(Math.PI/4);
		fishVY=fishV*Math.sin(Math.PI/4);
		flyDegree=0;
		fish.addAction(new Rotate(A_SECOND, 360));
	}
	@Override
	public void onDestroy()
	{
		// Stops the loop thread so it no longer moves sprites after the activity is gone.
		gameThread.interrupt();
		super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back resumes a paused engine before finishing, then sends message 1 to the parent's ad
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (Engine.instance.isPaused())
			{
				Engine.instance.resume();
			}
			this.finish();
			Handler hd = ((CatDog2)parentAct).GetAdHandler();
			hd.sendMessage(hd.obtainMessage(1));
			handled = true;
		}
		else
		{
			// we not handle event let system do this for us
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Called from the loop thread when a bar empties. If the cat's bar is empty, the score rises
	 * by five per piece the dog still has: with 6 dog hits, (20-6)*5=70. The Level dialog is then
	 * shown. If the dog's bar is empty, GameOver is shown. Either way onReady receives the result.
	 */
	private InstantHandler mLevelCompletedHandle = new InstantHandler()
	{
		@Override
		public void onAction(Widget widget)
		{
			//将风监控最好也修改为阻塞式监控,即进行顺序操作
			mWindSprite.setAlpha(0);
			if(catCurrentHit==knockTimes)
			{
				int score=(knockTimes-dogCurrentHit)*5;
				mScore += score;
				Game.this.startDialog(new GameIntent(Game.this, new Level(mLevel, mScore), new SlideIn(500, Direction.Bottom)));		
			}
			else if(dogCurrentHit==knockTimes)
			{
				Game.this.startDialog(new GameIntent(Game.this,new GameOver(mLevel, mScore), new SlideIn(500, Direction.Bottom)));		
			}
		}
	};
	//模拟骨头运动
	class GameRunnable implements Runnable
	{
		public GameRunnable()
		{
			
		}
		/**
		 * Each iteration sleeps about 50 ms while holding the bone lock, then runs, in order, the
		 * charge step, the bone step, the fish countdown and the fish step.
		 */
		public void run()
		{
			while(!Thread.currentThread().isInterrupted())
			{
				threadCount++;
				synchronized(bone){
					try
					{
						//基本的逻辑：在本运算完成之前不能重新赋值
						Thread.sleep(50);
						long tick = Engine.instance.getTick();
						if(isPush)
						{
							//值转动的值
							boneV_add=boneV_add+1.0;
							// The charge runs 0..30 and wraps to 0, so holding the dog cycles the
							// meter.
							if(boneV_add>30)
							{
								boneV_add=0;
							}
							//转动指示器
							powerIndicator.move((int)(powerIndicatorX + boneV_add*3),powerIndicatorY);
						}
						if(boneFly && inThread)
						{
							// x = 410 - t*vx and y = 160 - (vy*t - 1.28*t*t). For example, with
							// vy≈17.7 and t=5 the rise is 88.4-32=56.4, so y≈103.
							bone.move((int)(boneThrowX-flyDegree*boneVX),(int)(boneThrowY-(boneVY*flyDegree-flyDegree*VA*flyDegree)));
							flyDegree++;
							caculateBone();
						}
						if(fishStartThrow)
						{
							fishCountBeforeThrow++;
							// Ten ticks at about 50 ms each gives roughly half a second between
							// the bone ending and the fish appearing.
							if(fishCountBeforeThrow==10)
							{
								fishFly=true;
								inThread=true;
								fishStartThrow=false;
								fish.setAlpha(1);
							}
						}
						if(fishFly && inThread)
						{
							//逻辑情景：要先初始化了才能进行逻辑计算
							fish.move((int)(fishThrowX+flyDegree*fishVX),(int)(fishThrowY-(flyDegree*fishVY-flyDegree*VA*flyDegree)));
							flyDegree++;
							caculateFish();
						}
					}
					catch(InterruptedException e){Thread.currentThread().interrupt();}
					catch(Exception e){e.printStackTrace();}
				}
			}
		}
	}
}
