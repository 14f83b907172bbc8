/*
 * Callback that receives the pen settings list after installed pens are rescanned.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;

public interface PenInfoChangeListener {
    public abstract void onPenInfoChanged(ArrayList<SpenSettingPenInfo> list);
}
