/*
 * Loads jPCT textures and serialized models from Android raw resources. createModel combines them
 * for a catalog car: it registers the car's skin texture once under its skin name, then assigns
 * that texture to a freshly loaded model. Streams are always closed, and a failure to close is
 * only logged.
 */
package com.garriro.race.collision;

import android.content.Context;

import com.garriro.race.state.GameState;
import com.garriro.race.util.Logger2;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads textures and models from the app's resources into jPCT, and builds the catalog cars'
 * models.
 */
public class CarFactory {
	private static Logger2 log = Logger2.getLogger(CarFactory.class);

	public static void loadTexture(Context context, int resId, String name, boolean alpha, boolean mirrored) {
		// The short form passes false for the last flag.
		loadTexture(context, resId, name, alpha, mirrored, false);
	}

	/**
	 * Registers the drawable resId under name, once; a name already registered is kept. mirrored
	 * and the last flag only change how the texture is drawn.
	 */
	public static void loadTexture(Context context, int resId, String name, boolean alpha, boolean mirrored, boolean filtered) {
		TextureManager manager = TextureManager.getInstance();
		// Because an existing name wins, two drawables sharing one skin name both show the first
		// texture loaded.
		if (manager.containsTexture(name)) {
			return;
		}
		InputStream in = context.getResources().openRawResource(resId);
		try {
			// If building the Texture throws, the finally block still closes the stream and the
			// exception reaches the caller.
			manager.addTexture(name, new Texture(in, alpha));
		} finally {
			close(in);
		}
	}

	/** A new model read from the raw resource rawResId. */
	public static Object3D loadModel(Context context, int rawResId) {
		InputStream in = context.getResources().openRawResource(rawResId);
		try {
			// The resource is read anew on every call, so each call returns a separate object.
			return Loader.loadSerializedObject(in);
		} finally {
			close(in);
		}
	}

	/**
	 * The model of catalog car modelIdx with its texture, named name. The caller adds it to the
	 * world.
	 */
	public static Object3D createModel(World world, Context context, int modelIdx, String name) {
		// This is the config catalog entry for the car, not the collision Car class.
		com.garriro.race.config.Car car = GameState.getCarByIndex(modelIdx);
		loadTexture(context, car.getTextureResId(), car.getSkinName(), false, false);
		Object3D model = loadModel(context, car.getRawResId());
		model.setTexture(car.getSkinName());
		model.setName(name);
		// build prepares the object for rendering once its texture and name are set.
		model.build();
		return model;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			log.warn("close failed: " + e);
		}
	}
}
