/*
 * Keeps one process-wide source of device orientation for camera code and passes it to registered
 * listeners as 0, 90, 180 or 270 degrees. The constructor picks one backend for the object's
 * lifetime: the sensor-hub auto-rotation context (type 6) when the device reports that feature and
 * service, otherwise Android's OrientationEventListener. Both backends end in
 * notifyOrientationChanged, which stores mLastOrientation and calls every listener under
 * mListLock. Callers get the singleton with getInstance, call enable to start readings and disable
 * to stop them; registerListener hands a new listener the current value at once.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.provider;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.samsung.android.hardware.context.SemContextEvent;
import com.samsung.android.hardware.context.SemContextListener;
import com.samsung.android.hardware.context.SemContextManager;

import java.util.ArrayList;

public class CameraOrientationEventManager implements SemContextListener {
    private static final int ORIENTATION_CHANGE_MARGIN_IN_DEGREE = 10;
    private static final String SENSORHUB_SERVICE_NAME = "scontext";
    /**
     * Singleton created under mInstanceLock in getInstance; clear drops it so the next getInstance
     * builds a new one.
     */
    private static CameraOrientationEventManager mInstance;
    private static final Object mInstanceLock = new Object();
    private static final String TAG = ("RCL/2.1.53/" + CameraOrientationEventManager.class.getSimpleName());
    private final Object mListLock = new Object();
    private SemContextManager mSemContextManager = null;
    private SemContextListener mSemContextListener = null;
    private boolean mIsSemContextListenerAvailable = false;
    private OrientationEventListener mOrientationListener = null;
    /**
     * Last degree value given to listeners; it starts at 0, and disable sets it to -1 so the next
     * Android reading always counts as a change.
     */
    private int mLastOrientation = 0;
    /**
     * Added to, removed from and iterated only while mListLock is held.
     */
    private ArrayList<CameraOrientationEventListener> mListenerList = null;

    public interface CameraOrientationEventListener {
        public static final int ORIENTATION_0 = 0;
        public static final int ORIENTATION_180 = 2;
        public static final int ORIENTATION_270 = 3;
        public static final int ORIENTATION_90 = 1;
        public static final int ORIENTATION_UNKNOWN = -1;

        void onCameraOrientationChanged(int i);
    }

    /**
     * Exactly one of mSemContextListener and mOrientationListener gets set, matching
     * mIsSemContextListenerAvailable, and enable and disable branch on that same flag.
     */
    private CameraOrientationEventManager(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext.getPackageManager().hasSystemFeature("com.sec.feature.sensorhub")) {
            this.mSemContextManager = (SemContextManager) appContext.getSystemService(SENSORHUB_SERVICE_NAME);
            if (this.mSemContextManager != null) {
                this.mIsSemContextListenerAvailable = this.mSemContextManager.isAvailableService(6);
            }
        }
        this.mListenerList = new ArrayList<>();
        if (this.mIsSemContextListenerAvailable) {
            Log.i(TAG, "using SemContextListener");
            // The manager itself takes sensor-hub events through onSemContextChanged.
            setSemContextListener(this);
            return;
        }
        Log.i(TAG, "using OrientationEventListener of android");
        this.mOrientationListener = new OrientationEventListener(appContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener's unknown value, meaning no usable angle; it is
                // dropped before rounding and mLastOrientation is kept.
                if (orientation == -1) {
                    Log.v(CameraOrientationEventManager.TAG, "android onOrientationChanged - ORIENTATION_UNKNOWN");
                    return;
                }
                // The raw angle is rounded to 0, 90, 180 or 270, so listeners are called only when
                // that bucket changes.
                orientation = CameraOrientationEventManager.this.roundOrientation(orientation);
                if (CameraOrientationEventManager.this.mLastOrientation != orientation) {
                    CameraOrientationEventManager.this.mLastOrientation = orientation;
                    CameraOrientationEventManager.this.notifyOrientationChanged(CameraOrientationEventManager.this.mLastOrientation);
                }
            }
        };
    }

    public static CameraOrientationEventManager getInstance(Context context) {
        CameraOrientationEventManager cameraOrientationEventManager;
        synchronized (mInstanceLock) {
            if (mInstance == null) {
                // Built from the application context, so the singleton does not hold on to an
                // Activity.
                mInstance = new CameraOrientationEventManager(context.getApplicationContext());
            }
            cameraOrientationEventManager = mInstance;
        }
        return cameraOrientationEventManager;
    }

    public static void clear() {
        mInstance = null;
    }

    public void disable() {
        Log.d(TAG, "orientation listener disabled");
        if (this.mIsSemContextListenerAvailable) {
            this.mSemContextManager.unregisterListener(this.mSemContextListener, 6);
        } else {
            this.mOrientationListener.disable();
        }
        // Listeners are not told of this; a listener registered before new readings arrive is
        // handed -1.
        this.mLastOrientation = -1;
    }

    public void enable() {
        Log.d(TAG, "orientation listener enabled");
        if (this.mIsSemContextListenerAvailable) {
            this.mSemContextManager.registerListener(this.mSemContextListener, 6);
        } else {
            this.mOrientationListener.enable();
        }
    }

    public int getLastOrientation() {
        return this.mLastOrientation;
    }

    public boolean isSemContextOrientationEventListenerAvailable() {
        return this.mIsSemContextListenerAvailable;
    }

    /**
     * Unlike the Android path, each sensor-hub event is forwarded without comparing it to
     * mLastOrientation, so listeners can get the same degree more than once.
     */
    public void onSemContextChanged(SemContextEvent semContextEvent) {
        switch (semContextEvent.semContext.getType()) {
            case 6:
                notifyOrientationChanged(convertSemContextOrientationToDegree(semContextEvent.getAutoRotationContext().getAngle()));
                return;
            default:
                return;
        }
    }

    public void registerListener(CameraOrientationEventListener listener) {
        // The new listener gets the current value on the caller's thread, outside the lock and
        // before it joins the list.
        listener.onCameraOrientationChanged(this.mLastOrientation);
        synchronized (this.mListLock) {
            this.mListenerList.add(listener);
        }
    }

    public void unregisterListener(CameraOrientationEventListener listener) {
        synchronized (this.mListLock) {
            this.mListenerList.remove(listener);
        }
    }

    /**
     * Maps sensor-hub rotation codes to degrees: 1 gives 270, 2 gives 180, 3 gives 90, -1 stays
     * unknown, and 0 or any other code gives 0.
     */
    private int convertSemContextOrientationToDegree(int orientation) {
        int i = 0;
        switch (orientation) {
            case -1:
                i = -1;
                break;
            case 1:
                i = 270;
                break;
            case 2:
                i = 180;
                break;
            case 3:
                i = 90;
                break;
        }
        return i;
    }

    private void notifyOrientationChanged(int orientation) {
        if (orientation == -1) {
            Log.d(TAG, "notifyOrientationChanged - ORIENTATION_UNKNOWN");
            return;
        }
        this.mLastOrientation = orientation;
        // Listeners run while the list is being iterated under mListLock, so a callback must not
        // register or unregister on the same manager.
        synchronized (this.mListLock) {
            for (CameraOrientationEventListener listener : this.mListenerList) {
                listener.onCameraOrientationChanged(this.mLastOrientation);
            }
        }
    }

    /**
     * Checks run in order and the first match wins, so the overlapping bounds resolve to 0 for
     * 0–54 and 305–359, 90 for 55–144, 180 for 145–234 and 270 for 235–304; for example 50 gives 0
     * and 60 gives 90.
     */
    private int roundOrientation(int orientation) {
        if (305 <= orientation || orientation < 55) {
            return 0;
        }
        if (35 <= orientation && orientation < 145) {
            return 90;
        }
        if (125 <= orientation && orientation < 235) {
            return 180;
        }
        if (215 <= orientation && orientation < 325) {
            return 270;
        }
        return 0;
    }

    private void setSemContextListener(SemContextListener semContextListener) {
        Log.d(TAG, "setSemContextListener");
        this.mSemContextListener = semContextListener;
    }
}
