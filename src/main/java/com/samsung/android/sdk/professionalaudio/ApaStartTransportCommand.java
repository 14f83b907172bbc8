/*
 * Sends the audio service the "sync_start" command, with no inputs.
 */
package com.samsung.android.sdk.professionalaudio;

final class ApaStartTransportCommand extends ApaCommand {
    public ApaStartTransportCommand() {
        super("sync_start");
    }
}
