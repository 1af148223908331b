package com.melmerix.callassistant.business.wallpaper.pager;

import android.os.Bundle;
import android.view.View;

import com.melmerix.callassistant.store.LocalWallpaperStore;
import com.melmerix.callassistant.api.domain.WallPagerDO;

import java.util.List;

/**
 * 本地壁纸
 *
 */
public class CachedPagerFragment extends WallpaperPagerFragment {

    /**
     * The local list is loaded in full, so the load-more footer is turned off.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setFooterRefreshEnable(false);
    }

    /**
     * Reads everything from the local store. pageIndex and the network are ignored.
     */
    @Override
    protected void fetchData() {
        List<WallPagerDO> wallPagerDOS = LocalWallpaperStore.getInstance().getAll();
        adapter.setItems(wallPagerDOS);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the tab becomes visible, so wallpapers saved elsewhere show up. Before
        // its view exists the tab loads when the view is made.
        if (isVisibleToUser && adapter != null) {
            fetchData();
        }
    }

    @Override
    String buildUrl(int pageIndex) {
        return "";
    }

}
