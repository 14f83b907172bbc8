package com.samsung.android.sdk.pen.plugin.framework;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPluginInterface;

/**
 * Loads pen SDK plug-ins by class name and unloads them again. One manager serves the process.
 */
public class SpenPluginManager {
    private static SpenPluginManager sInstance;

    private final Context mContext;

    private SpenPluginManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SpenPluginManager getInstance(Context context) {
        if (sInstance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            sInstance = new SpenPluginManager(context);
        }
        return sInstance;
    }

    /**
     * Makes and loads the plug-in the info names; a key unlocks a plug-in that has a private key.
     * Fails with ClassNotFoundException when the class is not in the app.
     */
    public Object loadPlugin(Context context, SpenPluginInfo info, String key) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        if (info == null || info.canonicalClassName == null) {
            throw new IllegalArgumentException("plugin info is null");
        }
        Class<?> cls = Class.forName(info.canonicalClassName);
        Object plugin;
        try {
            plugin = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new InstantiationException(e.toString());
        }
        if (plugin instanceof SpenPluginInterface) {
            SpenPluginInterface p = (SpenPluginInterface) plugin;
            if (info.hasPrivateKey && !p.unlock(key)) {
                throw new IllegalAccessException("wrong key for " + info.canonicalClassName);
            }
            p.onLoad(context == null ? mContext : context);
        }
        return plugin;
    }

    /** Unloads a plug-in made by loadPlugin; null and other objects are ignored. */
    public void unloadPlugin(Object plugin) {
        if (plugin instanceof SpenPluginInterface) {
            ((SpenPluginInterface) plugin).onUnload();
        }
    }
}
