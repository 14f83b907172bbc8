/*
 * Names the "connections" command and overrides newResult so its reply string is wrapped in an
 * ApaGetAllConnectionsCommandResult.
 */
package com.samsung.android.sdk.professionalaudio;

final class ApaGetAllConnectionsCommand extends ApaCommand {
    public ApaGetAllConnectionsCommand() {
        super("connections");
    }
    
    @Override
    /* package */ final ApaCommandResult newResult(String jsonString) {
        return new ApaGetAllConnectionsCommandResult(jsonString);
    }
}
