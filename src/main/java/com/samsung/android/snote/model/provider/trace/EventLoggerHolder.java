/*
 * Holds the single EventLogger, created when this class is first used.
 */
package com.samsung.android.snote.model.provider.trace;

final class EventLoggerHolder {
    public static EventLogger instance = new EventLogger();
}
