package com.miui.zeus.plugin.launcher;

import android.content.Context;

public interface PluginLauncher {

	void attach(Context context, String pluginName) throws Exception;

}
