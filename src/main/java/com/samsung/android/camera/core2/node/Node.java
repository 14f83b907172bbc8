package com.samsung.android.camera.core2.node;

import android.media.Image;

import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing step of a maker's pipeline. Data comes in through an input port, is processed by
 * the process method of that port's kind, and the result leaves through the output port of the
 * same kind: to the input port connected to it, or else to the data callback set on it.
 * A node with a native node sends it commands; commands tried before initialization are kept and
 * replayed when the native node comes up.
 */
public abstract class Node {

    /** Port kinds; the numbers are the ones needSkipProcessing is asked with. */
    public static final int PORT_TYPE_PICTURE = 0;
    public static final int PORT_TYPE_PREVIEW = 1;
    public static final int PORT_TYPE_BACKGROUND_PREVIEW = 2;
    public static final int PORT_TYPE_DEPTHMAP = 3;

    public final InputPort<ImageBuffer> INPUTPORT_PICTURE = new InputPort<>(this, PORT_TYPE_PICTURE);
    public final OutputPort<ImageBuffer> OUTPUTPORT_PICTURE = new OutputPort<>(this, PORT_TYPE_PICTURE);
    public final InputPort<Image> INPUTPORT_PREVIEW = new InputPort<>(this, PORT_TYPE_PREVIEW);
    public final OutputPort<Image> OUTPUTPORT_PREVIEW = new OutputPort<>(this, PORT_TYPE_PREVIEW);
    public final InputPort<ImageBuffer> INPUTPORT_BACKGROUND_PREVIEW = new InputPort<>(this, PORT_TYPE_BACKGROUND_PREVIEW);
    public final OutputPort<ImageBuffer> OUTPUTPORT_BACKGROUND_PREVIEW = new OutputPort<>(this, PORT_TYPE_BACKGROUND_PREVIEW);
    public final InputPort<ImageBuffer> INPUTPORT_DEPTHMAP = new InputPort<>(this, PORT_TYPE_DEPTHMAP);
    public final OutputPort<ImageBuffer> OUTPUTPORT_DEPTHMAP = new OutputPort<>(this, PORT_TYPE_DEPTHMAP);

    private final int mNodeId;
    private final boolean mIsSynchronized;
    private final NativeNode mNativeNode;
    /** Commands tried before initialization, last arguments per command, in first-tried order. */
    private final Map<NativeNode.Command<?>, Object[]> mCommandHistory = new LinkedHashMap<>();
    private boolean mInitialized;
    private volatile boolean mActivated;

    /**
     * @param nodeId         the native library's node number
     * @param hasNativeNode  whether the node runs a native node
     * @param isSynchronized whether processing takes the node's lock, so one frame is processed at
     *                       a time
     */
    protected Node(int nodeId, boolean hasNativeNode, boolean isSynchronized) {
        mNodeId = nodeId;
        mIsSynchronized = isSynchronized;
        mNativeNode = hasNativeNode ? new NativeNode(nodeId) : null;
    }

    public static <T> void connectPort(OutputPort<T> outputPort, InputPort<T> inputPort) {
        outputPort.mConnectedPort = inputPort;
    }

    public static <T> void setOutputPortDataCallback(OutputPort<T> outputPort,
            OutputPort.PortDataCallback<T> callback) {
        outputPort.mDataCallback = callback;
    }

    /** Hands the data to the port's node, and its result on to the next node or callback. */
    public static <T> void set(InputPort<T> inputPort, T data) {
        T result = inputPort.mNode.process(inputPort.mType, data);
        if (result != null) {
            inputPort.mNode.<T>getOutputPort(inputPort.mType).send(result);
        }
    }

    public int getNodeId() {
        return mNodeId;
    }

    /**
     * Brings up the native node, lets the subclass set it up with the kept commands, and
     * activates the node when asked to.
     */
    public synchronized void initialize(boolean activate) {
        CLog.v(getNodeTag(), "initialize - activate %b", activate);
        if (!mInitialized) {
            if (mNativeNode != null) {
                mNativeNode.create();
            }
            onInitialized(new LinkedHashMap<>(mCommandHistory));
            mInitialized = true;
        }
        mActivated = activate;
    }

