/*
 * Base Activity for the permission screens. onCreate runs AppInitializer.init after the platform
 * setup, onResume records the resume time in whole seconds, and onPause works out how long the
 * page stayed in the foreground. showBanner fills a container either with an image built from the
 * GuideItem's resource id or with the view the item creates.
 */
package com.taltazo.permission.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltazo.base.util.AppInitializer;
import com.taltazo.permission.tutorial.item.GuideItem;

import java.util.HashMap;

public abstract class TPBaseActivity extends Activity {

    private int resumeTimeSeconds;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored as int seconds, so the duration in onPause is measured in whole seconds.
        resumeTimeSeconds = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap map = new HashMap();
        map.put("page_name", getClass().getName());
        // Seconds since the matching onResume. For example, a resume at 1000 s and a pause at 1042
        // s gives 42.
        map.put("second", (int) (System.currentTimeMillis() / 1000) - resumeTimeSeconds);
    }

    protected void showBanner(ViewGroup adContainer, GuideItem guideItem) {
        if (adContainer == null) {
            return;
        }

        // Only the container is null-checked, so guideItem must be non-null.
        if (guideItem.isAvailable()) {
            ImageView imageView = new ImageView(this);
            // The item's id is used here as a drawable resource id.
            imageView.setImageResource(guideItem.getId());
            adContainer.addView(imageView);
        } else {
            // addView throws if the child already has a parent. Removing first covers the case
            // where createView returns the same view and it already sits in this container.
            adContainer.removeView(guideItem.createView(this));
            adContainer.addView(guideItem.createView(this));
        }

    }
}
