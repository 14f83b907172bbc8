/*
 * Checks that opening a camera through the camera core's manager reports the device's open and
 * close to a state callback. Before each test a Robolectric shadow camera "0" is registered. The
 * test then opens that camera with a handler on the main looper, idles the looper so the posted
 * callbacks run, and reads back the events the callback recorded.
 */
package com.samsung.android.camera.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

/** Opening a camera through CamManager reports the device's life to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class CamManagerTest {
    /**
     * Events in arrival order, each as its kind and camera id, except errors, which carry the
     * error code instead.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Device handed to onCameraDeviceOpened, kept so the test can read its capability and later
     * close it.
     */
    private CamDevice mOpened;

    private final CamDevice.StateCallback mCallback = new CamDevice.StateCallback() {
        @Override
        public void onCameraDeviceOpened(CamDevice camDevice) {
            mOpened = camDevice;
            mEvents.add("opened " + camDevice.getId());
        }

        @Override
        public void onCameraDeviceClosed(CamDevice camDevice) {
            mEvents.add("closed " + camDevice.getId());
        }

        @Override
        public void onCameraDeviceDisconnected(CamDevice camDevice) {
            mEvents.add("disconnected " + camDevice.getId());
        }

        @Override
        public void onCameraDeviceError(CamDevice camDevice, int error) {
            mEvents.add("error " + error);
        }
    };

    @Before
    public void addCamera() {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Registered on the app's CameraManager before each test, so the manager's id list starts
        // with "0".
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    @Test
    public void openCamDeviceReportsOpenedThenClosed() throws Exception {
        CamManager camManager = CamManager.getManager(RuntimeEnvironment.getApplication());
        assertEquals("0", camManager.getCameraIdList()[0]);

        camManager.openCamDevice("0", mCallback, new Handler(Looper.getMainLooper()));
        // The callbacks are posted to the main looper's handler, so without idling it the event
        // list would still be empty at the next assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("opened 0", mEvents.get(0));
        assertEquals("0", mOpened.getCamCapability().getCameraId());

        mOpened.close();
        shadowOf(Looper.getMainLooper()).idle();
        // Uses contains rather than a fixed index, so other events around the close do not fail
        // the test; on failure the whole list is printed.
        assertTrue(mEvents.toString(), mEvents.contains("closed 0"));
    }
}
