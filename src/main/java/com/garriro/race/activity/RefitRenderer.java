/*
 * GL renderer for the refit screen's car preview. It keeps the frame buffer and world on
 * RefitActivity so they survive surface changes. onSurfaceChanged must run before anything is
 * drawn: it replaces the frame buffer for each size, and it builds the world with the current car
 * only the first time.
 */
package com.garriro.race.activity;

import android.opengl.GLSurfaceView;

import com.garriro.race.collision.CarFactory;
import com.garriro.race.state.GameState;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current car on the refit screen's GL thread, in the activity's jPCT world and frame
 * buffer.
 */
class RefitRenderer implements GLSurfaceView.Renderer {

	private final RefitActivity activity;

	RefitRenderer(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * A new frame buffer for the new size; the world with the car and the camera is built once.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The old buffer is disposed before it is replaced, so its resources are released on every
		// resize.
		if (activity.frameBuffer != null) {
			activity.frameBuffer.dispose();
		}
		activity.frameBuffer = new FrameBuffer(gl, width, height);
		// The world is reused across surface changes, so the car model is loaded only once.
		if (activity.world == null) {
			World world = new World();
			Object3D car = CarFactory.createModel(world, activity, GameState.getCurCarIndex(), "car");
			// The models stand on z; jPCT's up is -y.
			car.rotateX(-1.5707964f);
			world.addObject(car);
			// The camera sits 3 units above (jPCT's -y) and 8 units behind the origin, looking at
			// the car placed there.
			world.getCamera().setPosition(new SimpleVector(0, -3, -8));
			world.getCamera().lookAt(SimpleVector.ORIGIN);
			activity.world = world;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Frames requested before the first onSurfaceChanged are skipped.
		if (activity.frameBuffer == null) {
			return;
		}
		// Order matters: clear, render the scene, draw it into the buffer, then display the
		// buffer.
		activity.frameBuffer.clear();
		activity.world.renderScene(activity.frameBuffer);
		activity.world.draw(activity.frameBuffer);
		activity.frameBuffer.display();
	}
}
