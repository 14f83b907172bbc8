/*
 * Base for camera makers. It tracks a camera device session through a fixed table of allowed state
 * transitions. On each transition it notifies the registered MakerInterface.StateCallback, runs
 * the subclass hook and turns the preview, picture and depth processing flags on or off. Events go
 * through a Handler chosen at construction. The nested processors keep an ordered list of Node
 * objects, wire each node's output port to the next node's input port, and feed incoming frames
 * into the head of that list; one variant hands preview frames to a single background thread.
 */
package com.samsung.android.camera.core2.maker;

import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.node.NativeNode;
import com.samsung.android.camera.core2.node.Node;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.NativeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract class MakerBase {

    /**
     * Values returned by getMakerIndex, one per concrete maker kind; VideoMaker returns
     * MAKER_INDEX_VIDEO.
     */
    static final int MAKER_INDEX_AUTO = 1;
    static final int MAKER_INDEX_BEAUTY = 2;
    static final int MAKER_INDEX_VIDEO = 3;

    static {
        // Runs once at class initialization, so these native libraries are loaded before any
        // constructor of this class or its subclasses runs.
        NativeNode.loadLibrary();
        NativeUtils.loadLibrary();
        DirectBuffer.loadLibrary();
    }

    /**
     * Each lock guards the matching enabled flag below; enableProcesses takes them one at a time,
     * never together.
     */
    protected final Object mPreviewProcessLock = new Object();
    protected final Object mPictureProcessLock = new Object();
    protected final Object mPreviewDepthProcessLock = new Object();
    protected final Handler mEventHandler;
    /**
     * Starts DISCONNECTED, whose only allowed next state is CONNECTING; change it only through
     * setCamDeviceSessionState so the transition table is enforced.
     */
    protected CamDeviceSessionState mCamDeviceSessionState = CamDeviceSessionState.DISCONNECTED;
    protected MakerInterface.StateCallback mMakerStateCallback;
    protected List<CaptureRequest.Key<?>> mIgonoredPublicSettingList = new ArrayList<>();
    protected PreviewProcessor mPreviewProcessor;
    protected boolean mPreviewPartialResultDisabled;
    /**
     * Set during base construction, before subclass instance fields are assigned, so getMakerTag
     * implementations must not depend on them; VideoMaker returns a static field.
     */
    private final CLog.Tag TAG = getMakerTag();
    private boolean mPreviewProcessEnabled;
    private boolean mPictureProcessEnabled;
    private boolean mPreviewDepthProcessEnabled;

    /**
     * Uses the given handler's looper, else the calling thread's looper, else the main looper; a
     * new Handler is always built on the chosen looper instead of reusing the given one.
     */
    MakerBase(Handler handler) {
        Looper looper;
        if (handler == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
                if (looper == null) {
                    throw new IllegalArgumentException("No handler given, and current thread has no looper!");
                }
            }
        } else {
            looper = handler.getLooper();
        }
        mEventHandler = new Handler(looper);
    }

    /**
     * Sets all three flags to the same value, each under its own lock, so the three updates are
     * not atomic as a group.
     */
    protected void enableProcesses(boolean enable) {
        synchronized (mPreviewProcessLock) {
            mPreviewProcessEnabled = enable;
        }
        synchronized (mPictureProcessLock) {
            mPictureProcessEnabled = enable;
        }
        synchronized (mPreviewDepthProcessLock) {
            mPreviewDepthProcessEnabled = enable;
        }
    }

    /**
     * Shares the instance monitor with setCamDeviceSessionState, so a caller on another thread
     * waits until a running transition, including its callbacks, has finished.
     */
    protected synchronized CamDeviceSessionState getCamDeviceSessionState() {
        return mCamDeviceSessionState;
    }

    /**
     * checkTransitState throws IllegalStateException for any pair missing from the Rule table,
     * e.g. CONNECTED to CONNECTED or DISCONNECTED to CONNECTED, and the state stays unchanged.
     * Callbacks and hooks run while the monitor is held and the new state is stored only after
     * they return, so inside them getCamDeviceSessionState still reports the old state.
     */
    protected synchronized void setCamDeviceSessionState(CamDeviceSessionState state) {
        mCamDeviceSessionState.checkTransitState(state);

        switch (state) {
            case DEVICE_CLOSED:
            case DISCONNECTED:
                if (mMakerStateCallback != null) {
                    // The cast requires the concrete maker to implement MakerInterface, otherwise
                    // a ClassCastException is thrown here.
                    mMakerStateCallback.onCamDeviceDisconnected((MakerInterface) this);
                }
                // Order on disconnect: external callback, then flags cleared, then subclass hook.
                enableProcesses(false);
                onCamDeviceDisconnected();
                // For RECONNECTING to DISCONNECTED the method returns here after the callbacks, so
                // the stored state stays RECONNECTING and no change is logged.
                if (CamDeviceSessionState.DISCONNECTED == state && CamDeviceSessionState.RECONNECTING == mCamDeviceSessionState) {
                    return;
                }
                break;
            case DISCONNECTING:
                break;

            case CONNECTING:
            case RECONNECTING:
                break;

            case CONNECTED:
                if (mMakerStateCallback != null) {
                    mMakerStateCallback.onCamDeviceConnected((MakerInterface) this);
                }
                onCamDeviceConnected();
                // Flags are enabled only after the subclass hook has run, the reverse of the
                // disconnect order.
                enableProcesses(true);
                break;

            case CONNECT_FAILED:
                if (mMakerStateCallback != null) {
                    mMakerStateCallback.onCamDeviceConnectFailed((MakerInterface) this);
                }
                // Processing flags are not changed on a failed connect.
                onCamDeviceConnectFailed();
                break;

            default:
                throw new IllegalArgumentException(String.format(Locale.UK, "CamDeviceSessionState can't be changed state to %s", state.toString()));
        }

        CLog.d(TAG, "CamDeviceSessionState is changed - %s -> %s", mCamDeviceSessionState, state);
        mCamDeviceSessionState = state;
    }

    protected boolean isPictureProcessEnabled() {
        return mPictureProcessEnabled;
    }

    protected boolean isPreviewDepthProcessEnabled() {
        return mPreviewDepthProcessEnabled;
    }

    protected boolean isPreviewProcessEnabled() {
        return mPreviewProcessEnabled;
    }

    protected abstract int getMakerIndex();

    protected abstract CLog.Tag getMakerTag();

    /**
     * These hooks are called from setCamDeviceSessionState while the instance monitor is held.
     */
    protected abstract void onCamDeviceConnectFailed();

    protected abstract void onCamDeviceConnected();

    protected abstract void onCamDeviceDisconnected();

    /**
     * Session states of the camera device; allowed moves come from the nested Rule table, and the
     * check methods throw IllegalStateException instead of returning false.
     */
    @SuppressWarnings("SameParameterValue")
    protected enum CamDeviceSessionState {

        DISCONNECTING, DISCONNECTED,
        CONNECTING, RECONNECTING, CONNECTED, CONNECT_FAILED,
        DEVICE_CLOSED;

        public CamDeviceSessionState checkState(CamDeviceSessionState state) {
            if (this != state) {
                throw new IllegalStateException(String.format(Locale.UK,
                        "checkState is fail - current %s state is not %s state", this.name(), state.name()));
            }
            return this;
        }

        /**
         * Passes when the current state is any member of the list; an empty list always fails.
         */
        public CamDeviceSessionState checkState(List<CamDeviceSessionState> validStateList) {
            if (!validStateList.contains(this)) {
                throw new IllegalStateException(String.format(Locale.UK,
                        "checkState is fail - current %s state is not in %s states",
                        this.name(), Arrays.deepToString(validStateList.toArray())));
            }
            return this;
        }

        /**
         * Returns true or throws, never false. Example: CONNECTING.checkTransitState(CONNECTED)
         * passes, while DISCONNECTING.checkTransitState(CONNECTING) throws because DISCONNECTING
         * may only go to DISCONNECTED or DEVICE_CLOSED.
         */
        public boolean checkTransitState(CamDeviceSessionState nextState) {
            List<CamDeviceSessionState> possibleNextStateList = Rule.POSSIBLE_NEXT_STATES.get(this);
            if (!possibleNextStateList.contains(nextState)) {
                throw new IllegalStateException(String.format("checkTransitState is fail - invalid state transition: " +
                        "current %s state -> next %s state", this.name(), nextState.name()));
            }
            return true;
        }

        public boolean compareState(CamDeviceSessionState state) {
            return this == state;
        }

        /**
         * Holder class whose table is filled by its static block the first time checkTransitState
         * reads it; the lists are fixed-size and cannot grow.
         */
        private static class Rule {

            private static final Map<CamDeviceSessionState, List<CamDeviceSessionState>> POSSIBLE_NEXT_STATES = new HashMap<>();

            static {
                for (CamDeviceSessionState eState : CamDeviceSessionState.values()) {
                    List<CamDeviceSessionState> possibleNextStateList;

                    // Closed and failed states restart only through CONNECTING; CONNECTED is the
                    // only state that can enter RECONNECTING or DISCONNECTING.
                    switch (eState) {
                        case DISCONNECTED:
                        case CONNECT_FAILED:
                        case DEVICE_CLOSED:
                            possibleNextStateList = Collections.singletonList(CONNECTING);
                            break;

                        case DISCONNECTING:
                            possibleNextStateList = Arrays.asList(DISCONNECTED, DEVICE_CLOSED);
                            break;

                        case CONNECTING:
                        case RECONNECTING:
                            possibleNextStateList = Arrays.asList(DISCONNECTED, CONNECTED, CONNECT_FAILED, DEVICE_CLOSED);
                            break;

                        case CONNECTED:
                            possibleNextStateList = Arrays.asList(RECONNECTING, DISCONNECTING, DISCONNECTED, DEVICE_CLOSED);
                            break;

                        default:
                            possibleNextStateList = null;
                            break;
                    }

                    POSSIBLE_NEXT_STATES.put(eState, possibleNextStateList);
                }
            }
        }
    }

    /**
     * Ordered node chain: list order matches the port wiring, and the head node receives the
     * frames passed to process.
     */
    protected abstract static class ProcessorBase {

        private static final CLog.Tag TAG = new CLog.Tag(ProcessorBase.class.getSimpleName());
        protected final List<Node> mNodeList = new ArrayList<>();

        /**
         * Wires the current tail's output to the new node, then appends. Example: with [A, B],
         * addNode(C) connects B to C and gives [A, B, C]. A node already in the list is not
         * rejected.
         */
        public final void addNode(Node node) {
            ConditionChecker.checkNotNull(node, "node");

            if (!mNodeList.isEmpty()) {
                connectNode(mNodeList.get(mNodeList.size() - 1), node);
            }

            mNodeList.add(node);
        }

        /**
         * On an empty list preNode is ignored, even if null. Otherwise the node goes right after
         * the first occurrence of preNode: with [A, B], insertNode(A, X) connects A to X and X to
         * B, giving [A, X, B]; at the tail only preNode to node is wired. Throws
         * NoSuchElementException when preNode is not in the list.
         */
        public final void insertNode(Node preNode, Node node) {
            ConditionChecker.checkNotNull(node, "node");

            if (mNodeList.isEmpty()) {
                mNodeList.add(node);
                return;
            }

            ConditionChecker.checkNotNull(preNode, "preNode");
            int preNodeIndex = mNodeList.indexOf(preNode);

            if (preNodeIndex < 0) {
                throw new NoSuchElementException(String.format(Locale.UK,
                        "insertNode fail - preNode(%s) is not exist in nodeList", preNode));
            }

            connectNode(preNode, node);
            if (preNodeIndex < mNodeList.size() - 1) {
                connectNode(node, mNodeList.get(preNodeIndex + 1));
            }

            mNodeList.add(preNodeIndex + 1, node);
        }

        /**
         * Hands the buffer to the head node's input port; on an empty list get(0) throws
         * IndexOutOfBoundsException, which is only logged, so the frame is dropped.
         */
        public final void process(ImageBuffer imageBuffer) {
            try {
                processNode(mNodeList.get(0), imageBuffer);

            } catch (IndexOutOfBoundsException e) {
                CLog.e(TAG, "process fail - " + e);
            }
        }

        /**
         * Image variant of the above; in each subclass one of the two overloads delivers data and
         * the other only logs an error.
         */
        public final void process(Image image) {
            try {
                processNode(mNodeList.get(0), image);

            } catch (IndexOutOfBoundsException e) {
                CLog.e(TAG, "process fail - " + e);
            }
        }

        /**
         * Example: with [A, B, C], removeNode(B) detaches B's output, connects A to C and leaves
         * [A, C]. Removing the tail connects its predecessor to null. Removing the head only
         * detaches it, so the next node becomes the head. A node not in the list is ignored.
         */
        public final void removeNode(Node node) {
            ConditionChecker.checkNotNull(node, "node");

            int nodeIndex = mNodeList.indexOf(node);

            if (nodeIndex >= 0) {
                connectNode(node, null);

                if (nodeIndex > 0) {
                    Node preNode = mNodeList.get(nodeIndex - 1);
                    Node postNode = nodeIndex < mNodeList.size() - 1 ?
                            mNodeList.get(nodeIndex + 1) : null;
                    connectNode(preNode, postNode);
                }

                mNodeList.remove(node);
            }
        }

        /**
         * Implementations wire preNode's output port to postNode's input port for their data kind;
         * removeNode passes null as postNode.
         */
        protected abstract void connectNode(Node preNode, Node postNode);

        protected abstract void processNode(Node node, Image image);

        protected abstract void processNode(Node node, ImageBuffer imageBuffer);
    }

    /**
     * Carries ImageBuffer data over the picture ports; Image input is rejected with a log.
     */
    protected static class PictureProcessor extends ProcessorBase {

        private static final CLog.Tag TAG = new CLog.Tag(PictureProcessor.class.getSimpleName());

        @Override
        protected void connectNode(Node preNode, Node postNode) {
            Node.connectPort(preNode.OUTPUTPORT_PICTURE, postNode.INPUTPORT_PICTURE);
        }

        @Override
        protected void processNode(Node node, ImageBuffer imageBuffer) {
            Node.set(node.INPUTPORT_PICTURE, imageBuffer);
        }

        @Override
        protected void processNode(Node node, Image image) {
            CLog.e(TAG, "processNode fail - Image data is not supported");
        }
    }

    /**
     * Carries Image data over the preview ports; ImageBuffer input is rejected with a log.
     */
    protected static class PreviewProcessor extends ProcessorBase {

        private static final CLog.Tag TAG = new CLog.Tag(PreviewProcessor.class.getSimpleName());

        @Override
        protected void connectNode(Node preNode, Node postNode) {
            Node.connectPort(preNode.OUTPUTPORT_PREVIEW, postNode.INPUTPORT_PREVIEW);
        }

        @Override
        protected void processNode(Node node, ImageBuffer imageBuffer) {
            CLog.e(TAG, "processNode fail - ImageBuffer data not supported");
        }

        @Override
        protected void processNode(Node node, Image image) {
            Node.set(node.INPUTPORT_PREVIEW, image);
        }
    }

    /**
     * Carries ImageBuffer data over the depth-map ports; Image input is rejected with a log.
     */
    protected static class PreviewDepthProcessor extends ProcessorBase {

        private static final CLog.Tag TAG = new CLog.Tag(PreviewDepthProcessor.class.getSimpleName());

        @Override
        protected void connectNode(Node preNode, Node postNode) {
            Node.connectPort(preNode.OUTPUTPORT_DEPTHMAP, postNode.INPUTPORT_DEPTHMAP);
        }

        @Override
        protected void processNode(Node node, ImageBuffer imageBuffer) {
            Node.set(node.INPUTPORT_DEPTHMAP, imageBuffer);
        }

        @Override
        protected void processNode(Node node, Image image) {
            CLog.e(TAG, "processNode fail - Image data is not supported");
        }
    }

    /**
     * Copies each accepted preview Image into one preallocated direct buffer and lets a worker
     * thread push it into the head node's background-preview port, so processNode returns without
     * waiting for node processing.
     */
    protected static class BackgroundPreviewProcessor extends ProcessorBase {

        private static final CLog.Tag TAG = new CLog.Tag(BackgroundPreviewProcessor.class.getSimpleName());
        /**
         * One worker thread, so at most one background task runs at a time; release shuts it down.
         */
        private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
        /**
         * Filled by the caller thread and read by the worker; processNode refills it only once the
         * previous task has finished.
         */
        private final ImageBuffer mImageBuffer;
        private final Runnable mBackgroundPreviewTask = new Runnable() {

            @Override
            public void run() {
                // Runs on the worker and reads the head node at run time, after rewinding the
                // buffer again.
                Node.set(mNodeList.get(0).INPUTPORT_BACKGROUND_PREVIEW,
                        mImageBuffer.rewind());
            }
        };
        private Future<?> mFuture;


        /**
         * Buffer capacity is the NV21 size for previewSize; a null previewSize throws before
         * anything is allocated.
         */
        public BackgroundPreviewProcessor(Size previewSize) {
            ConditionChecker.checkNotNull(previewSize, "previewSize");
            mImageBuffer = new ImageBuffer(
                    DirectBuffer.allocate(ImageUtils.getNV21BufferSize(previewSize)),
                    previewSize, ImageFormat.YUV_420_888, 0, null);

        }

        /**
         * Waits up to 3 seconds for a running task, then forces shutdownNow; an interrupt during
         * the wait also forces shutdownNow. Afterwards processNode stops submitting because the
         * pool reports shutdown.
         */
        public void release() {
            if (!mThreadPool.isTerminated()) {
                try {
                    mThreadPool.shutdown();
                    if (!mThreadPool.awaitTermination(3, TimeUnit.SECONDS)) {
                        CLog.e(TAG, "release fail - ThreadPool can't be terminated in 3 seconds, try to shutdown forcefully");
                        mThreadPool.shutdownNow();
                    }

                } catch (InterruptedException e) {
                    CLog.e(TAG, "release fail - getting interrupt during wait for shutdown ThreadPool, try to shutdown forcefully");
                    mThreadPool.shutdownNow();
                }
            }
        }

        @Override
        protected void connectNode(Node preNode, Node postNode) {
            Node.connectPort(preNode.OUTPUTPORT_BACKGROUND_PREVIEW, postNode.INPUTPORT_BACKGROUND_PREVIEW);
        }

        @Override
        protected void processNode(Node node, ImageBuffer imageBuffer) {
            CLog.e(TAG, "processNode fail - Image data is not supported");
        }

        @Override
        protected void processNode(Node node, Image image) {
            // Frames are dropped, not queued, when no node is active or the previous task is still
            // running. Example: if the worker is busy with frame 1 while frames 2 and 3 arrive,
            // both are skipped, and the next frame arriving after frame 1's future is done gets
            // copied.
            if (existActiveNode() && (mFuture == null || mFuture.isDone())) {
                try {
                    if (!mThreadPool.isShutdown()) {
                        mImageBuffer.rewind();
                        mImageBuffer.put(image, null);
                        mFuture = mThreadPool.submit(mBackgroundPreviewTask);
                    }

                } catch (Exception e) {
                    CLog.e(TAG, "processNode fail - " + e);
                }
            }
        }

        /**
         * True as soon as any node is activated and needSkipProcessing(2) is false for it; an
         * empty list gives false.
         */
        private boolean existActiveNode() {
            for (Node n : mNodeList) {
                if (n.isActivated() && !n.needSkipProcessing(2)) {
                    return true;
                }
            }
            return false;
        }
    }
}
