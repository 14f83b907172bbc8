/*
 * Declares a stepped value source with a step, index, count, mode and current value.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

public interface SpinnerModel {
    float getStep();

    int getIndex();

    void setMode(int mode);

    void setValue(float value, int convertToFactor);

    float getValue();

    int getCount();
}
