/*
 * Stand-in for the signature recognition library's signature (outside code, not served by any
 * registry): the strokes of one handwritten signature in order.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

import java.util.ArrayList;

public class Signature extends ArrayList<Stroke> {
    private static final long serialVersionUID = 1L;
}
