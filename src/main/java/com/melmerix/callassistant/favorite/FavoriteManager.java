/*
 * Stores favourite caller shows as one JSON array string under a single preferences key and
 * rewrites the whole array on every change. Every call rereads and reparses the preferences, so
 * there is no in-memory cache to keep in step. The static add and remove methods use the instance
 * only to read the list.
 */
package com.melmerix.callassistant.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.base.CallApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite caller shows, kept as a JSON list in the app's preferences. A show is identified
 * by its url_video, as the detail pager matches items.
 */
public class FavoriteManager {
    private static final String PREFS = "favorite_call_shows";
    private static final String KEY = "call_shows";

    private static final FavoriteManager instance = new FavoriteManager();

    public static FavoriteManager getInstance() {
        return instance;
    }

    private FavoriteManager() {
    }

    /** Adds the show at the end of the list; a show already there is not added twice. */
    public static void addFavorite(CallShowDO callShow) {
        List<CallShowDO> list = instance.getCallShows();
        // Duplicates are judged by url_video alone. Two shows with equal url_video count as one
        // even if their other fields differ.
        if (indexOf(list, callShow) < 0) {
            list.add(callShow);
            save(list);
        }
    }

    public static void removeFavorite(CallShowDO callShow) {
        List<CallShowDO> list = instance.getCallShows();
        // Removes only the first match; addFavorite never adds a second one.
        int index = indexOf(list, callShow);
        if (index >= 0) {
            list.remove(index);
            save(list);
        }
    }

    public boolean isFavorite(CallShowDO callShow) {
        return indexOf(getCallShows(), callShow) >= 0;
    }

    /** A new list each call, oldest favourite first; empty when there is none. */
    public List<CallShowDO> getCallShows() {
        // No stored value means nothing was ever saved. The empty list returned is not written
        // back.
        String json = prefs().getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseArray(json, CallShowDO.class));
    }

    private static int indexOf(List<CallShowDO> list, CallShowDO callShow) {
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i).url_video;
            // A stored entry with a null url_video never matches, even a show whose url_video is
            // also null.
            if (url != null && url.equals(callShow.url_video)) {
                return i;
            }
        }
        return -1;
    }

    private static void save(List<CallShowDO> list) {
        // apply writes to disk in the background. A later getCallShows in this process already
        // sees the new value.
        prefs().edit().putString(KEY, JSON.toJSONString(list)).apply();
    }

    private static SharedPreferences prefs() {
        return CallApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
