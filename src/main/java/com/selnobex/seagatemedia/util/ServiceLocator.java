/*
 * Process-wide registry that maps a class to one service instance. It is backed by a concurrent
 * map, so registration and lookup can run on different threads.
 */
package com.selnobex.seagatemedia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's registry of shared services, one instance per class.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        // A second register call for the same class replaces the first; ConcurrentHashMap rejects
        // a null service with a NullPointerException.
        SERVICES.put(type, service);
    }

    /**
     * @throws ServiceLocatorException when nothing is registered for the class.
     */
    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            throw new ServiceLocatorException("No service registered for " + type.getName());
        }
        // The cast cannot fail for services added through register, whose generic signature ties
        // each instance to its class key.
        return type.cast(service);
    }

    public static class ServiceLocatorException extends RuntimeException {
        public ServiceLocatorException(String message) {
            super(message);
        }
    }
}
