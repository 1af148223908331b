/*
 * Builds the hot JSON URL; the page number is the file name, e.g. hot/2.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 热门
 *
 */
public class HotPagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return "http://media-bucket.example/data/WallPaper/json/hot/"+pageIndex+".json";
	}

}
