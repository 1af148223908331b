package com.privevia.share.action;

import com.tencent.tauth.c_2;

public class QqApiHolder {
	
	
	private static c_2 qqApi;

	/**
	 * A null result makes ShareActivity fail QQ and QZone shares.
	 */
	static c_2 getQqApi() {
		return qqApi;
	}

}
