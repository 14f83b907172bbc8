package com.samsung.android.camera.core2.node;

/**
 * A node with two call paths to its native node: the preview path (nativeCall, tryNativeCall)
 * and the picture path (nativeCall2, tryNativeCall2), which takes a lock of its own, so that
 * picture settings and still captures are applied one after the other while preview frames go on.
 */
public abstract class Node2 extends Node {

    private final Object mPicturePathLock = new Object();
    private final boolean mUdtNode;

    protected Node2(int nodeId, boolean udtNode) {
        super(nodeId, true, false);
        mUdtNode = udtNode;
    }

    public boolean isUdtNode() {
        return mUdtNode;
    }

    /** Runs the command on the picture path. */
    protected <R> R nativeCall2(NativeNode.Command<R> command, Object... args) {
        synchronized (mPicturePathLock) {
            return nativeCall(command, args);
        }
    }

    /** Like tryNativeCall, on the picture path. */
    protected void tryNativeCall2(NativeNode.Command<?> command, Object... args) {
        synchronized (mPicturePathLock) {
            tryNativeCall(command, args);
        }
    }
}
