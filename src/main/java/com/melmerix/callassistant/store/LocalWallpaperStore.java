/*
 * Keeps favourite wallpapers as one JSON array under a single key of a private preferences file.
 * The whole list is read on every call and rewritten in full on every change. No copy is held in
 * memory, so each public method starts from a fresh getAll. Two wallpapers are the same favourite
 * when their img strings match, as checked by indexOf, whatever their other fields hold.
 */
package com.melmerix.callassistant.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.base.CallApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite wallpapers, kept as one JSON list in the app's preferences. A wallpaper is known by
 * its image URL, which both answer shapes of the wallpaper feed fill.
 */
public class LocalWallpaperStore {

    private static final String PREFS = "wallpaper_favorites";
    private static final String KEY = "list";

    private static LocalWallpaperStore instance;

    /**
     * Created on first use; synchronized so two first callers still get the same single instance.
     */
    public static synchronized LocalWallpaperStore getInstance() {
        if (instance == null) {
            instance = new LocalWallpaperStore();
        }
        return instance;
    }

    /**
     * Newest first.
     */
    public List<WallPagerDO> getAll() {
        // Before anything is saved the key is absent, so the first call returns a new empty,
        // mutable list rather than null.
        String json = prefs().getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, WallPagerDO.class);
    }

    public boolean isFavorite(WallPagerDO wallpaper) {
        return indexOf(getAll(), wallpaper) >= 0;
    }

    public void addFavorite(WallPagerDO wallpaper) {
        List<WallPagerDO> all = getAll();
        if (indexOf(all, wallpaper) < 0) {
            // Inserting at index 0 keeps getAll newest first. A URL already in the list leaves the
            // order as it was and writes nothing.
            all.add(0, wallpaper);
            save(all);
        }
    }

    public void removeFavorite(WallPagerDO wallpaper) {
        List<WallPagerDO> all = getAll();
        int index = indexOf(all, wallpaper);
        if (index >= 0) {
            all.remove(index);
            save(all);
        }
    }

    /**
     * Linear scan comparing img strings. Stored entries without an img never match. For [a.jpg,
     * b.jpg], a query for b.jpg gives 1, and an unknown URL gives -1.
     */
    private static int indexOf(List<WallPagerDO> list, WallPagerDO wallpaper) {
        for (int i = 0; i < list.size(); i++) {
            String img = list.get(i).img;
            if (img != null && img.equals(wallpaper.img)) {
                return i;
            }
        }
        return -1;
    }

    private void save(List<WallPagerDO> list) {
        // apply writes to disk in the background, but the preferences object already holds the new
        // string, so the next getAll sees it.
        prefs().edit().putString(KEY, JSON.toJSONString(list)).apply();
    }

    private static SharedPreferences prefs() {
        return CallApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
