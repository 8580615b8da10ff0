/*
 * A plain View whose setBackBitmap replaces its background with a drawable resource; a background
 * fills the view's bounds.
 */
package com.garriro.race.Widgets;

import android.content.Context;
import android.view.View;

/**
 * A view that shows one picture stretched over its whole area.
 */
public class BackgroundView extends View {

    public BackgroundView(Context context) {
        super(context);
    }

    public void setBackBitmap(int drawableId) {
        setBackgroundResource(drawableId);
    }
}
