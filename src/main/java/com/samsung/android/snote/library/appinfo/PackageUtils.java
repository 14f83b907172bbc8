/*
 * Collects stateless static helpers that launch activities without throwing, turn loosely written
 * date text into a Date, and ask the PackageManager whether particular companion packages are
 * present, new enough, or carry plugin metadata. Each install check calls getApplicationInfo or
 * getPackageInfo and turns NameNotFoundException into false, so callers only ever see a boolean.
 * PluginRegistry relies on createMontblancContext to find the first plugin package whose list it
 * loads.
 */
package com.samsung.android.snote.library.appinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Time;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.utils.VoResourceManager;
import com.samsung.android.snote.library.recognition.utils.VoUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class PackageUtils {

    /**
     * Returns true only when startActivity returned normally. A missing target activity or a
     * permission refusal is logged at debug level and gives false instead of propagating.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean ret = false;
        try {
            context.startActivity(intent);
            ret = true;
        } catch (ActivityNotFoundException e) {
            Logger.d("Mms/PackageInfo", intent.getAction() + " doesn't exist.");
        } catch (SecurityException e) {
            Logger.d("Mms/PackageInfo", "a security exception is occurred");
        }
        return ret;
    }

    /**
     * Sends the help intent with the section extra set to snote. Launch failures are already
     * absorbed inside startActivitySafely, and its boolean result is ignored here.
     */
    public static void openHelpHub(Context c) {
        Intent intent = new Intent("com.samsung.helphub.HELP");
        intent.putExtra("helphub:section", "snote");
        try {
            startActivitySafely(c, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Parses a loosely formatted date/time string; falls back to the current time.
    public static Date parseDate(Context context, String date) {
        // The fallback is captured before any parsing, so each early return and each rejected
        // parse hands back the moment the call began.
        Date tempDate = new Date();
        if (null == date) {
            return tempDate;
        }
        boolean isPm = false;
        boolean isAm = false;

        // Lower-casing first lets the markers match in any case. Only one marker is honoured, and
        // pm wins if both appear.
        date = date.toLowerCase();
        String suffixPm = "pm";
        String suffixAm = "am";
        if (date.contains(suffixPm)) {
            isPm = true;
            date = date.replace(suffixPm, "");
        } else if (date.contains(suffixAm)) {
            isAm = true;
            date = date.replace(suffixAm, "");
        }

        String dateFormatString = date.trim();

        // Slashes, dots and hyphens all become spaces, so a/b/c, a.b.c and a-b-c split into the
        // same fields.
        dateFormatString = dateFormatString.replace('/', ' ');
        dateFormatString = dateFormatString.replace('.', ' ');
        dateFormatString = dateFormatString.replace('-', ' ');

        // For example, 3/5/14 becomes 3 5 14:00 and then the tokens 3, 5, 14, 00, with 00 landing
        // in the hour slot.
        if (!dateFormatString.contains(":")) {
            // time is not present;
            dateFormatString = dateFormatString + ":00";
        } else if (dateFormatString.endsWith(":")) {
            dateFormatString = dateFormatString + "00";
        }
        dateFormatString = dateFormatString.replace(':', ' ');
        dateFormatString = dateFormatString.replace(',', ' ');
        String array[] = dateFormatString.trim().replaceAll("\\s+", " ").split(" ");

        // Holds year, month, day, hour and minute in that order. Tokens past the fifth are
        // dropped, and absent ones stay null.
        String[] array1 = new String[5];
        System.arraycopy(array, 0, array1, 0, Math.min(array.length, array1.length));
        // year is not the first field: reorder into year/month/day
        try {
        // A first token shorter than four characters means the year is not first, so the third
        // token becomes the year. A second value above 12 must be the day, and so must a first
        // value above 12. When both are 12 or less, the system date-format setting decides, and
        // dd-MM-yyyy puts the day first. For 3/5/14 this gives year 14, month 3, day 5 unless that
        // setting is active.
        if (array[0].length() < 4) {
            array1[0] = array[2];
            if (Integer.parseInt(array[1]) > 12) {
                array1[1] = array[0];
                array1[2] = array[1];
            } else if (Integer.parseInt(array[0]) > 12) {
                array1[1] = array[1];
                array1[2] = array[0];
            } else {
                array1[1] = array[0];
                array1[2] = array[1];
                if ("dd-MM-yyyy".equals(android.provider.Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT))) {
                    array1[1] = array[1];
                    array1[2] = array[0];
                }
            }
        }
        } catch (NumberFormatException e) {
            // A non-numeric month or day token abandons parsing and returns the current time.
            return tempDate;
        }

        // pad single-digit fields with a leading zero
        for (int i = 1; i < 5; i++) {
            // Index 0 is skipped, so the year keeps its length and can still choose the two- or
            // four-digit pattern below. A month of 3 becomes 03.
            if (array1[i] != null) {
                if (array1[i].length() == 1) {
                    StringBuffer temp = new StringBuffer();
                    temp.append('0').append(array1[i]);
                    array1[i] = temp.toString();
                }
            }
        }

        // Converts to 24-hour time. With pm, an hour of 3 becomes 15 and 12 stays 12. With am, 12
        // becomes 00 and other hours are kept.
        if (isPm) {
            if (array1[3] != null) {
                int getHour = Integer.parseInt(array1[3]);
                if (getHour != 12) {
                    array1[3] = "" + (Integer.parseInt(array1[3]) + 12);
                } else {
                    array1[3] = "" + getHour;
                }
            }
        } else if (isAm) {
            if (array1[3] != null) {
                int getHour = Integer.parseInt(array1[3]);
                if (getHour == 12) {
                    array1[3] = "00";
                }
            }
        }
        if (array1[3] == null) {
            array1[3] = "00";
        }
        if (array1[4] == null) {
            array1[4] = "00";
        }
        String dateAsString = array1[0] + "/" + array1[1] + "/" + array1[2] + " " + array1[3] + ":"
                + array1[4];
        dateAsString = dateAsString.trim();
        DateFormat df1 = null;
        // A year of one or two characters picks the yy pattern, and anything longer picks yyyy.
        // The 3/5/14 example arrives here as 14/03/05 00:00.
        if (array1[0].length() < 3) {
            df1 = createDateFormat("yy/MM/dd HH:mm");
        } else {
            df1 = createDateFormat("yyyy/MM/dd HH:mm");
        }

        try {
            Date parsedDate = df1.parse(dateAsString);
            // The result is kept only if formatting it back reproduces the same text, which
            // rejects values that lenient parsing rolls over, such as month 13. When the device
            // zone is Asia/Shanghai, that round-trip check is skipped.
            if ("Asia/Shanghai".equals(Time.getCurrentTimezone()) || dateAsString.equals(df1.format(parsedDate))) {
                tempDate = parsedDate;
            }
        } catch (java.text.ParseException e) {
        }

        return tempDate;
    }

    /**
     * The format is built from the pattern alone, so it uses the default locale and time zone.
     */
    private static DateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /**
     * True only when the package exists with a versionCode of at least 3.
     */
    public static boolean isSketchAvailable(Context context) {
        boolean bSketchInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo("com.samsung.sec.sketch", 0) != null) {
                bSketchInstalled = context.getPackageManager().getPackageInfo("com.samsung.sec.sketch", 0).versionCode >= 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        }

        return bSketchInstalled;
    }

    /**
     * Reaching the assignment means getApplicationInfo did not throw, so presence alone counts.
     * The other fixed-name presence checks below follow the same pattern.
     */
    public static boolean isChartBuilderInstalled(Context context) {

        boolean isChartBuilderInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.samsung.android.chartbuilder", 0);

            isChartBuilderInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isChartBuilderInstalled;
    }

    /**
     * This is the first gate in isVoEngineReady, checked before any VoResourceManager is created.
     */
    private static boolean isZensaTroInstalled(Context context) {

        boolean isVoInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.zensatro.resourcemanager", 0);

            isVoInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isVoInstalled;
    }

    /**
     * A null handwriting language short-circuits before the engine is probed.
     */
    public static boolean canRecognize(Context context) {
        String language = VoUtils.getHandwritingLanguage(context);
        if (language == null) {
             return false;
        }

        return isVoEngineReady(context);
    }

    /**
     * Gives false for package names starting with sec_container_ and when the resource-manager
     * package is absent. Otherwise it needs a version starting with 6., a non-null client and a
     * non-empty data path, and it releases the client whichever way the check goes.
     */
    public static boolean isVoEngineReady(Context context) {
        if (context.getPackageName().startsWith("sec_container_")) {
            return false;
        }

        if (!isZensaTroInstalled(context)) {
            return false;
        }
        VoResourceManager rm = new VoResourceManager(context);

        String version = rm.getVersion();
        boolean isSupportedVersion = version.startsWith("6.");

        boolean isReady = (rm.client != null && !rm.getDataPath().isEmpty());
        boolean canRecognize = isReady && isSupportedVersion;
        if (canRecognize == true) {
            rm.releaseClient();
        } else {
            rm.releaseClient();
        }

        return canRecognize;
    }

    /**
     * The package must be installed and at least one activity must answer the TRANSLATE action
     * under MATCH_DEFAULT_ONLY.
     */
    public static boolean isTranslatorAvailable(Context context) {
        boolean bSketchInstalled = true;
        try {
            context.getPackageManager().getPackageInfo(
                    "com.sec.android.app.translator", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent();
            intent.setAction("com.sec.android.app.translator.TRANSLATE");
            List<ResolveInfo> intentList = context.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            bSketchInstalled = (intentList.size() > 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            bSketchInstalled = false;
        }
        return bSketchInstalled;
    }

    public static boolean isPinboardInstalled(Context context) {
        boolean isPinboardInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.samsung.android.app.pinboard", 0);

            isPinboardInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isPinboardInstalled;
    }

    /**
     * True when the versionCode ends in the digit 2; for example, 102 % 10 is 2.
     * CommonUtils.isKnoxMode, checked on the SNoteApp instance rather than the passed context,
     * forces false, but only when the package is found.
     */
    public static boolean isHelpHubUpToDate(Context context) {
        boolean bHelphubInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo("com.samsung.helphub", 0) != null) {
                bHelphubInstalled = (context.getPackageManager().getPackageInfo("com.samsung.helphub", 0).versionCode % 10) == 2;
                if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        }

        return bHelphubInstalled;
    }

    public static boolean isMyFilesInstalled(Context context) {
        boolean isMyFilesInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.sec.android.app.myfiles", 0);

            isMyFilesInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isMyFilesInstalled;
    }

    public static boolean isOcrSegInstalled(Context context) {
        boolean isOcrSegInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo("com.sec.android.app.ocrseg", 0);

            isOcrSegInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isOcrSegInstalled;
    }


    /**
     * Needs the package present with a versionCode of at least 20140526. Anything lower, or a
     * missing package, gives false.
     */
    public static boolean isVoiceNoteAvailable(Context context) {
        boolean bVnInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo(
                    "com.sec.android.app.voicenote", 0) != null) {
                bVnInstalled = context.getPackageManager().
                        getPackageInfo("com.sec.android.app.voicenote", 0).versionCode >= 20140526;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found
        }
        return bVnInstalled;
    }

    /**
     * Same presence test as the fixed-name checks, with the package name supplied by the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isPackageInstalled = false;

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);

            isPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isPackageInstalled;
    }

    /**
     * Returns null when the package, its metadata, or a non-null SNotePluginInfo string is
     * missing. Otherwise it returns a context for that package, which PluginRegistry.getInstance
     * uses to load the first plugin list.
     */
    public static Context createMontblancContext(Context context) {
        PackageManager pm = context.getPackageManager();
        Context montblancContext = null;
        try {
            ApplicationInfo applicationInfo =
                    pm.getApplicationInfo("com.sec.android.app.montblanc", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                String pluginInfo = metaData.getString("SNotePluginInfo");
                if (pluginInfo != null) {
                    montblancContext =
                            context.createPackageContext(applicationInfo.packageName, 0);
                }
            }
        } catch (PackageManager.NameNotFoundException nfe) {
            // package not found
        }
        return montblancContext;
    }
}
