/*
 * Routes preview frames from several cameras to one PreviewCallbackExt through a map holding one
 * BufferForwarder per CamDevice. Setting the map attaches a callback to each forwarder, which
 * turns its ForwardData into an onPreviewFrame call tagged with that device. Incoming frames are
 * looked up by device and handed to the matching forwarder. A device without an entry is ignored.
 */
package com.samsung.android.camera.core2.callbackutil;

import android.media.Image;

import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MultiCamMakerInterface;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MultiCamBufferCallbackForwarder<Callback_T> {
    private static final CLog.Tag TAG = new CLog.Tag(MultiCamBufferCallbackForwarder.class.getSimpleName());
    final protected Callback_T mTarget;
    protected Map<CamDevice, BufferForwarder> mBufferForwarderMap;

    protected MultiCamBufferCallbackForwarder(Callback_T target, Map<CamDevice, BufferForwarder> bufferForwarderMap) {
        // Must come before setBufferForwardMap, which reads mTarget; with the two calls swapped,
        // no forward callbacks would ever be attached.
        mTarget = target;
        setBufferForwardMap(bufferForwarderMap);
    }

    public Map<CamDevice, BufferForwarder> getBufferForwarderMap() {
        return mBufferForwarderMap;
    }

    public Callback_T getTarget() {
        return mTarget;
    }

    abstract public void setBufferForwardMap(Map<CamDevice, BufferForwarder> forwarderMap);


    public static class PreviewBufferCallbackExtForwarder extends
            MultiCamBufferCallbackForwarder<MultiCamMakerInterface.PreviewCallbackExt> {

        private PreviewBufferCallbackExtForwarder(MultiCamMakerInterface.PreviewCallbackExt target,
                Map<CamDevice, BufferForwarder> bufferForwarderMap) {
            super(target, bufferForwarderMap);
        }

        public static PreviewBufferCallbackExtForwarder newInstance(
                MultiCamMakerInterface.PreviewCallbackExt callbackExt,
                Map<CamDevice, BufferForwarder> bufferForwarderMap) {
            return new PreviewBufferCallbackExtForwarder(callbackExt, bufferForwarderMap);
        }

        public void onPreviewFrame(CamDevice camDevice, Image image) {
            // Read once into a local, so a concurrent setBufferForwardMap replacing the field
            // cannot change the map between the null check and the lookup.
            Map<CamDevice, BufferForwarder> bufferForwarderMap = mBufferForwarderMap;
            if (bufferForwarderMap != null) {
                BufferForwarder bufferForwarder = bufferForwarderMap.get(camDevice);
                // With a null target nothing is forwarded. This matches setBufferForwardMap, which
                // attaches no callbacks when the target is null.
                if (mTarget != null && bufferForwarder != null) {
                    bufferForwarder.forward(image, null);
                }
            }
        }

        public void onPreviewFrame(CamDevice camDevice, ImageBuffer imageBuffer) {
            Map<CamDevice, BufferForwarder> bufferForwarderMap = mBufferForwarderMap;
            if (bufferForwarderMap != null) {
                BufferForwarder bufferForwarder = bufferForwarderMap.get(camDevice);
                if (mTarget != null && bufferForwarder != null) {
                    bufferForwarder.forward(imageBuffer);
                }
            }
        }

        @Override
        public void setBufferForwardMap(Map<CamDevice, BufferForwarder> forwarderMap) {
            if (mTarget != null && forwarderMap != null) {
                for (Map.Entry<CamDevice, BufferForwarder> entry : forwarderMap.entrySet()) {
                    final CamDevice camDevice = entry.getKey();
                    BufferForwarder forwarder = entry.getValue();
                    // The device is captured per entry, so each forwarder reports frames under its
                    // own CamDevice. The forwarder's size and timestamp become the DataInfo.
                    forwarder.setForwardCallback(new BufferForwarder.ForwardCallback() {
                        @Override
                        public void onBufferForward(BufferForwarder.ForwardData forwardData) {
                            mTarget.onPreviewFrame(camDevice, forwardData.forwardBuffer,
                                    new MultiCamMakerInterface.PreviewCallbackExt.DataInfo(
                                            forwardData.size, forwardData.timestamp));
                        }
                    });
                }
            }

            // Stored as a ConcurrentHashMap copy, so later changes to the caller's map do not
            // alter routing. A null key or value in the input makes this copy throw
            // NullPointerException.
            mBufferForwarderMap = forwarderMap != null ? new ConcurrentHashMap<>(forwarderMap) : null;
        }
    }
}
