package com.privevia.http.request;

import com.a.a.e_2;
import com.a.a.m;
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
	public e_2 request(LogConfig logConfig, m<e_2> req, final ResultCallback callback){
		return logConfig.a(req, new RequestListener<e_2>(){
			@Override
			public void onStart(LogConfig logConfig) {
				
			}

			@Override
			public void onSuccess(e_2 data,
					Map<String, String> ret) {
				callback.onSuccess(data);
				
			}
			@Override
			public void onError(HttpException e) {
				callback.onFailure(e.getMessage());
				
			}
		});
	}

	

}
