/*
 * Stores the plugin-related settings in the default SharedPreferences and decides whether the
 * plugin registered under type "montblanc" can be used. Availability means its package is
 * installed. Readiness means a stored template path plus the default-note flag. Support needs
 * both, together with PluginRegistry.isCommonUiReady. updateMontblancState ties these together: it
 * compares the cover reported now by ScoverManager with the saved cover type and the user's stored
 * choice, then writes the default-note flag and optionally mirrors it into a CheckBoxPreference.
 * Every setter commits synchronously, so a read right after a write sees the new value.
 */
package com.samsung.android.snote.library.plugin.montblanc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;

public class MontblancHelper {

    private static final String TAG = MontblancHelper.class.getSimpleName();

    /**
     * Reads the flag written by setCoverAttached under the same key; returns false when it was
     * never stored.
     */
    public static boolean isCoverAttachedPref(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean("motblanc_cover_attached", false);
    }

    public static boolean isMontblancCoverAttached(Context ctx) {
        ScoverManager scoverMgr = new ScoverManager(ctx);
        // True only when a cover state exists and its type is 100; a null state gives false
        // without reading the type.
        return (scoverMgr.getCoverState() != null) &&
                (scoverMgr.getCoverState().getType() == 100);
    }

    /**
     * Prefers the package name the registry maps to type "montblanc". Only when that is null does
     * it fall back to the fixed package name, and then only if PackageUtils.createMontblancContext
     * returns a context. Either way the package must also be installed, so a registry entry for a
     * missing package still yields false.
     */
    public static boolean isMontblancAvailable(Context ctx) {
        String mtbPkgName = null;
        mtbPkgName = PluginRegistry.getPackageNameByType("montblanc");
        if (mtbPkgName == null) {
            if (PackageUtils.createMontblancContext(ctx) != null) {
                mtbPkgName = "com.sec.android.app.montblanc";
            }
        }

        return (mtbPkgName != null) && PackageUtils.isPackageInstalled(ctx, mtbPkgName);
    }

    /**
     * Both conditions are needed: a template alone, or the default-note flag alone, is not enough.
     */
    public static boolean isMontblancReady(Context ctx) {
        if (hasMontblancTemplate(ctx) && isDefaultNote(ctx)) {
            return true;
        }
        return false;
    }

    public static boolean hasMontblancTemplate(Context ctx) {
        // Called before the static lookups below; the returned instance is not kept.
        PluginRegistry.getInstance(ctx);
        String templateType = PluginRegistry.getTypeByName("template");
        String defaultTemplate = getDefaultTemplate(ctx);
        // Requires the registry's template type to contain "montblanc" and a stored default
        // template path; getDefaultTemplate may also copy that path from the older preference file
        // as a side effect.
        return (templateType != null) && templateType.contains("montblanc") && (defaultTemplate != null);
    }

    public static boolean isMontblancSupported(Context ctx) {
        // If the common UI is not ready, the package and preference checks after it are not run.
        return PluginRegistry.isCommonUiReady(ctx) &&
                isMontblancAvailable(ctx) &&
                isMontblancReady(ctx);
    }

