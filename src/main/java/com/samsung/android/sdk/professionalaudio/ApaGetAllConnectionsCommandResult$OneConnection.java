/*
 * Read-only entry for one connection, holding the input and output port names that its owning
 * ApaGetAllConnectionsCommandResult passes in.
 */
package com.samsung.android.sdk.professionalaudio;

public final class ApaGetAllConnectionsCommandResult$OneConnection {
    /**
     * Owning result, kept package-visible; no getter exposes it.
     */
    final ApaGetAllConnectionsCommandResult owner;
    
    private String mInputPortName;
    private String mOutputPortName;
    
    /* package */ ApaGetAllConnectionsCommandResult$OneConnection(ApaGetAllConnectionsCommandResult owner, String inputPortName, String outputPortName) {
        this.owner = owner;
        this.mInputPortName = inputPortName;
        this.mOutputPortName = outputPortName;
    }
    
    public final String getInput() {
        return mInputPortName;
    }
    public final String getOutput() {
        return mOutputPortName;
    }
}
