/*
 * Holds every texture as a static field, filled by two loaders: loadMenu for the menu screens and
 * load for the game screen. Each loader performs its file loads only while its own flag is false,
 * so calls after a successful run return at once; nothing here resets the flags or frees the
 * textures. Until the matching loader runs, every field stays null and the arrays hold null
 * entries, so callers such as MainMenu's constructor depend on loadMenu having been called first.
 */
package com.vallalia.catdog2;

import com.albeno.engine.Engine;
import com.albeno.engine.texture.Texture;
import com.albeno.engine.texture.TextureHelper;

public class Textures
{
	/******** Menu ********/
	public static Texture[]		bg_anim						= new Texture[4];
	/**
	 * Loaded from the same file as bg_anim[3], so the fixed background MainMenu shows after its
	 * animation matches that animation's last frame. bg_anim's length of 4 must match the four
	 * loads in loadMenu, and MainMenu derives the animation's duration from that length.
	 */
	public static Texture		menuBg						= null;
	public static Texture		menuIndicator				= null;
	public static Texture		menuStart					= null;
	public static Texture		menuHelp					= null;
	public static Texture		menuMoreGames				= null;
	public static Texture		menuVs						= null;
	

	public static Texture		easy						= null;
	public static Texture		middle						= null;
	public static Texture		hard						= null;
	public static Texture		nightmare					= null;
	public static Texture		helpBackGround				= null;

	/*********************/

	public static Texture fieldBg  							=  null;

	public static Texture  bloodState 							= null;
	public static Texture  bloodPiece 							= null;
	public static Texture  bloodPieceDog 						= null;
	public static Texture  addBlood 							= null;

	public static Texture  windLeftWeak 						= null;
	public static Texture  windLeftStrong						= null;
	public static Texture  windRightWeak		 				= null;
	public static Texture  windRightStrong						= null;

	public static Texture  catNormal 							= null;
	public static Texture  catHit	 							= null;
	/**
	 * catHurted, catBlast, dogHurted and dogBlast are filled at indices 0 to 2 in load, so each
	 * array's size must match its number of loads or the extra slots stay null.
	 */
	public static Texture[] catHurted 						 = new Texture[3];
	public static Texture[] catBlast 						 = new Texture[3];
	public static Texture  catSick 								= null;
	
	public static Texture fish 									= null;
	public static Texture doubleFish 							= null;
	
	public static Texture dogNormal 							= null;
	public static Texture dogHit	 							= null;
	public static Texture[] dogHurted 				         = new Texture[3];
	public static Texture[] dogBlast 				         = new Texture[3];
	public static Texture  dogSick			 					= null;

	/**
	 * Two frames, from bone.png and bone1.png.
	 */
	public static Texture[] bone 				 				= new Texture[2];
	public static Texture bomb								 	= null;
	public static Texture doubleBone 						  	= null;

	public static Texture power 						   	 	= null;
	public static Texture bigBone			 				 	= null;
	public static Texture bigFish 							    = null;

	public static Texture level 							    = null;
	public static Texture gameoverBg 							= null;
	public static Texture gameoverSubmitPressed 				= null;
	public static Texture gameoverSubmitNormal 					= null;
	public static Texture gameoverQuitPressed 					= null;
	public static Texture gameoverQuitNormal 					= null;
	public static Texture gameoverRestartPressed 				= null;
	public static Texture gameoverRestartNormal 				= null;

	/**
	 * Each flag is set only after the last load in its branch, so if a load throws partway
	 * through, the next call starts that branch again from the first file.
	 */
	private static boolean mLoaded = false;
	private static boolean mMenuLoaded = false;

	/**
	 * Loads the menu textures on the first call; the bg_anim frames and menuBg receive the
	 * engine's width and height, the others only a path.
	 */
	public static void loadMenu()
	{
		if ( !mMenuLoaded )
		{
			// The engine sizes read on the first call are the ones kept, since the flag blocks any
			// reload.
			bg_anim[0] = TextureHelper.loadTexture("graphics/menu/bg_anim1.png",Engine.getWidth(),Engine.getHeight());
			bg_anim[1] = TextureHelper.loadTexture("graphics/menu/bg_anim2.png",Engine.getWidth(),Engine.getHeight());
			bg_anim[2] = TextureHelper.loadTexture("graphics/menu/bg_anim3.png",Engine.getWidth(),Engine.getHeight());
			bg_anim[3] = TextureHelper.loadTexture("graphics/menu/bg_anim4.png",Engine.getWidth(),Engine.getHeight());
			menuBg=TextureHelper.loadTexture("graphics/menu/bg_anim4.png",Engine.getWidth(),Engine.getHeight());
			menuIndicator = TextureHelper.loadTexture("graphics/menu/indicator.png");
			menuStart = TextureHelper.loadTexture("graphics/menu/start.png");
			menuHelp = TextureHelper.loadTexture("graphics/menu/help.png");
			menuMoreGames = TextureHelper.loadTexture("graphics/menu/more_games.png");
			menuVs = TextureHelper.loadTexture("graphics/menu/vs.png");
			easy = TextureHelper.loadTexture("graphics/menu/easy.png");
			middle = TextureHelper.loadTexture("graphics/menu/middle.png");
			hard = TextureHelper.loadTexture("graphics/menu/hard.png");
			nightmare = TextureHelper.loadTexture("graphics/menu/nightmare.png");
			helpBackGround = TextureHelper.loadTexture("graphics/menu/help_back.png");
			mMenuLoaded = true;
		}
		
	}

