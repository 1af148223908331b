/*
 * Builds the xiaojiejie JSON URL for one page; page 2 ends in xiaojiejie2.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 小姐姐
 *
 */
public class XiaojiejiePagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return "http://media-bucket.example/data/CallerShow/json_v2/xiaojiejie/xiaojiejie"+pageIndex+".json";
	}

}
