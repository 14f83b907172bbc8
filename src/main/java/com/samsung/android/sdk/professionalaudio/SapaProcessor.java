/*
 * Represents one plugin module hosted by the native audio engine and sends it commands addressed
 * by name. The constructor works out which package and module file to load, either from a plugin
 * description or from the caller's own libwave.so. It also builds a name from the caller's package
 * and a process-wide object id. Commands only go out while the reference count is positive, so
 * incRef must run before init sends init_client and then start_client. The same holds before
 * activate, commands or queries have any effect. Listeners are registered with SapaServiceInternal
 * under the object id.
 */
package com.samsung.android.sdk.professionalaudio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Audio Processor class of Professional Audio SDK Service. A Processor is a
 * container of audio processors that you want to execute on the audio path. You
 * can put one or more audio processing plugin modules into one processor and
 * run them in serial on an audio signal.
 * 
 * Each SapaProcessor instance has a reference count, and {@link #activate()}
 * and {@link #deactivate()} functions should be used to enable a SapaProcessor
 * instance.
 */
public final class SapaProcessor {
    private final static String TAG = "SapaProcessor";

    /**
     * Shared by all instances, each of which takes the next value, so the first object id is 1.
     */
    static private int mObjectIdSeed = 0;
    private String mName;
    /**
     * Volatile, so queryData, which is not synchronized, still reads the latest count.
     */
    private volatile int mRefCount;
    private StatusListener mStatusListener;
    private String mPluginPackageName;
    private String mModuleFileName;
    private String mArgs;
    private String mPackageName;
    private int mObjectId = ++SapaProcessor.mObjectIdSeed;

    boolean isJamMonitor() {
        // Compared against the caller's package, not the plugin's package.
        return mPackageName.equals("com.samsung.android.sdk.professionalaudio.utility.jammonitor");
    }

    int getObjectId() {
        return mObjectId;
    }

    /**
     * Creates an instance of {@link SapaProcessor} class. A SapaProcessor
     * consist of one or more audio processing plugins (WAVEs).
     *
     * @param context The applicationContext of caller component.
     * @param processInfo The plugin to load into this processor.
     * @param listener Notified when the processor is killed; may be null.
     */
    public SapaProcessor(Context context, SapaService.PluginInfo processInfo, StatusListener listener) {
        this(context, processInfo, listener, null);
    }
    /**
     * Creates an instance of {@link SapaProcessor} class. A SapaProcessor
     * consist of one or more audio processing plugins (WAVEs).
     * 
     * @param context The applicationContext of caller component.
     * @param processInfo The plugin to load into this processor.
     * @param listener Notified when the processor is killed; may be null.
     * @param args Setup arguments used when no plugin or the custom module is given.
     */
    public SapaProcessor(Context context, SapaService.PluginInfo processInfo, StatusListener listener, String args) {
        mPackageName    = context.getPackageName();
        mRefCount       = 0;

        // A null processInfo or the CUSTOM entry that PluginManager adds selects the caller's own
        // module. Any other entry loads the plugin's module file with its setup arguments.
        if(processInfo != null && !"CUSTOM".equals(processInfo.getName())) {
            mPluginPackageName  = processInfo.getPackageName();
            mModuleFileName     = new String(processInfo.mModuleFileName);
            mArgs               = processInfo.mSetupArguments;
            // Notify the plugin package so it can prepare its module
            Intent intent = new Intent();
            intent.setPackage(mPluginPackageName);
            intent.setAction("com.samsung.android.sdk.professionalaudio.action.INIT_PLUGIN");
            context.sendBroadcast(intent);
        } else {
            // Custom module shipped with the caller's own package
            mPluginPackageName  = mPackageName;
            mArgs               = args;
            // Only this branch uses the args parameter. The plugin branch ignores it and uses the
            // plugin's setup arguments instead.
            mModuleFileName     = "libwave.so";
        }
        mStatusListener         = listener;
        // For example, package a.b with object id 3 gives a.b_3, which prefixes every command sent
        // to the engine.
        mName                   = mPackageName + "_" + mObjectId;
    }

    /**
     * Initialize SapaProcessor plugin(WAVE).
     *
     */
    boolean init() throws InstantiationException {
        return init(mArgs);
    }

    /**
     * Initialize SapaProcessor by serialized args(json)
     *
     * @param args This content will be sent to native.
     */
    boolean init(String args) throws InstantiationException {
        try {
            // First loads the module into the engine. A failure here is reported against the
            // WAVE's init(), and start_client is never sent.
            sendCommandInternal("init_client:"+mPluginPackageName+":"+mModuleFileName, 0);
        }catch(IllegalArgumentException e) {
            throw new InstantiationException("error in initialize client. please check the return value of your wave's init()");
        }catch(RuntimeException e) {
            throw new InstantiationException("error in initialize client. please check the return value of your wave's init()");
        }
        try {
            // The command is start_client, a space, then the raw args. With null args only the
            // trailing space follows.
            String startClientWithSerializedArgs = new String("start_client ");
            if(args != null){
                startClientWithSerializedArgs += args;
            }
            sendCommandInternal(startClientWithSerializedArgs, 0);
        }catch(IllegalArgumentException e) {
            throw new InstantiationException("error in initialize client. please check the return value of your wave's setUp()");
        }catch(RuntimeException e) {
            throw new InstantiationException("error in initialize client. please check the return value of your wave's setUp()");
        }
        Log.i(TAG, "SapaProcessor was initialized.");
        return true;
    }

    /*package*/ int incRef() {
        return ++mRefCount;
    }

    /*package*/ int decRef() {
        return --mRefCount;
    }
    /**
     * Send a command to the running Single WAVE.
     *
     * @param command The command.
     */
    public void sendCommand(String command) throws IllegalArgumentException, RuntimeException {
        sendCommandInternal(command, 0);
    }
    /**
     * Send a command to the running Single WAVE.
     * 
     * @param command The command.
     * @param targetProcessorIndex The index of the WAVE you want to send a command to.
     */
    public void sendCommand(String command, int targetProcessorIndex) throws IllegalArgumentException, RuntimeException {
        sendCommandInternal(command, targetProcessorIndex);
    }

    /*package*/synchronized boolean sendCommandInternal(String command, int targetProcessorIndex) throws IllegalArgumentException, RuntimeException {
        // True is the only value returned. A count of zero or less, a null or empty command, or a
        // non-zero native result all end in an exception.
        if(mRefCount > 0) {
            if(command == null) {
                throw new IllegalArgumentException("fail to send a command. The command is null.");
            }else if(command.isEmpty()) {
                throw new IllegalArgumentException("fail to send a command. The command is empty.");
            }else if(SapaServiceInternal.native_sendCommand(mObjectId, mName + "!" + command) == 0) {
                return true;
            }
        }
        throw new RuntimeException("fail to send a command["+command+"]. Maybe error in your SapaProcessor");
    }

    /**
     * Activates this SapaProcessor instance of audio processing.
     */
    public synchronized void activate() {
        if (mRefCount > 0) {
            // The native result is ignored, so a failed activation is silent. With a count of zero
            // nothing is sent at all.
            if(SapaServiceInternal.native_sendCommand(mObjectId, mName+"!activate") == 0) {

            }
        }
    }

    /**
     * Deactivates this SapaProcessor instance of audio processing.
     */
    public synchronized void deactivate() {
        if (mRefCount > 0) {
            if(SapaServiceInternal.native_sendCommand(mObjectId, mName+"!deactivate") == 0) {

            }
        }
    }

    /**
     * Turns transport synchronization of the WAVE on or off.
     *
     * @param isEnable True to enable synchronization, false to disable it.
     */
    public synchronized void setTransportEnabled(boolean isEnable) {
        if (mRefCount > 0) {
            // Sends enable_sync or disable_sync, using the same name prefix and the same silent
            // handling of native results as activate.
            if (isEnable) {
                if(SapaServiceInternal.native_sendCommand(mObjectId, mName+"!enable_sync") == 0) {

                }
            } else {
                if(SapaServiceInternal.native_sendCommand(mObjectId, mName+"!disable_sync") == 0) {

                }
            }
        }
    }

    /**
     * Returns a ByteBuffer containing the data, if any, for responding to
     * query requests from the host.
     *
     * @param query The query. Concatenate a string to identify what you
     *            request and arguments.
     * @param query_aux An extra argument that depends on the WAVE.
     * @return A read-only ByteBuffer containing the response, or
     *         <code>null</code> if there is no response.
     */
    public ByteBuffer queryData(String query, int query_aux) {

        if (mRefCount > 0) {

            // Queries go by object id alone, without the name prefix, and the last argument is
            // always 0 here.
            ByteBuffer ret = SapaServiceInternal.native_request(mObjectId, query, query_aux, 0);
            if(ret != null) {
                // The read-only view shares the engine's buffer contents but lets no caller write
                // through it.
                ret = ret.asReadOnlyBuffer();
            }
            return ret;
        } else {

            return null;
        }
    }

    /* package */String getName() {
        return mName;
    }

    /* package */StatusListener getStatusListener() {
        return mStatusListener;
    }

    /**
     * The {@link StatusListener} Interface is used to notify the termination
     * of a SapaProcessor.
     */
    public interface StatusListener {
        /**
         * Notifies that an audio process has been terminated.
         */
        public void onKilled();
    }

    public interface MessageListener {
        public void onMessageReceived(int targetProcessorIndex, String message);

        public void onDataReceived(int targetProcessorIndex, ByteBuffer data);
    }

    public final void setMessageListener(MessageListener listener) {
        SapaServiceInternal service = SapaServiceInternal.getInstance();
        // The listener is kept by the shared service, keyed by this processor's object id, not
        // stored on this object.
        service.setClientMessageListener(getObjectId(), listener);
    }

    public void setStatusListener(StatusListener statusListener){
        SapaServiceInternal service = SapaServiceInternal.getInstance();
        // This registers with the service only; getStatusListener still returns the listener
        // passed to the constructor.
        service.setClientStatusListener(getObjectId(), statusListener);
    }
}
