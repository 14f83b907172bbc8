/*
 * Base trace event that carries a name for log lines. Its parameter and result hooks do nothing
 * unless a subclass overrides them.
 */
package com.samsung.android.snote.model.provider.trace;

public class CreateEvent {
	String tag;
    private final String name;

    public CreateEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public void logParams() {
    }

    public void logResult(Object... results) {
    }
}
