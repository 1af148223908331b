package com.taltazo.base.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font of the permission screens (assets/fonts/permission_icon.ttf): its glyph letters
 * stand for icons (back "L", close "G", done "d", not done "c", arrows "g"/"h", title "D").
 * The typefaces are null until {@link #init(Context)} ran; AppInitializer does it on every screen.
 */
public final class IconFont {

    public static final String PATH = "fonts/permission_icon.ttf";

    public static Typeface typeface;
    public static Typeface titleIconTypeface;
    public static Typeface arrowTypeface;

    private IconFont() {
    }

    public static synchronized void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), PATH);
            titleIconTypeface = typeface;
            arrowTypeface = typeface;
        }
    }
}
