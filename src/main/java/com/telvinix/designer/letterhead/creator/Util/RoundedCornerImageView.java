/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with a fixed
 * corner radius of 15 canvas pixels. On each draw it rebuilds the rectangle from the current size,
 * resets the reused path, clips the canvas, and then lets the image view draw inside that clip.
 */
package com.telvinix.designer.letterhead.creator.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornerImageView extends AppCompatImageView {

    // Radius of corner
    private float radius = 15.0f;
    private Path path;
    private RectF rect;

    public RoundedCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * All three constructors call this, so path is never null by the time onDraw runs.
     */
    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to come before super.onDraw. Otherwise the image is drawn with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
