/*
 * Runs a two-player, turn-based throwing match. The cat on the left throws fish to the right, and
 * the dog on the right throws bones to the left; each side holds its own button to charge power
 * and releases it to throw. The constructor builds three layers of sprites and buttons, onReady
 * starts a level, and a GameRunnable thread moves the active projectile every 50 ms, calling
 * caculateBone or caculateFish to decide hit or miss. Hits empty a 20-piece health bar, and
 * power-up buttons change the next projectile once per level. mThrowTurn, boneFly and fishFly gate
 * which input is accepted, and mLevelCompletedHandle opens EndVS when a bar is empty.
 */
package com.vallalia.catdog2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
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

/**
 * Game screen for the versus match; all game state lives in instance fields that are written both
 * by the touch callbacks and by the loop thread.
 */
public class GameVS extends GameActivity
{
    private Canvas canvas;
    private Paint paint;
    private Canvas bloodCanvas;
    private Widget widget = null;//控件
    private SharedPreferences catDog2Pref;
    private SharedPreferences.Editor prefEditor;
    private Activity parentAct;
    /**
     * Number of hits that empties a health bar; it also sizes catHP and dogHP, so it must stay
     * declared above those arrays, because field initializers run in declaration order.
     */
    private int knockTimes = 20;//野狗和小可的被击中声血量
    private Random mRandom = new Random();//随机
    private Layer mLayerBg = null;//背景层
    private FixedBackGround mGameBg = null;//背景图片
    private FixedBackGround mBloodState = null;//血条图片
    private Text mTimeCounter;//文字
    private Typeface  mWindFont = null;//字体
    /**
     * Labels indexed 0 to 4, from strong left wind to strong right wind; the same index selects
     * windV and the wind texture in caculateBone.
     */
    private String[] windCurrent = new String[5];//风力名字数组
    private int[] windV = new int[5];//各级风力值的数组
    /**
     * Current wind term, one of the windV values. It is added to the dog's bone speed and
     * subtracted from the cat's fish speed, so a positive (leftward) wind helps the dog, who
     * throws left, and hinders the cat.
     */
    private int mWindV = 0;//风力值
    private windKind mWindKind = windKind.normal;//风力种类
    private Sprite mWindSprite = null;//风力精灵
    /**
     * Centres an 80-pixel-wide wind sprite horizontally; Engine.getWidth() is read once, when the
     * object is built.
     */
    private int windX = (Engine.getWidth() -80)/2;//风的精灵的坐标
    private int windY = 70;
    private Text wind;//风文字
    private Layer mLayerCat = null;//小可层
    private Sprite mCat = null;//小可猫
    private animalState catState = animalState.normal;//动物的状态
    private Button mCatButton = null;//按钮的种类（人的、狗的按钮一样大）
    /**
     * Hit rectangle for the cat button, measured from cat_norX and cat_norY: x from 40 to 118 and
     * y from 160 to 311.
     */
    int catButtonWidth = 78;//按钮宽度
    int catButtonHeight = 151;//按钮高度;
    /**
     * Hits the cat has taken this level, kept between 0 and knockTimes; reaching knockTimes ends
     * the level as a win for the dog.
     */
    private int catCurrentHit = 0;//小可被击中的个数
    /**
     * One sprite per hit point; a hit is shown by making one piece fully transparent.
     */
    private Sprite[] catHP = new Sprite[knockTimes];//被击中所指的精灵数组
    private Sprite fish = null;//鱼骨头
    /**
     * Release point of every fish flight; the fish returns here, hidden, after each hit or miss.
     */
    int fishThrowX = 70;
    int fishThrowY = 160;//人扔出点的坐标
    /**
     * Fish speed is fishV_base plus a third of the charged fishV_add, minus mWindV.
     */
    double fishV_base = 25;//基础速度
    /**
     * Charge counter raised by the loop thread while isPushFish is true; it wraps from 31 back to
     * 0.
     */
    double fishV_add = 0;//加成速度
    double fishV;//总速度
    private throwKind fishKind = throwKind.normal;//扔出骨头的种类
    private Sprite powerFish = null;//力度精灵
    private Sprite powerIndicatorFish = null;//力度面板指针
    int powerIndicatorOffSetFish = 25;
    /**
     * Components of fishV at 45 degrees, computed once per throw and reused for every position of
     * that flight.
     */
    double fishVX;
    double fishVY;//水平速度\垂直初速度
    /**
     * Resting spot of the fish power pointer; while charging, it moves left by three pixels per
     * charge step.
     */
    int powerIndicatorXFish = 95;//力量指示的坐标
    int powerIndicatorYFish = 243;
    private Layer mLayerDog = null;//狗的层
    private Sprite mDog = null;//狗精灵
    private Button mDogButton = null;//点狗按钮
    int buttonWidth = 78;
    int buttonHeight = 151;//按钮宽度高度
    private animalState dogState = animalState.normal;//狗的状态
    private int dogCurrentHit = 0;//狗被打中的的个数
    private Sprite[] dogHP = new Sprite[knockTimes];//被击中所指的精灵数组
    private Sprite bone = null;//骨头
    private Sprite addBlood = null;//加血道具
    private throwKind boneKind = throwKind.normal;//扔出骨头的种类
    /**
     * Release point of every bone flight; the bone travels leftward from x 410.
     */
    int boneThrowX = 410;
    int boneThrowY = 160;//人扔出点的坐标
    /**
     * Bone speed is boneV_base plus a third of boneV_add plus mWindV.
     */
    double boneV_base = 25;//基础速度
    double boneV_add = 0;//加成速度
    double boneV;//总速度
    private Sprite power = null;//力度精灵
    private Sprite powerIndicator = null;//力度面板指针
    int powerIndicatorOffSet = 25;
    double boneVX;
    double boneVY;//水平速度\垂直初速度
    /**
     * Resting spot of the bone power pointer; while charging, it moves right by three pixels per
     * charge step, up to x 425.
     */
    int powerIndicatorX = 335;//力量指示的坐标
    int powerIndicatorY = 243;
    double boneX;
    double boneY;
    double fishX;
    double fishY;
    int boneState = 0;
    int fishCountBeforeThrow;
    Button button_doubleBone = null;//双倍伤害按钮
    Button button_bomb = null;//炸弹按钮
    Button button_medicine = null;//医药包按钮
    Button button_bigBone = null;//大骨头按钮
    /**
     * Each dog power-up can be used once per level; initial() clears all eight item flags at level
     * start.
     */
    boolean bDogBombUsed = false;//炸弹是否被使用
    boolean bDogAddBloodUsed = false;//医药包是否被使用
    boolean bDogDoubleHurtedUsed = false;//双倍骨头是否使用
    boolean bDogBigBoneUsed = false;//大骨头是否被使用
    boolean bCatBombUsed = false;//小可的炸弹鱼是否被使用
    boolean bCatAddBloodUsed = false;//小可的医药包鱼是否被使用
    boolean bCatDoubleHurtedUsed = false;//小可的双倍骨头是否使用
    boolean bCatBigFishUsed = false;//小可的大鱼是否被使用
    /**
     * Each item button reacts inside a 50-pixel square starting at its coordinates; the dog's four
     * buttons sit side by side from x 255 to 455, and the cat's from x 40 to 240.
     */
    int button_doubleBoneX = 405;
    int button_doubleBoneY = 55;
    int button_doubleWidth = 50;//双倍伤害按钮
    int button_bombX = 355;
    int button_bombY = 55;
    int button_bombWidth = 50;//炸弹按钮
    int button_bigBoneX = 305;
    int button_bigBoneY = 55;
    int button_bigBoneWidth = 50;//大骨头按钮
    int button_medicineX = 255;
    int button_medicineY = 55;
    int button_medicineWidth = 50;//医药包按钮

