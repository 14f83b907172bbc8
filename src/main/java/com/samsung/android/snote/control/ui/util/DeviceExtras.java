package com.samsung.android.snote.control.ui.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls the view and window extensions that only the maker's pen devices have (hover popups,
 * drag-block multi-select, extra window flags). Each is looked up by name; where the device lacks
 * it, nothing is done and null is given, so the screens run the same on any Android.
 */
public final class DeviceExtras {

    private DeviceExtras() {
    }

    /** Calls the named public method on target; null when target or the method is missing. */
    public static Object call(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** ORs bits into the named int field of target (such as a window's extra flags), if it has one. */
    public static void addFlags(Object target, String field, int bits) {
        try {
            java.lang.reflect.Field f = target.getClass().getField(field);
            f.setInt(target, f.getInt(target) | bits);
        } catch (Exception e) {
            // The field exists only on the maker's devices.
        }
    }

    /**
     * Registers listener through the device's one-argument method of that name, whose parameter
     * is a listener interface of the platform: the interface's calls are handed to the listener's
     * public methods of the same name and parameters.
     */
    public static void setListener(Object target, String name, final Object listener) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInterface()) {
                Class<?> type = method.getParameterTypes()[0];
                Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                                Method target = listener.getClass().getMethod(m.getName(), m.getParameterTypes());
                                // The listener classes are package-private, so their methods are
                                // opened for this call.
                                target.setAccessible(true);
                                return target.invoke(listener, a);
                            }
                        });
                try {
                    method.invoke(target, proxy);
                } catch (Exception e) {
                    // Left unregistered: the device refused the listener.
                }
                return;
            }
        }
    }
}
