/*
 * Provides a debug screen, opened only with a matching "key" extra, that toggles app and provider
 * logging, saves or removes a log config, and copies the app database to a fixed path under
 * Common.SDCARD_PATH. Every checkbox change goes through one listener, guarded by mRefreshing so
 * that refresh() can set the boxes from stored state without writing back. The copy runs on a
 * worker thread that reports its outcome to MyHandler on the UI thread, which shows a dialog,
 * deletes the target on failure and re-enables the button.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.LogConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;

public class SettingLogActivity extends Activity {
	private CheckBox mCheckboxProviderLog;
	private CheckBox mCheckboxAppLog;
	private CheckBox mCheckboxPreserveConfig;
	private Button mButtonExtractDb;
	/**
	 * Built during construction on the main thread, so its messages are handled there and it may
	 * touch views.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Worker for the current or last copy; onClick starts a new one only when this is null or
	 * finished.
	 */
	private Thread mCopyThread;
	private AlertDialog mDialog;
	/**
	 * True while refresh() sets the boxes, so their change events are ignored.
	 */
	private boolean mRefreshing;

	private static final String PATH_EXTRACT_TO_DB_FILE = Common.SDCARD_PATH + "Snote.db";
	private static final String STRING_ENABLE_PROVIDER_LOG = "Enable Provider Log";
	private static final String STRING_ENABLE_APP_LOG = "Enable App Log";
	private static final String STRING_PRESERVE_CONFIG = "Preserve log config after rebooting";
	private static final String STRING_EXTRACT_DB_FILE = "Extract a Db file";
	private static final String STRING_EXTRACT_SUCCEED = "A Db file is extracted to %s";
	private static final String STRING_EXTRACT_FAILED = "Failed to extract a db file";
	private static final int BUF_SIZE = 4096;
	private static final int MSG_FAIL = -1;
	private static final int MSG_SUCCESS = 0;

	/**
	 * Static and holding the activity only weakly, so a message still queued after the activity is
	 * gone does not keep it in memory; such a message is then dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SettingLogActivity> mActivity;

		public MyHandler(SettingLogActivity activity) {
			mActivity = new WeakReference<SettingLogActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			SettingLogActivity activity = mActivity.get();
			if (activity != null) {
				File file = new File(PATH_EXTRACT_TO_DB_FILE);
				switch (msg.what) {
				case MSG_SUCCESS:
					if (!activity.isFinishing()) {
						activity.showDialog(String.format(STRING_EXTRACT_SUCCEED, PATH_EXTRACT_TO_DB_FILE));
					}
					break;

				case MSG_FAIL:
					if (file.exists()) {
						//Delete a file if msg is MSG_FAIL
						file.delete();
					}
					if (!activity.isFinishing()) {
						activity.showDialog(STRING_EXTRACT_FAILED);
					}
					break;

				default:
					break;
				}
				// Runs for every message while the activity is alive, so the button disabled in
				// onClick comes back even when no dialog could be shown.
				activity.mButtonExtractDb.setEnabled(true);
			}
		}
	}
	
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			FileInputStream input = null;
			FileOutputStream output = null;
			// Starts as MSG_FAIL; only a copy of more than zero bytes changes it, so an empty
			// database, an interrupt or any exception is reported as failure.
			int msg = -1;
			
			try {
				input = new FileInputStream(getDatabasePath("Snote.db"));
				output = new FileOutputStream(PATH_EXTRACT_TO_DB_FILE);

				long ret = copyFile(input, output);

				if (ret > 0) {
					msg = MSG_SUCCESS;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}

					if (output != null) {
						output.close();
					}
				} catch (Throwable e) {
					;
				}
				// Sent from finally so the UI thread hears back on every path, which is what
				// re-enables the extract button.
				mHandler.obtainMessage(msg).sendToTarget();
			}
		}
	};

	private final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mRefreshing) {
				return;
			}
			// Changing either log state unchecks Preserve and removes the saved config, so
			// Preserve must be checked again to save the new states.
			if (buttonView == mCheckboxProviderLog) {
				setEnableProviderLog(isChecked);
				mCheckboxPreserveConfig.setChecked(false);
				// setChecked fires no event when the box is already unchecked, so this explicit
				// call removes the config in that case too.
				setEnablePreserveConfig(false);
			} else if (buttonView == mCheckboxAppLog) {
				setEnableAppLog(isChecked);
				mCheckboxPreserveConfig.setChecked(false);
				setEnablePreserveConfig(false);
			} else if (buttonView == mCheckboxPreserveConfig) {
				setEnablePreserveConfig(isChecked);
			}
		}
	};

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mCopyThread == null || !mCopyThread.isAlive()) {
				mButtonExtractDb.setEnabled(false);
				mCopyThread = new Thread(mRunnable);
				mCopyThread.start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a valid key the screen closes through onBackPressed and none of the views are
		// set up.
		if (!checkValidation()) {
			this.onBackPressed();
		} else {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			layoutParams.privateFlags |= 0x2000;
			getWindow().setAttributes(layoutParams);
	
			setContentView(R.layout.activity_setting_log);
	
			mCheckboxProviderLog = (CheckBox) findViewById(R.id.checkbox_provider_log);
			if (mCheckboxProviderLog != null) {
				mCheckboxProviderLog.setText(STRING_ENABLE_PROVIDER_LOG);
				mCheckboxProviderLog.setOnCheckedChangeListener(mCheckedChangeListener);
			}
	
			mCheckboxAppLog = (CheckBox) findViewById(R.id.checkbox_app_log);
			if (mCheckboxAppLog != null) {
				mCheckboxAppLog.setText(STRING_ENABLE_APP_LOG);
				mCheckboxAppLog.setOnCheckedChangeListener(mCheckedChangeListener);
			}
	
			mCheckboxPreserveConfig = (CheckBox) findViewById(R.id.checkbox_preserve_config);
			if (mCheckboxPreserveConfig != null) {
				mCheckboxPreserveConfig.setText(STRING_PRESERVE_CONFIG);
				mCheckboxPreserveConfig.setOnCheckedChangeListener(mCheckedChangeListener);
			}
	
			mButtonExtractDb = (Button) findViewById(R.id.button_extract_db);
			if (mButtonExtractDb != null) {
				mButtonExtractDb.setText(STRING_EXTRACT_DB_FILE);
				mButtonExtractDb.setOnClickListener(mOnClickListener);
			}
		}
	}

	private boolean checkValidation() {
		boolean ret = false;
		try {
			// A missing extra reaches isKeyValid as null, and any throw here leaves ret false.
			String keyFromIntent = getIntent().getStringExtra("key");
			ret = isKeyValid(keyFromIntent);
		} catch (Throwable th) {
			;
		}

		return ret;
	}

	/**
	 * Check key value is valid or inValid
	 * @param key : Comparison Key for check
	 * @return true if the MD5 hash of the key matches the expected hash
	 */
	public static boolean isKeyValid(String key) {
		// A null key throws inside the try and leaves s null, so the method returns false;
		// otherwise s is the digest as lowercase hex from BigInteger, with the sign taken as
		// positive.
		String s = null;
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(key.getBytes());
			byte[] hash = msgDigest.digest();
			BigInteger bigInt = new BigInteger(1, hash);
			s = bigInt.toString(16);
		} catch (Throwable th) {
			;
		}
		return "d419f479a10c995458ee8b682a86b41a".equals(s);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private boolean isEnabledProviderLog() {
		Cursor cursor = this.getContentResolver().query(
				Uri.parse("content://com.samsung.android.snoteprovider/logSetting"), null, null, null, null);
		boolean bRet = false;
		// Reads the first column of the first row and treats only the exact text "true" as
		// enabled; a null or empty cursor gives false.
		if (cursor != null && cursor.moveToFirst()) {
			String value = cursor.getString(0);
			bRet = value.equals("true");
		}
		if(cursor!=null) cursor.close();
		return bRet;
	}

	private boolean isEnabledAppLog() {
		return LogConfigManager.isEnabledLog();
	}

	private void setEnableAppLog(boolean enabled) {
		Log.i(this, "setEnableAppLog %s", enabled);
		LogConfigManager.setEnableLog(enabled);
	}

	private void setEnableProviderLog(boolean enabled) {
		Log.i(this, "setEnableProviderLog %s", enabled);
		ContentValues values = new ContentValues();
		// Stored as a boolean under the column "value", with no selection passed to update.
		values.put("value", enabled);
		this.getContentResolver().update(
				Uri.parse("content://com.samsung.android.snoteprovider/logSetting"), values, null, null);
	}

	private void setEnablePreserveConfig(boolean enabled) {
		Log.i(this, "setEnablePreserveConfig %s", enabled);
		if (enabled) {
			// Saves a snapshot of both current log states, read back from LogConfigManager and the
			// provider.
			LogConfigManager.saveLogConfig(SettingLogActivity.this, isEnabledAppLog(), isEnabledProviderLog());
		} else {
			LogConfigManager.removeLogConfig(SettingLogActivity.this);
		}
	}

	private void refresh() {
		mRefreshing = true;
		// Called from onResume, so all three boxes are set from stored state each time the screen
		// comes back.
		mCheckboxAppLog.setChecked(isEnabledAppLog());
		mCheckboxProviderLog.setChecked(isEnabledProviderLog());

		//A negative result means no log config is saved.
		if (LogConfigManager.loadLogConfig(SettingLogActivity.this, 0) < 0) {
			mCheckboxPreserveConfig.setChecked(false);
		} else {
			mCheckboxPreserveConfig.setChecked(true);
		}
		mRefreshing = false;
	}

	private long copyFile(InputStream in, OutputStream out) throws IOException {
		long totalLen = 0;
		int len = 0;
		byte[] buff = new byte[BUF_SIZE];
		// Reads until read returns -1, and a zero-length read just loops. An interrupt before a
		// read or after a write returns -1 so the caller reports failure. Example: two full
		// 4096-byte reads and then end of stream return 8192.
		while (len > -1) {
			if (Thread.interrupted()) {
				return -1L;
			}

			len = in.read(buff);

			if (len > 0) {
				out.write(buff, 0, len);
				totalLen += len;
				if (Thread.interrupted()) {
					return -1L;
				}
			}
		}

		return totalLen;
	}

	private void showDialog(CharSequence msg) {
		// One dialog is built on first use and then reused, with only its message replaced for
		// each result.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mDialog = builder.create();
			mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.string_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		mDialog.setMessage(msg);
		mDialog.show();
	}
}
