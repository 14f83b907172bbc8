/*
 * Sends the audio service the "disconnect_all" command, with no inputs.
 */
package com.samsung.android.sdk.professionalaudio;

final class ApaDisconnectAllCommand extends ApaCommand {
    public ApaDisconnectAllCommand() {
        super("disconnect_all");
    }
}
