/*
 * Receives the paths a DeleteTask removed or trashed, plus its count when cancelled.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

import java.util.ArrayList;

public interface DeleteListener {
    void onDeleteCount(int count);

    void onDeleted(ArrayList<String> paths, boolean permanent);
}
