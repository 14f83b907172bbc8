package com.samsung.android.snote.control.ui.dialog;

/**
 * Payload of message 7001: name, color (held in folder) and enabled.
 */
public final class TitleEntry {
    TitleEntry(String name, String color, boolean enabled) {
        this.name = name;
        this.folder = color;
        // the flag argument is ignored; entries are always enabled
        this.enabled = true;
    }

    public String name;
    public String folder;
    public boolean enabled;
}
