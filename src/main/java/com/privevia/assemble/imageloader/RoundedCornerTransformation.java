/*
 * A Glide bitmap transformation that redraws a bitmap with rounded corners at a radius given in
 * dp. transform returns a bitmap the same size as the source and ignores outWidth and outHeight.
 */
package com.privevia.assemble.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角图片
 * */

public class RoundedCornerTransformation extends BitmapTransformation {

    private final float radius;

    public RoundedCornerTransformation(Context context , int radiusDp) {
        // The dp value is multiplied by the system display density, for example 4 dp at density
        // 2.0 gives an 8 px radius.
        this.radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // empty
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        // A null source gives a null result instead of an exception.
        if (source == null) return null;

        // The pool is asked first to reuse a bitmap of matching size and ARGB_8888 config. If it
        // returns null, a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP tiling and a rect exactly the size of the source, the shader maps each source
        // pixel to the same place. Only the area outside the rounded corners is left unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The same radius is used on both axes, so the corners are circular arcs. Outside the arcs
        // the result stays transparent because it is ARGB_8888 and is not painted there.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


}
