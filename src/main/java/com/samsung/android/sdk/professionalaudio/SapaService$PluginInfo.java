/*
 * Holds a plugin's descriptive details, which are set once by the package-private constructor and
 * read back through public getters.
 */
package com.samsung.android.sdk.professionalaudio;

public final class SapaService$PluginInfo {
    private String mName;
    private int mVersion;
    private String mVersionName;
    private String mPackageName;

    /**
     * These three fields have no getters, so only code in this package can read them.
     */
    String mModuleFileName;
    String mSetupArguments;
    String mExplanation;

    public final String getName() {
        return mName;
    }

    public final int getVersion() {
        return mVersion;
    }

    public final String getVersionName() {
        return mVersionName;
    }

    public final String getPackageName() {
        return mPackageName;
    }

    /**
     * The constructor is package-private, so only this package can create instances; every
     * argument is stored as given, nulls included.
     */
    SapaService$PluginInfo(String name, int version, String versionName, String packageName, String moduleFileName, String setupArguments, String explanation) {
        this.mName = name;
        this.mVersion = version;
        this.mVersionName = versionName;
        this.mPackageName = packageName;
        this.mModuleFileName = moduleFileName;
        this.mSetupArguments = setupArguments;
        this.mExplanation = explanation;
    }
}
