package com.samsung.android.snote.control.core.sync;

/**
 * Broadcasts of the cloud sync that the setup wizard follows: the account validation answer, and
 * the progress of a sync with its event (start, syncing, end) and sizes.
 */
public final class SyncConst {
    /** The validation answer, the same action SyncAccountHelper's validationFilter listens to. */
    public static final String SYNC_IPC_SCLOUD_VALIDATION_RESULT = "com.msc.action.VALIDATION_CHECK_RESPONSE";
    public static final String SYNC_IPC_SCLOUD_PROGRESS = "com.samsung.android.snote.action.SCLOUD_SYNC_PROGRESS";
    public static final String SYNC_IPC_EVENT_KEY = "event";
    public static final String SYNC_IPC_PROGRESS = "progress";
    public static final String SYNC_IPC_PROGRESS_CURRENT_SIZE = "current_size";
    public static final String SYNC_IPC_PROGRESS_TOTAL_SIZE = "total_size";
    public static final int SCLOUD_PROGRESS_SYNC_START = 0;
    public static final int SCLOUD_PROGRESS_SYNCING = 1;
    public static final int SCLOUD_PROGRESS_SYNC_END = 2;

    private SyncConst() {
    }
}
