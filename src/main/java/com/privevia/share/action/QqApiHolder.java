package com.privevia.share.action;

import android.content.Context;

import com.privevia.share.ShareConfig;
import com.tencent.tauth.c_2;

public class QqApiHolder {
	
	
	private static c_2 qqApi;

	/**
	 * A null result makes ShareActivity fail QQ and QZone shares.
	 */
	static c_2 getQqApi(Context context) {
		if (qqApi == null) {
			qqApi = c_2.a(ShareConfig.QQ_APP_ID, context.getApplicationContext());
		}
		return qqApi;
	}

}
