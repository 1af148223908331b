/*
 * Builds the youxi JSON URL for a page; page 2 ends in youxi2.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 游戏
 *
 */
public class YouxiPagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return "http://media-bucket.example/data/CallerShow/json_v2/youxi/youxi"+pageIndex+".json";
	}

}
