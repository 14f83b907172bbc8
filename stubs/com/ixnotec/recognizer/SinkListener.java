/*
 * Stand-in for the dictation SDK's audio sink listener (the SDK's core), handed to the prompt sounds.
 */
package com.ixnotec.recognizer;

public interface SinkListener {
}
