/*
 * Caches one Tencent API object for the process, built from the application context so that it
 * holds no activity.
 */
package com.privevia.share.action;

import android.content.Context;

import com.privevia.share.ShareConfig;
import com.tencent.tauth.Tencent;

public class QqApiHolder {
	
	
	private static Tencent qqApi;

	static Tencent getQqApi(Context context) {
		if (qqApi == null) {
			qqApi = Tencent.createInstance(ShareConfig.QQ_APP_ID, context.getApplicationContext());
		}
		return qqApi;
	}

}
