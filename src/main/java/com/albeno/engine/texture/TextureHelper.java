package com.albeno.engine.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.albeno.engine.Engine;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelper {
	/**
	 * Load a new texture from assets folder.  Note that, the texture is kept in memory.  You
	 * need to manage them to keep memory usage low.
	 */
	public static Texture loadTexture(String path){
		Context context = Engine.instance.getActivity();
		
		// Returns null when the engine has no activity.
		return context == null ? null : loadFromAssets(context, path);
	}
	
	/**
	 * Load texture with specified size
	 */
	public static Texture loadTexture(String path, int width, int height){
		Texture texture = loadTexture(path);
		
		// Rescaled only when a dimension differs. The result replaces the image inside the loaded
		// texture.
		if (texture != null && (width != texture.getWidth() || height != texture.getHeight())){
			texture.setImage(Bitmap.createScaledBitmap(texture.getImage(), width, height, true));
		}
		return texture;
	}

	/**
	 * Load texture with specified width, keeping original height
	 */
	public static Texture loadTexture(String path, int width){
		Texture texture = loadTexture(path);
		
		// Only the width changes, so the aspect ratio is not kept.
		if (texture != null && width != texture.getWidth()){
			texture.setImage(Bitmap.createScaledBitmap(texture.getImage(), width, texture.getHeight(), true));
		}
		return texture;
	}
	
	private static Texture loadFromAssets(Context context, String path){
		Texture texture = null;
		
		try {
			// A missing asset leaves the texture null. Undecodable data gives a texture whose
			// bitmap is null and whose size is 0.
			InputStream in = context.getAssets().open(path);
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			
			texture = new Texture(image);
		}
		catch (IOException e){
		
		}
		return texture;
	}
}
