/*
 * Caller-side outcome of a request: parsed JSON on success, error message text on failure.
 */
package com.privevia.http.request;

import com.alibaba.fastjson.JSONObject;

public interface ResultCallback {

	public void onSuccess(JSONObject data);
	
	public void onFailure(String info);
}
