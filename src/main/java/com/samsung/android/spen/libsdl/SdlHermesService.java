/*
 * Shows and dismisses a platform service by reflection on a manager class found by name. The Class
 * object is looked up once and cached in mClass for both methods. Every call builds a fresh
 * manager instance from the stored Context before invoking showHermes or dismissHermes on it.
 * Checked reflection failures are rethrown undeclared through sneakyThrow.
 */
package com.samsung.android.spen.libsdl;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.spen.libinterface.HermesServiceInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlHermesService implements HermesServiceInterface {
    /**
     * Passed to the manager constructor on every call.
     */
    private Context mContext = null;
    /**
     * Loaded lazily and shared by showHermes and dismissHermes.
     */
    private Class<?> mClass = null;

    public SdlHermesService (Context context) {
        mContext = context;
    }

    @Override
    public void showHermes (String value, Rect rect) {
        try {
            // Cached after the first successful lookup; a ClassNotFoundException leaves it null,
            // so the next call tries again.
            if (mClass == null) {
                mClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            }
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        }

        Constructor<?> constructor = null;
        try {
            constructor = mClass.getConstructor(new Class[]{Context.class});
            constructor.setAccessible(true);
            // A new manager is created on each call, so dismissHermes works on a different
            // instance than the one showHermes used.
            Object obj = constructor.newInstance(mContext);
            // The lookup needs exactly String, Rect and int parameters; otherwise
            // NoSuchMethodException is rethrown.
            Method method = mClass.getMethod("showHermes", new Class[]{String.class, Rect.class, int.class});
            // The int argument is always the constant 1.
            method.invoke(obj, value, rect, 1);
            Log.d("HVT", "SDL-HermesManager.showHermes url = " + value);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is unchecked and rethrown unchanged, for example when
            // invoke gets arguments of the wrong types.
            throw e;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        } catch (InstantiationException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void dismissHermes () {
        try {
            if(mClass == null) {
                mClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            }
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        }
        Constructor<?> constructor = null;
        try {
            constructor = mClass.getConstructor(new Class[] { Context.class });
            constructor.setAccessible(true);
            Object obj = constructor.newInstance(mContext);
            Method method =  mClass.getMethod("dismissHermes");
            method.invoke(obj);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        } catch (NoSuchMethodException e) {
            throw sneakyThrow(e);
        } catch (InstantiationException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
