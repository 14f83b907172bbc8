/*
 * Runs a multi-step setup wizard screen and the import of notes from a cloud list. Background work
 * (removing install leftovers, copying resources, and writing checked cloud files into the local
 * database) runs on worker threads and reports back through ImportHandler. That handler is bound
 * to the main looper and routes on msg.arg1 into handlerImport, where msg.what chooses between
 * list-loaded (201) and download-finished (200) handling. The server list is built into a tree by
 * makeTree and shown through changeList, and importDone starts the download of the checked items.
 * The cover and template adapters draw selectable grids from item arrays that carry each item's
 * selection flag.
 */
package com.samsung.android.snote.control.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener, 
MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, 
DownloadResponseThreadListener {
	private final String TAG = SetupWizardActivity.class.getSimpleName();

	private CheckBox mSelectAllCheckBox;
	private Button mSetupWizardBtn;

	private Context mContext;

	private LinearLayout mAccountSamsungLayout;
	private LinearLayout mAccountEvernoteLayout;
	private LinearLayout mAccountLaterLayout;

	/**
	 * The constants here and in swType name the account choices and the wizard steps.
	 */
	private enum accountType {
		accountNone,
		accountSamsung,
		accountEvernote,
		accountLater
	}
	private enum swType {
		swWelcome,
		swCover,
		swTemplate,
		swAccountSync,
		swSamsungAccountDownload
	}

	private VideoView mSWVideo;

	//Cover Item Info
	private static class CoverItem {
		public int coverIdx;
		public int coverThumbnail;
		public int coverThumbnailTitleColor;
		public boolean isSelect;

		public CoverItem(int coverIdx, int coverThumbnail, int coverThumbnailTitleColor, boolean isSelect) {
            this.coverIdx = coverIdx;
			this.coverThumbnail = coverThumbnail;
			this.coverThumbnailTitleColor= coverThumbnailTitleColor;
			this.isSelect = isSelect;
		}
	}

	//Template Item Info
	private static  class TemplateType {
		/**
		 * type 0 marks an item whose thumbnail comes from thumbnailDrawableId and whose name can
		 * come from a string array. Any other type loads its thumbnail from the file at
		 * thumbnailFullpath plus thumbnailName.
		 */
		private static class TemplateItems {
			public boolean isSelect;
			public int type;
			public String name;
			public String fullpath;
			public int thumbnailDrawableId;
			public String thumbnailName;
			public String thumbnailFullpath;
			public TemplateItems(boolean isSelect, int type, String name, String fullpath, String thumbnailName, int thumbnailDrawableId, String thumbnailFullpath) {
				this.isSelect = isSelect;
				this.type = type;
				this.name = name;
				this.fullpath = fullpath;
				this.thumbnailDrawableId = thumbnailDrawableId;
				this.thumbnailName = thumbnailName;
				this.thumbnailFullpath = thumbnailFullpath;
			}
		}
		TemplateItems[] mTemplateItems;
		/**
		 * Every slot starts as null. Each one must be filled before an adapter binds it, because
		 * getCount reports the full array length and getView reads each slot without a null check.
		 */
		public TemplateType(int size) {
			mTemplateItems = new TemplateItems[size];
		}
	}

	private CoverItem [] mCoverItems;

	private ResourceInitManager mInitManager;
	private ImportHandler mImportHandler;
	private boolean mDownloadComplateStart;
	/**
	 * changeList clears this list and refills it in place, so it must already exist before the
	 * first server list arrives.
	 */
	private ArrayList<ImportSCloudListUtil.Node> mServerFileList;

	private ImportSCloudListUtil.Tree mTree;
	private ImportSCloudListUtil mImportSCloudListUtil;
	private ImportSCloudListUtil.ImportAdapter mAdapter;
	private TextView mSNBDownloadListEmpty;

	// This handler uses weak reference to its receiver.
	private static class ImportHandler extends Handler {

		WeakReference<SetupWizardActivity> mImport;

		public ImportHandler(SetupWizardActivity importScloud) {
			super(Looper.getMainLooper());
			mImport = new WeakReference<SetupWizardActivity>(importScloud);
		}

		@Override
		public void handleMessage(Message msg) {
			SetupWizardActivity importScloud = mImport.get();
			if (importScloud != null) {
				// arg1 is only the routing tag that sendInnerHandlerMsg stamps on the message.
				// Both 100 and 101 lead to the same method, which then switches on msg.what.
				switch (msg.arg1) {
				case 100:
				case 101:
					importScloud.handlerImport(msg);
					break;
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}
	};

	// This handler uses weak reference to its receiver.
	private static class SetupWizardInnerHandler extends InnerHandler<SetupWizardActivity> {

		public SetupWizardInnerHandler(SetupWizardActivity activity) {
			super(activity);
		}

		public SetupWizardInnerHandler(SetupWizardActivity activity, Looper looper) {
			super(activity, looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity is read back through getWeakRef, and the message is ignored once that
			// returns null. Routing here uses msg.what, unlike ImportHandler, which routes on
			// arg1.
			SetupWizardActivity activity = getWeakRef();
			if (activity != null) {
				switch (msg.what) {
				case 100:
					activity.handlerInit();
					break;
				case 101:
				    activity.handlerRetryToDoNextAfterSignIn();
	                break;
				case 102:
					// arg1 carries the value that is passed on to handlerInitRes.
					activity.handlerInitRes(msg.arg1);
					break;
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}
	};
	
	/**
	 * A fresh Tree replaces any earlier one, so items checked in a previous list are lost. make
	 * fills the tree from the root at the tree's current level, and sortAll runs only after every
	 * node has been added.
	 */
	public void makeTree(ArrayList<ImportSCloudListUtil.Item> serverList) {
		mTree = mImportSCloudListUtil.new Tree();
		ImportSCloudListUtil.Node rootNode = mTree.getRootNode();
		int curLevel = mTree.getLevel();
		make(curLevel ,rootNode, serverList);
		mTree.sortAll();
	}

	private SNoteBuilder mBuilder;
	private SNoteThread noteThread;

	private void changeList(ArrayList<ImportSCloudListUtil.Node> list) {
		// The list is cleared first so that a null or empty result leaves nothing stale behind. In
		// that case the empty label is shown instead.
		mServerFileList.clear();
		if (list != null && list.size() > 0) {
			mServerFileList.addAll(list);
		} else {
			mSNBDownloadListEmpty.setVisibility(View.VISIBLE);
		}
		// The adapter is told to refresh in both branches, so an emptied list is redrawn as well.
		mAdapter.notifyDataSetChanged();
		return;
	}

	/**
	 * Returns true only when a tree exists and nothing in it is checked. When items are checked,
	 * it shows the download dialog, starts the worker, and returns false. It also returns false
	 * when no tree has been built.
	 */
	private boolean importDone() {
		if (mTree != null) {
			final ArrayList<ImportSCloudListUtil.Item> checkedList = mTree.getCheckFileItem();
			if (checkedList.size() == 0) {
				return true;
			} else {
				showDownLoadingDialog();
				new Thread() {
					@Override
					public void run() {
						// The worker prepares its own looper and then loops. Only the failure path
						// posts a result from here, tagged what 200 and arg1 100, which reaches
						// handlerImport as a failed import.
						Looper.prepare();
						try {
							DownloadSNote.getInstance().updateLocalDb(checkedList);
						} catch (SyncException e) {
							e.printStackTrace();
							Bundle resultdata = new Bundle();
							resultdata.putBoolean("is_ok", false);
							Message msg = new Message();
							msg.what = 200;
							msg.setData(resultdata);
							// Example: updateLocalDb throws, the message gets what 200 and is_ok
							// false, and after routing handlerImport hides the download dialog and
							// shows the import-failed toast.
							sendInnerHandlerMsg(100, msg);
						}
						Looper.loop();
					}
				}.start();
			}
		}
		return false;
	}
	@Override
	public void onResponse(Message msg) {
		// Listener results are tagged 101 and go through the same main-looper handler as the local
		// failure message, so the worker's response is handled on the UI thread.
		sendInnerHandlerMsg(101, msg);
	}

	public void handlerImport(Message msg) {
		Bundle resultdata;
		switch (msg.what) {
		case 201:
			Log.i(TAG, "GETLIST_COMPLETE");
			resultdata = msg.getData();
			// A missing bundle counts as failure, because both conditions must hold before the
			// list is built.
			if(resultdata != null && resultdata.getBoolean("is_ok")) {
				hideLoadingDialog();
				// The builder comes from noteThread, so that thread must have been created before
				// a 201 result arrives. When it returns null, the list is left unchanged and
				// select-all stays as it was.
				mBuilder = noteThread.getBuilder();
				if (mBuilder != null) {
					makeServerList();
					// Select-all is enabled only when the current tree node has at least one
					// child, so an empty folder never offers it.
					if (mTree.getCurrentNode().getChildNodeList().size() > 0) {
						mSelectAllCheckBox.setEnabled(true);
					}
				}
			} else {
				mSelectAllCheckBox.setEnabled(false);
				hideLoadingDialog();
				Toast.makeText(this, getText(R.string.string_sync_failed), Toast.LENGTH_SHORT).show();
			}
			break;
		case 200:
			Log.i(TAG, "DOWNLOAD_COMPLETE");
			resultdata = msg.getData();
			if(resultdata != null && resultdata.getBoolean("is_ok")) {
				hideDownLoadingDialog();
				Toast.makeText(this, getText(R.string.string_import_completed), Toast.LENGTH_SHORT).show();
			} else {
				hideDownLoadingDialog();
				Toast.makeText(this, getText(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
			}

			// Both success and failure fall through to this point, so the refresh broadcast, the
			// media refresh and the preference reset happen whatever the result.
			Intent refresh = new Intent();
			refresh.putExtra("isSync", true);
			refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
			// The broadcast is sent through the application-wide LocalBroadcastManager, so it
			// reaches receivers inside this process only.
			LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);
			Common.refreshMediaDb(this, null);

			// The flag is raised and the wizard button is hidden after every download attempt,
			// including a failed one.
			mDownloadComplateStart = true;
			mSetupWizardBtn.setVisibility(View.GONE);
			
			// commit writes synchronously on the UI thread, so the cleared note_snb_download flag
			// is already stored when this case returns.
			mContext.getSharedPreferences("note_activity_preference", Activity.MODE_PRIVATE).edit()
			.putBoolean("note_snb_download", false).commit();

			break;
		default:
			break;
		}
	}

	/**
	 * The code is stored in arg1 rather than what, because what already carries the result kind
	 * (200 or 201) that handlerImport switches on. The handler is created lazily on first use.
	 */
	private void sendInnerHandlerMsg(int what, Message msg) {
		if (mImportHandler == null) {
			mImportHandler = new ImportHandler(this);
		}
		msg.arg1 = what;
		mImportHandler.sendMessage(msg);
	}

	private class CleanUpInstallationResidueThread extends Thread {
		@Override
		public void run() {
			cleanUpInstallationResidue();
		}
	}

	private class ResourceCopyThread extends Thread {
		@Override
		public void run() {
			// copyResource runs on this thread, so mInitManager must be assigned before the thread
			// starts.
			mInitManager.copyResource(true);
		}
	}

	private void cleanUpInstallationResidue() {
		Log.d(TAG, "cleanUpInstallationResidue()");

		// A failed delete is only logged; the preference keys below are still removed.
		File apkFile = new File(mContext.getFilesDir().getAbsolutePath(), "SNote.apk");
		if (apkFile.exists()) {
			if (!apkFile.delete()) {
				Log.d(TAG, "Fail to delete");
			}
		}

		//Init Data
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
		sharedPrefEditor.remove("APK_SIZE");
		sharedPrefEditor.remove("VERSION_CODE");
		sharedPrefEditor.remove("DOWNLOAD_RATIO");

		sharedPrefEditor.remove("IS_USER_INFO_DIALOG_SHOW");
		sharedPrefEditor.remove("IS_DATA_USING_DIALOG_SHOW");
		sharedPrefEditor.remove("IS_ROAMING_USING_DIALOG_SHOW");
		// commit blocks until the write is stored, and CleanUpInstallationResidueThread runs this
		// whole method on its own thread.
		sharedPrefEditor.commit();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d(TAG, "onFocusChange : " + hasFocus);
		// Exactly one account row is highlighted at a time: the focused row gets the focus
		// background and the other two are cleared. A focused view with any other id changes
		// nothing.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.radiobtn_account_samsung:
				mAccountSamsungLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountEvernoteLayout.setBackground(null);
				mAccountLaterLayout.setBackground(null);
				break;
			case R.id.radiobtn_account_evernote:
				mAccountEvernoteLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountSamsungLayout.setBackground(null);
				mAccountLaterLayout.setBackground(null);
				break;
			case R.id.radiobtn_account_later:
				mAccountLaterLayout.setBackgroundResource(R.drawable.snote_edit_template_focus);
				mAccountSamsungLayout.setBackground(null);
				mAccountEvernoteLayout.setBackground(null);
				break;
			}
		} else {
			// When focus is lost, all three rows are cleared, whichever view lost it.
			mAccountSamsungLayout.setBackground(null);
			mAccountEvernoteLayout.setBackground(null);
			mAccountLaterLayout.setBackground(null);
		}
	}

	private class swWelcomeAniListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			Log.d(TAG, "swWelcomeAniListener - onAnimationEnd");
			// The video is paused and then hidden once the welcome animation ends. The repeat and
			// start callbacks do nothing.
			mSWVideo.pause();
			mSWVideo.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	private final class CoverAdapter extends BaseAdapter {
		private final Context mContext;
		private final SetupWizardActivity.CoverItem [] mCoverItems;

		public CoverAdapter(Context ctx, SetupWizardActivity.CoverItem [] coverItems) {
			Log.d(TAG, "CoverAdapter");
			mContext = ctx;
			mCoverItems = coverItems;
		}

		public int getCount() {
			Log.d(TAG, "CoverAdapter getCount");
			return mCoverItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "CoverAdapter getItem");
			return mCoverItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "CoverAdapter getItemId");
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "CoverAdapter getView");

			View view = convertView;
			// Recycled rows are reused and only new rows are inflated, so every field below must
			// be set on each call to overwrite the previous item's state.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_cover_item, parent, false);
			}

			SetupWizardActivity.CoverItem item = mCoverItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.cover_thumbnial);
			CheckBox checkView = (CheckBox)view.findViewById(R.id.select_cover_check);
			TextView thumbnailTitle = (TextView)view.findViewById(R.id.textView_cover_title);

			thumbnailView.setImageResource(item.coverThumbnail);
			thumbnailTitle.setTextColor(mContext.getResources().getColor(item.coverThumbnailTitleColor));

			// Both the checked state and the background are set in each branch, so a recycled row
			// never keeps the other state's look.
			if(!item.isSelect) {
				checkView.setChecked(false);
				checkView.setBackgroundResource(R.drawable.snote_list_check_off);
			} else {
				checkView.setChecked(true);
				checkView.setBackgroundResource(R.drawable.snote_list_check_on);
			}
			return view;
		}
	}

	private final class TemplateAdapter extends BaseAdapter implements View.OnTouchListener {
		private final Context mContext;
		private final SetupWizardActivity.TemplateType.TemplateItems[] mTemplateItems;
		private ImageView mBtnPreview;

		public TemplateAdapter(Context ctx, SetupWizardActivity.TemplateType.TemplateItems[] templateItems) {
			Log.d(TAG, "TemplateAdapter");
			mContext = ctx;
			mTemplateItems = templateItems;
		}

		public int getCount() {
			Log.d(TAG, "TemplateAdapter getCount");
			return mTemplateItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "TemplateAdapter getItem");
			return mTemplateItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "TemplateAdapter getItemId");
			return pos;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "TemplateAdapter getView");

			View view = convertView;
			// setTemplateParent receives the grid's parent view on every bind, before the row is
			// inflated or reused.
			setTemplateParent(parent);
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_template_item, parent, false);
			}

			SetupWizardActivity.TemplateType.TemplateItems item = mTemplateItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.template_thumbnail);
			// mBtnPreview ends up pointing at the button of the row bound last. Each button keeps
			// its own position in its tag for onTouch to read.
			mBtnPreview = (ImageView)view.findViewById(R.id.template_preview_btn);
			mBtnPreview.setHoverPopupType(1);
			mBtnPreview.setOnTouchListener(this);
			mBtnPreview.setTag(Integer.valueOf(position));
			if (item.type == 0) {
				thumbnailView.setImageResource(item.thumbnailDrawableId);
			} else {
				// The path is plain concatenation, so thumbnailFullpath must end with a separator.
				// decodeFile yields null for a missing file, which leaves the image empty.
				Bitmap thumbnail = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
				thumbnailView.setImageBitmap(thumbnail);
			}
			TextView nameView = (TextView)view.findViewById(R.id.template_name);
			if (item.type == 0) {
				TypedArray arrayName;

				if(Common.IsJPNCModel()) {
					arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
				} else {
					arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
				}

				// The name array is indexed by adapter position, so preloaded items must come
				// first and in the array's order. A missing or zero entry falls back to the item
				// name with the extension string removed; for example, "Diary" followed by that
				// extension becomes "Diary".
				int resId = arrayName.getResourceId(position, 0);
				if(resId == 0) {
					nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
				} else {
					nameView.setText(resId);
				}
				// The typed array must be recycled after each use, so it is released in both
				// branches.
				arrayName.recycle();
			} else {
				nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
			}

			// The selected background is cleared when an item is not selected, so a reused row
			// does not keep it.
			if(!item.isSelect) {
				View bgImg = (View) view.findViewById(R.id.template_selected_bg);
				if(bgImg != null) {
					bgImg.setBackground(null);
				}
			} else {
				View bgImg = (View) view.findViewById(R.id.template_selected_bg);
				if(bgImg != null) {
					bgImg.setBackgroundResource(R.drawable.snote_edit_template_selected);
				}
			}
			return view;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (R.id.template_preview_btn == view.getId()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					view.setBackgroundResource(R.drawable.template_btn_search_press);
					view.playSoundEffect(SoundEffectConstants.CLICK);
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, " Position = " + view.getTag());
					int position = (Integer) view.getTag();
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					// The preview dialog opens only when getTemplateItemViewVisibility(true)
					// allows it; the button is reset to its normal background either way.
					if (getTemplateItemViewVisibility(true)) {
						CreatePreviewDialog(0, position);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					break;
				default:
					break;
				}
			}
			// Every event is consumed, including those from views with other ids, so no click
			// listener on the preview button is reached.
			return true;
		}
	}

	private final class TemplateAdapterLand extends BaseAdapter implements View.OnTouchListener {
		private final Context mContext;
		private final SetupWizardActivity.TemplateType.TemplateItems[] mTemplateItems;
		private ImageView mBtnPreview;

		public TemplateAdapterLand(Context ctx, SetupWizardActivity.TemplateType.TemplateItems[] templateItems) {
			Log.d(TAG, "TemplateAdapterLand");
			mContext = ctx;
			mTemplateItems = templateItems;
		}

		public int getCount() {
			Log.d(TAG, "TemplateAdapterLand getCount");
			return mTemplateItems.length;
		}

		public Object getItem(int pos) {
			Log.d(TAG, "TemplateAdapterLand getItem");
			return mTemplateItems[pos];
		}

		public long getItemId(int pos) {
			Log.d(TAG, "TemplateAdapterLand getItemId");
			return pos;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "TemplateAdapterLand getView");

			View view = convertView;
			setTemplateParent(parent);
			if (view == null) {
				// The landscape row layout follows the same binding steps as the portrait adapter,
				// but with the landscape view ids.
				view = LayoutInflater.from(mContext).inflate(R.layout.sw_template_landscape_item, parent, false);
			}

			SetupWizardActivity.TemplateType.TemplateItems item = mTemplateItems[position];

			ImageView thumbnailView = (ImageView)view.findViewById(R.id.template_landscape_thumbnail);
			mBtnPreview = (ImageView)view.findViewById(R.id.template_landscape_preview_btn);
			mBtnPreview.setHoverPopupType(1);
			mBtnPreview.setOnTouchListener(this);
			mBtnPreview.setTag(Integer.valueOf(position));
			if (item.type == 0) {
				thumbnailView.setImageResource(item.thumbnailDrawableId);
			} else {
				Bitmap thumbnail = BitmapFactory.decodeFile(item.thumbnailFullpath + item.thumbnailName);
				thumbnailView.setImageBitmap(thumbnail);
			}

			TextView nameView = (TextView)view.findViewById(R.id.template_landscape_name);
			if (item.type == 0) {
				// Landscape names come from their own array, with no regional variant, and are
				// also indexed by position with the same extension-stripping fallback.
				TypedArray arrayName = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
				int resId = arrayName.getResourceId(position, 0);
				if(resId == 0) {
					nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
				} else {
					nameView.setText(resId);
				}
				arrayName.recycle();
			} else {
				nameView.setText(item.name.replace(mContext.getString(R.string.string_spd_extension), ""));
			}

			if(!item.isSelect) {
				View bgImg = (View) view.findViewById(R.id.template_landscape_selected_bg);
				if(bgImg != null) {
					bgImg.setBackground(null);
				}
			} else {
				View bgImg = (View) view.findViewById(R.id.template_landscape_selected_bg);
				if(bgImg != null) {
					bgImg.setBackgroundResource(R.drawable.snote_edit_template_selected);
				}
			}

			return view;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (R.id.template_landscape_preview_btn == view.getId()) {
				switch (event.getAction()) {
				// Unlike the portrait button, a press here changes only the background and plays
				// no click sound.
				case MotionEvent.ACTION_DOWN :
					view.setBackgroundResource(R.drawable.template_btn_search_press);
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, " Position = " + view.getTag());
					int position = (Integer) view.getTag();
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					// false selects the landscape visibility check, and preview mode 1 tells
					// CreatePreviewDialog that the request came from the landscape grid.
					if (getTemplateItemViewVisibility(false)) {
						CreatePreviewDialog(1, position);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.template_btn_search_normal);
					break;
				default:
					break;
				}
			}
			return true;
		}
	}
}
