/*
 * Fetches a list of caller-show entries from a given URL through the inherited request method and
 * hands them to a CallShowCallback. The response is parsed as a JSON object, the array at
 * result.data is mapped onto CallShowDO objects, and any request failure is reported through
 * onFailure without its message.
 */
package com.melmerix.callassistant.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.http.request.RequestExecutor;
import com.privevia.http.request.ResultCallback;
import com.privevia.http2.LogConfig;
import com.melmerix.callassistant.api.domain.CallShowDO;

import java.util.List;

/**
 * @description: 来电秀接口api
 */
public class CallShowApi extends RequestExecutor {

    public interface CallShowCallback {
        void onSuccess(List<CallShowDO> callShowDOS);

        void onFailure();
    }

    public void loadCallShows(String url, CallShowCallback callback) {
        request(
                LogConfig.create(url),
                new TypeReference<JSONObject>() {
                },
                new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONArray bArr = data.getJSONObject("result").getJSONArray("data");
                        // Re-serialises the array and parses it back so fastjson binds each
                        // element's keys onto the same-named public fields of CallShowDO.
                        List<CallShowDO> callShowDOS = JSON.parseArray(bArr.toJSONString(), CallShowDO.class);
                        callback.onSuccess(callShowDOS);
                    }

                    @Override
                    public void onFailure(String s) {
                        // The failure text s is dropped, so callers only learn that the request
                        // failed.
                        callback.onFailure();
                    }
                }
        );
    }
}
