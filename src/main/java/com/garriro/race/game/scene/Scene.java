/*
 * Custom view drawn over the race: each onDraw fills the minimap area, converted from design units
 * by Assets, with half-transparent black, then lets every sprite draw itself with the same Paint.
 */
package com.garriro.race.game.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.garriro.race.config.Screen;
import com.garriro.race.ui.SpriteView;
import com.garriro.race.util.Assets;

/**
 * The 2D layer over the race: the minimap's square and the sprites TrackMap places on it.
 */
public class Scene extends View {
	private SpriteView[] sprites;
	private Paint paint = new Paint();

	public Scene(Context context, SpriteView[] sprites) {
		super(context);
		this.sprites = sprites;
	}

	public SpriteView[] getSprites() {
		return sprites;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0x80000000);
		canvas.drawRect(Assets.getInstance(getContext()).getRegion(Screen.screenRect), paint);
		for (SpriteView sprite : sprites) {
			// Each sprite sets its own colour on the shared Paint before drawing, and one with an
			// empty region draws nothing.
			sprite.draw(canvas, paint);
		}
	}
}
