/*
 * Stand-in for the vision engine's native recognition library base (VIRecognitionLib), whose engine
 * ships as a device library that no package registry serves. It keeps the strokes its subclass adds;
 * with no engine loaded, initializing fails with -1 (the subclass stays uninitialized) and a
 * recognition gives no result.
 */
package com.samsung.vip.engine;

import java.util.LinkedList;

public class VIRecognitionLib {

    protected final LinkedList<float[]> mXstrokeList = new LinkedList<float[]>();
    protected final LinkedList<float[]> mYstrokeList = new LinkedList<float[]>();
    protected boolean mbInitialized = false;

    protected int VIEQ_Init(String resourceDirPath, int memorySize, int width, int height) {
        return -1;
    }

    protected String VIEQ_Recog(int[] points, int pointCount) {
        return null;
    }

    protected void VIEQ_Close() {
    }
}
