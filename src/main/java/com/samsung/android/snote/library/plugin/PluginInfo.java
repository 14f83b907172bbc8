/*
 * Holds one plugin entry, parsed by PluginRegistry from a seven-field snoteplugin.ini line.
 */
package com.samsung.android.snote.library.plugin;

public final class PluginInfo {
    public String name;
    public String type;
    public String packageName;
    public String entryClass;
    public int version;
    public String iconPath;
    public String label;
}
