package com.samsung.android.camera.core2.node;

import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.util.CLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Java side of a node's native processing library: one native instance per node, driven by
 * numbered commands whose argument types are declared up front, and posting numbered events back.
 */
public class NativeNode {

    private static final CLog.Tag TAG = new CLog.Tag(NativeNode.class.getSimpleName());

    private final int mNodeId;
    private final Map<Integer, NativeCallback> mCallbackMap = new HashMap<>();
    private long mNativeContext;

    NativeNode(int nodeId) {
        mNodeId = nodeId;
    }

    public static void loadLibrary() {
        CLog.d(TAG, "loadLibrary");
        System.loadLibrary("node-jni");
    }

    synchronized void create() {
        if (mNativeContext == 0) {
            mNativeContext = nativeCreate(mNodeId, this);
            if (mNativeContext == 0) {
                throw new InvalidOperationException("create fail - native node " + mNodeId);
            }
        }
    }

    synchronized void destroy() {
        if (mNativeContext != 0) {
            nativeDestroy(mNativeContext);
            mNativeContext = 0;
        }
    }

    synchronized boolean isCreated() {
        return mNativeContext != 0;
    }

    /**
     * Runs the command with the given arguments, which must match its declared types in number and
     * class (null passes for any type).
     */
    @SuppressWarnings("unchecked")
    synchronized <R> R call(Command<R> command, Object... args) {
        if (mNativeContext == 0) {
            throw new InvalidOperationException(String.format(Locale.UK,
                    "call fail - native node %d is not created, command %d", mNodeId, command.mId));
        }
        command.checkArguments(args);
        return (R) nativeCall(mNativeContext, command.mId, args);
    }

    synchronized void setCallback(NativeCallback callback) {
        mCallbackMap.put(callback.mEvent, callback);
    }

    /**
     * Called by the native library with an event number and up to three values.
     */
    @SuppressWarnings("unchecked")
    private void postEventFromNative(int event, Object arg1, Object arg2, Object arg3) {
        NativeCallback callback;
        synchronized (this) {
            callback = mCallbackMap.get(event);
        }
        if (callback == null) {
            CLog.w(TAG, "postEventFromNative - no callback for event " + event);
            return;
        }
        callback.onPostEventFromNative(arg1, arg2, arg3);
    }

    private static native long nativeCreate(int nodeId, NativeNode node);

    private static native void nativeDestroy(long nativeContext);

    private static native Object nativeCall(long nativeContext, int commandId, Object[] args);

    /**
     * A numbered native command with its argument types; R is what it returns.
     */
    public abstract static class Command<R> {
        private final int mId;
        private final Class<?>[] mArgumentTypes;

        public Command(int id, Class<?>... argumentTypes) {
            mId = id;
            mArgumentTypes = argumentTypes;
        }

        public int getId() {
            return mId;
        }

        void checkArguments(Object[] args) {
            if (args.length != mArgumentTypes.length) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                        "command %d takes %d arguments, not %d", mId, mArgumentTypes.length, args.length));
            }
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null && !mArgumentTypes[i].isInstance(args[i])) {
                    throw new IllegalArgumentException(String.format(Locale.UK,
                            "command %d argument %d is %s, not %s", mId, i,
                            args[i].getClass().getSimpleName(), mArgumentTypes[i].getSimpleName()));
                }
            }
        }

        @Override
        public String toString() {
            return "Command " + mId;
        }
    }

    /**
     * Receives one numbered event of the native library with its values.
     */
    public abstract static class NativeCallback<A, B, C> {
        private final int mEvent;

        public NativeCallback(int event) {
            mEvent = event;
        }

        public abstract void onPostEventFromNative(A arg1, B arg2, C arg3);
    }
}
