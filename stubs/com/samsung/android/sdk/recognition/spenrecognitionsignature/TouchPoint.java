/*
 * Stand-in for the signature recognition library's touch point (outside code, not served by any
 * registry). Only what SpenNoteFileSignature calls.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class TouchPoint {
    PointF point;
    float pressure;
    float orientation;
    float tilt;
    long timestamp;

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
