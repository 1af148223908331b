/*
 * Builds the donghua JSON URL for a page; page 2 ends in donghua2.json.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

/**
 * 动画
 *
 */
public class DonghuaPagerFragment extends WallpaperPagerFragment {

	@Override
	String buildUrl(int pageIndex) {
		return "http://media-bucket.example/data/CallerShow/json_v2/donghua/donghua"+pageIndex+".json";
	}

}
