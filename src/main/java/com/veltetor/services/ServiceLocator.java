/*
 * Keeps one process-wide map from names to objects, guarded by the instance lock so that register,
 * unregister and lookup can come from any thread.
 */
package com.veltetor.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Services that screens offer each other by name (e.g. "BrowserActivity_Homepage"), registered by
 * their owner and looked up by the parts that need them.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService(String name, Object service) {
        // A second registration under the same name replaces the first.
        services.put(name, service);
    }

    public synchronized void unregisterService(String name) {
        services.remove(name);
    }

    /** The service registered under the name, or null when none is or it is not of the type. */
    public synchronized <T> T getService(String name, Class<T> type) {
        Object service = services.get(name);
        // isInstance is false for null, so a missing name and a wrong type both give null; e.g.
        // asking for a String under a name that holds an Integer returns null.
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
