/*
 * Receives the name picked by a rename; DriveRenameCallback treats a null name as an abandoned
 * rename.
 */
package com.samsung.android.snote.control.ui.async;

public interface RenameCallback {
    void onRenamed(String uniqueName);

}