    Button cat_button_doubleFish = null;//双倍伤害按钮
    Button cat_button_bomb = null;//炸弹按钮
    Button cat_button_medicine = null;//医药包按钮
    Button cat_button_bigFish = null;//大鱼按钮
    int cat_button_doubleFishX = 40;
    int cat_button_doubleFishY = 55;
    int cat_button_doubleWidth = 50;//双倍伤害按钮
    int cat_button_bombX = 90;
    int cat_button_bombY = 55;
    int cat_button_bombWidth = 50;//炸弹按钮
    int cat_button_bigFishX = 140;
    int cat_button_bigFishY = 55;
    int cat_button_bigFishWidth = 50;//大鱼按钮
    int cat_button_medicineX = 190;
    int cat_button_medicineY = 55;
    int cat_button_medicineWidth = 50;//医药包按钮

    int threadCount = 0;
    Thread gameThread;
    private static final int A_SECOND = 1000;
    /**
     * Engine tick recorded when a level starts; both values are set in startNewLevel.
     */
    long mLevelStartTick = -1;
    long mLevelLastTick = -1;

    //碰撞各个数值
    private static int catPositionLeft = 50;
    private static int catPositionTop = 164;
    private static int catPositionRight = 96;
    private static int catPositionBottom = 220;//小可猫的正常碰撞范围判定
    /**
     * Centre of the cat's box used by isHit: a bone hits when the point 25 pixels in from its
     * top-left corner lies within 25 pixels of (75, 190) on both axes.
     */
    private static int catPositionX = 75;
    private static int catPositionY = 190;
    private static int cat_norX = 40;
    private static int cat_norY = 160;//小可正常动作调回到的位置
    private static int cat_hurtedX = cat_norX;
    private static int cat_hurtedY = 145;//小可受伤动作向左的位移
    private static int cat_blastX = 15;
    private static int cat_blastY = 150;//小可爆炸的位置
    /**
     * Same role as boneOffSet, for the fish; fishMeetOffSet gives the dog a wider box, 45 pixels
     * each way, than the cat's 25.
     */
    private static int fishOffSet = 25;
    private static int fishMeetOffSet = 45;//鱼骨头

    /**
     * Centre of the dog's box used by fishIsHit.
     */
    private static int dogPositionX = 420;
    private static int dogPositionY = 200;//野狗碰撞中点
    private static int boneOffSet = 25;//骨头的向量偏移量
    private static int meetOffSet = 25;//碰撞最大距离
    private static int dog_norX = 380;
    private static int dog_norY = 155;//狗正常动作调回到的位置
    /**
     * The dog's hurt pose is drawn 12 pixels left of and 20 pixels above its normal pose; the hurt
     * and blast animations move back to dog_norX, dog_norY when they finish.
     */
    private static int dog_hurtedX = dog_norX-12;
    private static int dog_hurtedY = 135;//狗受伤动作向左的位移
    private static int dog_blastX = 350;
    private static int dog_blastY = 135;//狗爆炸的位置

