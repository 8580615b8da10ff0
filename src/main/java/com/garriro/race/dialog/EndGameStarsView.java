/*
 * Draws nothing until both setPostions and playStars have run. After that, onDraw schedules its
 * own redraw every 50 ms while running and picks the lit stars from the current 150 ms step. pause
 * stops that loop and resume restarts it.
 */
package com.garriro.race.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.garriro.race.util.Assets;

/**
 * The stars that twinkle around the cup of the end-of-race dialog once playStars is called.
 */
public class EndGameStarsView extends View {
	/** Star centres in the dialog's 800 by 480 design units. */
	private static final int[][] STARS = {{290, 60}, {520, 70}, {270, 120}, {540, 130}};
	private float[] points;
	private float radius;
	/**
	 * -1 means not started; onDraw skips drawing until playStars sets a start time.
	 */
	private long playStart = -1;
	private boolean running = true;
	private Paint paint = new Paint();

	public EndGameStarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFE040);
	}

	/** Places the stars on the screen the dialog is scaled to. */
	public void setPostions(Assets assets) {
		points = new float[STARS.length * 2];
		for (int i = 0; i < STARS.length; i++) {
			points[i * 2] = assets.scaleX(STARS[i][0]);
			points[i * 2 + 1] = assets.scaleY(STARS[i][1]);
		}
		radius = assets.scaleY(8);
	}

	public void playStars() {
		playStart = SystemClock.uptimeMillis();
		invalidate();
	}

	public void resume() {
		running = true;
		invalidate();
	}

	public void pause() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (playStart < 0 || points == null) {
			return;
		}
		// Each star lights up in turn, 150 ms apart
		long step = (SystemClock.uptimeMillis() - playStart) / 150;
		for (int i = 0; i < STARS.length; i++) {
			// One star is dark at each step, and the dark one moves down one index per step,
			// wrapping: at step 1, star 3 is dark because (1 + 3) % 4 is 0.
			if ((step + i) % STARS.length != 0) {
				canvas.drawCircle(points[i * 2], points[i * 2 + 1], radius, paint);
			}
		}
		if (running) {
			// The next frame is scheduled only while running, so after pause the stars freeze
			// until resume invalidates.
			postInvalidateDelayed(50);
		}
	}
}
