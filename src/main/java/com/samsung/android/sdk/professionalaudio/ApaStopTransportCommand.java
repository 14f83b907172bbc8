/*
 * Sends the audio service the "sync_stop" command, with no inputs.
 */
package com.samsung.android.sdk.professionalaudio;

final class ApaStopTransportCommand extends ApaCommand {
    public ApaStopTransportCommand() {
        super("sync_stop");
    }
}
