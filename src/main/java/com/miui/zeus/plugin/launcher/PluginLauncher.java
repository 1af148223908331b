/*
 * Host-side launcher contract with a reflective bridge. JoinerFactory.wrapJoiner places a
 * plugin-loaded launcher inside Joiner.Proxy, and each attach call is looked up by name on the
 * target's own class and then invoked.
 */
package com.miui.zeus.plugin.launcher;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface PluginLauncher {

	void attach(Context context, String pluginPath) throws Exception;

	/**
	 * Joins a launcher made by another class loader (the plugin's) to this interface.
	 */
	final class Joiner {

		private Joiner() {
		}

		/**
		 * Forwards each call by reflection to the plugin's launcher, whose class need not see this
		 * interface.
		 */
		static final class Proxy implements PluginLauncher {

			private final Object target;

			Proxy(Object target) {
				this.target = target;
			}

			@Override
			public void attach(Context context, String pluginPath) throws Exception {
				// Looked up on every call; getMethod finds only public attach methods, inherited
				// ones included.
				Method method = target.getClass().getMethod("attach", Context.class, String.class);
				method.setAccessible(true);
				try {
					method.invoke(target, context, pluginPath);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					// Rethrows the launcher's own exception unwrapped, while an Error cause stays
					// inside the InvocationTargetException.
					throw cause instanceof Exception ? (Exception) cause : e;
				}
			}

		}

	}

}