	/**
	 * Loads the game textures once; only fieldBg receives the engine's size, while the blood
	 * pieces and power get fixed sizes.
	 */
	public static void load()
	{
		if ( !mLoaded )
		{
			
			fieldBg = TextureHelper.loadTexture("graphics/game/bg.png", Engine.getWidth(), Engine.getHeight());
			
			bloodState =  TextureHelper.loadTexture("graphics/game/blood_state.png");
			// Both blood pieces come from the same blood.jpg, at 8 by 10 and 7 by 10.
			bloodPiece =  TextureHelper.loadTexture("graphics/game/blood.jpg", 8, 10);
			bloodPieceDog =  TextureHelper.loadTexture("graphics/game/blood.jpg", 7, 10);
			addBlood =  TextureHelper.loadTexture("graphics/game/add_blood.png");

			windLeftStrong =  TextureHelper.loadTexture("graphics/game/wind/wind_left_strong.png");
			windLeftWeak =  TextureHelper.loadTexture("graphics/game/wind/wind_left_weak.png");
			windRightStrong =  TextureHelper.loadTexture("graphics/game/wind/wind_right_strong.png");
			windRightWeak =  TextureHelper.loadTexture("graphics/game/wind/wind_right_weak.png");

			catNormal =  TextureHelper.loadTexture("graphics/game/cat/cat_normal.png");
			catHit =  TextureHelper.loadTexture("graphics/game/cat/cat_hit.png");

			catHurted[0] =  TextureHelper.loadTexture("graphics/game/cat/cat_hurted0.png");
			catHurted[1] =  TextureHelper.loadTexture("graphics/game/cat/cat_hurted1.png");
			catHurted[2] =  TextureHelper.loadTexture("graphics/game/cat/cat_hurted2.png");

			catBlast[0] =  TextureHelper.loadTexture("graphics/game/cat/cat_blast0.png");
			catBlast[1] =  TextureHelper.loadTexture("graphics/game/cat/cat_blast1.png");
			catBlast[2] =  TextureHelper.loadTexture("graphics/game/cat/cat_blast2.png");

			catSick =  TextureHelper.loadTexture("graphics/game/cat/cat_sick.png");

			fish =  TextureHelper.loadTexture("graphics/game/fish.png");
			doubleFish =  TextureHelper.loadTexture("graphics/game/cat/double_fish.png");

			dogNormal =  TextureHelper.loadTexture("graphics/game/dog/dog_normal.png");
			dogHit =  TextureHelper.loadTexture("graphics/game/dog/dog_hit.png");

			dogHurted[0] =  TextureHelper.loadTexture("graphics/game/dog/dog_hurted0.png");
			dogHurted[1] =  TextureHelper.loadTexture("graphics/game/dog/dog_hurted1.png");
			dogHurted[2] =  TextureHelper.loadTexture("graphics/game/dog/dog_hurted2.png");

			dogBlast[0] =  TextureHelper.loadTexture("graphics/game/dog/dog_blast0.png");
			dogBlast[1] =  TextureHelper.loadTexture("graphics/game/dog/dog_blast1.png");
			dogBlast[2] =  TextureHelper.loadTexture("graphics/game/dog/dog_blast2.png");

			dogSick =  TextureHelper.loadTexture("graphics/game/dog/dog_sick.png");

			bone[0] =  TextureHelper.loadTexture("graphics/game/bone.png");
			bone[1] =  TextureHelper.loadTexture("graphics/game/bone1.png");
			bomb =  TextureHelper.loadTexture("graphics/game/bomb.png");
			doubleBone =  TextureHelper.loadTexture("graphics/game/dog/double_bone.png");

			// Fixed at 90 by 15 whatever the screen size.
			power =  TextureHelper.loadTexture("graphics/game/power_tri.png", 90, 15);
			bigBone = TextureHelper.loadTexture("graphics/game/big_bone.png");
			bigFish = TextureHelper.loadTexture("graphics/game/big_fish.png");

			level = TextureHelper.loadTexture("graphics/game/level.png");

			//Game Over
			gameoverBg = TextureHelper.loadTexture("graphics/game/gameover/bg.png");
			
			// The submit, quit and restart buttons each come as a pressed and normal pair.
			gameoverSubmitPressed =  TextureHelper.loadTexture("graphics/game/gameover/gameover_submit_pressed.png");
			gameoverSubmitNormal =  TextureHelper.loadTexture("graphics/game/gameover/gameover_submit_normal.png");

			gameoverQuitPressed =  TextureHelper.loadTexture("graphics/game/gameover/gameover_quit_pressed.png");
			gameoverQuitNormal =  TextureHelper.loadTexture("graphics/game/gameover/gameover_quit_normal.png");

			gameoverRestartPressed =  TextureHelper.loadTexture("graphics/game/gameover/gameover_restart_pressed.png");
			gameoverRestartNormal =  TextureHelper.loadTexture("graphics/game/gameover/gameover_restart_normal.png");

			mLoaded = true;
		}
	}

}
