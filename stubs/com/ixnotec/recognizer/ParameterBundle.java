/*
 * Stand-in for the dictation SDK's parameter bundle (the SDK's core): named values sent with a recognition.
 */
package com.ixnotec.recognizer;

import java.util.HashMap;

public final class ParameterBundle {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String name, String value) {
        values.put(name, value);
    }
}
