/*
 * Stand-in for the dictation SDK's server command (the SDK's core): makes the named parameters that a
 * recognition sends; an audio parameter collects the recorded audio.
 */
package com.ixnotec.recognizer;

import java.io.ByteArrayOutputStream;

public final class RecognizerCommand {

    /** A named parameter of the command, holding the bytes written to it. */
    static final class Param implements RecognizerEvent {
        final String name;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Param(String name) {
            this.name = name;
        }
    }

    public RecognizerEvent createParam(String name) throws RecognizerException {
        if (name == null) {
            throw new RecognizerException("No parameter name");
        }
        return new Param(name);
    }
}
