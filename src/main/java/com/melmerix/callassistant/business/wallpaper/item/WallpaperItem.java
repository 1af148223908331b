/*
 * Pairs one wallpaper record with the pager view holder now showing it. The holder is held through
 * a weak reference, so this pairing alone does not keep that view holder from being collected.
 */
package com.melmerix.callassistant.business.wallpaper.item;

import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.business.wallpaper.adapter.PreviewPagerAdapter;

import java.lang.ref.WeakReference;

public class WallpaperItem {

    public WeakReference<PreviewPagerAdapter.ViewHolder> holder;
    public WallPagerDO wallpaper;

    public WeakReference<PreviewPagerAdapter.ViewHolder> getHolder() {
        return holder;
    }

    public void setHolder(WeakReference<PreviewPagerAdapter.ViewHolder> holder) {
        this.holder = holder;
    }

    public WallPagerDO getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(WallPagerDO wallpaper) {
        this.wallpaper = wallpaper;
    }
}
