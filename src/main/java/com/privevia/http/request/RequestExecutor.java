/*
 * Adapts the listener-based request path to ResultCallback: request hands req to logConfig.a along
 * with an anonymous RequestListener that forwards success data and error messages to the caller's
 * callback, and returns whatever that call returns.
 */
package com.privevia.http.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.http.HttpInitializer;
import com.privevia.http2.HttpException;
import com.privevia.http2.LogConfig;
import com.privevia.http2.RequestListener;

import java.util.Map;

public class RequestExecutor extends HttpInitializer{
	
	/**
	 * 请求数据，结果通过callback回调
	 * @param logConfig
	 * @param req
	 * @param callback
	 * @return
	 */
	public JSONObject request(LogConfig logConfig, TypeReference<JSONObject> req, final ResultCallback callback){
		return logConfig.a(req, new RequestListener<JSONObject>(){
			@Override
			public void onStart(LogConfig logConfig) {
				
			}

			@Override
			public void onSuccess(JSONObject data,
					Map<String, String> ret) {
				// The extra result map is dropped, so only the parsed JSONObject reaches the
				// caller.
				callback.onSuccess(data);
				
			}
			@Override
			public void onError(HttpException e) {
				callback.onFailure(e.getMessage());
				
			}
		});
	}

	

}
