/*
 * Stand-in for the dictation SDK's recorder listener (the SDK's core).
 */
package com.ixnotec.recognizer;

public interface RecorderListener {

    void onStopped();

    void onLevel(float level);

    void onError(int state);
}
