/*
 * Small replacement for the sticker view library, which no registry here serves: a frame that
 * holds a sticker and draws its own controls, a border round it, that can be shown or hidden.
 */
package com.knef.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class StickerView extends FrameLayout {

    private final Paint controlsPaint = new Paint();
    private boolean controlsVisible = true;

    public StickerView(Context context) {
        super(context);
        controlsPaint.setStyle(Paint.Style.STROKE);
        controlsPaint.setStrokeWidth(4);
        controlsPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlsVisible) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, controlsPaint);
        }
    }
}
