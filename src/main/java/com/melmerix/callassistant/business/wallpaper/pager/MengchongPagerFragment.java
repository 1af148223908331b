/*
 * Builds the mengchong JSON URL for one page; page 2 ends in mengchong2.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 萌宠
 *
 */
public class MengchongPagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return "http://media-bucket.example/data/CallerShow/json_v2/mengchong/mengchong"+pageIndex+".json";
	}

}
