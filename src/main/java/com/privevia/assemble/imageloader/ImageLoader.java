package com.privevia.assemble.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * This interface defines an abstraction to isolate the implementation of loading images.
 */
public interface ImageLoader {

    /**
     * Implementations may transform the image; the Glide one crops it to a circle.
     */
    void loadUrl(Context context, String url, ImageView view);

    void loadFile(Context context, File file, ImageView view);

}