    /**
     * Sets the default note
     */
    public static void setDefaultNote(Context ctx, boolean isDefault) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        prefEditor.putBoolean("montblanc_set_default_note", isDefault);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here, as in the other setters.
        prefEditor.commit();
    }

    public static void setCoverAttached(Context ctx, boolean isAttached) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // Stores the given attached state
        prefEditor.putBoolean("motblanc_cover_attached", isAttached);
        prefEditor.commit();
    }

    public static void setDefaultTemplate(Context ctx, String path) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString("motblanc_default_template", path);
        prefEditor.commit();
    }

    /**
     * Records whether the Montblanc plugin package is installed.
     */
    public static void setMontblancInstalled(Context ctx, boolean installed) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putBoolean("montblanc_installed", installed);
        prefEditor.commit();
    }

    public static boolean isDefaultNote(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean("montblanc_set_default_note", false);
    }

    /**
     * Stores the user's choice as an int; updateMontblancState compares it with 1 and 2 and resets
     * it to 0.
     */
    public static void setDefaultNoteByUser(Context ctx, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putInt("montblanc_set_default_note_by_user", value);
        prefEditor.commit();
    }

    private static int getDefaultNoteByUser(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to 0 when unset, which matches neither 1 nor 2 in updateMontblancState.
        return sharedPref.getInt("montblanc_set_default_note_by_user", 0);
    }

    /**
     * Looks first in the default preferences and, if the key is absent, in the private
     * "PluginPref" file. A value found there is copied into the default preferences, so later
     * calls take the first path. Returns null when neither file holds the key.
     */
    public static String getDefaultTemplate(Context ctx) {
        String path = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        path = sharedPref.getString("motblanc_default_template", null);
        if (path == null) {
            sharedPref = ctx.getSharedPreferences("PluginPref", Context.MODE_PRIVATE);
            path = sharedPref.getString("motblanc_default_template", null);
            if (path != null) {
                setDefaultTemplate(ctx, path);
            }
        }
        return path;
    }
    /**
     * Sets the default-note flag from three inputs: the cover detected now, the saved cover type
     * and the stored user choice. Example: a type-100 cover is attached while the saved type
     * differs, so the box is checked, the flag set true and the choice reset to 0. If the saved
     * type is already 100 and the choice is 2, the flag is cleared instead. When attached is
     * false, only the cover-type write below happens.
     */
    public static void updateMontblancState(Context ctx, boolean attached,  CheckBoxPreference chkMarker) {
        if (PluginRegistry.isCommonUiReady(ctx) && isMontblancAvailable(ctx)) {
            if (attached) {
                if (isMontblancCoverAttached(ctx)) {
                    Logger.info(TAG,"updateMontblancState: Montblanc cover attached");

                    if (CommonUtils.getSavedCoverType(ctx) != 100) {
                        Logger.info(TAG,"updateMontblancState: 1");
                        // chkMarker is optional; the preference flag is written whether or not it
                        // is given.
                        if (chkMarker != null) {
                            chkMarker.setChecked(true);
                        }
                        setDefaultNote(ctx, true);
                        setDefaultNoteByUser(ctx, 0);
                    } else {
                        if (getDefaultNoteByUser(ctx) == 2) {
                            Logger.info(TAG,"updateMontblancState: 2");
                            if (chkMarker != null) {
                                chkMarker.setChecked(false);
                            }
                            setDefaultNote(ctx, false);
                        } else {
                            Logger.info(TAG,"updateMontblancState: 3");
                            if (chkMarker != null) {
                                chkMarker.setChecked(true);
                            }
                            setDefaultNote(ctx, true);
                        }
                    }
                } else {
                    Logger.info(TAG,"updateMontblancState: Other cover attached");
                    // Another cover type: if the saved type was 100, the flag is cleared and the
                    // choice reset. Otherwise a stored choice of 1 keeps the flag on, and any
                    // other value turns it off.
                    if (CommonUtils.getSavedCoverType(ctx) == 100) {
                        Logger.info(TAG,"updateMontblancState: 5");
                        if (chkMarker != null) {
                            chkMarker.setChecked(false);
                        }
                        setDefaultNote(ctx, false);
                        setDefaultNoteByUser(ctx, 0);
                    } else {
                        if (getDefaultNoteByUser(ctx) == 1) {
                            Logger.info(TAG,"updateMontblancState: 6");
                            if (chkMarker != null) {
                                chkMarker.setChecked(true);
                            }
                            setDefaultNote(ctx, true);
                        } else {
                            Logger.info(TAG,"updateMontblancState: 7");
                            if (chkMarker != null) {
                                chkMarker.setChecked(false);
                            }
                            setDefaultNote(ctx, false);
                            setDefaultNoteByUser(ctx, 0);
                        }
                    }
                }
            } else {
                Logger.info(TAG,"updateMontblancState: no cover");
            }
            // Unless the current cover type is 2, it is written back through setCoverType with its
            // own value.
            if (CommonUtils.getCoverType(ctx) != 2) {
                CommonUtils.setCoverType(ctx, CommonUtils.getCoverType(ctx));
            }
        } else {
            // Without the common UI or an installed package, the flag is turned off and the choice
            // reset whatever attached says; chkMarker is left untouched.
            setDefaultNote(ctx, false);
            setDefaultNoteByUser(ctx, 0);
        }
    }

}
