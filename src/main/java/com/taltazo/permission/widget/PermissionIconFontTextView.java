/*
 * TextView that draws its text in the icon font stored as the asset fonts/permission_icon.ttf, so
 * characters set as text appear as icons. All three constructors apply the typeface right after
 * the superclass has set up the view.
 */
package com.taltazo.permission.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PermissionIconFontTextView extends android.support.v7.widget.AppCompatTextView {
    public PermissionIconFontTextView(Context context) {
        super(context);
        applyFont(context, null);
    }

    public PermissionIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);

    }

    public PermissionIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        Typeface myTypeface = loadFont(context, "fonts/permission_icon.ttf");
        setTypeface(myTypeface);
    }

    /**
     * Reads the font from the app's assets on every call, once per constructed view.
     */
    private static Typeface loadFont(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/permission_icon.ttf");
    }
}