    public synchronized void release() {
        CLog.v(getNodeTag(), "release");
        mActivated = false;
        if (mInitialized) {
            onDeinitialized();
            mInitialized = false;
        }
        if (mNativeNode != null) {
            mNativeNode.destroy();
        }
        mCommandHistory.clear();
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setActivated(boolean activated) {
        mActivated = activated;
    }

    /** Whether a frame of the given port kind is to pass through without processing. */
    public boolean needSkipProcessing(int portType) {
        return false;
    }

    public ImageBuffer processPicture(ImageBuffer imageBuffer) {
        return imageBuffer;
    }

    public Image processPreview(Image image) {
        return image;
    }

    public ImageBuffer processBackgroundPreview(ImageBuffer imageBuffer) {
        return imageBuffer;
    }

    public ImageBuffer processDepthMap(ImageBuffer imageBuffer) {
        return imageBuffer;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mNodeId + ")";
    }

    protected abstract CLog.Tag getNodeTag();

    /** Sends the kept commands to the native node; subclasses set it up first, then call this. */
    protected void onInitialized(Map<NativeNode.Command<?>, Object[]> commandHistory) {
        for (Map.Entry<NativeNode.Command<?>, Object[]> command : commandHistory.entrySet()) {
            tryNativeCall(command.getKey(), command.getValue());
        }
    }

    protected void onDeinitialized() {
    }

    /** Runs the command on the native node; fails with InvalidOperationException when it can't. */
    protected <R> R nativeCall(NativeNode.Command<R> command, Object... args) {
        if (mNativeNode == null) {
            throw new InvalidOperationException(this + " has no native node");
        }
        return mNativeNode.call(command, args);
    }

    /**
     * Runs the command where the native node is up; it is kept either way, so that it is applied
     * again when the node is initialized.
     */
    protected void tryNativeCall(NativeNode.Command<?> command, Object... args) {
        callOrKeep(command, args);
    }

    protected void setNativeCallback(NativeNode.NativeCallback callback) {
        if (mNativeNode == null) {
            throw new InvalidOperationException(this + " has no native node");
        }
        mNativeNode.setCallback(callback);
    }

    private void callOrKeep(NativeNode.Command<?> command, Object[] args) {
        synchronized (this) {
            mCommandHistory.put(command, args);
        }
        if (mNativeNode != null && mNativeNode.isCreated()) {
            try {
                mNativeNode.call(command, args);
            } catch (InvalidOperationException e) {
                CLog.e(getNodeTag(), "tryNativeCall fail - " + command + " " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> OutputPort<T> getOutputPort(int portType) {
        switch (portType) {
            case PORT_TYPE_PICTURE:
                return (OutputPort<T>) OUTPUTPORT_PICTURE;
            case PORT_TYPE_PREVIEW:
                return (OutputPort<T>) OUTPUTPORT_PREVIEW;
            case PORT_TYPE_BACKGROUND_PREVIEW:
                return (OutputPort<T>) OUTPUTPORT_BACKGROUND_PREVIEW;
            default:
                return (OutputPort<T>) OUTPUTPORT_DEPTHMAP;
        }
    }

    /** A frame passes through unchanged while the node is inactive or skips this kind. */
    private <T> T process(int portType, T data) {
        if (!mActivated || needSkipProcessing(portType)) {
            return data;
        }
        if (mIsSynchronized) {
            synchronized (this) {
                return processByType(portType, data);
            }
        }
        return processByType(portType, data);
    }

    @SuppressWarnings("unchecked")
    private <T> T processByType(int portType, T data) {
        switch (portType) {
            case PORT_TYPE_PICTURE:
                return (T) processPicture((ImageBuffer) data);
            case PORT_TYPE_PREVIEW:
                return (T) processPreview((Image) data);
            case PORT_TYPE_BACKGROUND_PREVIEW:
                return (T) processBackgroundPreview((ImageBuffer) data);
            default:
                return (T) processDepthMap((ImageBuffer) data);
        }
    }

    public static class InputPort<T> {
        private final Node mNode;
        private final int mType;

        InputPort(Node node, int type) {
            mNode = node;
            mType = type;
        }
    }

    public static class OutputPort<T> {
        private final Node mNode;
        private final int mType;
        private volatile InputPort<T> mConnectedPort;
        private volatile PortDataCallback<T> mDataCallback;

        OutputPort(Node node, int type) {
            mNode = node;
            mType = type;
        }

        void send(T data) {
            InputPort<T> connectedPort = mConnectedPort;
            if (connectedPort != null) {
                set(connectedPort, data);
                return;
            }
            PortDataCallback<T> callback = mDataCallback;
            if (callback != null) {
                callback.onDataReceived(data);
            }
        }

        public interface PortDataCallback<T> {
            void onDataReceived(T data);
        }
    }
}
