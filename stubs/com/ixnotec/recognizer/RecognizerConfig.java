/*
 * Stand-in for the dictation SDK's recognizer configuration (the SDK's core): the recorder's settings.
 */
package com.ixnotec.recognizer;

import android.os.Bundle;

public final class RecognizerConfig {

    public final Bundle recorderSettings = new Bundle();
}
