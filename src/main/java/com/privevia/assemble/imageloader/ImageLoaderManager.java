/*
 * A lazily created, process-wide singleton that sends image loads to one ImageLoader, which is set
 * to GlideImageLoader when the instance is built. The loadUrl and loadFile calls go to the
 * interface. The placeholder and rounded-corner calls exist only on GlideImageLoader, so they
 * check the loader's type first, then log and return without loading if it is a different loader.
 */
package com.privevia.assemble.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.privevia.assemble.util.LogUtil;

import java.io.File;

/**
 * 提供 加载gif  drawable 的所有方法
 * 通过 provider 来切换方法实现
 */

public class ImageLoaderManager {

    /**
     * The constructor is private, so getInstance is the only way to get a manager.
     */
    private ImageLoaderManager() {
    }

    private String tag = getClass().getSimpleName();

    private ImageLoader loader;

    //"双重校验锁"单例
    private static ImageLoaderManager instance = null;
    /**
     * A dedicated lock object keeps this synchronization apart from any other locking on the
     * class.
     */
    private static final Object lock = new Object();
    public static ImageLoaderManager getInstance()
    {
        //Double Check
        if (instance == null)
        {
            synchronized (lock)
            {
                // The second null check stops a thread that waited on the lock from building
                // another manager after the first thread created one.
                if (instance == null)
                {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    {
        // This instance initializer runs during construction, so loader is set before getInstance
        // returns the manager.
        loader = new GlideImageLoader();
    }

    public void loadPlaceholder(Context context, String url,
                                ImageView view, int placeholderDrawableRes){
        //检测
        if(!(loader instanceof GlideImageLoader)){
            LogUtil.log("gif图片加载失败：provider暂不支持此方法");
            // On a type mismatch the view is left as it was and the caller is told nothing beyond
            // the log line.
            return;
        }
        ((GlideImageLoader)loader).loadPlaceholder(context,url,view,placeholderDrawableRes);
    }

    public void loadRounded(Context context,
                            String url, ImageView view, int placeholderDrawableRes, int radiusDp){
        //检测
        if(!(loader instanceof GlideImageLoader)){
            LogUtil.log("gif图片加载失败：provider暂不支持此方法");
            return;
        }
        ((GlideImageLoader)loader).loadRounded(context,url,view,placeholderDrawableRes,radiusDp);
    }

    public void loadUrl(Context context, String url,ImageView view){
        // The loader set above applies a circular crop, so images loaded here come out circular.
        loader.loadUrl(context,url,view);
    }


    public void loadFile(Context context, File file, ImageView view) {
        loader.loadFile(context,file,view);
    }
}
