/*
 * Keeps one process-wide list of PluginInfo entries, read from the snoteplugin.ini asset of each
 * plugin package, and answers lookups by package name, type or menu name against it. The first
 * getInstance call creates the singleton and loads the list of the package found by
 * createMontblancContext. Later loadPluginList calls append other packages, and removePlugin
 * deletes them. All state is static, so the instance object carries nothing of its own.
 */
package com.samsung.android.snote.library.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.ui.commom.PluginPrefs;
import com.samsung.android.snote.library.appinfo.PackageUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

public class PluginRegistry {
    /**
     * Overwritten by every getInstance call, so it holds the most recent context passed in.
     */
    private static Context appContext;

    private static final String TAG = PluginRegistry.class.getSimpleName();

    private static PluginRegistry instance = null;

    /**
     * Lookups scan this list in insertion order and return the first match.
     */
    private static List<PluginInfo> plugins = new ArrayList<PluginInfo>();

    private static Object lock = new Object();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        appContext = context;

        if (instance == null) {
            synchronized (lock) {
                instance = new PluginRegistry();

                // The first caller pays for reading that package's ini asset. A null context means
                // no such plugin package is installed and the list stays empty.
                Context montblancContext = PackageUtils.createMontblancContext(context);
                if (montblancContext != null) {
                    loadPluginList(montblancContext);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null for a null name or when nothing matches.
     */
    public static PluginInfo findByPackageName(String packageName) {
        if (packageName != null)    {
            for (PluginInfo p : plugins) {
                if (packageName.equals(p.packageName)) {
                    return p;
                }
            }
        }

        return null;
    }

    /**
     * type must not be null, since equals is called on it.
     */
    public static String getPackageNameByType(String type) {
        for (PluginInfo p : plugins) {
            if (type.equals(p.type)) {
                return p.packageName;
            }
        }
        return null;
    }

    public static String getTypeByName(String menuName) {
        for (PluginInfo p : plugins) {
            if (menuName.equals(p.name)) {
                return p.type;
            }
        }
        return null;
    }

    /**
     * Entries are keyed on context.getPackageName(), so a context from createPackageContext loads
     * that plugin's own asset. A repeat call for the same package returns at once.
     */
    public static void loadPluginList(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        // prevent from duplicated loading.
        for (PluginInfo p : plugins) {
            if (p.packageName.equals(packageName)) {
                return;
            }
        }

        Resources res = null;
        if (pm != null && packageName != null) {
            try {
                // Any failure leaves res null, so nothing is read.
                res = pm.getResourcesForApplication(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream isForIni = null;
        try {
            if (res != null) {
                AssetManager assetMgr = res.getAssets();
                if (assetMgr != null) {
                    isForIni = assetMgr.open("snoteplugin.ini");
                    BufferedReader br = new BufferedReader(new InputStreamReader(isForIni));
                    String line;
                    PluginInfo plugin;

                    // each line: name;type;packageName;entryClass;version;iconPath;label
                    while ((line = br.readLine()) != null) {
                        plugin = new PluginInfo();
                        // Lines without exactly seven fields are skipped. For example,
                        // a;b;c;d;1;e;f gives name a, type b, package c, entry class d, version 1,
                        // icon e and label f. split drops trailing empty strings, so a line ending
                        // in an empty label counts six fields.
                        String[] values = line.split(";");
                        final int expectedLen = 7;
                        if (values.length == expectedLen) {
                            plugin.name = values[0];
                            plugin.type = values[1];
                            plugin.packageName = values[2];
                            plugin.entryClass = values[3];
                            // A non-numeric version throws to the outer catch, so that line and
                            // all later ones are not loaded, while earlier entries stay.
                            plugin.version = Integer.parseInt(values[4]);
                            plugin.iconPath = values[5];
                            plugin.label = values[6];

                            plugins.add(plugin);
                        }
                    }
                    br.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing here covers the exception path, where br.close() was never reached.
                if (isForIni != null) {
                    isForIni.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void removePlugin(String packageName, String type) {
        // Removes every entry matching both package and type. After a
        // ConcurrentModificationException it restarts with a fresh iterator, which is harmless
        // because removed entries no longer match.
        Iterator<PluginInfo> iter = plugins.iterator();
        while (iter.hasNext()) {
            try {
                PluginInfo p = iter.next();
                if (packageName.equals(p.packageName) && type.equals(p.type)) {
                    iter.remove();
                }
            } catch (ConcurrentModificationException cme) {
                cme.printStackTrace();
                iter = plugins.iterator();
            }
        }
    }

    public static boolean isHiddenTemplate(SpenNoteDoc doc) {
        String templateType = doc.getExtraDataString("templatetype");
        // Any templatetype value containing hidden counts, and a missing extra gives false.
        if (templateType != null && templateType.contains("hidden")) {
            return true;
        }

        return false;
    }

    public static boolean isCommonUiReady(Context context) {
        PluginPrefs prefs = new PluginPrefs(context);

        return prefs.isHiddenFileExist();
    }
}
