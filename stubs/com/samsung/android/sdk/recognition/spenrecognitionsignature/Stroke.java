/*
 * Stand-in for the signature recognition library's stroke (outside code, not served by any
 * registry): the touch points of one pen stroke in order.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

import java.util.ArrayList;

public class Stroke extends ArrayList<TouchPoint> {
    private static final long serialVersionUID = 1L;
}
