/*
 * Checks through Robolectric's ShadowLog that several Logger classes format their messages, append
 * a throwable's stack trace, time traced sections and stay quiet when the log setting is off. Each
 * test reads the newest entry under its own tag through last(), so entries under other tags do not
 * interfere. One test turns logging off by writing a config, and the @After method turns it back
 * on for the tests that follow.
 */
package com.samsung.android.snote.library.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.samsung.android.snote.library.debug.DebugSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The loggers write to android.util.Log under the caller's tag, as the one log switch allows. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Runs after every test, so a test that switches logging off does not leave later tests with
     * nothing in ShadowLog.
     */
    @After
    public void switchOn() {
        DebugSettings.setLogEnabled(true);
    }

    /**
     * Fails with a readable message when the tag has no entries, instead of the index error that
     * logs.get(-1) would throw.
     */
    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertTrue("nothing logged under " + tag, !logs.isEmpty());
        return logs.get(logs.size() - 1);
    }

    @Test
    public void messagesAreFormattedOrFollowedByTheirArguments() {
        // The pattern is filled as String.format would fill it: 3 and "notes" give "count 3 of
        // notes".
        Logger.d("T1", "count %d of %s", 3, "notes");
        assertEquals("count 3 of notes", last("T1").msg);
        assertEquals(Log.DEBUG, last("T1").type);

        // Passing this makes the tag the caller's simple class name, and the extra argument is
        // joined after the message with one space.
        Logger.info(this, "authority:", "snote");
        assertEquals("authority: snote", last("LoggerTest").msg);
        assertEquals(Log.INFO, last("LoggerTest").type);

        // a pattern that does not fit its arguments does not throw
        Logger.warn("T2", "index [%d] failed", "path");
        // %d cannot take a String, so the message is kept as written and the argument is appended
        // after a space.
        assertEquals("index [%d] failed path", last("T2").msg);

        // without arguments a '%' stays as it is
        Logger.error("T3", "100% done");
        assertEquals("100% done", last("T3").msg);
        assertEquals(Log.ERROR, last("T3").type);
    }

    @Test
    public void throwableIsLoggedWithItsStackTrace() {
        // This Logger puts a newline after the message, then the throwable's stack trace, which
        // begins with its class and message.
        com.samsung.android.snote.library.util.Logger.error("T4", "open failed", new IllegalStateException("boom"));
        String msg = last("T4").msg;
        assertTrue(msg, msg.startsWith("open failed\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void timersLogElapsedTimeAndUnknownIdsLogTheMessage() {
        int id = Logger.startTrace(-1);
        // Each startTrace(-1) call must hand out a different id.
        assertTrue(id != Logger.startTrace(-1));
        Logger.endTrace(id, "T5", "saved");
        assertTrue(last("T5").msg, last("T5").msg.startsWith("saved / elapsed time: "));
        // the timer is gone after endTrace
        Logger.end(id, "T5", "again");
        assertEquals("again", last("T5").msg);
    }

    @Test
    public void switchOffSilencesEveryLoggerButFatal() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a config that turns logging off; init then reads it for the app process type, and
        // isEnabled in the log package reports the result.
        com.samsung.android.snote.library.debuglog.DebugSettings.writeConfig(context, false, true);
        DebugSettings.init(context, DebugSettings.TYPE_APP);
        assertTrue(!com.samsung.android.snote.library.log.DebugSettings.isEnabled());

        Logger.d("T6", "hidden");
        com.samsung.android.snote.library.logging.Logger.info("T6", "hidden");
        // Neither d() nor the logging package's info() writes anything while logging is off.
        assertTrue(ShadowLog.getLogsForTag("T6").isEmpty());
        // fatal still writes, at the Log.ASSERT level.
        com.samsung.android.snote.library.debug.Logger.fatal("T6", "FATAL EXCEPTION: %s", "main");
        assertEquals("FATAL EXCEPTION: main", last("T6").msg);
        assertEquals(Log.ASSERT, last("T6").type);

        // the provider process reads its own bit
        DebugSettings.initialize(context, DebugSettings.TYPE_PROVIDER);
        assertTrue(DebugSettings.isLogEnabled());
    }
}
