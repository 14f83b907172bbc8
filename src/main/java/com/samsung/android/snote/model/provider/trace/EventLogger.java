/*
 * Times provider calls for tracing, and is active only on eng builds after startSession. logCall
 * records the class, event and start time in one shared entry and prints the event's parameters.
 * endTrace prints the result and the elapsed milliseconds, then clears the entry. Calls must come
 * in pairs, because only one entry is kept: a second logCall before endTrace replaces the first.
 */
package com.samsung.android.snote.model.provider.trace;

import android.os.Build;

import com.samsung.android.snote.library.log.Logger;

import java.util.Locale;

public final class EventLogger {
    private static boolean enabled = false;
    private TraceEntry current = null;

    private static EventLogger getActive() {
        // Returns null while tracing is off, which turns each public method into a no-op.
        return !enabled ? null : EventLoggerHolder.instance;
    }

    public static synchronized void startSession() {
        if ("eng".equals(Build.TYPE)) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    public static synchronized void logCall(Class<?> class1, CreateEvent createEvent) {
        EventLogger eventLogger = getActive();
        if (eventLogger != null) {
            String string = class1.getSimpleName();

            // Replaces any entry still open from an earlier call that had no endTrace.
            eventLogger.current = new TraceEntry();

            eventLogger.current.tag = string;
            eventLogger.current.event = createEvent;
            eventLogger.current.startTime = System.currentTimeMillis();

            Logger.trace("SNoteProvider", String.format("%s.%s start", eventLogger.current.tag, eventLogger.current.event.toString()));

            eventLogger.current.event.tag = "SNoteProvider";
            eventLogger.current.event.logParams();
        }
    }
    
    public static synchronized void endTrace(Object... results) {
        EventLogger eventLogger = EventLogger.getActive();
        if (eventLogger == null || eventLogger.current == null) {
            return;
        }
        eventLogger.current.event.logResult(results);
        // For example, a start time of 1000 and a current time of 1042 give 42.
        long l = System.currentTimeMillis() - eventLogger.current.startTime;
        Logger.trace("SNoteProvider", String.format(Locale.getDefault(), "%s.%s end (elpased %d)", eventLogger.current.tag, eventLogger.current.event.toString(), l));
        eventLogger.current = null;
    }

	EventLogger() {
	}
}
