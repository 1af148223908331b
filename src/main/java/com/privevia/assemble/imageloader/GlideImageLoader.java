/*
 * Loads images into ImageViews with Glide: URLs with a circular crop, URLs with a placeholder,
 * URLs with a placeholder and rounded corners, and plain files. Each call starts a Glide request
 * bound to the given Context.
 */
package com.privevia.assemble.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * This class is an Adapter used to load images loaded out with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadUrl(Context context, String url, ImageView view) {
        // CircleCrop makes every image loaded through loadUrl circular. It is not a plain
        // rectangular load.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * This method is not part of ImageLoader, so callers reach it only through a GlideImageLoader
     * reference, as ImageLoaderManager does after its type check.
     */
    public void loadPlaceholder(Context context,
                                String url, ImageView view, int placeholderDrawableRes){
        Glide.with(context)
                .load(url)
                .placeholder(placeholderDrawableRes)
                .into(view);
    }

    public void loadRounded(Context context,
                            String url, ImageView view, int placeholderDrawableRes, int radiusDp){
        Glide.with(context)
                .load(url)
                .placeholder(placeholderDrawableRes)
                .transform(new RoundedCornerTransformation(context,radiusDp))
                .into(view);
    }

    @Override
    public void loadFile(Context context, File file, ImageView view) {
        // Files load with no transform or placeholder, unlike loadUrl.
        Glide.with(context).load(file)
                .into(view);
    }
}
