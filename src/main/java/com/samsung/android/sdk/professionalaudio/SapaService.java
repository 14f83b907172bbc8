/*
 * Public entry point for the audio service, backed by one process-wide SapaServiceInternal. The
 * constructor refuses to run until Sapa.initialize has set Sapa.mIsInitialized, then stores the
 * shared internal object. Every instance method forwards unchanged to that object, so all
 * SapaService objects drive the same state. The nested types are the values exchanged with it:
 * plugin descriptions, port-to-port connections and ports with a signal type and a direction.
 */
package com.samsung.android.sdk.professionalaudio;

import android.util.AndroidRuntimeException;

import java.util.List;

public final class SapaService {
    static final String DEFAULT_PLUGIN_NAME = "CUSTOM";
    static final String DEFAULT_PLUGIN_MODULE_FILENAME = "libwave.so";
    /**
     * Each start flag occupies its own bit, so callers combine them with |; for example
     * START_PARAM_LOW_LATENCY | START_PARAM_USE_DUMMY is 1 + 16 = 17, and 0 selects the default
     * latency.
     */
    public final static int START_PARAM_DEFAULT_LATENCY = 0;
    public final static int START_PARAM_LOW_LATENCY = 1 << 0;
    public final static int START_PARAM_MID_LATENCY = 1 << 1;
    public final static int START_PARAM_HIGH_LATENCY = 1 << 2;
    public final static int START_PARAM_USE_DUMMY = 1 << 4;
    public final static int START_PARAM_EXCEPT_CAPTURE = 1 << 5;

    /**
     * Static and shared by every SapaService; it stays null until a constructor has run, so the
     * forwarding methods need at least one instance to have been created first.
     */
    static SapaServiceInternal mInstance;

    public SapaService() throws InstantiationException {
        if (Sapa.mIsInitialized == false) {
            throw new InstantiationException("Sapa is NOT initialized"
                    + " - Need to call Sapa.initialize()");
        }
        // getInstance returns the same singleton on every call, so reassigning this static field
        // from a later constructor changes nothing.
        mInstance = SapaServiceInternal.getInstance();
    }

    public boolean isStarted(){
        return mInstance.isStarted();
    }

    /**
     * Start SapaService
     */
    public void start(int startParam) throws AndroidRuntimeException {
        mInstance.start(startParam);
    }

    /**
     * Stop SapaService
     */
    public void stop(boolean bForced) {
        mInstance.stop(bForced);
    }

    /**
     * Throws InstantiationException when the service is not started and the client's
     * isJamMonitor() is false, or when the native processing module cannot be created or
     * connected.
     */
    public void register(SapaProcessor client) throws InstantiationException {
        mInstance.register(client);
    }

    public void unregister(SapaProcessor client) {
        mInstance.unregister(client);
    }

    public List<PluginInfo> getPluginList() {
        return mInstance.getPluginList();
    }

    public void connect(PortConnection connection) throws AndroidRuntimeException {
        mInstance.connect(connection);
    }

    public void disconnectAllConnection() {
        mInstance.disconnectAllConnection();
    }

    public void disconnect(PortConnection connection) throws AndroidRuntimeException {
        mInstance.disconnect(connection);
    }

    public List<PortConnection> getAllConnection() {
        return mInstance.getAllConnection();
    }

    public List<Port> getAllPort() {
        return mInstance.getAllPort();
    }

    public void setTransportFrame(int frame) {
        mInstance.setTransportFrame(frame);
    }

    public void setTransportPosition(int bar, int beat, int tick) {
        mInstance.setTransportPosition(bar, beat, tick);
    }

    public void startTransport() {
        mInstance.startTransport();
    }

    public void stopTransport() {
        mInstance.stopTransport();
    }

    public void setTransportTimeout(double seconds) {
        mInstance.setTransportTimeout(seconds);
    }

    /**
     * Only package code can build one, because the constructor is package-private; the module file
     * name, setup arguments and explanation are readable in the package but have no public
     * getters.
     */
    public static final class PluginInfo {
        private String mName;
        private int mVersion;
        private String mVersionName;
        private String mPackageName;
        String mModuleFileName;
        String mSetupArguments;
        String mExplanation;

        public String getName() {
            return mName;
        }

        public int getVersion() {
            return mVersion;
        }

        public String getVersionName() {
            return mVersionName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        PluginInfo(String name, int version, String versionName, String pkgName, String fileName,
                String arg, String explain) {
            mName = name;
            mVersion = version;
            mVersionName = versionName;
            mPackageName = pkgName;
            mModuleFileName = fileName;
            mSetupArguments = arg;
            mExplanation = explain;
        }
    }

    public final static class PortConnection {
        private String mInputPortName;
        private String mOutputPortName;

        /**
         * Neither name is checked here; connect and disconnect reject a null connection or a null
         * name before anything is sent.
         */
        public PortConnection(String inputPortName, String outputPortName) {
            mInputPortName = inputPortName;
            mOutputPortName = outputPortName;
        }

        public String getInputPortName() {
            return mInputPortName;
        }

        public String getOutputPortName() {
            return mOutputPortName;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if ((obj == null) || (obj.getClass() != this.getClass())) {
                return false;
            }

            PortConnection portConnection = (PortConnection)obj;
            // Each pair of names matches when both are null or equal by String.equals, and order
            // matters: ("a","b") equals ("a","b") but not ("b","a").
            return ((mInputPortName == portConnection.mInputPortName) || ((mInputPortName != null) && mInputPortName
                    .equals(portConnection.mInputPortName)))
                    && ((mOutputPortName == portConnection.mOutputPortName) || ((mOutputPortName != null) && mOutputPortName
                            .equals(portConnection.mOutputPortName)));
        }

    }

    public final static class Port {

        public final static int SIGNAL_TYPE_AUDIO = 1;
        public final static int SIGNAL_TYPE_MIDI = 2;

        public final static int INOUT_TYPE_IN = 1;
        public final static int INOUT_TYPE_OUT = 2;

        private String mName;
        private int mSignalType;
        private int mInOutType;

        public String getName() {
            return mName;
        }

        public int getSignalType() {
            return mSignalType;
        }

        public int getInOutType() {
            return mInOutType;
        }

        /**
         * Only the two type codes are validated and the name may be null; for example signalType 3
         * or inOutType 0 throws IllegalArgumentException.
         */
        public Port(String name, int signalType, int inOutType) throws IllegalArgumentException {
            if ((signalType != SIGNAL_TYPE_AUDIO) && (signalType != SIGNAL_TYPE_MIDI) ) {
                throw new IllegalArgumentException("The signalType parameter is invalid");
            }

            if ((inOutType != INOUT_TYPE_IN) && (inOutType != INOUT_TYPE_OUT) ) {
                throw new IllegalArgumentException("The inOutType parameter is invalid");
            }

            mName = name;
            mSignalType = signalType;
            mInOutType = inOutType;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if ((obj == null) || (obj.getClass() != this.getClass())) {
                return false;
            }

            Port port = (Port)obj;
            // The name is compared null-safely and both type codes must match exactly, so an audio
            // input and an audio output with the same name are not equal.
            return ((mName == port.mName) || ((mName != null) && mName.equals(port.mName)))
                    && (mSignalType == port.mSignalType) && (mInOutType == port.mInOutType);
        }
    }
}
