/*
 * Builds objects across class loaders. wrapJoiner derives a nested Joiner.Proxy class name from an
 * interface and constructs that class, loaded by a chosen loader, around a foreign object.
 * createJoiner reaches the copy of this factory loaded by another loader and asks its singleton to
 * instantiate a class there.
 */
package com.miui.zeus.plugin.proxy;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class JoinerFactory {
	
	private static JoinerFactory instance = new JoinerFactory();
	/**
	 * Guarded by its own lock in newJoiner; entries are never removed.
	 */
	private Map<String, Class<?>> classCache = new HashMap<String, Class<?>>();
	
	private JoinerFactory() {
	}

	public static JoinerFactory getInstance() {
		return instance;
	}

	/**
	 * A new instance of the named class, loaded by this factory's class loader.
	 */
	public Object newJoiner(String className) throws Exception {
		Class<?> clazz;
		synchronized (classCache) {
			clazz = classCache.get(className);
			if (clazz == null) {
				clazz = Class.forName(className, true, JoinerFactory.class.getClassLoader());
				classCache.put(className, clazz);
			}
		}
		Constructor<?> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
	
	public static Object createJoiner(ClassLoader classLoader, Class<?> clazz) throws Exception {
		// Loading this factory through the given loader yields that loader's own singleton, so the
		// requested class is resolved there rather than here.
		Class<?> factoryClass = classLoader.loadClass(JoinerFactory.class.getCanonicalName());
		Object factory = factoryClass.getDeclaredMethod("getInstance").invoke(null);		
		return factoryClass.getDeclaredMethod("newJoiner", String.class).invoke(factory, clazz.getCanonicalName());
	}
	
	public static Object wrapJoiner(ClassLoader classLoader, Class<?> clazz, Object joiner) throws Exception {
		if (joiner == null) {
			return null;
		}
		
		// Example: PluginLauncher gives its canonical name followed by $Joiner$Proxy, the binary
		// form class loading uses for that nested class.
		String joinerProxyClass = clazz.getCanonicalName() + "$Joiner$Proxy";
		// The proxy must declare a constructor taking Object; setAccessible lets a non-public one
		// be used.
		Constructor<?> constructor = classLoader.loadClass(joinerProxyClass).getDeclaredConstructor(Object.class);
		constructor.setAccessible(true);
		return constructor.newInstance(joiner);
	}
	
}
