/*
 * Singleton behind SapaService that reaches native code in two ways. Routing and transport
 * requests are serialized by execute as JSON control commands, and their answers are parsed into
 * typed results. Processor lifecycle instead uses the native newClient, setup, release and
 * deleteClient calls in a fixed order. Native code calls back through the static post methods with
 * the weak reference given to native_setup. Those methods queue Messages on an EventHandler, which
 * dispatches to per-client listeners. The listeners and registered processors live in three maps,
 * each keyed by the processor's object id and guarded by its own lock object.
 */
package com.samsung.android.sdk.professionalaudio;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.samsung.android.sdk.professionalaudio.SapaService.PluginInfo;
import com.samsung.android.sdk.professionalaudio.SapaService.Port;
import com.samsung.android.sdk.professionalaudio.SapaService.PortConnection;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({
        "UseValueOf", "UseSparseArrays"
})
final class SapaServiceInternal {
    final static String VERSION = "ProfessionalAudio_v1.0.b5";
    final static int API_LEVEL = 1;
    final static int RETURN_OK = 0;
    final static int RETURN_ERROR = 1;

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        public EventHandler(SapaServiceInternal service, Looper looper) {
            super(looper);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAPA_MSG_PROCESSOR_KILLED:
                    // The listener is looked up and called while holding the lock, so a concurrent
                    // setClientStatusListener waits until the callback returns.
                    synchronized (mClientStatusListenerLock) {
                        SapaProcessor.StatusListener listener = mClientStatusListener.get(msg.arg2);
                        if (listener != null) {
                            listener.onKilled();
                        }
                    }
                    return;

                case SAPA_MSG_FROM_PROCESSOR:
                    synchronized (mClientMessageListenerLock) {
                        SapaProcessor.MessageListener listener = mClientMessageListener.get(msg.arg2);
                        if (listener != null) {
                            // msg.obj.toString() is called unconditionally, so native code must
                            // supply a non-null object for this message type.
                            listener.onMessageReceived(msg.arg1,
                                    msg.obj.toString());
                        }
                    }
                    return;

                case SAPA_DATA_FROM_PROCESSOR:
                    synchronized (mClientMessageListenerLock) {
                        SapaProcessor.MessageListener listener = mClientMessageListener.get(msg.arg2);
                        if (listener != null) {
                            // msg.obj here is the direct buffer copy made by
                            // postDataEventFromNative, already flipped for reading.
                            listener.onDataReceived(msg.arg1,
                                    (ByteBuffer)msg.obj);
                        }
                    }
                    return;

                default:
                    // Messages with an unknown what are only logged and then dropped.
                    Log.e(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    private static final String TAG = "SapaServiceFramework";

    private Map<Integer, SapaProcessor.MessageListener> mClientMessageListener = new HashMap<Integer, SapaProcessor.MessageListener>();
    // Each map has its own lock, created with new Integer so that it is a distinct object and
    // never shares identity with a cached Integer value.
    private Integer mClientMessageListenerLock = new Integer(0);

    private Map<Integer, SapaProcessor> mClient = new HashMap<Integer, SapaProcessor>();
    private Integer mClientLock = new Integer(0);

    private Map<Integer, SapaProcessor.StatusListener> mClientStatusListener = new HashMap<Integer, SapaProcessor.StatusListener>();
    private Integer mClientStatusListenerLock = new Integer(0);

    private EventHandler mEventHandler;
    private int mNativeContext;

    // These codes arrive from native code as the what argument of the post methods and select the
    // handleMessage branch.
    private final static int SAPA_MSG_PROCESSOR_KILLED = 100;
    private final static int SAPA_MSG_FROM_PROCESSOR = 0;
    private final static int SAPA_DATA_FROM_PROCESSOR = 1122;

    static boolean isAPILevelAllowed() {
        boolean result = true;
        // The native check returns 0 when API_LEVEL is accepted; any other value is logged and
        // reported as false.
        if (native_isAPILevelAllowed(API_LEVEL) != 0) {
            Log.e(TAG, "Your SapaService API is NOT compatible"
                    + " with TARGET. Pelease check the SDK version");
            result = false;
        }
        return result;
    }

    static String getVersion() {
        return VERSION;
    }

    static int getApiLevel() {
        return API_LEVEL;
    }

    private static volatile SapaServiceInternal mInstance = null;

    // Synchronized on the class, so concurrent first calls still create only one instance; the
    // version string is logged on every call.
    static synchronized SapaServiceInternal getInstance() {
        if (mInstance == null) {
            mInstance = new SapaServiceInternal();
        }

        Log.i(TAG, VERSION);

        return mInstance;
    }

    private SapaServiceInternal() {
        Looper looper;

        // The handler binds to the calling thread's looper when it has one, otherwise to the main
        // looper. If neither exists, mEventHandler stays null and the post methods silently drop
        // native events.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    public boolean isStarted(){
        // Native status 0 means attached; any other value is reported as not started.
        return native_isServiceAttached() == 0;
    }

    /**
     * Start SapaService
     */
    public void start(int startParam) throws AndroidRuntimeException {
        // The flag bits travel as decimal text, so 17 is sent as "17".
        if (native_attachService(Integer.toString(startParam)) != 0) {
            throw new android.util.AndroidRuntimeException("Fail to start jack daemon");
        }
    }

    /**
     * Stop SapaService
     */
    public void stop(boolean bForced) {
        // The package name comes from Sapa.getContext(), so Sapa must already be initialized.
        native_detachService(Sapa.getContext().getPackageName(), bForced);
    }

    // Synchronized, so only one control command is in flight at a time. cmd.newResult builds the
    // result type that matches the command, which is why callers can cast the return value to a
    // command-specific result class.
    private synchronized ApaCommandResult execute(ApaCommand cmd) {
        final String result = native_sendControlCommand(cmd.toJsonString());
        final ApaCommandResult apaResult = cmd.newResult(result);
        return apaResult;
    }

    public void connect(PortConnection connection) throws AndroidRuntimeException {
        if ((connection == null)
                || (connection.getInputPortName() == null) || (connection.getOutputPortName() == null)
                || (connection.getInputPortName().isEmpty()) || (connection.getOutputPortName().isEmpty())) {
            throw new android.util.AndroidRuntimeException("Error during connect a port connection - invalid parameter");
        }

        // The input name goes first and the output name second; a false result becomes an
        // AndroidRuntimeException naming both ports.
        final ApaCommandResult result = execute(new ApaConnectCommand()
                .put(connection.getInputPortName(), connection.getOutputPortName()));
        if (result.result() != true) {
            throw new android.util.AndroidRuntimeException("Error during connect between "
                    + connection.getInputPortName() + " and " + connection.getOutputPortName());
        }
    }

    public void disconnectAllConnection() {
        // The command's result is not checked, so a failure here is not reported to the caller.
        execute(new ApaDisconnectAllCommand());
    }

    public void disconnect(PortConnection connection) throws AndroidRuntimeException {
    	if ((connection == null) 
    		||(connection.getInputPortName() == null) || (connection.getOutputPortName() == null)
    		|| (connection.getInputPortName().isEmpty()) || (connection.getOutputPortName().isEmpty())) {
    		throw new android.util.AndroidRuntimeException("Error during disconnect a port connection - invalid parameter");
    	}
    	
    	final ApaCommandResult result = execute(
    			new ApaDisconnectCommand().put(connection.getInputPortName(), connection.getOutputPortName()));
    	if (result.result() != true) {
    		throw new android.util.AndroidRuntimeException("Error during disconnect between "
                    + connection.getInputPortName() + " and " + connection.getOutputPortName());
    	}
    }

    public List<PortConnection> getAllConnection() {
        // The list is never null: a failed command or a null connection list yields an empty list.
        List<PortConnection> list = new ArrayList<PortConnection>();
        ApaGetAllConnectionsCommandResult result = (ApaGetAllConnectionsCommandResult)execute(new ApaGetAllConnectionsCommand());
        if (result.result() == true) {
            List<ApaGetAllConnectionsCommandResult.OneConnection> clist = result.getConnections();
            if (clist != null) {
                Iterator<ApaGetAllConnectionsCommandResult.OneConnection> iter = clist.iterator();
                ApaGetAllConnectionsCommandResult.OneConnection one;
                while (iter.hasNext()) {
                    one = iter.next();
                    list.add(new PortConnection(one.getInput(), one.getOutput()));
                }
            }
        }
        return list;
    }

    public List<Port> getAllPort() {
        List<Port> list = new ArrayList<Port>();  
        ApaGetPortsCommandResult result = (ApaGetPortsCommandResult)execute(new ApaGetPortsCommand());
        if (result.result() == true) {
            List<ApaGetPortsCommandResult.OnePort> clist = result.getPorts();
            if (clist != null) {
                Iterator<ApaGetPortsCommandResult.OnePort> iter = clist.iterator();
                ApaGetPortsCommandResult.OnePort one;
                while (iter.hasNext()) {
                    one = iter.next();
                    // Each flag pair maps to exactly one valid code (MIDI or audio, input or
                    // output), so the Port constructor's validation never throws here.
                    list.add(new Port(one.getPort(), (one.isMidiPort() ? Port.SIGNAL_TYPE_MIDI : Port.SIGNAL_TYPE_AUDIO), (one.isInputPort() ? Port.INOUT_TYPE_IN : Port.INOUT_TYPE_OUT)));
                }
            }
        }
        return list;
    }

    /**
     * PROFESSIONALAUDIO's Transport API
     *
     */
    public void setTransportFrame(int frame) {
        // The transport methods send one command each and ignore its result, so failures are
        // invisible to callers.
        execute(new ApaSetTransportFrameCommand(frame));
    }

    public void setTransportPosition(int bar, int beat, int tick) {
        execute(new ApaSetTransportPositionCommand().setBar(bar).setBeat(beat).setTick(tick));
    }

    public void startTransport() {
        execute(new ApaStartTransportCommand());
    }

    public void stopTransport() {
        execute(new ApaStopTransportCommand());
    }

    public void setTransportTimeout(double seconds) {
        execute(new ApaSetTransportTimeoutCommand(seconds));
    }

    /**
     * SapaService register API
     */
    public void register(SapaProcessor client) throws InstantiationException {
        // A null client is ignored without error.
        if (client != null) {
            if (isStarted() == false && client.isJamMonitor() == false) {
                throw new InstantiationException("SapaService is not started yet");
            }

            synchronized (mClientLock) {
                // A client whose object id is already registered is left untouched, so registering
                // twice is a no-op.
                if (!mClient.containsKey(client.getObjectId())) {
                    String name = client.getName();

                    // The native client is created first; if this fails, nothing has been
                    // allocated yet, so the method simply throws.
                    if (native_newClient(name) != 0) {
                        throw new InstantiationException("error in createClient : fail to fork new process");
                    }

                    try {
                        // Native code later hands this reference back as service_ref to the post
                        // methods, which must therefore handle a cleared reference.
                        if (native_setup(new WeakReference<SapaServiceInternal>(this), name, client
                                .getObjectId()) != 0) {
                            throw new InstantiationException("fail to connect with the processing module process");
                        }

                        // Success is recorded only by the put into mClient. If init returns false
                        // or anything throws, both finally blocks see the id missing and undo the
                        // native steps in reverse order: first native_release, then
                        // native_deleteClient.
                        try {
                            client.incRef();
                            if (true == client.init()) {
                                // A status listener is stored only once init has succeeded, and
                                // the map entry keyed by object id replaces any earlier listener
                                // for that id.
                                if (client.getStatusListener() != null) {
                                    setClientStatusListener(client.getObjectId(),
                                            client.getStatusListener());
                                }
                                mClient.put(client.getObjectId(), client);
                            }
                        } finally {
                            if (!mClient.containsKey(client.getObjectId())) {
                                native_release(client.getObjectId());
                            }
                        }
                    } finally {
                        if (!mClient.containsKey(client.getObjectId())) {
                            if (native_deleteClient(name) != 0) {
                                Log.e(TAG, " fail to kill the processing module process");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * SapaService unregister API
     */
    public void unregister(SapaProcessor client) {
        // Clients that are not registered are ignored. Otherwise teardown mirrors register: the
        // map entry and the reference are dropped first, then the native state is released and the
        // native client is deleted.
        if (client != null) {
            synchronized (mClientLock) {
                if (mClient.containsKey(client.getObjectId())) {
                    mClient.remove(client.getObjectId());
                    client.decRef();
                    // The name is captured before native_release, and native_deleteClient uses
                    // that stored copy.
                    String name = new String(client.getName());
                    native_release(client.getObjectId());
                    native_deleteClient(name);
                }
            }
        }
    }

    // Logs the name of every registered processor in the map's iteration order, between two banner
    // lines.
    void printRegisteredClientList() {
        Log.d(TAG, "******** SapaProcessor list ********");
        Integer key;
        for (Iterator<Integer> i = mClient.keySet().iterator(); i.hasNext();) {
            key = i.next();
            Log.d(TAG, mClient.get(key).getName());
        }

        Log.d(TAG, "************************************");
    }

    List<PluginInfo> getPluginList() {
        // A new PluginManager is built on every call from Sapa's context, so the list reflects the
        // plugins present at the time of the call.
        PluginManager pluginManager = new PluginManager(Sapa.getContext());
        return pluginManager.getPluginList();
    }

    void setClientStatusListener(Integer key,
            SapaProcessor.StatusListener listener) {
        synchronized (mClientStatusListenerLock) {
            mClientStatusListener.put(key, listener);
        }
    }

    // These two natives are package-visible, unlike the rest, so other classes in the package can
    // call them directly.
    final static native ByteBuffer native_request(int id, String api, long arg1, long arg2);

    final static native int native_sendCommand(int id, String cmd);

    private final static native int native_isAPILevelAllowed(int api_level);

    private final native int native_setup(Object SapaService_this, String name, int client_id);

    private final static native int native_newClient(String name);

    private final static native int native_deleteClient(String name);

    private final native void native_release(int id);

    private final static native int native_isServiceAttached();

    private final static native int native_attachService(String startParam);

    private final static native int native_detachService(String pkgName, boolean bForced);

    private final static native String native_sendControlCommand(String command);

    final void setClientMessageListener(Integer key,
            SapaProcessor.MessageListener listener) {
        synchronized (mClientMessageListenerLock) {
            mClientMessageListener.put(key, listener);
        }
    }

    private static void postDataEventFromNative(Object service_ref, int what,
            int arg1, int arg2, ByteBuffer obj) {
        // The weak reference is unwrapped the same way as in postEventFromNative; a null, a
        // non-WeakReference or a cleared reference is logged and the event is dropped.
        if (service_ref == null) {
            Log.v(TAG, "SapaService postEventFromNative object reference is null");
            return;
        }

        SapaServiceInternal service = null;
        if (service_ref instanceof WeakReference<?>) {
            Object obj1 = ((WeakReference<?>)service_ref).get();
            if (obj1 instanceof SapaServiceInternal) {
                service = (SapaServiceInternal)obj1;
            }
        }

        if (service == null) {
            Log.v(TAG, "SapaService postEventFromNative object is null");
            return;
        }

        if (service.mEventHandler != null) {
            /*
             * Copy the native buffer into a new direct buffer before
             * handing it to the handler.
             */
            ByteBuffer buffer = ByteBuffer.allocateDirect(obj.capacity());
            buffer.put(obj);
            buffer.flip();
            Message m = service.mEventHandler.obtainMessage(what, arg1, arg2,
                    buffer);
            service.mEventHandler.sendMessage(m);
        }
    }
    
    // The same lookup as postDataEventFromNative, but obj is forwarded without copying;
    // handleMessage later calls toString on it for SAPA_MSG_FROM_PROCESSOR.
    private static void postEventFromNative(Object service_ref, int what,
            int arg1, int arg2, Object obj) {
        if (service_ref == null) {
            Log.v(TAG, "SapaService postEventFromNative object reference is null");
            return;
        }
        
        SapaServiceInternal service = null;
        if (service_ref instanceof WeakReference<?>) {
            Object obj1 = ((WeakReference<?>)service_ref).get();
            if (obj1 instanceof SapaServiceInternal) {
                service = (SapaServiceInternal)obj1;
            }
        }
        
        if (service == null) {
            Log.v(TAG, "SapaService postEventFromNative object is null");
            return;
        }
        
        // When no looper was available at construction, the event is dropped without logging.
        if (service.mEventHandler != null) {
            Message m = service.mEventHandler.obtainMessage(what, arg1, arg2,
                    obj);
            service.mEventHandler.sendMessage(m);
        }
    }
}
