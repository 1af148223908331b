/*
 * Serializes device, user and application details plus the plugin's update parameters into one
 * JSON string describing the client for a plugin update request. The device sections come from
 * DeviceInfoCollector, and the plugin section is built here from the params.
 */
package com.miui.zeus.plugin;

import android.content.Context;

import com.miui.zeus.common.info.DeviceInfoCollector;
import com.miui.zeus.log.Logger;

import org.json.JSONObject;

final class PluginUpdaterClientInfo {

    private Context context;
    private PluginUpdateParams params;

    public PluginUpdaterClientInfo(Context context, PluginUpdateParams params) {
        this.context = context;
        this.params = params;
    }

    private JSONObject getDeviceInfo() {
        return DeviceInfoCollector.buildDeviceInfo(context);
    }

    private JSONObject getUserInfo() {
        return DeviceInfoCollector.buildUserInfo(context);
    }

    private JSONObject getApplicationInfo() {
        return DeviceInfoCollector.buildApplicationInfo(context);
    }

    private JSONObject buildCommonApplicationInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("pln", params.getPluginName());
            // The extra version stays null unless set on the params; org.json removes a key put
            // with a null value, so plv is then left out.
            object.put("plv", params.getExtraVersion());
            object.put("sv", params.getSdkVersion());
            object.put("jav", params.getJavaVersion());
        } catch (Exception e) {
            Logger.error("PluginUpdaterClientInfo", "buildCommonApplicationInfo exception", e);
        }
        return object;
    }

    public String getClientInfo() {
        JSONObject object = new JSONObject();
        // An exception here stops the remaining puts, but the object built so far is still
        // returned as text.
        try {
            object.put("deviceInfo", getDeviceInfo());
            object.put("userInfo", getUserInfo());
            object.put("applicationInfo", getApplicationInfo());
            object.put("context", buildCommonApplicationInfo());
        } catch (Exception e) {
            Logger.error("PluginUpdaterClientInfo", "clientInfo exception", e);
        }
        return object.toString();
    }

}