    /**
     * Gravity term: after t steps, the height above the release point is vY*t minus VA*t*t.
     */
    private static final float VA = 1.28f;
    /**
     * Step added to flyDegree on each pass of the loop, which sleeps 50 ms per pass.
     */
    private static final int A_MOVE = 1;//每周运动的单位
    /**
     * In expressions, the simple name boneKind resolves to the throwKind field declared above, not
     * to this enum.
     */
    private enum boneKind
    {
        bone, bomb
    }
    /**
     * Kind of the next projectile. On a hit, reloadHP and reloadHPDog add 1 for normal, 2 for
     * doubleHurted, 3 for big and 4 for bomb, and remove one hit for addBlood.
     */
    private enum throwKind
    {
        normal, bomb,addBlood,doubleHurted,big
    }
    private enum windKind
    {
        leftStrong, leftWeak,normal,rightWeak,rightStrong
    }
    private enum animalState
    {
        normal, hit, hurted,sick
    }
    /**
     * Whose throw comes next. caculateBone hands the turn to the cat and caculateFish to the dog,
     * whether the throw hit or missed, unless the level ended.
     */
    private enum throwTurn
    {
        catTurn,dogTurn
    }
    //触发判断变量
    int flyDegree = 0;
    /**
     * True while the dog's button is held; the loop thread charges boneV_add only while it is set,
     * and startThrow clears it.
     */
    Boolean isPush = false;
    /**
     * Cleared only at level start; button_bigBone additionally requires it to be false.
     */
    Boolean fishStartThrow = false;
    /**
     * While boneFly or fishFly is set, all throwing and item input is blocked; startNewLevel sets
     * both for the one-second intro, so nothing can be pressed before it ends.
     */
    Boolean boneFly = false;
    Boolean fishFly = false;
    /**
     * The loop thread moves a projectile only while this flag and the matching fly flag are both
     * true.
     */
    Boolean inThread = false;
    Boolean isPushFish = false;
    /**
     * Starts as the dog's turn; startNewLevel does not change it.
     */
    throwTurn mThrowTurn = throwTurn.dogTurn;
    /**
     * Running total that mLevelCompletedHandle adds to when the dog wins; restart sets it back to
     * zero.
     */
    int mScore = 0;
    int mLevel = 1;
    /**
     * Builds every sprite and button once, including positions, hit boxes and health bars; onReady
     * and startNewLevel later only reset state. parAct must be a CatDog2, since it is cast to that
     * class here and in onKeyDown.
     */
    public GameVS(int level, Activity parAct)
    {
        parentAct = parAct;

        //加载广告"
        Handler hd = ((CatDog2)parentAct).GetAdHandler();
        // Sends message 2 to the handler obtained from the parent CatDog2 activity; onKeyDown
        // sends message 1 on leaving.
        hd.sendMessage(hd.obtainMessage(2));

        // Must run before the first Textures field is read below.
        Textures.load();//把允许的图片加载出来
        mLevel = level;
        //获取显示时使用的文字
        mWindFont = Typeface.createFromAsset(Engine.instance.getActivity().getAssets(), "fonts/comic.ttf");

        //创建背景层
        mLayerBg = createLayer();
        //添加背景
        mGameBg = new FixedBackGround(Textures.fieldBg);
        mLayerBg.add(mGameBg);
        //添加血条
        mBloodState = new FixedBackGround(Textures.bloodState);
        mLayerBg.add(mBloodState);
        //添加文字
        mTimeCounter = new Text(48,"LEVEL 1", mWindFont, Color.WHITE, Text.Align.Center);
        // Level label centred near the top, created fully transparent.
        mTimeCounter.move(Engine.getWidth()/2, 50);
        mTimeCounter.setAlpha(0);
        mLayerBg.add(mTimeCounter);

        //添加血块的小可的血槽
        for (int i = 0; i < knockTimes; i++)
        {
            // Cat pieces run rightward from x 61 in 8-pixel steps, and dog pieces run leftward
            // from x 410 in 7-pixel steps, so the highest index is the piece nearest the centre:
            // catHP[19] at x 213 and dogHP[19] at x 277. Damage hides pieces starting from that
            // index.
            catHP[i] = new Sprite(61 + i * 8, 30, Textures.bloodPiece);
            mLayerBg.add(catHP[i]);
            dogHP[i] = new Sprite(410 - i * 7, 30, Textures.bloodPieceDog);
            mLayerBg.add(dogHP[i]);
        }

        windCurrent[0] = "wind <<----";
        windCurrent[1] = "wind <--";
        windCurrent[2] = "No Wind";
        windCurrent[3] = "wind -->";
        windCurrent[4] = "wind ---->>";
        //用于辅助判断各级风力的V值
        windV[0] = 4;
        windV[1] = 2;
        windV[2] = 0;
        windV[3] = -2;
        windV[4] = -4;

        //添加风
        wind = new Text(48,windCurrent[2], mWindFont, Color.WHITE, Text.Align.Center);
        wind.move(Engine.getWidth()/2, 30);
        wind.setAlpha(0);
        mLayerBg.add(wind);
        // The wind sprite stays transparent until a wind other than index 2 is drawn.
        mWindSprite = new Sprite(windX,windY, Textures.windLeftWeak);
        mWindSprite.setAlpha(0);
        mLayerBg.add(mWindSprite);

        //创建层
        mLayerCat =createLayer();
        // 创建按钮，用来点击扔鱼
        mCatButton = new Button(Textures.catNormal, Textures.catNormal) {

            // Accepts a touch only while nothing is flying, and only if it falls inside the cat's
            // rectangle or a charge is already running. A press on the cat's turn starts charging;
            // a release during a charge throws the fish.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {

                //以下代码用于判别是否触动按钮
                if((event.getX() > cat_norX && event.getX() < cat_norX + catButtonWidth && event.getY() > cat_norY && event.getY() < cat_norY + catButtonHeight || isPushFish) && !boneFly && !fishFly)
                {
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        if(mThrowTurn == throwTurn.catTurn)
                        {
                            // Starts the loop thread's charge counter; fishV_add restarts at 0, so
                            // each press measures only its own hold time.
                            isPushFish = true;
                            fishV_add = 0;
                        }
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP
                            && (isPush || isPushFish) && mThrowTurn == throwTurn.catTurn )
                    {
                        // startThrowFish reads the fishV_add value reached while the button was
                        // held.
                        startThrowFish();
                    }
                }
            }

        };
        mLayerCat.add(mCatButton);
        mCatButton.move(cat_norX,cat_norY);
        // The button stays invisible; the cat the player sees is the mCat sprite added next.
        mCatButton.setVisible(false);

        //添加猫
        mCat = new Sprite(cat_norX,cat_norY,Textures.catNormal);
        mLayerCat.add(mCat);
        //添加鱼
        fish = new Sprite(Textures.fish);
        // The fish waits, transparent, at the release point until startThrowFish makes it visible.
        fish.move(fishThrowX, fishThrowY);
        fish.setAlpha(0);
        mLayerCat.add(fish);
        //添加力度精灵
        powerFish = new Sprite(30, 260, Textures.power);
        // The cat's power gauge is the same texture turned 180 degrees, matching a pointer that
        // runs right to left.
        powerFish.setRotate(180);
        mLayerCat.add(powerFish);
        //添加力度指示
        powerIndicatorFish = new Sprite(powerIndicatorXFish, powerIndicatorYFish, Textures.fish);
        mLayerCat.add(powerIndicatorFish);


        // 创建第三层
        mLayerDog = createLayer();
        //创建按钮，用来点击扔骨头
        mDogButton = new Button(Textures.dogNormal, Textures.dogSick) {

            // Mirror of the cat button for the dog: pressing inside x 380 to 458 and y 155 to 306
            // on the dog's turn starts charging, and releasing calls startThrow.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {

                //以下代码用于判别是否触动按钮
                if((event.getX() > dog_norX && event.getX() < dog_norX + buttonWidth && event.getY() > dog_norY && event.getY() < dog_norY + buttonHeight
                        || isPush) && !boneFly && !fishFly)
                {
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        if(mThrowTurn == throwTurn.dogTurn)
                        {
                            isPush = true;
                            boneV_add = 0;
                        }
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP
                            && (isPush || isPushFish) && mThrowTurn == throwTurn.dogTurn)
                    {
                        startThrow();
                    }
                }
            }

        };
        mLayerDog.add(mDogButton);
        mDogButton.setVisible(false);
        mDogButton.move(dog_norX,dog_norY);
        //添加狗
        mDog = new Sprite(dog_norX, dog_norY, Textures.dogNormal);
        mLayerDog.add(mDog);

        // Plain bone texture; caculateBone restores it after every flight, replacing any item
        // texture.
        bone = new Sprite(Textures.bone[0]);
        bone.move(boneThrowX, boneThrowY);
        bone.setAlpha(0);
        mLayerDog.add(bone);
        //添加力度精灵
        power = new Sprite(360, 260, Textures.power);
        mLayerDog.add(power);
        //添加力度指示
        powerIndicator = new Sprite(powerIndicatorX, powerIndicatorY, Textures.bone[0]);
        mLayerDog.add(powerIndicator);

        //增加双倍伤害按钮
        button_doubleBone = new Button(Textures.doubleBone, Textures.doubleBone) {
            // Double-damage item for the dog. Only a release inside its square counts, and only on
            // the dog's turn, while nothing flies, while the bone is still normal and if the item
            // is unused this level. It swaps the bone texture, then hides and disables itself
            // until startNewLevel enables it again.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > button_doubleBoneX && event.getX() < button_doubleBoneX+button_doubleWidth
                        && event.getY() > button_doubleBoneY&& event.getY() < button_doubleBoneY+button_doubleWidth && !boneFly && !fishFly
                         && event.getAction() == MotionEvent.ACTION_UP && boneKind == throwKind.normal && mThrowTurn == throwTurn.dogTurn && !bDogDoubleHurtedUsed)
                {
                    //在这段代码里面设置骨头为两倍伤害
                    bone.setTexture(Textures.doubleBone);
                    boneKind = throwKind.doubleHurted;
                    setVisible(false);
                    disable();
                    bDogDoubleHurtedUsed = true;
                }

            }
        };
        mLayerDog.add(button_doubleBone);
        button_doubleBone.move(button_doubleBoneX, button_doubleBoneY);

        //增加炸弹按钮
        button_bomb = new Button(Textures.bomb, Textures.bomb) {
            // Bomb item. Unlike the double-damage button it does not test the action, so any touch
            // event inside the square, a press included, triggers it.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > button_bombX && event.getX() < button_bombX+button_bombWidth
                        && event.getY() > button_bombY && event.getY() < button_bombY+button_bombWidth
                        && !boneFly && !fishFly && boneKind == throwKind.normal && mThrowTurn == throwTurn.dogTurn&& !bDogBombUsed )
                {
                    //在这段代码里面设置骨头为炸弹
                    bone.setTexture(Textures.bomb);
                    boneKind = throwKind.bomb;
                    setVisible(false);
                    disable();
                    bDogBombUsed = true;
                }
            }
        };
        mLayerDog.add(button_bomb);
        button_bomb.move(button_bombX, button_bombY);

        //增加大骨头按钮
        button_bigBone = new Button(Textures.bigBone, Textures.bigBone) {
            // Big-bone item; the same checks as the bomb, plus fishStartThrow being false.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > button_bigBoneX && event.getX() < button_bigBoneX+button_bigBoneWidth
                        && event.getY() > button_bigBoneY && event.getY() < button_bigBoneY+button_bigBoneWidth
                        && !boneFly && !fishFly && !fishStartThrow && boneKind == throwKind.normal && mThrowTurn == throwTurn.dogTurn && !bDogBigBoneUsed)
                {
                    //在这段代码里面设置骨头为大骨头
                    bone.setTexture(Textures.bigBone);
                    boneKind = throwKind.big;
                    setVisible(false);
                    disable();
                    bDogBigBoneUsed = true;
                }
            }
        };
        mLayerDog.add(button_bigBone);
        button_bigBone.move(button_bigBoneX, button_bigBoneY);

        //增加医药包按钮
        button_medicine = new Button(Textures.addBlood, Textures.addBlood) {
            // The dog's medicine heals at once instead of changing the bone: it removes one hit,
            // never going below zero, and redraws the bar. It does not require the bone to be
            // normal, so it can be used on the same turn as another item.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > button_medicineX && event.getX() < button_medicineX+button_medicineWidth
                        && event.getY() > button_medicineY && event.getY() < button_medicineY+button_medicineWidth
                        && !boneFly && !fishFly  && !bDogAddBloodUsed && mThrowTurn == throwTurn.dogTurn)
                {
                    dogCurrentHit--;
                    if (dogCurrentHit < 0)
                        dogCurrentHit = 0;
                    // Same redraw rule as reloadHPDog: the first dogCurrentHit pieces, counting
                    // down from index 19, are hidden and the rest are shown. With 3 hits,
                    // dogHP[19], [18] and [17] are hidden.
                    for (int i = 0; i < knockTimes; i++)
                    {
                        if (i < dogCurrentHit)
                            dogHP[knockTimes - i - 1].setAlpha(0);
                        else
                            dogHP[knockTimes - i - 1].setAlpha(1);
                    }
                    setVisible(false);
                    disable();
                    bDogAddBloodUsed = true;
                }
            }
        };
        mLayerDog.add(button_medicine);
        button_medicine.move(button_medicineX, button_medicineY);

        //增加双倍伤害按钮
        cat_button_doubleFish = new Button(Textures.doubleFish, Textures.doubleFish) {
            // The cat's double-damage fish uses the same gates as the dog's items, checked against
            // the cat's turn and fishKind, and any action inside the square triggers it.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > cat_button_doubleFishX && event.getX() < cat_button_doubleFishX+cat_button_doubleWidth
                        && event.getY() > cat_button_doubleFishY&& event.getY() < cat_button_doubleFishY+cat_button_doubleWidth && !boneFly && !fishFly
                        && fishKind == throwKind.normal && mThrowTurn == throwTurn.catTurn && !bCatDoubleHurtedUsed)
                {
                    //在这段代码里面设置鱼为两倍伤害
                    fish.setTexture(Textures.doubleFish);
                    fishKind = throwKind.doubleHurted;
                    setVisible(false);
                    disable();
                    bCatDoubleHurtedUsed = true;
                }

            }
        };
        mLayerCat.add(cat_button_doubleFish);
        cat_button_doubleFish.move(cat_button_doubleFishX, cat_button_doubleFishY);

        //增加炸弹按钮
        cat_button_bomb = new Button(Textures.bomb, Textures.bomb) {
            // The cat's bomb fish; a bomb hit adds 4 hits to the dog in reloadHPDog.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > cat_button_bombX && event.getX() < cat_button_bombX+cat_button_bombWidth
                        && event.getY() > cat_button_bombY && event.getY() < cat_button_bombY+cat_button_bombWidth
                        && !boneFly && !fishFly && fishKind == throwKind.normal && mThrowTurn == throwTurn.catTurn && !bCatBombUsed)
                {
                    //在这段代码里面设置鱼为炸弹
                    fish.setTexture(Textures.bomb);
                    fishKind = throwKind.bomb;
                    setVisible(false);
                    disable();
                    bCatBombUsed = true;
                }
            }
        };
        mLayerCat.add(cat_button_bomb);
        cat_button_bomb.move(cat_button_bombX, cat_button_bombY);

        //增加大鱼按钮
        cat_button_bigFish = new Button(Textures.bigFish, Textures.bigFish) {
            // The cat's big fish, worth 3 hits in reloadHPDog.
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > cat_button_bigFishX && event.getX() < cat_button_bigFishX+cat_button_bigFishWidth
                        && event.getY() > cat_button_bigFishY && event.getY() < cat_button_bigFishY+cat_button_bigFishWidth
                        && !boneFly && !fishFly && fishKind == throwKind.normal && mThrowTurn == throwTurn.catTurn && !bCatBigFishUsed)
                {
                    //在这段代码里面设置鱼为大鱼
                    fish.setTexture(Textures.bigFish);
                    fishKind = throwKind.big;
                    setVisible(false);
                    disable();
                    bCatBigFishUsed = true;
                }
            }
        };
        mLayerCat.add(cat_button_bigFish);
        cat_button_bigFish.move(cat_button_bigFishX, cat_button_bigFishY);

        //增加医药包按钮
        cat_button_medicine = new Button(Textures.addBlood, Textures.addBlood) {
            @Override
            public void onTouchEvent(MotionEvent event, int parentX, int parentY) {
                //以下代码用于判别是否能触动按钮
                if(event.getX() > cat_button_medicineX && event.getX() < cat_button_medicineX+cat_button_medicineWidth
                        && event.getY() > cat_button_medicineY && event.getY() < cat_button_medicineY+cat_button_medicineWidth
                        && !boneFly && !fishFly  && !bCatAddBloodUsed && mThrowTurn == throwTurn.catTurn)
                {
                    // Heals the cat by one hit, using the same redraw rule as reloadHP.
                    catCurrentHit--;
                    if (catCurrentHit < 0)
                        catCurrentHit = 0;
                    for (int i = 0; i < knockTimes; i++)
                    {
                        if (i < catCurrentHit)
                            catHP[knockTimes - i - 1].setAlpha(0);
                        else
                            catHP[knockTimes - i - 1].setAlpha(1);
                    }
                    setVisible(false);
                    disable();
                    bCatAddBloodUsed = true;
                }
            }
        };
        mLayerCat.add(cat_button_medicine);
        cat_button_medicine.move(cat_button_medicineX, cat_button_medicineY);

    }

    @Override
    public void onReady()
    {
        // With no incoming intent, this is a fresh start. An intent whose target is EndVS means
        // the end dialog was closed, so the match restarts from level 1 with score 0. Any other
        // intent leaves the state unchanged.
        GameIntent intent = getIntentTo();
        if (intent == null)
        {
            startNewLevel();
        }
        else
        {
            // coming back from the end page starts the game again
            if (intent != null && intent.getTarget().getClass()==EndVS.class)
            {
                restart();
            }
        }
    }

    // resets score and level, then starts over
    private void restart()
    {
        mScore = 0;
        mLevel = 1;
        startNewLevel();
    }

    /**
     * Resets hit counts, item flags and buttons, blocks input during a one-second intro, then
     * replaces the loop thread with a new one.
     */
    private void startNewLevel()
    {
        initial();
        System.gc();
        // Raising both fly flags makes every touch handler reject input until the intro action
        // below finishes.
        boneFly = true;
        fishFly = true;
        inThread = false;
        // Re-enables and shows all eight item buttons that earlier use had hidden and disabled.
        button_doubleBone.enable();
        button_doubleBone.setVisible(true);
        button_bomb.enable();
        button_bomb.setVisible(true);
        button_bigBone.enable();
        button_bigBone.setVisible(true);
        button_medicine.enable();
        button_medicine.setVisible(true);
        cat_button_doubleFish.enable();
        cat_button_doubleFish.setVisible(true);
        cat_button_bomb.enable();
        cat_button_bomb.setVisible(true);
        cat_button_bigFish.enable();
        cat_button_bigFish.setVisible(true);
        cat_button_medicine.enable();
        cat_button_medicine.setVisible(true);
        mTimeCounter.setText("Level"+mLevel);
        mTimeCounter.setAlpha(0);
        mWindSprite.setAlpha(mWindV == 0 ? 0 : 1);
        // A one-second action with no visual effect, used as a timer; its onFinished clears the
        // fly flags and sets inThread, which opens input.
        mTimeCounter.addAction(new Action(A_SECOND).setActionHandle(new ActionHandler() {
            @Override
            public void onFinished(Widget w) {
                mTimeCounter.setAlpha(0);
                mWindSprite.setAlpha(mWindV == 0 ? 0 : 1);
                boneFly = false;
                fishFly = false;
                inThread = true;
                fishStartThrow = false;
            }
        }));
        // The last level's loop thread stops before a new one starts.
        if (gameThread != null) {
            gameThread.interrupt();
        }
        // Each level gets a new GameRunnable; the loop checks its interrupt flag, so the old
        // thread ends after its current pass.
        GameRunnable grb = new GameRunnable();
        gameThread = new Thread(grb);
        gameThread.start();
        mLevelStartTick = Engine.instance.getTick();
        mLevelLastTick = mLevelStartTick;
    }


    /**
     * Fills both bars and re-arms every item flag; startNewLevel separately re-enables the buttons
     * themselves.
     */
    private void initial() {
        catCurrentHit = 0;
        dogCurrentHit = 0;
        for (int i = 0; i < knockTimes; i++)
        {
            catHP[i].setAlpha(1);
            dogHP[i].setAlpha(1);
        }
        bDogBombUsed = false;
        bDogAddBloodUsed = false;
        bDogDoubleHurtedUsed = false;
        bDogBigBoneUsed = false;

        bCatBombUsed = false;
        bCatAddBloodUsed = false;
        bCatDoubleHurtedUsed = false;
        bCatBigFishUsed = false;

    }

    /**
     * Called by the loop thread after each fish step. If the fish has passed the right edge or
     * dropped to within 50 pixels of the bottom, the throw is a miss: the fish is reset and the
     * turn passes to the dog. Otherwise fishIsHit decides: on a hit the dog loses health and
     * reacts according to fishKind, then either the level ends or the turn passes to the dog. A
     * fish still in flight with no hit changes nothing.
     */
    public void caculateFish()
    {
        if (fish.getX() > Engine.instance.getScreenWidth()-2 || fish.getY() > Engine.instance.getScreenHeight() - 50)
        {
            fishFly = false;

            fish.clearActions();
            fish.move(fishThrowX, fishThrowY);
            fish.setAlpha(0);
            fish.setTexture(Textures.fish);

            fishKind = throwKind.normal;
            // No new wind is drawn after a fish throw; only caculateBone draws wind.
            mThrowTurn = throwTurn.dogTurn;
        }
        else
        {

            // fishIsHit also switches the cat to its hit texture.
            if (fishIsHit())
            {
                // Clearing fishFly before the reset stops the loop from moving this fish again.
                fishFly = false;

                fish.clearActions();
                fish.move(fishThrowX, fishThrowY);
                fish.setAlpha(0);
                fish.setTexture(Textures.fish);
                // Damage is read from fishKind, so this call must run before fishKind is reset
                // below.
                reloadHPDog();

                // Normal, double and big fish all play the 500 ms hurt animation from the hurt
                // pose, then return the dog to its normal pose and texture.
                if(fishKind == throwKind.normal || fishKind == throwKind.doubleHurted || fishKind == throwKind.big)
                {
                    mDog.clearActions();
                    mDog.setTexture(Textures.dogHurted[0]);
                    mDog.move(dog_hurtedX, dog_hurtedY);
                    Action act = new Animation(500, Arrays.asList(Textures.dogHurted), false, false)
                            .setActionHandle(new ActionHandler() {

                                @Override
                                public void onFinished(Widget w) {

                                    mDog.setTexture(Textures.dogNormal);
                                    mDog.move(dog_norX,dog_norY);
                                }
                            });
                    mDog.addAction(act);
                }
                else if(fishKind == throwKind.bomb)
                {
                    // Bomb: plays the blast animation from the blast position, ending back at the
                    // normal pose.
                    synchronized (mDog) {
                        mDog.clearActions();
                        mDog.setTexture(Textures.dogBlast[0]);
                        mDog.move(dog_blastX, dog_blastY);
                        Action act = new Animation(500, Arrays.asList(Textures.dogBlast), false, false)
                                .setActionHandle(new ActionHandler() {

                                    @Override
                                    public void onFinished(Widget w) {
                                        mDog.setTexture(Textures.dogNormal);
                                        mDog.move(dog_norX,dog_norY);
                                    }
                                });
                        mDog.addAction(act);
                    }
                }
                else if(fishKind == throwKind.addBlood)
                {
                    // addBlood heals the dog in reloadHPDog; the dog only shows its hit texture,
                    // for 500 ms.
                    mDog.setTexture(Textures.dogHit);
                    mDog.clearActions();
                    Action normAct = new Action(500).setActionHandle(new ActionHandler() {

                        @Override
                        public void onFinished(Widget w) {
                            mDog.setTexture(Textures.dogNormal);
                        }
                    });
                    mDog.addAction(normAct);
                }

                fishKind = throwKind.normal;

                mCat.clearActions();
                // A 500 ms move to the cat's current position, used as a timer to restore the
                // normal texture that fishIsHit replaced.
                Action normAct = new Move(500, mCat.getX(), mCat.getY()).setActionHandle(new ActionHandler() {

                    @Override
                    public void onFinished(Widget w) {
                        mCat.setTexture(Textures.catNormal);
                    }
                });
                mCat.addAction(normAct);

                //敌人死亡
                if (dogCurrentHit == knockTimes)
                {
                    // The dog's bar is empty, so the level ends and the turn is not passed.
                    mLevelCompletedHandle.onAction(null);
                }
                else{
                    mThrowTurn = throwTurn.dogTurn;
                };

            }
            else
            {
                return;
            }
        }
    }

    /**
     * Tests the fish against the dog's box while fishFly is set. With fishV 25 and no wind, the
     * fish is at about (352, 204) at step 16, giving x_differ 43 and y_differ -29, both inside 45,
     * so it hits.
     */
    public boolean fishIsHit()
    {
        if(fishFly)
        {
            int x_differ = dogPositionX -  (fish.getX() + fishOffSet);
            int y_differ = dogPositionY - (fish.getY() + fishOffSet);
            if(x_differ < fishMeetOffSet && x_differ > -fishMeetOffSet && y_differ < fishMeetOffSet && y_differ > -fishMeetOffSet)
            {
                mCat.setTexture(Textures.catHit);
                return true;
            }
            else {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Applies the damage for fishKind to the dog, clamps the count to the range 0 through
     * knockTimes, and redraws the bar. Example: 18 hits plus a bomb gives 22, clamped to 20, which
     * ends the level.
     */
    public void reloadHPDog()
    {
        if(fishKind == throwKind.normal)
        {
            dogCurrentHit++;
        }
        else if(fishKind == throwKind.bomb)
        {
            dogCurrentHit += 4;
        }
        else if(fishKind == throwKind.addBlood)
        {
            dogCurrentHit--;
        }
        else if(fishKind == throwKind.doubleHurted)
        {
            dogCurrentHit += 2;
        }
        else if(fishKind == throwKind.big)
        {
            dogCurrentHit += 3;
        }
        if(dogCurrentHit <= 0)
        {
            dogCurrentHit = 0;
        }
        if(dogCurrentHit >= knockTimes)
        {
            dogCurrentHit = knockTimes;
        }
        for(int i = 0; i < knockTimes; i++)
        {
            if(i < dogCurrentHit)
            {
                dogHP[knockTimes - i -1].setAlpha(0);
            }
            else
            {
                dogHP[knockTimes - i -1].setAlpha(1);
            }
        }
    }

    /**
     * Called by the loop thread after each bone step. The bone counts as in flight while x is at
     * least 2 and it has not dropped to within 50 pixels of the bottom; while in flight, isHit
     * decides, and a bone with no hit yet simply returns. Both a hit and a miss reset the bone,
     * then, unless the cat's bar is empty, draw a new wind and pass the turn to the cat.
     */
    public void caculateBone()
    {
        if (bone.getX() >= 2 && bone.getY() <= Engine.instance.getScreenHeight() - 50)
        {
            if(isHit())
            {
                // inThread and boneFly are both cleared so the loop stops moving the bone at once.
                inThread = false;
                boneFly = false;

                bone.clearActions();
                bone.move(boneThrowX, boneThrowY);
                bone.setAlpha(0);
                bone.setTexture(Textures.bone[0]);
                // reloadHP reads boneKind, so it must run before boneKind is reset to normal.
                reloadHP();
                if(boneKind == throwKind.normal || boneKind == throwKind.doubleHurted || boneKind == throwKind.big)
                {
                    synchronized (mCat) {
                        mCat.clearActions();
                        mCat.setTexture(Textures.catHurted[0]);
                        mCat.move(cat_hurtedX, cat_hurtedY);
                        Action act = new Animation(500, Arrays.asList(Textures.catHurted), false, false)
                                .setActionHandle(new ActionHandler() {

                                    @Override
                                    public void onFinished(Widget w) {
                                        mCat.move(cat_norX,cat_norY);
                                        mCat.setTexture(Textures.catNormal);

                                    }
                                });
                        mCat.addAction(act);
                    }
                }
                else if(boneKind == throwKind.bomb)
                {
                    synchronized (mCat) {
                        mCat.clearActions();
                        mCat.setTexture(Textures.catBlast[0]);
                        mCat.move(cat_blastX, cat_blastY);
                        Action act = new Animation(500, Arrays.asList(Textures.catBlast), false, false)
                                .setActionHandle(new ActionHandler() {

                                    @Override
                                    public void onFinished(Widget w) {
                                        mCat.move(cat_norX,cat_norY);
                                        mCat.setTexture(Textures.catNormal);

                                    }
                                });
                        mCat.addAction(act);
                    }
                }
                else if(boneKind == throwKind.addBlood)
                {
                    mCat.setTexture(Textures.catHit);
                    mCat.clearActions();
                    Action normAct = new Action(500).setActionHandle(new ActionHandler() {
                        @Override
                        public void onFinished(Widget w) {

                            mCat.setTexture(Textures.catNormal);
                        }
                    });
                    mCat.addAction(normAct);
                }

                boneKind = throwKind.normal;

                mDog.clearActions();
                // A 500 ms move to the dog's current position, used as a timer to restore the
                // normal texture that isHit replaced.
                Action normAct = new Move(500, mDog.getX(), mDog.getY()).setActionHandle(new ActionHandler() {

                    @Override
                    public void onFinished(Widget w) {

                        mDog.setTexture(Textures.dogNormal);
                    }
                });
                mDog.addAction(normAct);
                //敌人死亡
                if (catCurrentHit == knockTimes)
                {
                    mLevelCompletedHandle.onAction(null);
                }
                else {
                    // New wind for the cat's throw: one of the five levels is picked with equal
                    // chance, setting mWindV and the label, and index 2 (no wind) hides the
                    // sprite.
                    int windRandom = mRandom.nextInt(5);
                    wind.setText(windCurrent[windRandom]);
                    mWindV = windV[windRandom];
                    switch (windRandom) {
                        case 0:
                            mWindSprite.setTexture(Textures.windLeftStrong);
                            mWindSprite.setAlpha(1);
                            break;
                        case 1:
                            mWindSprite.setTexture(Textures.windLeftWeak);
                            mWindSprite.setAlpha(1);
                            break;
                        case 2:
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
                        default:
                            break;

                    }
                    mThrowTurn = throwTurn.catTurn;
                }
            }
            else
            {
                return;
            }
        }
        else
        {
            // Miss: the same wind draw as after a hit, but the wind label is not updated.
            inThread = false;
            boneFly = false;
            int windRandom = mRandom.nextInt(5);
            mWindV = windV[windRandom];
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
                default:
                    break;
            }
            bone.clearActions();
            bone.move(boneThrowX, boneThrowY);
            bone.setAlpha(0);
            bone.setTexture(Textures.bone[0]);
            boneKind = throwKind.normal;
            // A miss also hands the turn to the cat.
            mThrowTurn = throwTurn.catTurn;
        }
    }

    /**
     * Same damage table as reloadHPDog, applied to the cat according to boneKind; addBlood lowers
     * the count by one, never below 0.
     */
    public void reloadHP()
    {
        if(boneKind == throwKind.normal)
        {
            catCurrentHit++;
        }
        else if(boneKind == throwKind.bomb)
        {
            catCurrentHit += 4;
        }
        else if(boneKind == throwKind.addBlood)
        {
            catCurrentHit--;
        }
        else if(boneKind == throwKind.doubleHurted)
        {
            catCurrentHit += 2;
        }
        else if(boneKind == throwKind.big)
        {
            catCurrentHit += 3;
        }
        if(catCurrentHit <= 0)
        {
            catCurrentHit = 0;
        }
        if(catCurrentHit >= knockTimes)
        {
            catCurrentHit = knockTimes;
        }
        // With 5 hits, catHP[19] down to catHP[15] are hidden; catHP[19] is the piece nearest the
        // centre, at x 213.
        for(int i = 0; i < knockTimes; i++)
        {
            if(i < catCurrentHit)
            {
                catHP[knockTimes - i -1].setAlpha(0);
            }
            else
            {
                catHP[knockTimes - i -1].setAlpha(1);
            }
        }
    }

    /**
     * Tests the bone against the cat's box, 25 pixels each way around (75, 190), while boneFly is
     * set; on a hit it switches the dog to its hit texture.
     */
    public Boolean isHit()
    {
        if(boneFly)
        {
            int x_differ = catPositionX -  (bone.getX() + boneOffSet);
            int y_differ = catPositionY - (bone.getY() + boneOffSet);
            if(x_differ < meetOffSet && x_differ > -meetOffSet && y_differ < meetOffSet && y_differ > -meetOffSet)
            {
                mDog.setTexture(Textures.dogHit);
                return true;
            }
            else {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Screen-level touches are only checked against the fly flags here; throwing and items are
     * handled by the button callbacks.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        if(!boneFly && !fishFly && event.getAction() != MotionEvent.ACTION_DOWN)
        {
            if(event.getAction() == MotionEvent.ACTION_MOVE){}
            else if(event.getAction() == MotionEvent.ACTION_UP)
            {
            }
        }
    }
    public void startThrow()
    {
        // Example: a hold of 15 charge steps with wind index 1 (value 2) gives 25 + 5 + 2 = 32.
        boneV = boneV_base + boneV_add/3 + mWindV;
        powerIndicator.move(powerIndicatorX, powerIndicatorY);
        // At 45 degrees, both components are boneV times about 0.707; the loop subtracts boneVX
        // from x, so the bone flies left.
        boneVX = boneV * Math.cos(Math.PI/4);
        boneVY = boneV * Math.sin(Math.PI/4);
        flyDegree = 0;
        bone.setAlpha(1);
        // Adds a Rotate action of 360 over A_SECOND, so the bone spins independently of its flight
        // path.
        bone.addAction(new Rotate(A_SECOND, 360));
        isPush = false;
        // Setting boneFly and inThread hands control to the loop thread; flyDegree was reset
        // above, so the flight starts at step 0.
        boneFly = true;
        fishFly = false;
        inThread = true;
    }
    public void startThrowFish()
    {
        // The wind is subtracted here because the fish flies right: wind index 0 (value 4) cuts
        // the base of 25 to 21.
        fishV = fishV_base + fishV_add/3 - mWindV;
        powerIndicatorFish.move(powerIndicatorXFish, powerIndicatorYFish);
        fishVX = fishV * Math.cos(Math.PI/4);
        fishVY = fishV * Math.sin(Math.PI/4);
        flyDegree = 0;
        fish.setAlpha(1);
        fish.addAction(new Rotate(A_SECOND, 360));
        isPushFish = false;
        boneFly = false;
        fishFly = true;
        inThread = true;
    }

    /**
     * Prepares a computer-chosen fish throw. The chance of the fixed speed 30 grows by 10 points
     * per level (60 percent at level 1, certain from level 5 on); otherwise a speed from 20 to 39
     * is drawn. A second roll from 0 to 99 picks the kind: below 50 normal, 50 to 69 bomb, 70 to
     * 89 addBlood, 90 and up doubleHurted.
     */
    public void initialFishThrow()
    {
        int fishHitProbability = 50 + mLevel*10;
        int hitRandom_l = mRandom.nextInt(100);
        if(hitRandom_l < fishHitProbability)
        {
            fishV = 30;
        }
        else
        {
            fishV = 20+ mRandom.nextInt(20);
        }
        fishVX = fishV * Math.cos(Math.PI/4);
        fishVY = fishV * Math.sin(Math.PI/4);
        flyDegree = 0;
        int mRandom_l = mRandom.nextInt(100);
        if(mRandom_l < 50)
        {
            fish.setTexture(Textures.fish);
            fishKind = throwKind.normal;
        }
        else if(mRandom_l >= 50 && mRandom_l <70)
        {
            fish.setTexture(Textures.bomb);
            fishKind = throwKind.bomb;
        }
        else if(mRandom_l >= 70 && mRandom_l <90)
        {
            fish.setTexture(Textures.addBlood);
            fishKind = throwKind.addBlood;
        }
        else
        {
            fish.setTexture(Textures.doubleFish);
            fishKind = throwKind.doubleHurted;
        }
        fish.addAction(new Rotate(A_SECOND, 360));
    }
    /**
     * Loop that drives charging and flight. Each pass advances whichever power gauge is being
     * held, then moves the flying projectile one step and calls the matching caculate method.
     */
    class GameRunnable implements Runnable
    {

        public GameRunnable() {
        }

        @Override
        public void run() {
            // Each pass sleeps 50 ms, so flyDegree advances about 20 ticks a second. The body is
            // synchronized on the bone sprite. An interrupt ends the loop; any other exception
            // from a pass is printed before the loop goes on.
            while(!Thread.currentThread().isInterrupted() ) {
                synchronized (bone){
                    try {

                        Thread.sleep(50);
                        Engine.instance.getTick();
                        if(isPush)
                        {
                            boneV_add++;
                            // The charge wraps: after 30 the counter returns to 0, so the lowest
                            // power comes around again, and the pointer jumps back to x 335.
                            if(boneV_add > 30)
                            {
                                boneV_add = 0;
                            }
                            // Pointer x is 335 plus three pixels per charge step, from 335 at 0 to
                            // 425 at 30.
                            powerIndicator.move((int)(powerIndicatorX+boneV_add*3), powerIndicatorY);


                        }
                        if(isPushFish)
                        {
                            fishV_add++;
                            if(fishV_add > 30)
                            {
                                fishV_add = 0;
                            }
                            // The fish pointer moves the other way, from x 95 down to 5.
                            powerIndicatorFish.move((int)(powerIndicatorXFish-fishV_add*3), powerIndicatorYFish);
                        }
                        if(boneFly && inThread)
                        {
                            // Ballistic step: x = 410 - t*boneVX and y = 160 - (boneVY*t -
                            // 1.28*t*t), each cast to int. With boneV 25 (about 17.68 per axis), t
                            // = 1 gives (392, 143) and t = 7 gives y about 98, near the top of the
                            // arc.
                            bone.move((int)(boneThrowX-flyDegree * boneVX), (int)(boneThrowY-(boneVY * flyDegree - VA * flyDegree * flyDegree)));
                            flyDegree += A_MOVE;
                            caculateBone();

                        }
                        if(fishFly && inThread)
                        {
                            // Same curve for the fish, but x grows from 70.
                            fish.move((int)(fishThrowX+flyDegree * fishVX), (int)(fishThrowY-(fishVY * flyDegree - VA * flyDegree * flyDegree)));
                            flyDegree += A_MOVE;
                            caculateFish();
                        }


                    }
                    catch(InterruptedException ex) {
                        // A sleep that throws this exception clears the interrupt flag, so the
                        // flag is set again here to end the while loop.
                        Thread.currentThread().interrupt();
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stops the loop thread, then runs the base class's destroy steps.
     */
    @Override
    public void onDestroy() {
        gameThread.interrupt();
        super.onDestroy();
    }

    /**
     * Back key: resumes a paused engine, finishes, sends message 1 to the parent's handler and
     * consumes the key; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(Engine.instance.isPaused())
            {
                Engine.instance.resume();
            }
            finish();
            //加载广告"
            Handler hd = ((CatDog2)parentAct).GetAdHandler();
            hd.sendMessage(hd.obtainMessage(1));

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when a bar is empty, called from caculateBone or caculateFish on the loop thread.
     */
    private InstantHandler mLevelCompletedHandle  = new InstantHandler(){
        @Override
        public void onAction(Widget widget) {
            mWindSprite.setAlpha(0);

            // An empty cat bar means the dog won: EndVS(1) is shown, and the score grows by 5 for
            // each piece the dog has left. Example: a dog with 8 hits adds (20 - 8) * 5 = 60.
            if (catCurrentHit == knockTimes)
            {
                int score = (knockTimes - dogCurrentHit) * 5;
                mScore += score;
                GameIntent endIntent = new GameIntent(GameVS.this, new EndVS(1), new SlideIn(500, Direction.Bottom));
                startDialog(endIntent);
            }

            else if(dogCurrentHit == knockTimes)

            {
                // An empty dog bar shows EndVS(0) and adds no score.
                GameIntent endIntent = new GameIntent(GameVS.this, new EndVS(0), new SlideIn(500, Direction.Bottom));
                startDialog(endIntent);
            }

        }
    };
}
