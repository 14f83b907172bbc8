/*
 * Tracks device rotation and fans each change out to registered listeners through shared static
 * state. The constructor picks a source: the sensor-hub auto-rotation context when the service
 * reports it available, otherwise the platform OrientationEventListener; enable and disable then
 * start or stop whichever was chosen. Both sources feed notifyOrientationChaged, which records the
 * value and calls every listener. The constructor must run before registerListener or enable,
 * since it creates the listener list and the source they use.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.OrientationEventListener;

import com.samsung.android.hardware.context.SemContextEvent;
import com.samsung.android.hardware.context.SemContextListener;
import com.samsung.android.hardware.context.SemContextManager;

import java.util.ArrayList;

public class CameraOrientationEventManager implements SemContextListener {
    static final String TAG = "RCL/2.0.64/" + CameraOrientationEventManager.class.getSimpleName();

    private static SemContextManager mSemContextManager = null;
    private static SemContextListener mSemContextListener = null;
    private static final String SENSORHUB_SERVICE_NAME = "scontext";
    private static boolean mIsSContextListenerAvailable = false;

    private static OrientationEventListener mOrientationListener = null;
    private static ArrayList<CameraOrientationEventListener> mListenerList = null;

    /**
     * Last reported value shared by both sources: it starts at 0, disable sets it to
     * ORIENTATION_UNKNOWN (-1), and otherwise it holds degrees.
     */
    static int mLastOrientation = 0;

    public interface CameraOrientationEventListener {
        int ORIENTATION_UNKNOWN = OrientationEventListener.ORIENTATION_UNKNOWN;
        int ORIENTATION_0 = 0;
        int ORIENTATION_90 = 1;
        int ORIENTATION_180 = 2;
        int ORIENTATION_270 = 3;

        void onCameraOrientationChanged(int orientation);
    }

    public static void registerListener(CameraOrientationEventListener lis) {
        // A new listener is called at once with the last value, which may be 0 before any event or
        // -1 after disable.
        lis.onCameraOrientationChanged(mLastOrientation);
        mListenerList.add(lis);
    }

    public static void unregisterListener(CameraOrientationEventListener lis) {
        mListenerList.remove(lis);
    }

    public CameraOrientationEventManager(Context context) {
        // Constructing again replaces the list, dropping listeners registered on the earlier
        // instance.
        mListenerList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature("com.sec.feature.sensorhub")) {
            if ((mSemContextManager = (SemContextManager) context.getSystemService(SENSORHUB_SERVICE_NAME)) != null) {
                // 6 is the auto rotation context type
                mIsSContextListenerAvailable = mSemContextManager.isAvailableService(6);
            }
        }

        if (mIsSContextListenerAvailable) {
            Log.i(TAG, "using SContextListener");
            setSemContextListener(this);
        } else {
            Log.i(TAG, "using OrientationEventListener of android");
            // The fallback reports raw degrees from 0 to 359, so listeners are notified on every
            // one-degree change, unlike the sensor-hub path with its four values.
            mOrientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        Log.v(TAG, "android onOrientationChanged - ORIENTATION_UNKNOWN");
                    } else if (mLastOrientation != orientation) {
                        mLastOrientation = orientation;
                        notifyOrientationChaged(mLastOrientation);
                    }
                }
            };
        }
    }

    public static boolean isSContextOrientationEventListenerAvailable() {
        return mIsSContextListenerAvailable;
    }

    public static void enable() {
        Log.d(TAG, "orientation listener enabled");
        if (mIsSContextListenerAvailable) {
            mSemContextManager.registerListener(mSemContextListener, 6);
        } else {
            mOrientationListener.enable();
        }
    }

    public static void disable() {
        Log.d(TAG, "orientation listener disabled");
        if (mIsSContextListenerAvailable) {
            mSemContextManager.unregisterListener(mSemContextListener, 6);
        } else if (mOrientationListener != null) {
            mOrientationListener.disable();
            // The fallback listener is dropped here, so enabling again on that path needs a newly
            // constructed manager.
            mOrientationListener = null;
        }
        mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    }

    private int convertSemContextOrientationToDegree(int angle) {
        int ret;

        // Maps sensor-hub angle codes to degrees: -1 stays -1 so notifyOrientationChaged drops it,
        // 1 gives 270, 2 gives 180, 3 gives 90, and 0 or any other code gives 0.
        switch (angle) {
            case -1:
                ret = -1;
                break;
            case 1:
                ret = 270;
                break;
            case 2:
                ret = 180;
                break;
            case 3:
                ret = 90;
                break;
            default:
                ret = 0;
                break;
        }

        return ret;
    }

    final void notifyOrientationChaged(int orientation) {
        // Unknown values are ignored, so listeners never receive -1 from here and mLastOrientation
        // keeps its prior value.
        if (orientation == CameraOrientationEventListener.ORIENTATION_UNKNOWN) {
            Log.d(TAG, "notifyOrientationChaged - ORIENTATION_UNKNOWN");
            return;
        }
        mLastOrientation = orientation;

        synchronized (mListenerList) {
            for (CameraOrientationEventListener lis : mListenerList) {
                lis.onCameraOrientationChanged(mLastOrientation);
            }
        }
    }

    @Override
    public void onSemContextChanged(SemContextEvent semContextEvent) {
        // Only the auto-rotation type 6 that enable registers is handled; other event types are
        // ignored.
        switch (semContextEvent.semContext.getType()) {
            case 6:
                int angle = semContextEvent.getAutoRotationContext().getAngle();
                notifyOrientationChaged(convertSemContextOrientationToDegree(angle));
                break;
        }
    }

    private void setSemContextListener(SemContextListener semContextListener) {
        Log.d(TAG, "setSContextListener");
        mSemContextListener = semContextListener;
    }
}
