/*
 * Process-wide map from service class to instance, filled in bulk by registerAll and read by get.
 */
package com.fenravan.android.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    private static Map<Class, Object> registry = new ConcurrentHashMap<>();

    /**
     * Gets the instance of the service type.
     */
    public static <T> T get(Class<T> serviceType) {
        // Unregistered types give null; the cast is unchecked, so a mismatched entry fails only at
        // the caller.
        return (T) registry.get(serviceType);
    }

    public static void registerAll(Map<Class, Object> services) {
        registry.putAll(services);
    }
}
