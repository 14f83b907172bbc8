/*
 * Read-only record of one port in an ApaGetPortsCommandResult: its name, type name, and input and
 * MIDI flags, all set once by the package-private constructor.
 */
package com.samsung.android.sdk.professionalaudio;

public final class ApaGetPortsCommandResult$OnePort {
    final ApaGetPortsCommandResult owner;

    private boolean mIsInputPort;
    private boolean mIsMidiPort;
    private String mPortName;
    private String mTypeName;
    
    /* package */ ApaGetPortsCommandResult$OnePort(ApaGetPortsCommandResult owner, boolean isInputPort, boolean isMidiPort, String portName, String typeName) {
        this.owner = owner;
        this.mIsInputPort = isInputPort;
        this.mPortName = portName;
        this.mTypeName = typeName;
        this.mIsMidiPort = isMidiPort;
    }
    
    public final String getPort() {
        return mPortName;
    }
    public final String getType() {
        return mTypeName;
    }
    public final boolean isInputPort() {
        return mIsInputPort;
    }
    public final boolean isMidiPort() {
        return mIsMidiPort;
    }
}
