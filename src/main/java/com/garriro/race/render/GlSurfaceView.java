package com.garriro.race.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view of the refit screen; the activity sets its format, config and renderer.
 */
public class GlSurfaceView extends GLSurfaceView {

	public GlSurfaceView(Context context) {
		super(context);
	}
}
