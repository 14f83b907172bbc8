package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * Prepares, off the main thread, what a save needs: the memo backgrounds copied out of the assets.
 */
final class PreInitRunnable implements Runnable {
    final InstantMemo_Service service;

    PreInitRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.context != null) {
            service.copyBackgroundImages();
        }
    }
}
