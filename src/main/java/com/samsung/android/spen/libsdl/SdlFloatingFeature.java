/*
 * Reads device feature values by reflection on a platform feature class found by name. Each call
 * loads the class, gets its singleton from the static getInstance method and calls getString or
 * getInteger on it. Failures are rethrown unchanged through sneakyThrow, so checked reflection
 * exceptions reach callers without being declared.
 */
package com.samsung.android.spen.libsdl;

import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlFloatingFeature implements FloatingFeatureInterface {

    @Override
    public String getString(String key) {
        String value =  "";
        try {
            Class<?> floatingFeatureManagerClass = null;

            floatingFeatureManagerClass = Class.forName("com.samsung.android.feature.FloatingFeature");

            Method getInstance = floatingFeatureManagerClass.getMethod("getInstance");
            // The receiver is null because getInstance is static.
            Object floatingFeatureManager = getInstance.invoke(null);

            // The method is looked up on the runtime class of the singleton, not on the class
            // loaded by name.
            Method getString = floatingFeatureManager.getClass().getMethod("getString", new Class[] { String.class });
            value = (String) getString.invoke(floatingFeatureManager, new Object[] {key});
        } catch (NoClassDefFoundError noClassDefFoundError) {
            throw noClassDefFoundError;
        } catch (Exception e) {
            // Checked reflection exceptions, including an InvocationTargetException that wraps a
            // failure inside the platform call, pass through undeclared.
            throw sneakyThrow(e);
        } catch (Error e) {
            throw e;
        }

        return value;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;

        Class<?> floatingFeatureManagerClass;
        try {
            floatingFeatureManagerClass = Class.forName("com.samsung.android.feature.FloatingFeature");
            Method floatingFeatureManagerMethod = floatingFeatureManagerClass
                    .getMethod("getInstance", null);
            Method floatingFeatureManagerGetIntMethod = floatingFeatureManagerClass
                    .getMethod("getInteger", String.class, int.class);
            // The receiver argument is ignored for a static method, so passing the class works
            // like passing null.
            Object floatingFeatureManagerObject = floatingFeatureManagerMethod
                    .invoke(floatingFeatureManagerClass, null);
            // defaultValue is forwarded to the platform lookup; unboxing the returned Integer
            // throws NullPointerException if it is null.
            result = (Integer) floatingFeatureManagerGetIntMethod.invoke(floatingFeatureManagerObject,
                    new String(key), new Integer(defaultValue));
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }

        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original exception is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e) so the compiler sees the path
        // end.
        throw (T) throwable;
    }

}
