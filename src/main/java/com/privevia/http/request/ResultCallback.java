package com.privevia.http.request;

import com.a.a.e_2;

public interface ResultCallback {

	public void onSuccess(e_2 data);
	
	public void onFailure(String info);
}
