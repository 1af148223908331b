/*
 * Builds the fengjing JSON URL for one page; page 3 ends in fengjing3.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 风景
 *
 */
public class FengjingPagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return  "http://media-bucket.example/data/CallerShow/json_v2/fengjing/fengjing"+pageIndex+".json";
	}

}
