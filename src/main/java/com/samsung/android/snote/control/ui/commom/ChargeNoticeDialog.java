/*
 * Shows a warning before an action that would run over a mobile data connection, and remembers a
 * per-action "do not show again" choice. The caller first asks needShowDialog(), which checks that
 * the active network is mobile and that no opt-out flag is stored for this mode. If it returns
 * true, the caller calls createAndShow(), which builds and shows the dialog. Either button stores
 * the opt-out when the checkbox is ticked. Only the OK button reports back through
 * OnOKButtonClickListener, so the caller runs the charged action from okClicked().
 */
package com.samsung.android.snote.control.ui.commom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * Extends the builder rather than the dialog, so createAndShow() sets the title, view and buttons
 * on this instance and then creates the dialog from it.
 */
public class ChargeNoticeDialog extends AlertDialog.Builder {

	/**
	 * All opt-out flags live in this one preferences file, one boolean key per mode, so each
	 * action's choice is kept separately.
	 */
	private static final String PREF_CHARGE_NOTICE  = "pref_charge_notice";
	private static final String NOT_SHOW_INSERT_MAP = "not_show_insert_map";//insert location
	private static final String NOT_SHOW_OPEN_MAP   = "not_show_open_map";//open location
	private static final String NOT_SHOW__INSERT_IDEASKETCH = "not_show_insert_ideasketch";
	private static final String NOT_SHOW__DOWNLOAD_BG_SETTINGS = "not_show_download_bg_settings";
	private static final String NOT_SHOW__DOWNLOAD_BG_EDIT = "not_show_download_bg_edit";
	private static final String NOT_SHOW__IDEASKETCH_SETTINGS = "not_show_ideasketch_settings";
	
	private TextView mNotShowTextView = null;
	CheckBox mNotShowCheckBox = null;
	private SharedPreferences mSharePreference = null;
	private final Context mContext;
	/**
	 * Values 0 to 5 select a key in getPrefMode(); any other value, including the default -1, maps
	 * to an empty key.
	 */
	private int mMode = -1;
	
	private OnOKButtonClickListener onOKButtonClickListener = null;
	
	public interface OnOKButtonClickListener {
		public void okClicked();
	}
	
	/**
	 * The mode of the network notice, which its own button, back and checkbox handlers serve: a
	 * confirm while the connection type has changed shows the notice again.
	 */
	static final int TYPE_NETWORK = 6;
	int mode = -1;
	/** The connection type (ConnectivityManager.TYPE_*) when the network notice was shown; -1 for none. */
	int networkState = -1;
	NoticeListener positiveListener;
	NoticeListener negativeListener;
	NoticeListener backListener;

	/** Told when the network notice is confirmed, cancelled or left with back. */
	interface NoticeListener {
		void onConfirm();

		void onCancel();

		void onBack();
	}

	/** The type of the active connection, or -1 without one. */
	int getNetworkState() {
		ConnectivityManager manager = mContext == null ? null
				: (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public ChargeNoticeDialog(Context context, int mode) {
		super(context);
		mContext = context;
		mMode = mode;
	}
	
	public void setOKButtonClickListener(OnOKButtonClickListener listener) {
		onOKButtonClickListener = listener;
	}
	
	/**
	 * A null context gives false, so no notice is shown.
	 */
	public boolean needShowDialog() {
		boolean result = false;
		if(mContext == null) return result;
		result = isMobileDataEnabled() && !isDoNotShowAgain();
		return result;
	}
	
	private boolean isMobileDataEnabled() {
    	boolean result = false;
    	if(mContext == null) return result;
    	ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mConnectivityManager == null) return result;
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Wi-Fi or no active network yields false, so the notice only appears on a mobile
		// connection that is connected or still connecting.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
			&& (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
			result = true;
		}
		return result;
    }
	
	/**
	 * Example: mode 3 returns "not_show_download_bg_settings", and mode 4 returns
	 * "not_show_download_bg_edit".
	 */
	private String getPrefMode() {
		String prefmode = "";
		switch (mMode) {
		case 0: // insert location
			prefmode = NOT_SHOW_INSERT_MAP;
			break;

		case 1: // open location
			prefmode = NOT_SHOW_OPEN_MAP;
			break;
			
		case 2:
			prefmode = NOT_SHOW__INSERT_IDEASKETCH;
			break;
		
		case 3:
			prefmode = NOT_SHOW__DOWNLOAD_BG_SETTINGS;
			break;
			
		case 4:
			prefmode = NOT_SHOW__DOWNLOAD_BG_EDIT;
			break;
		
		case 5:
			prefmode = NOT_SHOW__IDEASKETCH_SETTINGS;
			break;
			
		default:
			break;
		}
		return prefmode;
	}
	
	boolean isDoNotShowAgain() {
		boolean result = false;
		if (mContext == null)
			return result;
		// Mode 0 is Context.MODE_PRIVATE. A key that was never written reads as false, so the
		// notice shows the first time for every mode.
		mSharePreference = mContext.getSharedPreferences(PREF_CHARGE_NOTICE, Context.MODE_PRIVATE);
		if(mSharePreference == null) return result;
		result = mSharePreference.getBoolean(getPrefMode(), false);
		return result;
	}
	
	void setNotShowCheck() {
		if (mContext == null)
			return;
		String mode = getPrefMode();
		// Nothing is written for an unknown mode, so no flag is ever stored under an empty key.
		if (mode == null || mode.length() < 1)
			return;
		mSharePreference = mContext.getSharedPreferences(PREF_CHARGE_NOTICE, Context.MODE_PRIVATE);
		if (mSharePreference == null)
			return;
		SharedPreferences.Editor mPreferenceEditor = mSharePreference.edit();
		if (mPreferenceEditor == null)
			return;

		mPreferenceEditor.putBoolean(mode, true);
		// commit() writes synchronously, so a needShowDialog() call made right after the click
		// already sees the flag.
		mPreferenceEditor.commit();
	}
	
	/**
	 * Returns true only once the dialog has been created and shown. Any failed inflate or missing
	 * view returns false with nothing shown, and the listener is never called.
	 */
	public boolean createAndShow() {
		boolean result = false;
		if(mContext == null) return result;
		LayoutInflater inflater = LayoutInflater.from(mContext);		
		if(inflater == null) return result;
		View mContentView = inflater.inflate(R.layout.charge_notice_dialog, null);
		if(mContentView == null) return result;
		setTitle(mContext.getString(R.string.string_connect_via_mobile_networks));		
		this.setView(mContentView);	
		mNotShowCheckBox =(CheckBox)mContentView.findViewById(R.id.charge_notice_donot_show_checkbox);
		mNotShowTextView = (TextView)mContentView.findViewById(R.id.charge_notice_donot_show_textview);
		if(mNotShowCheckBox == null || mNotShowTextView == null) return result;
		mNotShowCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Tapping the label flips the checkbox, so the label and the box act as one control.
		mNotShowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mNotShowCheckBox.isChecked()) mNotShowCheckBox.setChecked(false);
				else mNotShowCheckBox.setChecked(true);
			}
		});
		
		setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if(mNotShowCheckBox != null && mNotShowCheckBox.isChecked()) setNotShowCheck();		
				if(onOKButtonClickListener != null) onOKButtonClickListener.okClicked();
			}
		});
		// Cancel stores the opt-out the same way as OK but skips the listener, so the charged
		// action is not started.
		setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if(mNotShowCheckBox != null && mNotShowCheckBox.isChecked()) setNotShowCheck();
			}
		});		
		
		AlertDialog dialog = this.create();
		if(dialog != null) {
			dialog.show();
			result  = true;
		}
		return result;
	}
}
