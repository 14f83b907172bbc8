/*
 * Keeps PluginRegistry in step with system package-added and package-removed broadcasts. When a
 * package is added and its manifest metadata has an SNotePluginInfo entry, its plugin list is
 * loaded through a context for that package. If ResourceInitManager reports it is initialised and
 * the entry mentions montblanc, the package's assets are also copied and the MontblancHelper cover
 * settings updated. When a package is removed, its registry entry is dropped.
 */
package com.samsung.android.snote.library.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

public class PluginBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationInfo applicationInfo;
        final PackageManager pm = context.getPackageManager();
        final String action    = intent.getAction();
        // The package name is the scheme-specific part of the data URI, so package:com.example.app
        // gives com.example.app.
        final String pkgName      = intent.getData().getSchemeSpecificPart();
        final String schemeSpecificPart  = intent.getDataString();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Context pluginContext;
            try {
                // Both lookups share one try, so either failing logs the stack trace and ends
                // handling.
                applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                pluginContext = context.createPackageContext(pkgName, 0);
            } catch (PackageManager.NameNotFoundException nfe) {
                nfe.printStackTrace();
                return;
            }
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                String pluginInfo = metaData.getString("SNotePluginInfo");
                if (pluginInfo != null && !TextUtils.isEmpty(schemeSpecificPart)) {
                    // getInstance runs first so the registry exists and holds a context.
                    // loadPluginList then returns at once if this package's entries are already
                    // listed.
                    PluginRegistry.getInstance(pluginContext);
                    PluginRegistry.loadPluginList(pluginContext);

                    ResourceInitManager resMgr = ResourceInitManager.getInstance(context);
                    if (resMgr.isInited(context)) {
                        if (pluginInfo.contains("montblanc")) {
                            resMgr.copyPluginAssets(pkgName);
                            if (!MontblancHelper.isCoverAttachedPref(context)) {
                                MontblancHelper.setCoverAttached(context, true);
                            }
                            // The second argument is true for any cover type other than 2.
                            MontblancHelper.updateMontblancState(context,
                                    CommonUtils.getCoverType(context) != 2, null);
                        }
                    }
                }
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!TextUtils.isEmpty(schemeSpecificPart) && PluginRegistry.getInstance(context) != null) {
                if (PluginRegistry.findByPackageName(pkgName) != null) {
                    // The type is read from the matching entry, so only entries with that package
                    // and type are dropped.
                    PluginRegistry.removePlugin(pkgName, PluginRegistry.findByPackageName(pkgName).type);
                    // EXTRA_REPLACING is true when the removal is part of an update, so the flags
                    // are reset only on an uninstall.
                    if (pkgName.contains("montblanc")
                            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        MontblancHelper.setMontblancInstalled(context, false);
                        MontblancHelper.setDefaultNoteByUser(context, 0);
                    }
                }
            }
        }
    }
}
