/*
 * Names the "ports" command and overrides newResult so its reply string is wrapped in an
 * ApaGetPortsCommandResult.
 */
package com.samsung.android.sdk.professionalaudio;

final class ApaGetPortsCommand extends ApaCommand {
    public ApaGetPortsCommand() {
        super("ports");
    }
    
    @Override
    /* package */ final ApaCommandResult newResult(String jsonString) {
        return new ApaGetPortsCommandResult(jsonString);
    }
}
