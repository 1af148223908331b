/*
 * Builds and sends the update-check POST for one plugin and parses the JSON reply. The constructor
 * passes the plugin id to BaseHttpQuery, whose inherited url and context fields feed
 * buildHttpRequest. That method adds fixed app parameters, the plugin's name and versions, and a
 * client-info blob. doUpdate calls doRequest with up to two attempts, and the reply text is turned
 * into an UpdateResponse through createResponse.
 */
package com.miui.zeus.plugin;

import android.text.TextUtils;

import com.miui.zeus.common.GlobalHolder;
import com.miui.zeus.common.util.OptimizeUtils;
import com.miui.zeus.common.http.BaseHttpQuery;
import com.miui.zeus.common.http.HttpRequest;
import com.miui.zeus.common.http.HttpResponse;
import com.miui.zeus.common.http.JsonResponse;
import com.miui.zeus.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class PluginUpdateRequest extends BaseHttpQuery {

    private PluginUpdateParams request;

    @Override
    protected JsonResponse createResponse(String response) {
        return parseResponse(response);
    }

    /**
     * Fields are filled from the reply JSON: "url", "v" as version, "md5" and "fs" as the force
     * flag.
     */
    public static class UpdateResponse extends JsonResponse {

        // when set, the process exits on home key or screen off after a newer plugin is installed
        public boolean forceFlag;
        public String md5;
        public String url;
        public String version;

        private UpdateResponse(String response) throws JSONException {
            super(response);
        }

        /**
         * Requires a non-empty url and version; md5 may be absent, in which case PluginManager
         * skips the MD5 check.
         */
        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(version);
        }

        @Override
        protected void parseJson(JSONObject json) {
            url = json.optString("url");
            version = json.optString("v", null);
            md5 = json.optString("md5", null);
            forceFlag = json.optInt("fs", 0) == 1;
        }

        /**
         * Any parse exception is logged with the raw reply and turned into null.
         */
        public static UpdateResponse parse(String response) {
            try {
                return new UpdateResponse(response);
            } catch (Exception e) {
                Logger.error("PluginUpdater", "parse response exception, response: " + response, e);
            }
            return null;
        }
    }

    public PluginUpdateRequest(PluginUpdateParams request) {
        super(request.getPluginId());

        this.request = request;
    }

    @Override
    protected HttpRequest buildHttpRequest() {
        HttpRequest httpRequest = HttpRequest.create(url);
        if (httpRequest == null) {
            return null;
        }
        httpRequest.setMethod(HttpRequest.Method.POST);

        httpRequest.addParam("apiLevel", "1");
        httpRequest.addParam("pn", context.getPackageName());
        httpRequest.addParam("v", String.valueOf(OptimizeUtils.getVersionCode(context)));

        addRequestParams(httpRequest);
        addClientInfo(httpRequest);

        Logger.info(getLogTag(), "HttpRequest: " + httpRequest.toString());
        return httpRequest;
    }

    protected UpdateResponse parseResponse(String response) {
        return UpdateResponse.parse(response);
    }

    public HttpResponse<UpdateResponse> doUpdate() {
        if (request == null) {
            return null;
        }
        HttpResponse<UpdateResponse> response = null;
        // The loop stops after the first call that does not throw, so a failed response that
        // doRequest returns is not retried; if both attempts throw, null is returned.
        for (int i = 0; i < 2; i++) {
            try {
                response = doRequest(GlobalHolder.getAppContext(),
                        request.getPluginDesc(), request.getPluginUrl());
                break;
            } catch (Exception e) {
                Logger.error(getLogTag(), "doUpdate exception", e);
            }
        }
        return response;
    }

    private void addRequestParams(HttpRequest httpRequest) {
        httpRequest.addParam("pln", request.getPluginName());
        // plv is the plugin version stored in the params: the chosen local version, or 0.0.0
        // before a first download.
        httpRequest.addParam("plv", request.getExtraVersion().toString());
        httpRequest.addParam("sv", request.getSdkVersion().toString());
        httpRequest.addParam("jav", request.getJavaVersion().toString());
    }

    private void addClientInfo(HttpRequest httpRequest) {
        httpRequest.addParam("clientInfo", new PluginUpdaterClientInfo(context, request).getClientInfo());
    }

    @Override
    protected String getTag() {
        return "PluginUpdater";
    }
}
