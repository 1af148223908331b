/*
 * ImageView that takes its width from the measure spec and sets its height either equal to the
 * width or in the drawable's aspect ratio. When enabled, it also shades itself with a translucent
 * overlay while pressed or selected.
 */
package com.taltazo.permission.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taltazo.permission.AppResources;

public class SquareImageView extends ImageView {

    private boolean square;

    private Paint pressPaint;

    private boolean paintPressState = false;

    public SquareImageView(Context context) {
        super(context);
        initPaint();
    }

    public void setIsSquare(boolean square) {
        this.square = square;
    }

    /**
     * 是否需要绘制press/selected状态，默认false，不绘制
     */
    public void setShouldPaintPressState(boolean paintPressState) {
        this.paintPressState = paintPressState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // The intrinsic width must be positive because it is the divisor; otherwise default
        // measuring applies.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 with a 200x100 drawable gives 300*100/200 = 150, while square
            // mode gives 300; multiplying before dividing keeps integer precision.
            int h = square ? w : w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getMeasuredHeight();
        float w = getMeasuredWidth();

        // The overlay is drawn after the image and covers the whole measured area.
        if ((isPressed() || isSelected()) && paintPressState) {
            canvas.drawRect(0, 0, w, h, pressPaint);
        }

    }

    /**
     * Invalidating makes onDraw add or remove the overlay right away.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    private void initPaint() {
        pressPaint = new Paint();
        pressPaint.setAntiAlias(true);
        pressPaint.setFilterBitmap(true);
        pressPaint.setColor(getResources().getColor(AppResources.color.black_transparency_100));
    }
}
