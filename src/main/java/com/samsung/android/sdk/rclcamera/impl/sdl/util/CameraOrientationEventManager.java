/*
 * Tracks device orientation and passes it on to registered listeners. It uses the sensor hub's
 * auto-rotation service when the device offers it and the platform OrientationEventListener
 * otherwise. All state is static, so the constructor must run before enable, disable or
 * registerListener, and a new instance replaces the listener list and the source for every caller.
 * Both sources feed readings into notifyOrientationChaged, which drops unknown values, records the
 * last orientation and calls each listener. enable and disable start and stop whichever source the
 * constructor chose.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.content.Context;
import android.hardware.scontext.SContextAutoRotationAttribute;
import android.hardware.scontext.SContextEvent;
import android.hardware.scontext.SContextListener;
import android.hardware.scontext.SContextManager;
import android.util.Log;
import android.view.OrientationEventListener;

import java.util.ArrayList;

public class CameraOrientationEventManager implements SContextListener {
    static final String TAG = "RCL/2.0.64/" + CameraOrientationEventManager.class.getSimpleName();

    public interface CameraOrientationEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        public static final int ORIENTATION_0 = 0;
        public static final int ORIENTATION_90 = 1;
        public static final int ORIENTATION_180 = 2;
        public static final int ORIENTATION_270 = 3;

        public void onCameraOrientationChanged(int orientation);
    }

    private static final String SENSORHUB_SERVICE_NAME = "scontext";
    private static final String SENSORHUB_FEATURE_NAME = "com.sec.feature.sensorhub";

    private static SContextManager mSContextManager = null;
    private static SContextListener mSContextListener = null;
    private static boolean mIsSContextListenerAvailable = false;

    private static OrientationEventListener mOrientationListener = null;
    /**
     * Starts at 0 and is set to ORIENTATION_UNKNOWN (-1) by disable, so a listener registered
     * after disable first receives -1.
     */
    static int mLastOrientation = CameraOrientationEventListener.ORIENTATION_0;

    private static ArrayList<CameraOrientationEventListener> mListenerList = null;

    public CameraOrientationEventManager(Context context) {
        // Replaces any list from an earlier instance, so listeners registered before this point
        // are no longer notified.
        mListenerList = new ArrayList<CameraOrientationEventListener>();

        if (context.getPackageManager().hasSystemFeature(SENSORHUB_FEATURE_NAME)) {
            mSContextManager = (SContextManager) context.getSystemService(SENSORHUB_SERVICE_NAME);

            if (mSContextManager != null) {
                // 6: SContext auto-rotation service type
                mIsSContextListenerAvailable = mSContextManager.isAvailableService(6);
            }
        }

        // The source is chosen once, here; the sensor hub path is not used when the feature or its
        // manager is missing.
        if (mIsSContextListenerAvailable) {
            Log.i(TAG, "using SContextListener");
            // The instance itself receives SContext events, through onSContextChanged.
            this.setSContextListener(this);
        } else {
            Log.i(TAG, "using OrientationEventListener of android");
            mOrientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        Log.v(TAG, "android onOrientationChanged - ORIENTATION_UNKNOWN");
                        return;
                    }

                    // Raw readings are degrees from 0 to 359, so a notification goes out for each
                    // new degree value, not only on quarter turns.
                    if (mLastOrientation != orientation) {
                        mLastOrientation = orientation;
                        notifyOrientationChaged(mLastOrientation);
                    }
                }
            };
        }
    }

    public static void disable() {
        Log.d(TAG, "orientation listener disabled");

        if (mIsSContextListenerAvailable) {
            // Unregisters the same listener and service type that enable registered.
            mSContextManager.unregisterListener(
                    mSContextListener,
                    6);
        } else {
            mOrientationListener.disable();
            mOrientationListener = null;
        }

        // Resets the cached value so that listeners registered later are not given a stale
        // orientation.
        mLastOrientation = CameraOrientationEventListener.ORIENTATION_UNKNOWN;
    }

    public static void enable() {
        Log.d(TAG, "orientation listener enabled");

        if (mIsSContextListenerAvailable) {
            SContextAutoRotationAttribute contextAutoRotationAttribute = new SContextAutoRotationAttribute(
                    0);

            mSContextManager.registerListener(mSContextListener,
                    6,
                    contextAutoRotationAttribute);
        } else {
            mOrientationListener.enable();
        }
    }

    public static boolean isSContextOrientationEventListenerAvailable() {
        return mIsSContextListenerAvailable;
    }

    public static void registerListener(CameraOrientationEventListener listener) {
        // Gives the new listener the current orientation at once, before adding it to the list, so
        // it does not have to wait for the next change.
        listener.onCameraOrientationChanged(mLastOrientation);
        mListenerList.add(listener);
    }

    public static void unregisterListener(CameraOrientationEventListener listener) {
        mListenerList.remove(listener);
    }

    public void onSContextChanged(SContextEvent sContextEvent) {
        int orientation = 0;

        switch (sContextEvent.scontext.getType()) {
            case 6:
                orientation = sContextEvent.getAutoRotationContext().getAngle();
                orientation = convertSContextOrientationToDegree(orientation);

                // Unlike the platform-listener path, this path notifies on every event, even when
                // the angle has not changed.
                notifyOrientationChaged(orientation);
            break;
        }
    }

    // Maps the SContext rotation value to degrees; unlisted values give 0.
    private int convertSContextOrientationToDegree(int sContextOrientation) {
        int result = 0;

        // For example, 1 becomes 270 and 0 falls to the default of 0; -1 passes through as
        // ORIENTATION_UNKNOWN, which notifyOrientationChaged then discards.
        switch (sContextOrientation) {
        case -1:
            result = CameraOrientationEventListener.ORIENTATION_UNKNOWN;
            break;
        case 1:
            result = 270;
            break;
        case 2:
            result = 180;
            break;
        case 3:
            result = 90;
            break;
        default:
            break;
        }

        return result;
    }

    final void notifyOrientationChaged(int orientation) {
        if (orientation == CameraOrientationEventListener.ORIENTATION_UNKNOWN) {
            Log.d(TAG, "notifyOrientationChaged - ORIENTATION_UNKNOWN");
            return;
        }

        mLastOrientation = orientation;

        // Holds the list's monitor while iterating; each listener is called synchronously on the
        // thread that delivered the reading.
        synchronized (mListenerList) {
            for (CameraOrientationEventListener listener : mListenerList) {
                listener.onCameraOrientationChanged(mLastOrientation);
            }
        }
    }

    private void setSContextListener(SContextListener listener) {
        Log.d(TAG, "setSContextListener");
        mSContextListener = listener;
    }

}
