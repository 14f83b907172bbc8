/*
 * Stand-in for the recognition engine SDK's object factory, which the shipped binding lacks: the
 * service initializers register one Java class per native type code, and create() wraps a native
 * object handle in an instance of the class registered for its type.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class EngineObjectFactory {

    private static final Map<Integer, Class> classes = new HashMap<Integer, Class>();

    private EngineObjectFactory() {
    }

    public static synchronized void register(int type, Class clazz) {
        classes.put(type, clazz);
    }

    /** Wraps a handle whose native type is asked from the engine. */
    public static EngineObject create(Engine engine, long reference) {
        return create(engine, Library.getType(engine.getNativeReference(), reference), reference);
    }

    public static EngineObject create(Engine engine, int type, long reference) {
        final Class clazz;
        synchronized (EngineObjectFactory.class) {
            clazz = classes.get(type);
        }
        if (clazz == null) {
            throw new IllegalStateException("no class registered for native type " + type);
        }
        try {
            final Constructor constructor = clazz.getDeclaredConstructor(Engine.class, long.class);
            constructor.setAccessible(true);
            return (EngineObject) constructor.newInstance(engine, reference);
        } catch (InvocationTargetException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot wrap native type " + type + " in " + clazz.getName(), e);
        }
    }
}
