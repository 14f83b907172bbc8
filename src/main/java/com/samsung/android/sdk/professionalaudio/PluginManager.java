/*
 * Builds the list of audio plugins the caller can use by asking the package manager for services
 * that handle the plugin PICK action. Each matching service's label is split on semicolons into
 * meta-data keys. Each key is looked up in that package's application meta-data, and its value is
 * split again into at least six semicolon-separated fields that become one SapaService.PluginInfo.
 * The returned list always begins with a fixed CUSTOM entry that points at the caller's own
 * libwave.so.
 */
package com.samsung.android.sdk.professionalaudio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PluginManager {
    /**
     * Splits both the label into keys and each meta-data value into fields.
     */
    private static final String META_DATA_SEPERATOR = ";";
    /**
     * Field positions within one meta-data value. For example, "3;1.0;Echo;libecho.so;args;text"
     * gives version 3, version name 1.0, name Echo, module libecho.so, setup arguments args and
     * explanation text.
     */
    protected static final int VERSION_INDEX = 0;
    protected static final int VERSION_NAME_INDEX = 1;
    protected static final int NAME_INDEX = 2;
    protected static final int MODULE_FILENAME_INDEX = 3;
    protected static final int SETUP_ARGUMENTS_INDEX = 4;
    protected static final int EXPLANATION_INDEX = 5;
    /**
     * Minimum field count. Values with fewer fields are skipped, and fields past the sixth are
     * ignored.
     */
    protected static final int PLUGIN_TYPE_MAX_INDEX = 6;
    private String mCallerPackageName;
    PackageManager mPackageManager;

    public PluginManager(Context context) {
        mPackageManager = context.getPackageManager();
        mCallerPackageName = context.getPackageName();
    }

    public List<SapaService.PluginInfo> getPluginList() {
        List<SapaService.PluginInfo> list = new ArrayList<SapaService.PluginInfo>();
        // Always added first, so the list is never empty, even when no plugin service is
        // installed.
        list.add(new SapaService.PluginInfo("CUSTOM", 0, "UNKNOWN", mCallerPackageName, "libwave.so", null, "the module what you made"));

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sdk.professionalaudio.plugin.PICK");

        List<?> services = mPackageManager.queryIntentServices(intent, 0);
        Iterator<?> iter    = services.iterator();
        if(iter != null) {
            while(iter.hasNext()) {
                ResolveInfo info = (ResolveInfo) iter.next();
                if(info != null) {
                    // The service label lists the meta-data keys holding each plugin description
                    String label = info.serviceInfo.loadLabel(mPackageManager).toString();
                    if (label != null) {
                        // A label with no separator gives a single key, the whole label.
                        String[] arrayLabel = label.split(META_DATA_SEPERATOR);
                        if(arrayLabel != null) {
                            int classCnt = arrayLabel.length;
                            for(int i = 0; i< classCnt ; i ++) {
                                try {
                                    String packageName = info.serviceInfo.applicationInfo.packageName;
                                    // The application info is fetched again for every key,
                                    // although all keys of one service share the same package.
                                    ApplicationInfo ai = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                                    if(ai != null) {
                                        Bundle bundle   = ai.metaData;
                                        if(bundle != null) {
                                            String data     = bundle.getString(arrayLabel[i]);
                                            if(data != null) {
                                                String arrayData[] = data.split(META_DATA_SEPERATOR);
                                                if(arrayData != null && arrayData.length >= PLUGIN_TYPE_MAX_INDEX) {
                                                    // A non-numeric version throws
                                                    // NumberFormatException, which the general catch
                                                    // below handles, so only this key is lost.
                                                    int version = Integer.parseInt(arrayData[VERSION_INDEX]);
                                                    String name = arrayData[NAME_INDEX];
                                                    String versionName = arrayData[VERSION_NAME_INDEX];
                                                    String moduleFileName = arrayData[MODULE_FILENAME_INDEX];
                                                    String explanation = arrayData[EXPLANATION_INDEX];
                                                    String setupArguments = arrayData[SETUP_ARGUMENTS_INDEX];

                                                    list.add(new SapaService.PluginInfo(name, version, versionName, packageName, moduleFileName, setupArguments, explanation));
                                                }
                                            }
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    // Both catches skip only the current key; the remaining keys
                                    // and services are still read.
                                    continue;
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
