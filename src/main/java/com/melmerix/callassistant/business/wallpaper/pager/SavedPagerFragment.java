/*
 * Grid page that shows at most one wallpaper: the record saved for the target named in its
 * arguments. fetchData replaces the parent's load. It turns the stored record into a WallPagerDO,
 * gives the adapter a list of zero or one items, and ends the refresh spinner. Load-more is
 * switched off once the view exists, because there is never a next page.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

import android.os.Bundle;
import android.view.View;

import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.business.wallpaper.setter.WallpaperRecordManager;
import com.melmerix.callassistant.database.entity.WallPaperEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper saved for one target ("type_screen_paper" or "type_desk_paper", argument "type"),
 * shown in the grid from its downloaded file.
 */
public class SavedPagerFragment extends WallpaperPagerFragment {

    public static SavedPagerFragment newInstance(String type) {
        SavedPagerFragment fragment = new SavedPagerFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which must already have set up recyclerView and its
        // adapter.
        recyclerView.setFooterRefreshEnable(false);
    }

    @Override
    protected void fetchData() {
        WallpaperRecordManager recordManager = WallpaperRecordManager.getInstance();
        WallPaperEntity record = "type_screen_paper".equals(getArguments().getString("type"))
                ? recordManager.getScreenPaper() : recordManager.getDeskPaper();
        List<WallPagerDO> list = new ArrayList<>();
        if (record != null) {
            WallPagerDO wallpaper = new WallPagerDO();
            wallpaper.tag = record.title;
            // img holds the local file path, not a URL. A video record also sets view_video to the
            // same path.
            wallpaper.img = record.path;
            if (recordManager.isVideoWallpaper(record)) {
                wallpaper.view_video = record.path;
            }
            list.add(wallpaper);
        }
        // When no record is saved, the list handed over is empty.
        adapter.setItems(list);
        recyclerView.setRefreshing(false);
    }

    @Override
    String buildUrl(int pageIndex) {
        return "";
    }
}
