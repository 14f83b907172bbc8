/*
 * Launches other apps through intents, reports whether certain packages are installed, and parses
 * loosely written date text. The launch helpers build an intent and start it on the given context.
 * When no activity handles it, the contact helpers show a dialog through
 * HyperTextContextMenuFragment, while startActivity logs and returns false. toDate rewrites
 * free-form text as a yyyy/MM/dd HH:mm string, reads the system date-format setting only when
 * day/month order is ambiguous, and parses with a formatter from getDateFormat. The existence
 * checks query PackageManager and treat NameNotFoundException as absent; all members are static
 * and share no state.
 */
package com.samsung.android.snote.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.ui.note.HyperTextContextMenuFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackageInfo {
    /**
     * Package, class and action names used to address other apps' components; the lookup constants
     * name a contacts content URI and its columns.
     */
    public static final String APP_PACKAGE_NAME_SBROWSER = "com.sec.android.app.sbrowser";
    public static final String GMAIL = "com.google.android.gm";
    public static final String EMAIL = "com.android.email";
    public static final String GALLERY = "com.cooliris.media";
    public static final String GALLERY3D = "com.sec.android.gallery3d";
    public static final String GOOGLE_GALLERY3D = "com.android.gallery3d";
    public static final String VIDEOPLAYER = "com.sec.android.app.videoplayer";
    public static final String CONTACT = "com.android.contacts";
    public static final String JCONTACT = "com.android.jcontacts";
    public static final String SETINGS = "com.android.settings";
    public static final String CHART_BUILDER = "com.samsung.android.chartbuilder";
    public static final String IDEA_SKETCH = "com.samsung.sec.sketch";
    public static final String DRAWINGPAD = "com.sec.android.app.drawingpad";
    public static final String SCRAPBOOK = "com.samsung.android.app.pinboard";
    public static final String INTERACTIVEHELP = "com.samsung.helphub";
    public static final String MYFILES = "com.sec.android.app.myfiles";
    public static final String VOICERECORDER = "com.sec.android.app.voicerecorder";
    public static final String GOOGLE_SOUNDRECORDER = "com.android.soundrecorder";
    public static final String CALENDAR = "com.android.calendar";
    public static final String MAP = "com.google.android.apps.maps";
    public static final String TASK = "com.android.task";
    public static final String PHONE = "com.android.phone";
    public static final String MMS = "com.android.mms";
    public static final String MEMO_ACTIVITY = "com.sec.android.app.memo.MemoAddTextActivity";
    public static final String CAMERA = "com.sec.android.app.camera";
    public static final String MYFILES_ACTION_PICK = "com.sec.android.app.myfiles.PICK_DATA ";
    public static final String MYFILES_ACCESS_CLASS_PHONE = "com.sec.android.app.myfiles.fileselector.SingleSelectorActivity";
    public static final String MYFILES_ACCESS_CLASS_TABLET= "com.sec.android.app.myfiles.ExternalAccessActivity";
    public static final String TTS_SETINGS = "com.android.settings.TextToSpeechSettings";
    public static final String PHONE_LOOKUP_URI = "content://com.android.contacts/phone_lookup";
    public static final String PHONE_LOOKUP_COLUMN = "normalized_number";
    public static final String PHONE_LOOKUP_CONTACTID = "_id";
    public static final String PHONE_LOOKUP_DATAID = "data_id";
    public static final String EMAIL_LOOKUP_DATAID = "contact_id";
    private static final String TAG = "Mms/PackageInfo";

    /**
     * Returns false only when no activity handles the intent. After a SecurityException it returns
     * true; for CALL_PRIVILEGED it first retries once through this method with ACTION_CALL, and
     * ignores that retry's result.
     */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG,""+(intent.getAction().toString()) + " doesn't exist.");
            return false;

        } catch (SecurityException e) {
            if("android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())) {
                Log.e(TAG, "Call privilige not permitted, use ACTION_CALL instead");
                intent.setAction(Intent.ACTION_CALL);
                startActivity(context, intent);
            }

        }
        return true;
    }

    public static Intent setIntentForMedia(Uri uri, String mimetype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open a content URI it has no permission of its own
        // for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimetype);
        return intent;
    }

    public static Intent getIntentForUrl(String url) {
        final String packageName = SNote.getInstance().getPackageName();

        String newUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Tags the request with this app's package name under the browser application-id extra.
        intent.putExtra("com.android.browser.application_id", packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;

    }

    public static void createContact(Context context, String phoneNumber) {
        // The tel: URI carries the number to the show-or-create contact action.
        Uri number = Uri.fromParts("tel", phoneNumber, null);
        Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
                number);
        try {
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // The cast requires context to be an Activity whenever no handler exists.
            HyperTextContextMenuFragment.showDisableAppDialog((Activity)context, PackageInfo.CONTACT);
        }
    }

    public static void createContactwithEmail(Context context, String email) {
        // mailto: variant of createContact, with the same fallback dialog.
        Uri emailid = Uri.fromParts("mailto", email, null);
        final Intent contact = new Intent(
                "com.android.contacts.action.SHOW_OR_CREATE_CONTACT", emailid);
           try {
            context.startActivity(contact);

        } catch (ActivityNotFoundException e) {
            HyperTextContextMenuFragment.showDisableAppDialog((Activity)context, PackageInfo.CONTACT);
        }
    }

    public static void updateContact(Context context, String phoneNumber) {
        Intent it = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
        // Addresses that isUriNumber accepts go under the sip extra; all others go under phone
        // with phone_type 2.
        if (PhoneNumberUtils.isUriNumber(phoneNumber)) {
            it.putExtra("sip", phoneNumber);
        } else {
            it.putExtra("phone", phoneNumber);
            it.putExtra("phone_type", 2);
        }
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        it.setType("vnd.android.cursor.item/raw_contact");
        it.putExtra("hidecreatelabel", false);
        try {
            context.startActivity(it);

        } catch (ActivityNotFoundException e) {
            HyperTextContextMenuFragment.showDisableAppDialog((Activity)context, PackageInfo.CONTACT);
        }

    }

    /**
     * Returns the current time for null text or when the result does not round-trip; a non-numeric
     * part makes parseInt throw NumberFormatException, a subclass of the declared exception.
     */
    public static Date toDate(Context context, String dateStr) throws IllegalArgumentException {

        Date defaultDate = new Date();
        if (dateStr == null) {
            return defaultDate;
        }

        boolean pm = false;
        boolean am = false;
        dateStr = dateStr.toLowerCase();

        // pm is checked before am, and replace strips every occurrence of the matched marker.
        if (dateStr.contains("pm")) {
            pm = true;
            dateStr = dateStr.replace("pm", "");
        } else if (dateStr.contains("am")) {
            am = true;
            dateStr = dateStr.replace("am", "");
        }

        dateStr = dateStr.trim();
        // Slashes, dots and dashes all become spaces, so every separator style splits the same
        // way.
        dateStr = dateStr.replace('/', ' ');
        dateStr = dateStr.replace('.', ' ');
        dateStr = dateStr.replace('-', ' ');

        // Text without a colon gets :00 appended, so a bare date yields hour 00; a trailing colon
        // gets a 00 minute.
        if (!dateStr.contains(":")) {
            dateStr += ":00";
        } else if (dateStr.endsWith(":")) {
            dateStr += "00";
        }

        dateStr = dateStr.replace(':', ' ');
        dateStr = dateStr.replace(',', ' ');
        dateStr = dateStr.trim();
        dateStr = dateStr.replaceAll("\\s+", " ");
        String[] p = dateStr.split(" ");

        // Five slots hold year, month, day, hour and minute once reordered; slots with no input
        // stay null.
        String [] newStr = new String[5];
        System.arraycopy(p, 0, newStr, 0, Math.min(p.length, newStr.length));

        // Year not first: reorder the parsed day/month/year parts into year/month/day
        if (p[0].length() < 4) {
            // A first part shorter than four characters means the year is third; a longer first
            // part is kept in year, month, day order.
            newStr[0] = p[2];
            // A middle value above 12 can only be a day, so parts 3 25 yyyy give month 3, day 25.
            if (Integer.parseInt(p[1]) > 12) {
                newStr[1] = p[0];

                newStr[2] = p[1];
            } else if (Integer.parseInt(p[0]) > 12) {
                newStr[1] = p[1];

                newStr[2] = p[0];
            } else {
                // Both values could be months, so month comes first unless the system date format
                // is exactly dd-MM-yyyy.
                newStr[1] = p[0];
                newStr[2] = p[1];

                String dateFormat = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);

                if ("dd-MM-yyyy".equals(dateFormat)) {

                    newStr[1] = p[1];
                    newStr[2] = p[0];

                }
            }

        }
        p = newStr;

        // Pads every part from index 1 on to two digits, leaving the year as given, so the text
        // can match the formatter's output exactly.
        for (int i = 1; i < p.length; i++) {
            if (p[i] != null) {
                if (p[i].length() == 1) {
                    p[i] = "0" + p[i];
                }
            }
        }

        // 12 pm stays 12 and other pm hours add 12, so 02 becomes 14; 12 am becomes 00.
        if (pm) {
            if (p[3] != null) {

                int hour = 12 == Integer.parseInt(p[3]) ? 12
                        : Integer.parseInt(p[3]) + 12;

                p[3] = hour + "";
            }

        } else if (am) {
            if (p[3] != null) {
                p[3] = Integer.parseInt(p[3]) == 12 ? "00" : p[3];
            }
        }

        if (p[3] == null) {
            p[3] = "00";
        }
        if (p[4] == null) {
            p[4] = "00";

        }
        // For example, parts 3 25 yyyy 2 05 with pm become yyyy/03/25 14:05.
        String target = (p[0] + "/" + p[1] + "/" + p[2] + " " + p[3] + ":" + p[4]).trim();
        Date d = defaultDate;
        DateFormat sdf1 = getDateFormat("yyyy/MM/dd HH:mm");
        try {
            d = sdf1.parse(target);
            // SimpleDateFormat is lenient by default and rolls values such as month 13 into the
            // next year. Formatting the result back and comparing rejects such input.
            if (target.equals(sdf1.format(d))) {
                return d;
            }
        } catch (ParseException e) {
            return defaultDate;
        }

        return defaultDate;
    }

    public static DateFormat getDateFormat(String format) {
        // Builds a new instance on every call in the default locale, because SimpleDateFormat
        // keeps mutable parse state and is not thread-safe.
        return new SimpleDateFormat(format);
    }

    /**
     * Query idea sketch is installed.
     *
     * @param ctx
     *            Application Context
     * @return true if is installed. else false
     */
    public static boolean ideaSketchExists(Context ctx) {
        boolean exist = false;
        try {
            // Being installed is not enough: versionCode must be exactly 3. A missing package
            // throws NameNotFoundException and leaves false.
            if (ctx.getPackageManager().getPackageInfo("com.samsung.sec.sketch", 0) != null &&
                    ctx.getPackageManager().getPackageInfo("com.samsung.sec.sketch", 0).versionCode == 3) {
                exist = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        return exist;
    }

    /**
     * Query Chart Builder is installed.
     *
     * @param ctx
     *            Application Context
     * @return true if is installed. else false
     */

    public static boolean chartBuilderExists(Context ctx) {
        boolean exist = false;
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, so reaching
            // the next line means it is installed.
            ctx.getPackageManager().getApplicationInfo("com.samsung.android.chartbuilder", 0);
            exist = true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return exist;
    }

    public static boolean scrapBookExists(Context ctx) {
        boolean exist = false;
        try {
            ctx.getPackageManager().getApplicationInfo("com.samsung.android.app.pinboard", 0);
            exist = true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return exist;
    }

    public static boolean interactiveHelpExists(Context ctx) {
        boolean exist = false;
        try {
            Intent componentIntent = new Intent();
            // Checks whether an activity resolves for this explicit help-list component, counting
            // only default-category matches.
            componentIntent.setComponent(new ComponentName("com.samsung.android.snote",
                    "com.samsung.android.snote.help.HelpList"));
            List<ResolveInfo> acts = ctx.getPackageManager()
                    .queryIntentActivities(componentIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // True when the help-list activity resolved or the help package has versionCode 2; a
            // NameNotFoundException from the package lookup leaves false.
            if (!acts.isEmpty() || (ctx.getPackageManager().getPackageInfo(
                    "com.samsung.helphub", 0) != null && ctx
                    .getPackageManager().getPackageInfo(
                    "com.samsung.helphub", 0).versionCode == 2)) {
                exist = true;

            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return exist;
    }

}
