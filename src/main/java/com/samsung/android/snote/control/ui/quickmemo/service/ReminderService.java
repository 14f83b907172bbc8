/*
 * Re-arms an exact wake-up alarm for every reminder row whose isProgress is 1, read through
 * Reminder.queryRaw. Each alarm broadcasts the "com.samsung.android.snote.Reminder" action with
 * the reminder's id and timestamp, and the cursor is closed in every case once the loop ends.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.samsung.android.snote.control.ui.quickmemo.quickmemowidget.Reminder;

public class ReminderService extends IntentService
{
	private Context context;
	Cursor cursor;	
	public ReminderService()

	{
		super("ReminderService");
	}

	public ReminderService(String name) 
	{
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		context = this;
		new Reminder();
		
		try
		{			
			// Reminder 추가
			cursor = Reminder.queryRaw(context,"SELECT timestamp, _id, message " +
								"FROM reminder WHERE isProgress = 1");
			if( cursor != null)
			{
				// moveToFirst places the cursor on the first row, and the loop then walks exactly
				// getCount rows, so an empty result schedules nothing.
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++) 
				{
					
					long milliSeconds = cursor.getLong(cursor.getColumnIndex("timestamp")); 
					int id = cursor.getInt(cursor.getColumnIndex("_id"));			
					Intent alarmIntent = new Intent("com.samsung.android.snote.Reminder");
					alarmIntent.putExtra("ActionMemoPath", milliSeconds); 
					alarmIntent.putExtra("mReminderID",String.valueOf(id)); 
					Bundle b = new Bundle(); 
					b.putInt("mReminderID", id); 
					b.putLong("ActionMemoPath", milliSeconds); 
					// putExtras merges the bundle over the earlier extras, so "mReminderID" ends
					// up holding the int id rather than the string.
					alarmIntent.putExtras(b); 
					alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK); 
					// The reminder id as request code gives each reminder its own PendingIntent,
					// so a rerun updates its extras and setExact replaces its alarm instead of
					// adding another.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
					AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm"); 
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliSeconds, pendingIntent); 
					
					cursor.moveToNext();
				}
			}
		} catch(Exception e) {
			
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close(); 
				}
			} catch (Exception ex) {}
		} 

		
	}
}
