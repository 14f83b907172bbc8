/*
 * Declares callbacks for cover attach, detach, open and close, with a flag on attach and detach.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface CoverStateCallback {
    void onCoverAttached(final boolean coverConfirm);
    void onCoverDetached(final boolean someConfirm);
    void onCoverOpened();
    void onCoverClosed();
}
