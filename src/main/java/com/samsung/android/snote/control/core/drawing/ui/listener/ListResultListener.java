/*
 * Callback that delivers an int, a boolean flag, a list of strings and a list of integers.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

import java.util.ArrayList;

public interface ListResultListener
{
    void onResult(int x, boolean isAddedImageNote, ArrayList<String> audiofileList, ArrayList<Integer> audio_id);
}
