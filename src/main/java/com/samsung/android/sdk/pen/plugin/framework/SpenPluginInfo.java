/*
 * Plain mutable holder of plugin metadata: every field is public, with no validation or behaviour,
 * so callers fill and read it directly.
 */
package com.samsung.android.sdk.pen.plugin.framework;

public class SpenPluginInfo {
    public String canonicalClassName;
    public int interfaceVersion;
    public String interfaceName;
    public String packageName;
    public String extraInfo;
    public int version;
    public String type;
    public int binaryType;
    public boolean hasPrivateKey;
    public String iconImageUri;
    public String presetIconImageUri;
    public String pluginNameUri;
    public String selectedIconImageUri;
    public String focusedIconImageUri;
}
