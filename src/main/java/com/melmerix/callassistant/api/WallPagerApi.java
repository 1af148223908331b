/*
 * Fetches wallpaper entries from a given URL and delivers them to a WallPagerCallback as
 * WallPagerDO objects. Two response shapes are accepted. When a top-level res object exists, its
 * videowp array is bound directly onto WallPagerDO fields. Otherwise each element of result.data
 * is copied by hand, mapping title to tag, url_video to view_video and url_gif to img. Failures
 * reach the callback without their message.
 */
package com.melmerix.callassistant.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.http.request.RequestExecutor;
import com.privevia.http.request.ResultCallback;
import com.privevia.http2.LogConfig;
import com.melmerix.callassistant.api.domain.WallPagerDO;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 壁纸接口api
 */
public class WallPagerApi extends RequestExecutor {

    public interface WallPagerCallback {
        void onSuccess(List<WallPagerDO> wallPagerList);

        void onFailure();
    }

    public void loadWallPapers(String url, WallPagerCallback callback) {
        request(
                LogConfig.create(url),
                new TypeReference<JSONObject>() {
                },
                new ResultCallback() {
                    /**
                     * The response holds either res.videowp (view_video, img, tag)
                     * or result.data (url_video, title, url_gif).
                     */
                    @Override
                    public void onSuccess(JSONObject data) {
                        JSONObject res = data.getJSONObject("res");
                        // The presence of res alone picks the branch, so a response carrying both
                        // shapes is read only from res.
                        if (res != null) {
                            JSONArray bArr = res.getJSONArray("videowp");
                            // Direct binding relies on the videowp keys matching the WallPagerDO
                            // field names tag, img and view_video.
                            List<WallPagerDO> wallPagerDOS = JSON.parseArray(bArr.toJSONString(), WallPagerDO.class);
                            callback.onSuccess(wallPagerDOS);
                        } else {
                            JSONArray bArr = data.getJSONObject("result").getJSONArray("data");
                            List<WallPagerDO> wallPagerList = new ArrayList<>();
                            // The double cast lets the raw JSONArray be iterated as JSONObject
                            // elements; an element that is not an object would fail the cast at
                            // runtime.
                            for (JSONObject objResult :
                                    (Iterable<JSONObject>) (Iterable) bArr) {
                                String url_video = objResult.getString("url_video");
                                String title = objResult.getString("title");
                                String gif = objResult.getString("url_gif");
                                WallPagerDO wallPagerDO = new WallPagerDO();
                                // Example: an item {title: "A", url_video: "v.mp4", url_gif:
                                // "a.gif"} becomes tag A, view_video v.mp4 and img a.gif, so
                                // isDynamicWallPaper returns true for it.
                                wallPagerDO.tag = title;
                                wallPagerDO.view_video = url_video;
                                wallPagerDO.img = gif;
                                wallPagerList.add(wallPagerDO);
                            }
                            callback.onSuccess(wallPagerList);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        callback.onFailure();
                    }
                }
        );
    }
}
