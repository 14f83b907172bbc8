/*
 * Stand-in for the recognition engine SDK's exception factory, which the shipped binding lacks:
 * the service initializers register one exception class per native error code, and create()
 * builds the exception for a code the native engine reports.
 */
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ExceptionFactory {

    private static final Map<Integer, Class> classes = new HashMap<Integer, Class>();

    private ExceptionFactory() {
    }

    public static synchronized void register(int code, Class clazz) {
        classes.put(code, clazz);
    }

    public static RuntimeException create(int code) {
        return create(code, null, null);
    }

    public static RuntimeException create(int code, String message) {
        return create(code, message, null);
    }

    public static RuntimeException create(int code, Throwable cause) {
        return create(code, null, cause);
    }

    public static RuntimeException create(int code, String message, Throwable cause) {
        final Class clazz;
        synchronized (ExceptionFactory.class) {
            clazz = classes.get(code);
        }
        if (message == null) {
            message = "native error " + code;
        }
        RuntimeException exception = null;
        if (clazz != null) {
            try {
                final Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
                exception = (RuntimeException) constructor.newInstance(message);
            } catch (ReflectiveOperationException e) {
                exception = null;
            }
        }
        if (exception == null) {
            exception = new IllegalStateException(message);
        }
        if (cause != null && exception.getCause() == null) {
            exception.initCause(cause);
        }
        return exception;
    }
}
