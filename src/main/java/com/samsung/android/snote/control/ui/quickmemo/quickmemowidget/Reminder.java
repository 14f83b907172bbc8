/*
 * Stores reminders in the "reminder" table of the quick memo database and acts on reminder
 * broadcasts. A reschedule broadcast finds the soonest reminder at least a second ahead and sets
 * an exact wake-up alarm that targets this receiver. When that alarm fires, the receiver posts a
 * notification with the memo's thumbnail, then removes the row and broadcasts a finish action. The
 * notification's Open and Dismiss intents come back here to start the quick memo service or cancel
 * the notification. Static helpers look rows up by thumbnail path or id.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.messenger.MessengerHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.quickmemo.database.QuickMemoDatabase;
import com.samsung.android.snote.library.utils.PrivateModeUtils;

import java.util.ArrayList;
import java.util.Date;

public class Reminder extends BroadcastReceiver {

    private static Reminder instance = null;
    /**
     * Set only by the Update action. It lives on this receiver instance, which handles just the
     * one broadcast.
     */
    private String filePath;

    // Runs a raw query on the reminder database; returns null if the query fails.
    public static Cursor queryRaw(Context context, String query) {
        return queryRaw(context, query, null);
    }

    /**
     * selectionArgs bind the ? placeholders. An SQLException is printed and null is returned, so
     * every caller must check for null and close the cursor it gets.
     */
    private static Cursor queryRaw(Context context, String query, String[] selectionArgs) {
        Cursor cursor = null;

        SQLiteDatabase db = QuickMemoDatabase.getDatabase(context);

        try {
            cursor = db.rawQuery(query, selectionArgs);
            //If there was any error, print the stack trace
        } catch(SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Matches the row by _id, passed as a bound argument. An id with no row updates nothing and
     * raises no error.
     */
    public final void updateReminder(Context context, ContentValues value, String reminderID) {
        final String whereClause = "_id=?";
        final String[] whereArgs = { reminderID };
        SQLiteDatabase db = QuickMemoDatabase.getDatabase(context);
        db.update("reminder", value, whereClause, whereArgs);
    }

    public final void deleteReminder(Context context, String reminderID) {
        final String whereClause = "_id=?";
        final String[] whereArgs = { reminderID };
        SQLiteDatabase db = QuickMemoDatabase.getDatabase(context);
        db.delete("reminder", whereClause, whereArgs);
    }

    public static long insertReminder(Context context, ContentValues value) {

        SQLiteDatabase db = QuickMemoDatabase.getDatabase(context);
        // SQLite uses this column name only when value is empty, inserting NULL into it so the row
        // is still valid.
        final String NULL_COLUMN_HACK = "foo";

        // store in the reminder table
        long ret = db.insert("reminder", NULL_COLUMN_HACK, value);

        // Announces the insert whatever ret is, including -1 when the insert fails.
        MessengerHelper.sendAction("com.samsung.android.snote.Reminder.Insert");
        return ret;
    }

    public static ArrayList<String> getThumbPaths(Context context) {
        ArrayList<String> ret = new ArrayList<>();
        // Returns one entry per row, nulls included. The list is empty when the table has no rows
        // or the query fails.
        Cursor cursor = queryRaw(context, "SELECT thumbpath FROM reminder");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ret.add(cursor.getString(cursor.getColumnIndex("thumbpath")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    private static String getThumbPathById(Context context, int id) {
        String ret = null;
        // The int id is concatenated straight into the SQL. The method returns null when no row
        // has that id.
        Cursor cursor = queryRaw(context, "SELECT thumbpath FROM reminder WHERE _id = " + id);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ret = cursor.getString(cursor.getColumnIndex("thumbpath"));
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    public static long getTimestampByThumbPath(Context context, String path) {
        long ret = -1;
        // LIKE treats % and _ in path as wildcards and ignores ASCII case. Only the first matching
        // row is read, and -1 means no match.
        Cursor cursor = queryRaw(context, "SELECT timestamp FROM reminder WHERE thumbpath LIKE ?", new String[] { path });
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getLong(cursor.getColumnIndex("timestamp"));
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    public static long getIdByThumbPath(Context context, String path) {
        long ret = -1;
        // Same lookup as the timestamp helper, with the same LIKE matching and the same -1 when
        // nothing matches.
        Cursor cursor = queryRaw(context, "SELECT _id FROM reminder WHERE thumbpath LIKE ?", new String[] { path });
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ret = cursor.getLong(cursor.getColumnIndex("_id"));
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        NotificationManager mNM;

        // Cancels by the same "Reminder" tag and MessageID that were used when the notification
        // was posted. A missing ID gives -1.
        if ("com.samsung.android.snote.Reminder.Dismiss".equals(action)) {
            int mNotiID = intent.getIntExtra("MessageID", -1);
            mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancel("Reminder", mNotiID);
            Log.d("Reminder", "alarm dismissed " + String.valueOf(mNotiID));
        }
        else if("com.samsung.android.snote.Reminder.Open".equals(action)) {

            String filepath = intent.getStringExtra("pathFromQuickMemo");

            // The literal "thumbpath" opens the service with no memo path. Any other value is
            // passed on as the memo to open.
            if (filepath.equals("thumbpath")) {
                ComponentName componentname = new ComponentName("com.samsung.android.snote","com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
                Intent intent1 = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(componentname);
                intent1.putExtra("isFromReminderNotification", true);
                context.startService(intent1);
            } else {
                Context appContext = SNoteApp.getInstance().getApplicationContext();
                ComponentName componentname = new ComponentName("com.samsung.android.snote","com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
                Intent intentInApp = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(componentname);
                intentInApp.putExtra("isFromQuickMemo", true);
                intentInApp.putExtra("pathFromQuickMemo", filepath);
                intentInApp.putExtra("isFromReminderNotification", true);
                // Flags the memo as private only when a private root exists and the memo path
                // contains it.
                if(PrivateModeUtils.getPrivateRootPath(appContext) != null && filepath.contains(PrivateModeUtils.getPrivateRootPath(appContext))) {
                    intentInApp.putExtra("isActionMemoPrivate", true);
                }
                appContext.startService(intentInApp);
            }
        }
        else if("com.samsung.android.snote.Reminder".equals(action))
        {
            Bundle extra = intent.getExtras();
            int id = extra.getInt("mReminderID", -1);

            // Despite its key, this extra holds the reminder's timestamp, set as nearTime by the
            // reschedule branch. It becomes the notification's time.
            long ActionMemoPath = extra.getLong("ActionMemoPath", -1);

            String filepath = getThumbPathById(context, id);
            // A missing row stops here: no notification, no delete and no finish broadcast.
            if (filepath == null) {
                Log.d("Reminder", "com.samsung.android.snote.Reminder  filepath is null");
            } else {
                // A private memo while private mode is unavailable gets no notification, but its
                // row is still updated and deleted below.
                if (filepath.contains("/storage/Private/SnoteData/Action memo") && !PrivateModeUtils.isPrivateModeAvailable(context)) {
                } else {
                    Log.d("Reminder", "notify ready");
                    mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    String actionMemoTitle = context.getResources().getString(R.string.string_actionmemo_reminder);
                    Notification.Builder notiBuilder = new Notification.Builder(context);

                    notiBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    notiBuilder.setDefaults(Notification.DEFAULT_ALL);
                    notiBuilder.setPriority(Notification.PRIORITY_HIGH);

                    // icon for notification bar at the topmost part.
                    notiBuilder.setSmallIcon(R.drawable.snote_ic_quick_panel);

                    //put image in the Bitmap
                    String imagePath = ThumbDbManager.getThumbnailPath(ThumbDbManager.getThumbnailBaseName(context, filepath), 0);
                    Bitmap myIcon = BitmapFactory.decodeFile(imagePath);

                    notiBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(myIcon));
                    notiBuilder.setLargeIcon(myIcon);
                    notiBuilder.setContentTitle(actionMemoTitle);
                    notiBuilder.setContentText(context.getResources().getString(R.string.string_tap_here_to_view_your_action_memo));

                    notiBuilder.setWhen(ActionMemoPath);
                    notiBuilder.setAutoCancel(true);

                    Notification notification = notiBuilder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // notification id from the last five digits of the current time
                    String uid = new Date().getTime() + "";
                    int mNotiID = Integer.valueOf(uid.substring(uid.length() -5));

                    Intent intent1 = new Intent(context, Reminder.class);
                    intent1.setAction("com.samsung.android.snote.Reminder.Open");
                    intent1.putExtra("pathFromQuickMemo", filepath);
                    intent1.putExtra("MessageID", mNotiID);
                    // The request code mNotiID keeps each notification's PendingIntent separate,
                    // so FLAG_UPDATE_CURRENT does not overwrite another notification's extras.
                    // This open intent and the dismiss intent share that code but differ in
                    // action, so they stay distinct.
                    PendingIntent contentIntent = PendingIntent.getBroadcast(context, mNotiID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    notiBuilder.setContentIntent(contentIntent);

                    //adding dismiss action on notification
                    Intent popupIntent = new Intent(context, Reminder.class);
                    popupIntent.setAction("com.samsung.android.snote.Reminder.Dismiss");
                    popupIntent.putExtra("MessageID", mNotiID);
                    PendingIntent dismissIntent = PendingIntent.getBroadcast(context, mNotiID, popupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notiBuilder.addAction(0, context.getString(R.string.string_dismiss), dismissIntent);

                    // Builds again so the posted notification carries the content intent and the
                    // dismiss action added after the first build.
                    mNM.notify("Reminder", mNotiID, notiBuilder.build());
                    MessengerHelper.postAction("snote.intent.action.REFRESH_ACTIONMEMO_LIST");
                }

                //Update reminder status
                ContentValues contentValues = new ContentValues();
                // The row is first marked as no longer in progress and then deleted, so each
                // reminder fires only once.
                contentValues.put("isProgress", 0);
                updateReminder(context, contentValues, String.valueOf(id));

                //finished Delete reminder
                deleteReminder(context, String.valueOf(id));

                // Tells listeners which memo's reminder finished, by its thumbnail path.
                Intent finish = new Intent("com.samsung.android.snote.Reminder.FINISH");
                finish.putExtra("filepath", filepath);
                MessengerHelper.sendAction(finish);
            }
        }
        else if("com.samsung.android.snote.Reminder.Update".equals(action))
        {
            filePath = intent.getStringExtra("mFilePath");
            // The key holds the row's _id, read here as a long and turned into the where argument.
            // A missing key gives -1, which matches no row.
            long reminderTime = intent.getLongExtra("mReminderID", -1);

            ContentValues contentValues = new ContentValues();
            contentValues.put("thumbpath", filePath);
            updateReminder(context, contentValues, String.valueOf(reminderTime));
        }

        else if("com.samsung.android.snote.Reminder.Insert".equals(action))
        {
            // nothing to do for an insert notification
        }

        else if("com.samsung.android.snote.Reminder.Reshcedule".equals(action))
        {

            Cursor cursor = null;
            String reminderID = null;
            long nearTime = 0;
            try {
                String[] columns = new String[] {"_id", "timestamp"};
                // Only reminders at least one second ahead qualify. For example, with now at
                // 5,000,000 ms the clause is timestamp>=5001000. Ascending order makes the first
                // row the soonest.
                String whereClause = "timestamp>=" + String.valueOf(System.currentTimeMillis() + 1000);
                SQLiteDatabase db = QuickMemoDatabase.getDatabase(context);
                cursor = db.query("reminder", columns, whereClause, null, null, null, "timestamp ASC ", null);
                if(cursor != null && cursor.moveToFirst()) {
                    // The indexes follow the columns array: 0 is _id and 1 is timestamp.
                    nearTime = cursor.getLong(1);
                    reminderID = cursor.getString(0);
                }
            } finally {
                if(cursor != null)
                    cursor.close();
            }


            // With no future reminder, no alarm is set, and any alarm already pending is left as
            // it is.
            if (reminderID == null) {
                Log.d("Reminder", "empty remidner");
            } else {
                Intent mIntent = new Intent(context, Reminder.class);
                mIntent.setAction("com.samsung.android.snote.Reminder");
                // Parsed to an int because the alarm branch reads mReminderID with getInt.
                mIntent.putExtra("mReminderID", Integer.parseInt(reminderID));
                mIntent.putExtra("ActionMemoPath", nearTime);
                // The intent fires this receiver for the soonest reminder, and request code 1 is
                // shared by every reschedule, so each new alarm replaces the previous one.
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires at the wall-clock time nearTime, waking the device if it is
                // asleep.
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, nearTime, mPendingIntent);//To make timing exact from inexact
                // Logs the delay in whole seconds, since the integer division drops any remainder.
                Log.d("Reminder", "Alaram triggerd after " + String.valueOf((nearTime - System.currentTimeMillis())/1000));
            }
        }
    }
}
