/*
 * Smoothly scrolls the controller's scroll view vertically by the results panel's scrollOffset,
 * reaching the controller through the handler; MessageHandler posts it for message 1009.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

final class ScrollRunnable implements Runnable {
	final MessageHandler handler;

    ScrollRunnable(MessageHandler messageHandler) {
        handler = messageHandler;
    }

    @Override
    public final void run() {
    	handler.controller.scrollView.smoothScrollBy(0, handler.controller.resultsPanel.scrollOffset);
    }
}
