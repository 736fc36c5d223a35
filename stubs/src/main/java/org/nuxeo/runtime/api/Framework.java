// Stand-in for the host's Framework.
package org.nuxeo.runtime.api;

import java.util.HashMap;
import java.util.Map;

public class Framework {

	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public static <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}

	public static void register(Object service) {
		// Keys a service by its concrete class, so getService finds it only under that class;
		// Nuxeo finds services by their interface.
		services.put(service.getClass(), service);
	}
}
