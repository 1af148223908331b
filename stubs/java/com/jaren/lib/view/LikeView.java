/*
 * Stand-in for com.jaren.lib.view.LikeView (a "like" heart widget, not served by the registries
 * reached here): a checkable view drawn as a plain disc, red when checked and grey when not.
 * Only the members the app calls; a() flips the state without animation (this stand-in has none).
 */
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class LikeView extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /** Flips the state without an animation. */
    public void a() {
        toggle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? Color.parseColor("#E53935") : Color.parseColor("#9E9E9E"));
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
