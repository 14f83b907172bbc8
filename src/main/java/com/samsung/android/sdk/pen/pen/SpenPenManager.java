package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed pens and makes and destroys pens by class name. A preloaded pen whose
 * drawing class is not in the app is drawn by the plain stroke renderer.
 */
public class SpenPenManager {
    static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";

    private static final String[][] PRELOAD_PENS = {
            {"InkPen", "Pen"},
            {"Pencil", "Pencil"},
            {"Marker", "Marker"},
            {"Brush", "Brush"},
            {"ChineseBrush", "Chinese brush"},
            {"FountainPen", "Fountain pen"},
            {"ObliquePen", "Calligraphy pen"},
            {"MagicPen", "Magic pen"},
            {"Beautify", "Beautify"},
            {"MontblancFountainPen", "Montblanc fountain pen"},
            {"MontblancCalligraphyPen", "Montblanc calligraphy pen"},
            {"MontblancObliquePen", "Montblanc oblique pen"},
    };

    /** Told when a pen plug-in package comes or goes. */
    public interface InstallListener {
        void onInstalled(String packageName);

        void onUninstalled(String packageName);
    }

    private Context mContext;
    private InstallListener mListener;
    private final List<SpenPen> mPens = new ArrayList<SpenPen>();

    public SpenPenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    public void setListener(InstallListener listener) {
        mListener = listener;
    }

    public List<SpenPenInfo> getPenInfoList() {
        List<SpenPenInfo> list = new ArrayList<SpenPenInfo>();
        for (String[] pen : PRELOAD_PENS) {
            SpenPenInfo info = new SpenPenInfo(PRELOAD + pen[0], pen[1]);
            info.packageName = mContext.getPackageName();
            list.add(info);
        }
        return list;
    }

    public SpenPen createPen(SpenPenInfo info) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        if (info == null) {
            throw new IllegalArgumentException("pen info is null");
        }
        return createPen(info.className);
    }

    /**
     * Makes the pen drawn by className. A class of the app that is a pen plug-in draws it; a
     * listed preloaded pen without one is drawn by the plain renderer; any other name fails with
     * ClassNotFoundException.
     */
    public SpenPen createPen(String className) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        if (mContext == null) {
            throw new IllegalStateException("pen manager is closed");
        }
        if (className == null) {
            throw new IllegalArgumentException("className is null");
        }
        SpenPenInterface plugin = null;
        try {
            Class<?> cls = Class.forName(className);
            if (SpenPenInterface.class.isAssignableFrom(cls)) {
                plugin = (SpenPenInterface) cls.getDeclaredConstructor().newInstance();
            }
        } catch (ClassNotFoundException | LinkageError e) {
            plugin = null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A pen whose native library is not in the process falls back to the plain renderer.
            if (!(e.getCause() instanceof LinkageError)) {
                throw new InstantiationException(e.getCause().toString());
            }
            plugin = null;
        } catch (ReflectiveOperationException e) {
            throw new InstantiationException(e.toString());
        }
        if (plugin == null) {
            if (!isPreloaded(className)) {
                throw new ClassNotFoundException(className);
            }
            plugin = new SpenPlainPenRenderer(className);
        }
        plugin.onLoad(mContext);
        SpenPen pen = new SpenPen(className, plugin);
        mPens.add(pen);
        return pen;
    }

    static boolean isPreloaded(String className) {
        for (String[] pen : PRELOAD_PENS) {
            if ((PRELOAD + pen[0]).equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Unloads the pen; a null pen is ignored. */
    public void destroyPen(SpenPen pen) {
        if (pen != null && mPens.remove(pen)) {
            pen.mPlugin.onUnload();
        }
    }

    public void close() {
        for (SpenPen pen : new ArrayList<SpenPen>(mPens)) {
            destroyPen(pen);
        }
        mListener = null;
        mContext = null;
    }
}
