package com.samsung.android.snote.control.ui.quickmemo.service;

/**
 * A memo with nothing drawn is not saved: the save and delete buttons are turned off again.
 */
final class EmptyMemoRunnable implements Runnable {
    final InstantMemo_Service service;

    EmptyMemoRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.saveButton != null) {
            service.saveButton.setEnabled(false);
        }
        if (service.deleteButton != null) {
            service.deleteButton.setEnabled(false);
        }
    }
}
