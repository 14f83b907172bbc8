/*
 * Lists notes held on the server for import, or, when the isImportSNB extra is false, entries of a
 * recycle bin that can be restored, deleted or emptied. onCreate starts a ConnectTask.
 * buildItemList then turns the DownloadCache contents into a flat DownloadItem list, buildTree
 * nests it into folderTree, and showFolder copies one folder's children into currentItems, the
 * list the adapter draws. Checks live on the tree nodes and drive the menu, the action bar count
 * and the select-all boxes. Import first matches the chosen items against local files, settles
 * name clashes one by one in processConflicts, and only then starts ImportThread. Deletes run on
 * DeleteThread.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.effect.ListEffectHelper;
import com.samsung.android.snote.effect.ListScrollHelper;
import com.samsung.android.snote.effect.ListScrollListener;
import com.samsung.android.snote.control.core.common.DeleteDialogStyle;
import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.core.handler.ImportHandler;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;
import com.samsung.android.snote.control.core.sync.snbdownload.ImportListAdapter;
import com.samsung.android.snote.control.core.sync.snotedownload.ItemTree;
import com.samsung.android.snote.control.core.sync.snotedownload.task.ConnectTask;
import com.samsung.android.snote.control.core.sync.snotedownload.task.DownloadMessageListener;
import com.samsung.android.snote.control.core.sync.snotedownload.task.DownloadSettings;
import com.samsung.android.snote.control.core.sync.snotedownload.task.controller.SyncController;
import com.samsung.android.snote.control.core.sync.snotedownload.task.cache.DownloadCache;
import com.samsung.android.snote.control.core.sync.snotedownload.task.entry.DownloadFileEntry;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.request.RelayRequestData;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.common.RelayStaticHolder;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud.ClientService;
import com.samsung.android.snote.control.ui.dialog.ReplaceDialog;
import com.samsung.android.snote.control.ui.dialog.ReplaceDialogCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteConfirmDialog;
import com.samsung.android.snote.library.utils.DeviceUtils;
import com.samsung.android.snote.library.utils.DimenUtils;
import com.samsung.android.snote.library.utils.FeatureFlags;
import com.samsung.android.snote.library.utils.FileListUtils;
import com.samsung.android.snote.library.utils.StoragePathUtil;
import com.samsung.android.snote.view.widget.foldernavi.FolderNavigator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One screen serves both modes. importSnb picks the mode once in onCreate and never changes after
 * that. selectionMode picks whether rows can be checked, and it does change as the user works.
 */
public class ImportSCloudListActivity
		extends ListActivity
		implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DownloadMessageListener {

	/**
	 * Set to null in onStop. sendToHandler builds a new one on the next message, so messages that
	 * arrive after onStop are still delivered.
	 */
	private MessageDispatcher messageDispatcher;
	private BroadcastReceiver signoutReceiver;

	private ImageView listLayoutLeft;
	private ImageView listLayoutRight;

	private ActionBar actionBar;

	private View selectionBarView;

	private LinearLayout selectModeAllLayout;

	/**
	 * Starts equal to importSnb, so in import mode the checkboxes show at once. In recycle-bin
	 * mode the list opens for browsing and enterSelectionMode turns checking on.
	 */
	boolean selectionMode;

	private TextView selectedCountText;

	private LinearLayout backgroundLayout;
	private int paddingRight;
	private int paddingLeft;

	private DeleteConfirmDialog deleteDialog;

	private TextView selectAllText;

	CheckBox selectionBarCheckBox;

	LinearLayout selectAllCheckBoxLayout;

	Context context;
	private final int initialState = 1;
	/**
	 * Must be filled before buildItemList runs. That method reads filePaths and modifiedTimes in
	 * import mode and fileEntries in recycle-bin mode.
	 */
	DownloadCache sessionManager;
	ConnectTask downloadTask = null;
	boolean selectAllChecked = false;
	/**
	 * The flat list from the last buildItemList call. Empty recycle bin and delete-all use the
	 * whole of it, and the empty-bin menu item shows only while it has entries.
	 */
	ArrayList<DownloadItem> itemList;
	ImportListAdapter listAdapter;
	/**
	 * The adapter holds this same list object, so showFolder refills it in place and calls
	 * notifyDataSetChanged instead of making a new adapter.
	 */
	ArrayList<DownloadItem2> currentItems;
	boolean importSnb = true;
	/**
	 * Once true, processConflicts applies conflictAction to every remaining clash and shows no
	 * more dialogs.
	 */
	boolean conflictResolving = false;
	private boolean applyToAll = false;
	ArrayList<DownloadItem> selectedFiles = null;
	/**
	 * Read by processConflicts: 0 skips the file and 2 renames the local copy. Any other value,
	 * including the default 1, takes no action there.
	 */
	int conflictAction = 1;
	private int conflictCount = 0;
	/**
	 * Counts conflicts already handled. The clash being handled is
	 * conflictPositions.get(conflictIndex - 1), so the value is one past the current clash.
	 */
	int conflictIndex = 0;
	/**
	 * Indexes into selectedFiles of the items whose local target path already exists.
	 */
	ArrayList<Integer> conflictPositions = new ArrayList<>();
	/**
	 * The local destination path of every selected file. resolveRename avoids these names as well
	 * as files already on disk, so two imports never get the same new name.
	 */
	private ArrayList<String> targetPaths = new ArrayList<>();
	/**
	 * Items the user chose to skip. processConflicts removes them from selectedFiles just before
	 * the import starts.
	 */
	ArrayList<DownloadItem> skippedItems = new ArrayList<>();
	/**
	 * onActivityResult sends the access token here as a message with the Context in obj, and
	 * handleMessage reads both back.
	 */
	private final Handler messageHandler = new ImportHandler(this);
	ArrayList<Integer> indexList;
	/**
	 * The two state sets used to build checkTint in setupSelectionBar. The first set takes the
	 * first colour and the second set takes the second.
	 */
	private int[][] colorStates = {{-16842912}, {16842912}};
	private ColorStateList checkTint;
	String currentPath = null;
	public ProgressDialog importProgressDialog;
	public ProgressDialog connectProgressDialog;
	private ListScrollListener selectionListener = new ListEffectListener(this);
	private final ReplaceDialogCallback conflictListener = new ReplaceDialogListener(this);
	/**
	 * Null until buildTree runs. Many handlers check for null first and do nothing, or hide the
	 * menu, while the list is still loading.
	 */
	ItemTree folderTree;
	/**
	 * The list scroll position saved when a folder is opened. onBackPressed restores it after
	 * going up a level.
	 */
	Parcelable savedListState;

	CheckBox selectAllCheckbox;

	/**
	 * Static helper that clears the saved scroll state. It always returns null whatever it is
	 * passed.
	 */
	static Parcelable clearSavedListState(ImportSCloudListActivity activity, Parcelable parcelable) {
		activity.savedListState = null;
		return null;
	}

	static void dispatchMessage(ImportSCloudListActivity activity, int what, Message message) {
		activity.sendToHandler(what, message);
	}

	// Deletes the checked items, or every item when deleteAll is set outside selection mode
	static boolean startDeleteTask(ImportSCloudListActivity activity, boolean deleteAll) {
		// Does nothing and returns false until both the tree and the flat list exist.
		if (activity.folderTree != null && activity.itemList != null) {
			if (activity.selectionMode) {
				// In selection mode only the checked items are deleted. With none checked it
				// returns true and starts no thread.
				activity.selectedFiles = activity.folderTree.getSelectedItems(true);
				if (activity.selectedFiles.size() == 0) {
					return true;
				}
			} else if (deleteAll) {
				// Outside selection mode without deleteAll, selectedFiles keeps whatever it held
				// before.
				activity.selectedFiles = activity.itemList;
			}
			// Shows the processing message, since a false argument selects the processing text,
			// then runs the delete off the UI thread.
			activity.showImportProgress(false);
			new DeleteThread(activity).start();
		}
		return false;
	}

	static void applySelectAll(ImportSCloudListActivity activity, boolean checked) {
		activity.selectAll(checked);
	}

	@Override
	public boolean handleMessage(Message message) {
		String accessToken = message.getData().getString("access_token");
		Context context = (Context) message.obj;

		if (DownloadSettings.getInstance() != null) {
			DownloadSettings settings = DownloadSettings.getInstance();
			DownloadSettings downloadSettings = DownloadSettings.getInstance();
			if (!downloadSettings.cancelled) {
				SyncController controller = settings.syncController;
				boolean importSnb = settings.importSnb;
				controller.context = context;
				RelayStaticHolder.accessToken = accessToken;
				RelayRequestData requestData = new RelayRequestData();
				requestData.accessToken = accessToken;
				requestData.prepare(controller.context);
				Intent intent = new Intent(context, ClientService.class);
				intent.putExtra("isImportSNB", importSnb);
				context.startService(intent);
			}
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.context = this;

		// The extra defaults to true, so an Intent without it opens the import list.
		importSnb = getIntent().getBooleanExtra("isImportSNB", true);
		selectionMode = importSnb;

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= 1024;
		getWindow().setAttributes(attrs);
		window_FullScreenProcess();

		setContentView(R.layout.snote_import_list);
		listLayoutLeft = (ImageView) findViewById(R.id.import_list_layout_left);
		listLayoutRight = (ImageView) findViewById(R.id.import_list_layout_right);

		// The side images show only on a tablet in landscape. onConfigurationChanged reruns the
		// same rule through window_FullScreenProcess.
		if (FeatureFlags.isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (listLayoutLeft != null && listLayoutRight != null) {
				listLayoutLeft.setVisibility(View.VISIBLE);
				listLayoutRight.setVisibility(View.VISIBLE);
			}
		} else {
			if (listLayoutLeft != null && listLayoutRight != null) {
				listLayoutLeft.setVisibility(View.GONE);
				listLayoutRight.setVisibility(View.GONE);
			}
		}

		/**
		 * Initialize temporary arrayList
		 */

		if (indexList == null) {
			indexList = new ArrayList<Integer>();
		}
		currentItems = new ArrayList<DownloadItem2>();
		// The adapter gets currentItems by reference, and this activity is passed as its click
		// listener, which is how row checkboxes reach onClick.
		listAdapter = new ImportListAdapter(this, R.layout.import_item_list, currentItems, this, true, importSnb);
		listAdapter.selectionMode = importSnb;

		if (FeatureFlags.isTablet) {
			((ListView) findViewById(android.R.id.list)).setDivider(null);
		}
		setListAdapter(listAdapter);
		if (importSnb) {
			getListView().setOnTouchListener(new ListTouchListener(this));
		}
		getListView().setOnItemClickListener(this);
		getListView().setOnItemLongClickListener(this);
		if (DeviceUtils.isListEffectSupported()) {
			ListEffectHelper.setEffectEnabled(getListView(), true);
			ListEffectHelper.setHighlightEnabled(getListView(), false);
			ListScrollHelper.setScrollListener(getListView(), selectionListener);
		}
		if (!importSnb) {
			findViewById(R.id.import_rycycle_bin_will_be_deleted_text)
					.setVisibility(View.VISIBLE);
		}
		selectAllCheckbox = (CheckBox) findViewById(R.id.select_all_scloud_import_check);
		// The visibility chosen here does not last. It is hidden in both modes at the end of this
		// setup step.
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_scloud_import_layout);
		if (importSnb) {
			selectAllLayout.setVisibility(View.VISIBLE);
		} else {
			selectAllLayout.setVisibility(View.GONE);
		}
		selectAllCheckbox.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);

		folderNaviLayout = (LinearLayout) findViewById(R.id.import_scloud_foldernavi_include_layout);
		folderNaviDivider = (ImageView) findViewById(R.id.import_scloud_foldernavi_include_layout_divider);

		// Reuses an existing navigator instead of building a second one.
		if (folderNaviView == null) {
			folderNaviView = new FolderNavigator(context);
		}
		folderNaviLayout.addView(folderNaviView);
		folderNaviView.setOnFolderNaviItemListener(new FolderNaviListener(this));

		emptyView = ((LinearLayout) findViewById(R.id.samsungaccount_no_item));
		// Must run before updateActionBar, because updateActionBar writes to selectedCountText and
		// selectionBarCheckBox, which this call creates.
		this.setupSelectionBar();
		selectAllLayout.setVisibility(View.GONE);
		updateActionBar();
		this.messageDispatcher = new MessageDispatcher(this);
		backgroundLayout = ((LinearLayout) findViewById(R.id.fullscreen_background_layout_center));
		this.paddingRight = context.getResources().getDimensionPixelSize(R.dimen.setting_layout_padding_right);
		this.paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.setting_layout_padding_left);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wimaxInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		NetworkInfo activeInfo = manager.getActiveNetworkInfo();
		boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
		boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
		boolean wimaxConnected = wimaxInfo != null && wimaxInfo.isConnected();
		boolean activeConnected = activeInfo != null && activeInfo.isConnected();
		// The device counts as online if any one of Wi-Fi, mobile, WiMAX or the active network is
		// connected. checkNetwork, used later, looks only at the active network.
		boolean networkConnected = wifiConnected || mobileConnected
				|| wimaxConnected || activeConnected;

		if (!networkConnected) {
			Toast.makeText(this, getText(R.string.string_no_network_connection),
					Toast.LENGTH_SHORT).show();
			// Finishing does not end this method. The receiver below is still registered, which
			// keeps the unregister call in onDestroy balanced.
			this.finish();
		} else {
			// Dismisses any earlier connect dialog so only one is shown at a time.
			if (this.connectProgressDialog != null) {
				this.connectProgressDialog.dismiss();
			}
			connectProgressDialog = new ProgressDialog(this);
			connectProgressDialog.setMessage(getText(R.string.string_connecting_dot_dot_dot));
			connectProgressDialog.setIndeterminate(false);
			connectProgressDialog.setCanceledOnTouchOutside(false);
			connectProgressDialog.setCancelable(true);
			connectProgressDialog.setOnCancelListener(new ConnectCancelListener(this));
			connectProgressDialog.show();
			// ConnectTask reports back through postMessage, since this activity is its listener.
			// Those messages go through MessageDispatcher.
			this.downloadTask = new ConnectTask(this, this.importSnb);
			this.downloadTask.listener = this;
			this.downloadTask.start();
		}
		this.signoutReceiver = new SignoutReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");
		registerReceiver(this.signoutReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made at the end of onCreate, which runs on both the online and
		// offline paths.
		this.unregisterReceiver(this.signoutReceiver);
		super.onDestroy();
	}

	/**
	 * Applies the same window flag as onCreate, the tablet-landscape side-image rule and clearing
	 * of the translucent status flag. When called from onCreate before setContentView, the side
	 * images are still null, so only the window changes take effect then.
	 */
	private void window_FullScreenProcess() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= 1024;
		getWindow().setAttributes(attrs);

		if (FeatureFlags.isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (listLayoutLeft != null && listLayoutRight != null) {
				listLayoutLeft.setVisibility(View.VISIBLE);
				listLayoutRight.setVisibility(View.VISIBLE);
			}
		} else {
			if (listLayoutLeft != null && listLayoutRight != null) {
				listLayoutLeft.setVisibility(View.GONE);
				listLayoutRight.setVisibility(View.GONE);
			}
		}

		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	@Override
	protected void onStop() {
		// Only drops the dispatcher. A later message rebuilds it.
		if (this.messageDispatcher != null) {
			this.messageDispatcher = null;
		}
		super.onStop();
	}

	/**
	 * Clears the reference only when the dialog was showing. Exceptions thrown while dismissing
	 * are logged and swallowed.
	 */
	public final void dismissConnectProgress() {
		try {
			if (this.connectProgressDialog != null
					&& this.connectProgressDialog.isShowing()) {
				this.connectProgressDialog.dismiss();
				this.connectProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * true selects the importing text and false the processing text. Any earlier dialog is
	 * dismissed first, so at most one import or processing dialog is up at once.
	 */
	private void showImportProgress(boolean z) {
		if (this.importProgressDialog != null) {
			this.importProgressDialog.dismiss();
		}
		this.importProgressDialog = new ProgressDialog(this.context);
		if (z) {
			this.importProgressDialog.setMessage(getText(R.string.string_importing_notes_dot_dot_dot));
		} else {
			this.importProgressDialog.setMessage(getText(R.string.string_processing_dot_dot_dot));
		}
		this.importProgressDialog.setIndeterminate(false);
		this.importProgressDialog.setCanceledOnTouchOutside(false);
		this.importProgressDialog.setCancelable(true);
		this.importProgressDialog.setOnCancelListener(new ImportCancelListener(this));
		this.importProgressDialog.show();
	}

	public final void dismissImportProgress() {
		try {
			if (this.importProgressDialog != null
					&& this.importProgressDialog.isShowing()) {
				this.importProgressDialog.dismiss();
				this.importProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Before the tree exists, back behaves as normal.
		if (this.folderTree == null) {
			super.onBackPressed();
		} else {
			// In recycle-bin selection mode, back first leaves selection mode and stays in the
			// same folder.
			if (selectionMode && !importSnb) {
				exitSelectionMode();
				return;
			}
			if (this.savedListState != null) {
				// Posted with a 10 ms delay so the scroll restore runs after showFolder below has
				// refilled the list.
				getListView().postDelayed(new ScrollRestoreRunnable(this), 10);
			}
			DownloadItem2 parent = this.folderTree.current.parent;
			// At the root, where the parent is null, back leaves the activity.
			if (parent == null) {
				super.onBackPressed();
			} else {
				this.selectAllCheckbox.setChecked(false);
				this.folderTree.current = parent;
				showFolder(parent.children);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
		final DownloadItem2 clickedNode = listAdapter.getItem(position);
		if (clickedNode == null) {
			return;
		}
		if (!clickedNode.item.folder) {
			if ((selectionMode || importSnb) == false) {
				return;
			}
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			// Toggles the node's check and copies it to the row's checkbox so the row updates
			// before the adapter redraws.
			clickedNode.setChecked(!clickedNode.item.checked);
			checkBox.setChecked(clickedNode.item.checked);
			// Sets allChecked unless some visible item is unchecked. An empty list also counts as
			// all checked.
			Iterator it = this.currentItems.iterator();
			boolean allChecked = true;
			while (true) {
				if (it.hasNext()) {
					if (!((DownloadItem2) it.next()).item.checked) {
						allChecked = false;
						break;
					}
				} else {
					break;
				}
			}
			if (allChecked) {
				this.selectAllCheckbox.setChecked(true);
				if (importSnb) {
					// Import mode only: the clicked node's children follow the all-checked result.
					clickedNode.setChildrenChecked(clickedNode, true);
				}
			} else {
				this.selectAllCheckbox.setChecked(false);
				if (importSnb) {
					clickedNode.setChildrenChecked(clickedNode, false);
				}
			}
			invalidateOptionsMenu();
			this.listAdapter.notifyDataSetChanged();
		} else if (importSnb || !selectionMode) {
			// Saves the scroll position before currentItems is replaced, so onBackPressed can
			// bring it back.
			this.savedListState = getListView().onSaveInstanceState();
			this.folderTree.current = clickedNode;
			// An empty folder clears the list, dims the selection-bar controls to 0.4 alpha and
			// disables them, and shows the empty view. The navigator shows only below the root.
			if (clickedNode.children == null || clickedNode.children.size() <= 0) {
				currentItems.clear();
				this.selectModeAllLayout.setEnabled(false);
				this.selectedCountText.setEnabled(false);
				this.selectionBarCheckBox.setEnabled(false);
				this.selectedCountText.setAlpha(0.4f);
				this.selectionBarCheckBox.setAlpha(0.4f);
				if (this.selectAllText != null) {
					this.selectAllText.setEnabled(false);
					this.selectAllText.setAlpha(0.4f);
				}
				if (this.selectAllCheckBoxLayout != null) {
					this.selectAllCheckBoxLayout.setEnabled(false);
				}
				invalidateOptionsMenu();
				this.listAdapter.notifyDataSetChanged();
				this.emptyView.setVisibility(View.VISIBLE);
				if (this.folderTree.root == this.folderTree.current) {
					this.folderNaviLayout.setVisibility(View.GONE);
					this.folderNaviDivider.setVisibility(View.GONE);
				} else {
					this.folderNaviLayout.setVisibility(View.VISIBLE);
					this.folderNaviDivider.setVisibility(View.VISIBLE);
					if (this.folderNaviView != null) {
						this.folderNaviView.navigateTo(this.folderTree.current.item.relativePath);
					}
				}
			} else {
				// Restores full alpha in case an empty folder had dimmed these controls.
				this.selectedCountText.setAlpha(1.0f);
				this.selectionBarCheckBox.setAlpha(1.0f);
				this.selectAllCheckbox.setChecked(false);
				showFolder(clickedNode.children);
			}
		} else {
			CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox1);
			clickedNode.setChecked(!clickedNode.item.checked);
			checkBox2.setChecked(clickedNode.item.checked);
			Iterator it2 = this.currentItems.iterator();
			boolean allChecked = true;
			while (true) {
				if (it2.hasNext()) {
					if (!((DownloadItem2) it2.next()).item.checked) {
						allChecked = false;
						break;
					}
				} else {
					break;
				}
			}
			if (allChecked) {
				this.selectAllCheckbox.setChecked(true);
			} else {
				this.selectAllCheckbox.setChecked(false);
			}
			invalidateOptionsMenu();
			this.listAdapter.notifyDataSetChanged();
			updateActionBar();
			return;
		}
		updateActionBar();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long j) {
		// Used only in recycle-bin mode. It checks the pressed item, enters selection mode and
		// returns true, so the framework does not also run the normal click.
		DownloadItem2 item = this.listAdapter.getItem(position);
		if (item == null || importSnb) {
			return false;
		}
		item.setChecked(true);
		enterSelectionMode();
		return true;
	}

	/**
	 * Adds an entry for remotePath and, if needed, for each ancestor folder, walking upwards until
	 * it reaches a path that is already listed or the top level. For example, SnoteData/A/B/n.spd
	 * becomes A/B/n.spd with depth 3 and name n.spd, then folder A/B with depth 2, then A with
	 * depth 1, which has no slash and ends the walk.
	 */
	private void addRecycleBinItems(String parentPath, String remotePath, String time, ArrayList<DownloadItem> items) {
		String path = remotePath;

		while (!TextUtils.isEmpty(path)) {
			// Removes the SnoteData/ prefix. On later passes the path is already relative, so
			// nothing changes.
			String relativePath = path.replace("SnoteData/", "");
			DownloadItem downloadItem = new DownloadItem();
			// Only .spd paths are files. Every other path, including every ancestor, is marked as
			// a folder.
			if (!relativePath.endsWith(".spd")) {
				downloadItem.folder = true;
			} else {
				downloadItem.folder = false;
			}
			downloadItem.relativePath = relativePath;
			downloadItem.fullPath = path;
			if (!TextUtils.isEmpty(time)) {
				downloadItem.rawDate = time;
				SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateFormat(this.context);
				SimpleDateFormat simpleDateFormat2 = (SimpleDateFormat) DateFormat.getTimeFormat(this.context);
				// time comes from a long in buildItemList, so it parses. Ancestor folders take the
				// same time as the entry that led to them.
				downloadItem.displayDate = simpleDateFormat.format(Long.valueOf(Long.parseLong(time))) + ", " + simpleDateFormat2.format(Long.valueOf(Long.parseLong(time)));
			}
			// Depth is the number of path segments. addChildItems uses it to put the item at the
			// right tree level.
			downloadItem.depth = downloadItem.relativePath.split("/").length;
			downloadItem.key = parentPath;
			downloadItem.name = downloadItem.relativePath.split("/")[downloadItem.relativePath.split("/").length - 1];
			Iterator it = items.iterator();
			DownloadItem existing = null;
			while (true) {
				if (it.hasNext()) {
					DownloadItem item2 = (DownloadItem) it.next();
					if (item2.relativePath.equals(relativePath)) {
						existing = item2;
						break;
					}
				} else {
					break;
				}
			}
			if (existing == null) {
				items.add(downloadItem);
			} else if (!downloadItem.relativePath.equals("") && !downloadItem.key.equals("")) {
				items.remove(existing);
				items.add(downloadItem);
			}
			// Stop once the path is already listed or at the top level; otherwise continue with the parent folder
			if (existing != null || relativePath.lastIndexOf("/") <= 0) {
				return;
			}
			// Ancestors get an empty parentPath. Only the entry passed in keeps the given baseDir.
			parentPath = "";
			path = relativePath.substring(0, relativePath.lastIndexOf("/"));
		}
	}

	/**
	 * Fills itemList from the DownloadCache, then builds the tree and shows the root folder. It
	 * returns early and builds nothing if the download settings report cancelled.
	 */
	public final void buildItemList() {
		ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
		String path;
		String time;
		String parent;
		if (importSnb) {
			Map<String, String> map = sessionManager.filePaths;
			Map<String, String> map2 = sessionManager.modifiedTimes;

			Set<String> set;
			try {
				// If reading the key set throws, the method returns with no list and no tree.
				set = map.keySet();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			for (String next : set) {
				if (DownloadSettings.getInstance().cancelled) {
					return;
				}
				path = map.get(next);
				time = map2.get(next);
				String replace;
				DownloadItem item = null;
				if (!TextUtils.isEmpty(next) && !TextUtils.isEmpty(path)) {
					// The relative path is the full path minus the fixed storage prefix. Unlike
					// recycle-bin mode, no ancestor folders are added here.
					replace = path.replace("/storage/sdcard0/S Note/", "");
					item = new DownloadItem();
					// Only .snb paths are files. Anything else is treated as a folder.
					if (!replace.endsWith(".snb")) {
						item.folder = true;
					} else {
						item.folder = false;
					}
					item.relativePath = replace;
					item.fullPath = path;
					if (!TextUtils.isEmpty(time)) {
						item.rawDate = time;
						SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(this.context);
						SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(this.context);
						item.displayDate = dateFormat.format(Long.valueOf(Long.parseLong(time))) + ", " + timeFormat.format(Long.valueOf(Long.parseLong(time)));
					}
					item.depth = item.relativePath.split("/").length;
					// In this mode the map key is kept as parentPath.
					item.key = next;
					item.name = item.relativePath.split("/")[item.relativePath.split("/").length - 1];
				}
				// Entries with an empty key or an empty path make no item and are skipped.
				if (item != null) {
					items.add(item);
				}
			}
		} else {
			for (DownloadFileEntry entry : sessionManager.fileEntries) {
				if (!DownloadSettings.getInstance().cancelled) {
					path = entry.path;
					time = "" + entry.modifiedTime;
					parent = entry.baseDir;
					addRecycleBinItems(parent, path, time, items);
				} else {
					return;
				}
			}
		}

		// An empty import list shows a toast and finishes. finish does not stop this method, so
		// the empty tree is still built and shown.
		if (items.size() == 0 && importSnb) {
			Toast.makeText(this.context, this.context.getString(R.string.string_no_items), Toast.LENGTH_LONG).show();
			finish();
		}
		this.itemList = items;
		buildTree(items);

		// buildTree has just set current to the root, so this shows the top level.
		showFolder(this.folderTree.current.children);
	}

	/**
	 * Recursively attaches to itemNode every item at depth i whose parent path equals the node's
	 * relativePath, ignoring case. Items with no slash attach directly under the node. Folders
	 * recurse with depth i + 1 and a copy that no longer holds the items already placed.
	 */
	private void addChildItems(int i, DownloadItem2 itemNode, ArrayList<DownloadItem> arrayList) {
		// Works on a clone so this level can drop the items it has placed without changing the
		// caller's list.
		ArrayList arrayList2 = (ArrayList) arrayList.clone();
		int size = arrayList2.size();
		String str = itemNode.item.relativePath;
		Log.i("ImportSCloudListActivity", "make parentPath = " + str);
		int i2 = size - 1;
		// Walks backwards so that removing index i2 from the clone shifts only entries already
		// visited. Until then, the clone and the original share indexes. Recursive calls clone
		// again and never change this clone.
		while (i2 >= 0) {
			DownloadItem downloadItem = arrayList.get(i2);
			if (downloadItem.depth == i) {
				int lastIndexOf = downloadItem.relativePath.lastIndexOf('/');
				if (lastIndexOf == -1) {
					arrayList2.remove(i2);
					DownloadItem2 itemNode2 = new DownloadItem2(downloadItem);
					// Children are added in reverse list order. buildTree sorts the root's
					// children afterwards.
					itemNode.addChild(itemNode2);
					itemNode2.parent = itemNode;
					if (downloadItem.folder) {
						addChildItems(i + 1, itemNode2, arrayList2);
					}
				} else {
					String substring = downloadItem.relativePath.substring(0, lastIndexOf);
					Log.i("ImportSCloudListActivity", "make filePath = " + substring);
					if (substring.equalsIgnoreCase(str)) {
						arrayList2.remove(i2);
						DownloadItem2 itemNode3 = new DownloadItem2(downloadItem);
						itemNode.addChild(itemNode3);
						itemNode3.parent = itemNode;
						if (downloadItem.folder) {
							addChildItems(i + 1, itemNode3, arrayList2);
						}
					}
				}
			}
			i2--;
		}
	}

	/**
	 * Replaces any earlier tree and sets current to the root, so earlier checks and the open
	 * folder are lost.
	 */
	public final void buildTree(ArrayList<DownloadItem> arrayList) {
		this.folderTree = new ItemTree(true);
		DownloadItem2 itemNode = this.folderTree.root;
		addChildItems(this.folderTree.rootDepth, itemNode, arrayList);
		ItemTree folderTree = this.folderTree;
		folderTree.root.sortChildren();
		folderTree.setCurrent(folderTree.root);
	}

	/**
	 * Shows the given nodes, normally folderTree.current.children. It also sets navigator
	 * visibility, the selection bar state, the action bar and the menu to match.
	 */
	void showFolder(ArrayList<DownloadItem2> arrayList) {
		this.currentItems.clear();
		if (this.folderTree.root == this.folderTree.current) {
			this.folderNaviLayout.setVisibility(View.GONE);
			this.folderNaviDivider.setVisibility(View.GONE);
		} else {
			this.folderNaviLayout.setVisibility(View.VISIBLE);
			this.folderNaviDivider.setVisibility(View.VISIBLE);
			if (this.folderNaviView != null) {
				this.folderNaviView.navigateTo(this.folderTree.current.item.relativePath);
			}
		}
		// An empty folder forces selection mode off and clears checks. setupSelectionBar runs
		// before the controls are disabled because it inflates new views, and settings made on the
		// old views would be lost.
		if (arrayList == null || arrayList.size() <= 0) {
			this.selectionMode = false;
			selectAll(false);
			this.listAdapter.selectionMode = this.selectionMode;
			this.listAdapter.notifyDataSetChanged();
			this.selectModeAllLayout.setVisibility(View.GONE);
			setupSelectionBar();
			this.emptyView.setVisibility(View.VISIBLE);
			this.selectedCountText.setEnabled(false);
			this.selectionBarCheckBox.setEnabled(false);
			this.selectAllCheckBoxLayout.setEnabled(false);
			this.selectedCountText.setAlpha(0.4f);
			this.selectionBarCheckBox.setAlpha(0.4f);
		} else {
			this.currentItems.addAll(arrayList);
			this.emptyView.setVisibility(View.GONE);
			this.selectedCountText.setEnabled(true);
			this.selectionBarCheckBox.setEnabled(true);
			setupSelectionBar();
		}
		updateActionBar();
		invalidateOptionsMenu();
		if (this.importSnb) {
			this.listAdapter.importMode = true;
		}
		this.listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_filemanager_import_from_server, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
		if (this.folderTree == null) {
			menu.findItem(R.id.import_done).setVisible(false);
			menu.findItem(R.id.import_edit).setVisible(false);
			menu.findItem(R.id.import_empty_recyclebin).setVisible(false);
			menu.findItem(R.id.import_restore_recyclebin).setVisible(false);
			menu.findItem(R.id.import_delete).setVisible(false);
		} else {
			if (this.folderTree.current.children.size() != 0) {
				this.selectAllCheckbox.setEnabled(true);
			} else {
				this.selectAllCheckbox.setEnabled(false);
			}
			int noOfChecked;
			if (importSnb) {
				// Import mode counts getCheckedItems and recycle-bin mode uses getCheckedCount.
				// updateActionBar counts the same way, so the menu and the counter agree.
				noOfChecked = this.folderTree.getCheckedItems().size();
			} else {
				noOfChecked = this.folderTree.getCheckedCount();
			}

			if (noOfChecked == 0) {
				if ((this.importSnb) || (this.selectionMode)) {
					menu.findItem(R.id.import_done).setVisible(false);
					menu.findItem(R.id.import_edit).setVisible(false);
					menu.findItem(R.id.import_empty_recyclebin).setVisible(false);
					menu.findItem(R.id.import_restore_recyclebin).setVisible(false);
					menu.findItem(R.id.import_delete).setVisible(false);
				} else if (!this.selectionMode) {
					menu.findItem(R.id.import_done).setVisible(false);
					menu.findItem(R.id.import_restore_recyclebin).setVisible(false);
					menu.findItem(R.id.import_delete).setVisible(false);
					if (this.folderTree.current.children.size() == 0) {
						menu.findItem(R.id.import_edit).setVisible(false);
					}
					if ((this.itemList == null) || (this.itemList.size() == 0)) {
						menu.findItem(R.id.import_empty_recyclebin).setVisible(false);
					} else {
						menu.findItem(R.id.import_empty_recyclebin).setVisible(true);
					}
				}
			} else if (this.importSnb) {
				menu.findItem(R.id.import_done).setVisible(true);
				menu.findItem(R.id.import_edit).setVisible(false);
				menu.findItem(R.id.import_empty_recyclebin).setVisible(false);
				menu.findItem(R.id.import_restore_recyclebin).setVisible(false);
				menu.findItem(R.id.import_delete).setVisible(false);
			} else {
				menu.findItem(R.id.import_done).setVisible(false);
				menu.findItem(R.id.import_edit).setVisible(false);
				menu.findItem(R.id.import_empty_recyclebin).setVisible(false);
				menu.findItem(R.id.import_restore_recyclebin).setVisible(true);
				menu.findItem(R.id.import_delete).setVisible(true);
			}
		}
		return onPrepareOptionsMenu;
	}

	/**
	 * Checks only the active network and shows a long toast when it is not connected.
	 */
	public final boolean checkNetwork() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			Toast.makeText(this.context,
					R.string.string_no_network_connection,
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.import_empty_recyclebin:
				if (!checkNetwork()) {
					return super.onOptionsItemSelected(menuItem);
				}
				if (this.folderTree != null && this.itemList != null && this.itemList.size() > 0) {
					this.currentPath = this.folderTree.current.item.fullPath;
					this.deleteDialog = new DeleteConfirmDialog(this,
							this.context.getString(R.string.string_delete),
							String.format(
									this.context.getString(R.string.string_pd_items_will_be_deleted),
									new Object[]{Integer.valueOf(this.folderTree.root.children.size())}),
							DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
					this.deleteDialog.build();
					this.deleteDialog.listener = new EmptyRecycleBinListener(this);
					this.deleteDialog.setEventCode(FileUiCommand.eUC_File_CheckedFileDelete_Confirm, null);
					this.deleteDialog.show(true);
					return true;
				}
				break;
			case R.id.import_delete:
				if (!checkNetwork()) {
					return super.onOptionsItemSelected(menuItem);
				}
				if (this.folderTree != null) {
					this.currentPath = this.folderTree.current.item.fullPath;
					// The message count comes from getCheckedCount, the same figure the
					// recycle-bin action bar shows.
					this.deleteDialog = new DeleteConfirmDialog(this, this.context.getString(R.string.string_delete), String.format(this.context.getString(R.string.string_pd_items_will_be_deleted), new Object[]{Integer.valueOf(this.folderTree.getCheckedCount())}), DeleteDialogStyle.DELETE_DIALOG_STYLE_2_BUTTON);
					this.deleteDialog.build();
					this.deleteDialog.listener = new DeleteItemsListener(this);
					this.deleteDialog.setEventCode(FileUiCommand.eUC_File_CheckedFileDelete_Confirm, null);
					this.deleteDialog.show(true);
					return true;
				}
				break;
			case R.id.import_restore_recyclebin:
				if (!checkNetwork()) {
					return super.onOptionsItemSelected(menuItem);
				} else if (startImportTask()) {
					return true;
				}
				break;
			case R.id.import_edit:
				enterSelectionMode();
				return true;
			case R.id.import_done:
				if (!checkNetwork()) {
					return super.onOptionsItemSelected(menuItem);
				}
				boolean nothingSelected = false;
				if (this.folderTree != null) {
					if (this.importSnb) {
						// Import mode takes getCheckedItems. Recycle-bin mode takes
						// getSelectedItems(true), the same call the delete and restore paths use.
						this.selectedFiles = this.folderTree.getCheckedItems();
					} else {
						this.selectedFiles = this.folderTree.getSelectedItems(true);
					}
					if (this.selectedFiles.size() == 0) {
						nothingSelected = true;
					} else {
						ArrayList<String> arrayList = new ArrayList<String>();
						FileListUtils.listFileNames(StoragePathUtil.basePath, arrayList);
						for (int i = 0; i < this.selectedFiles.size(); i++) {
							// Maps each selection to its local path by putting
							// StoragePathUtil.basePath in place of the fixed prefix. A selection
							// that matches a local file becomes a conflict. For example, 3
							// selected with 2 already present records two positions, sets
							// conflictCount to 2 and, because that is more than 1, offers
							// apply-to-all.
							String replace = this.selectedFiles.get(i).fullPath.replace("/storage/sdcard0/S Note/", StoragePathUtil.basePath + File.separator);
							this.targetPaths.add(replace);
							if (arrayList.contains(replace)) {
								this.conflictPositions.add(Integer.valueOf(i));
								this.conflictCount++;
							}
						}
						if (this.conflictCount > 1) {
							this.applyToAll = true;
						}
						// With clashes, processConflicts handles them first and starts the import
						// at the end. Otherwise the import starts at once.
						if (this.conflictCount > 0) {
							processConflicts();
						} else {
							startImportTask();
						}
					}
				}
				if (nothingSelected) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Refreshes the title area, the selected-count text and the select-all box from the current
	 * checks, then asks for the menu to be rebuilt.
	 */
	final void updateActionBar() {
		int selectedCount;
		if (this.folderTree != null) {
			if (this.importSnb) {
				selectedCount = this.folderTree.getCheckedItems().size();
			} else {
				selectedCount = this.folderTree.getCheckedCount();
			}
		} else {
			selectedCount = 0;
		}

		// Recycle-bin browsing gets a normal title with an up arrow. Every other case shows the
		// custom selection bar.
		if (!this.selectionMode && !this.importSnb) {
			getActionBar().setTitle(R.string.string_recycle_bin);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(true);
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		} else {
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		if (selectedCount == 0) {
			this.selectedCountText.setText(this.context.getResources().getString(R.string.string_select_files));
		} else {
			String text;

			if (Locale.getDefault().getLanguage().equals("ar")) {
				String keys = String.valueOf(selectedCount);
				StringBuilder temp = new StringBuilder();
				for (int i = 0; i < keys.length(); i++) {
					// For Arabic the count is written with Arabic-Indic digits by shifting each
					// ASCII digit from '0' to U+0660. For example, 12 becomes the two characters
					// U+0661 U+0662.
					temp.append((char) (keys.charAt(i) - '0' + '\u0660'));
				}
				text = temp.toString();
			} else {
				text = String.valueOf(selectedCount);
			}
			this.selectedCountText.setText(text);
		}

		if (isAllSelected()) {
			this.selectionBarCheckBox.setChecked(true);
		} else {
			this.selectionBarCheckBox.setChecked(false);
		}

		getActionBar().setBackgroundDrawable(null);
		invalidateOptionsMenu();
	}

	/**
	 * True only when at least one child of the current folder is checked and that number equals
	 * the number of visible rows. For example, 3 of 3 is true and 0 of 0 is false, so an empty
	 * folder is never all-selected.
	 */
	private boolean isAllSelected() {
		if (this.folderTree != null && this.folderTree.current != null) {
			int checkCount = 0;
			for (DownloadItem2 child : this.folderTree.current.children) {
				if (child.item.checked) {
					checkCount++;
				}
			}
			if (checkCount != 0 && checkCount == this.currentItems.size()) {
				return true;
			}
		}
		return false;
	}

	private LinearLayout selectAllLayout;

	private LinearLayout folderNaviLayout;
	private ImageView folderNaviDivider;

	private FolderNavigator folderNaviView;

	private LinearLayout emptyView;

	/**
	 * Inflates a new selection bar every time and points the fields at the new views. States set
	 * on the previous views, such as disabled or dimmed, do not carry over.
	 */
	private void setupSelectionBar() {
		this.actionBar = getActionBar();
		this.selectionBarView = LayoutInflater.from(this.context).inflate(R.layout.filemanager_editview_selectionmode_actionbar, null);
		this.selectModeAllLayout = (LinearLayout) this.selectionBarView.findViewById(R.id.selectmode_all_layout);
		this.selectedCountText = (TextView) this.selectionBarView.findViewById(R.id.selectionmode_selectall_text);
		this.selectionBarCheckBox = (CheckBox) this.selectionBarView.findViewById(R.id.selectionmode_selectall_checkbox);
		if (FeatureFlags.supportsTint) {
			int[] fullRect = new int[]{DimenUtils.getColor(R.color.colorlist_707070), DimenUtils.getColor(R.color.colorlist_fe4702)};
			// The tint list is built once and reused on later calls.
			if (this.checkTint == null) {
				this.checkTint = new ColorStateList(this.colorStates, fullRect);
			}
			this.selectionBarCheckBox.setButtonTintList(this.checkTint);
		}
		this.selectAllText = (TextView) this.selectionBarView.findViewById(R.id.selectionmode_selectall_checkbox_all_text);
		this.selectAllCheckBoxLayout = (LinearLayout) this.selectionBarView.findViewById(R.id.selectionmode_selectall_checkbox_layout);
		this.selectAllText.setVisibility(View.VISIBLE);

		if (!this.importSnb && !this.selectionMode) {
			this.selectModeAllLayout.setVisibility(View.GONE);
		} else {
			this.selectModeAllLayout.setVisibility(View.VISIBLE);
		}

		this.selectAllCheckBoxLayout.setOnClickListener(new SelectAllClickListener(this));
		this.selectionBarCheckBox.setOnKeyListener(new SelectAllKeyListener(this));
		// The custom bar is installed only in selection or import mode. updateActionBar picks the
		// display options that show or hide it.
		if (this.selectionMode || this.importSnb) {
			this.actionBar.setCustomView(this.selectionBarView, new ActionBar.LayoutParams(-1, -1));
			this.actionBar.setDisplayOptions(16);
		}
	}

	/**
	 * Sets the check state of the current folder node. It needs folderTree, and its current, to
	 * exist.
	 */
	private void selectAll(boolean z) {
		this.folderTree.current.setChecked(z);
		updateActionBar();
		invalidateOptionsMenu();
		this.listAdapter.notifyDataSetChanged();
	}

	/**
	 * Frees the clashing local name by renaming the existing local file to the first unused
	 * name(n).snb, so the import can write the original name. A name that is free on disk but
	 * listed in targetPaths is still skipped.
	 */
	final void resolveRename() {
		String originalPath = this.selectedFiles.get(this.conflictPositions.get(this.conflictIndex - 1).intValue()).fullPath.replace("/storage/sdcard0/S Note/", StoragePathUtil.basePath + File.separator);
		String path = originalPath;
		File file = new File(path);
		int i = 0;
		while (true) {
			int i2 = i + 1;
			if (file.exists() || this.targetPaths.contains(path)) {
				String suffix = "(" + i2 + ")";
				// The suffix is always built from originalPath, so it does not stack. a.snb tries
				// a(1).snb, then a(2).snb. This assumes a four-character extension.
				path = originalPath.substring(0, originalPath.length() - 4) + suffix + ".snb";
				file = new File(path);
				// A candidate file name over 60 characters stops the search with a toast, and
				// nothing is renamed.
				if (file.getName().length() > 60) {
					Toast.makeText(this.context, this.context.getString(R.string.string_maximum_number_of_characters_hpd_exceeded), Toast.LENGTH_SHORT).show();
					return;
				}
				i = i2;
			} else {
				File file2 = new File(originalPath);
				File file3 = new File(path);
				// Renames only if the original still exists. A failed rename shows an error toast.
				if (file2.exists() && !file2.renameTo(file3)) {
					Toast.makeText(this.context, this.context.getString(R.string.error_message_failed), Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	/**
	 * Returns true when there is nothing to import. Returns false once ImportThread is started, or
	 * when there is no tree.
	 */
	private boolean startImportTask() {
		boolean result = false;
		if (this.folderTree != null) {
			if (this.importSnb) {
				if (this.selectedFiles.size() <= 0) {
					// An empty selection in import mode finishes the activity. The code goes on
					// and returns true below.
					finish();
				}
			} else {
				this.currentPath = this.folderTree.current.item.fullPath;
				// Recycle-bin restore always takes the selection again from the tree at this
				// point.
				this.selectedFiles = this.folderTree.getSelectedItems(true);
			}
			if (this.selectedFiles.size() == 0) {
				result = true;
			} else {
				showImportProgress(true);
				new ImportThread(this).start();
				result = false;
			}
		}
		return result;
	}

	@Override
	public final void postMessage(Message message) {
		sendToHandler(101, message);
	}

	/**
	 * Writes the code into arg1, replacing any value already there, and recreates the dispatcher
	 * if onStop dropped it.
	 */
	private void sendToHandler(int i, Message message) {
		if (this.messageDispatcher == null) {
			this.messageDispatcher = new MessageDispatcher(this);
		}
		message.arg1 = i;
		this.messageDispatcher.sendMessage(message);
	}

	@Override
	public void onClick(View view) {
		boolean z = true;
		if (this.folderTree != null) {
			int id = view.getId();
			// A row checkbox carries its node as the tag. The framework has already toggled the
			// box, so its new state is copied to the node, and the children follow the all-checked
			// result whatever the mode.
			if (id == R.id.checkBox1) {
				CheckBox checkBox = (CheckBox) view;
				DownloadItem2 itemNode = (DownloadItem2) checkBox.getTag();
				itemNode.setChecked(checkBox.isChecked());
				Iterator it = this.currentItems.iterator();
				boolean allChecked = true;
				while (true) {
					if (it.hasNext()) {
						if (!((DownloadItem2) it.next()).item.checked) {
							allChecked = false;
							break;
						}
					} else {
						break;
					}
				}
				if (allChecked) {
					this.selectAllCheckbox.setChecked(true);
					itemNode.setChildrenChecked(itemNode, true);
				} else {
					this.selectAllCheckbox.setChecked(false);
					itemNode.setChildrenChecked(itemNode, false);
				}
				updateActionBar();
				invalidateOptionsMenu();
			} else if (id == R.id.select_all_scloud_import_layout) {
				// A click on the layout does not toggle the box, so the box and the folder take
				// the opposite of its present state. Nothing happens when the folder is empty.
				this.selectAllChecked = this.selectAllCheckbox.isChecked();
				DownloadItem2 item = this.folderTree.current;
				if (item.children != null && item.children.size() > 0) {
					this.selectAllCheckbox.setChecked(!this.selectAllChecked);
					DownloadItem2 itemNode2 = item;
					if (this.selectAllChecked) {
						z = false;
					}
					itemNode2.setChecked(z);
					updateActionBar();
					invalidateOptionsMenu();
					this.listAdapter.notifyDataSetChanged();
				}
			} else if (id == R.id.select_all_scloud_import_check) {
				// A click on the box itself has already toggled it, so its new state is applied to
				// the current folder directly.
				this.selectAllChecked = this.selectAllCheckbox.isChecked();
				folderTree.current.setChecked(this.selectAllChecked);
				updateActionBar();
				invalidateOptionsMenu();
				this.listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		// Reapplies the side margins each time the screen comes back.
		applyListMargins();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Reads the select-all margins from resources for the new configuration, then reapplies
		// the list margins and the orientation-dependent side images.
		LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) selectAllCheckBoxLayout.getLayoutParams();
		linearParam.setMargins(linearParam.leftMargin, (int) this.context.getResources()
						.getDimension(R.dimen.filemanager_main_selectall_layout_margin_top),
				linearParam.rightMargin, (int) this.context.getResources()
						.getDimension(R.dimen.filemanager_main_selectall_layout_margin_bottom));
		applyListMargins();
		invalidateOptionsMenu();
		window_FullScreenProcess();
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Uses the two dimensions read in onCreate. It does nothing if the background layout was not
	 * found.
	 */
	private void applyListMargins() {
		if (this.backgroundLayout != null) {
			LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) this.backgroundLayout.getLayoutParams();
			linearParam.leftMargin = this.paddingLeft;
			linearParam.rightMargin = this.paddingRight;
			this.backgroundLayout.setLayoutParams(linearParam);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			// Only request code 1 is handled. On success the token and this Context go to
			// messageHandler, and handleMessage starts the client service.
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Log.i("ImportSCloudListActivity", "REQUEST_ID_GET_ACCESS_TOKEN ok");
					String token = intent.getStringExtra("access_token");
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("access_token", token);
					msg.setData(bundle);
					msg.obj = this.context;
					this.messageHandler.sendMessage(msg);
				} else if (resultCode == Activity.RESULT_CANCELED && intent != null) {
					// A cancel that came with data only logs the error code and message. Nothing
					// else in the activity changes.
					String temp = intent.getStringExtra("error_code");
					String temp2 = intent.getStringExtra("error_message");
					Log.e("ImportSCloudListActivity", "REQUEST_ID_GET_ACCESS_TOKEN errorCode : " + temp);
					Log.e("ImportSCloudListActivity", "REQUEST_ID_GET_ACCESS_TOKEN errorMessage : " + temp2);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Enter selectionMode for edit, import
	 */
	final void enterSelectionMode() {
		this.selectionMode = true;
		this.listAdapter.selectionMode = this.selectionMode;
		this.listAdapter.notifyDataSetChanged();
		this.selectModeAllLayout.setVisibility(View.VISIBLE);
		setupSelectionBar();
		updateActionBar();
		invalidateOptionsMenu();
	}

	void exitSelectionMode() {
		this.selectionMode = false;
		// Clears every check in the current folder before the adapter stops drawing checkboxes.
		selectAll(false);
		this.listAdapter.selectionMode = selectionMode;
		this.listAdapter.notifyDataSetChanged();
		this.selectModeAllLayout.setVisibility(View.GONE);
		setupSelectionBar();
		updateActionBar();
		invalidateOptionsMenu();
	}

	/**
	 * Walks the clashes from conflictIndex onwards. When conflictResolving is false it shows one
	 * ReplaceDialog and returns, leaving the rest of the walk to a later call. Once every clash is
	 * handled, it removes the skipped items and starts the import. For clashes at positions [0,
	 * 2], the first call moves conflictIndex to 1 and asks about selectedFiles[0].
	 */
	final void processConflicts() {
		int i = 0;
		while (this.conflictCount > this.conflictIndex) {
			this.conflictIndex++;
			if (this.conflictResolving) {
				switch (this.conflictAction) {
					case 0:
						this.skippedItems.add(this.selectedFiles.get(this.conflictPositions.get(this.conflictIndex - 1).intValue()));
						break;
					case 2:
						resolveRename();
						break;
				}
			} else {
				ReplaceDialog dialog = new ReplaceDialog(this.context, this.conflictListener);
				dialog.setReplaceText(this.context.getString(R.string.string_replace));
				dialog.setCancelText(this.context.getString(R.string.string_cancel));
				dialog.setRenameText(this.context.getString(R.string.string_rename));
				// The apply-to-all option is offered only when more than one clash was found.
				if (this.applyToAll) {
					dialog.setApplyToAllText(this.context.getString(R.string.string_apply_to_all_items));
				}
				String text = String.format(this.context.getString(R.string.string_ps_file_name_already_exists_rename_or_replace_desc), this.selectedFiles.get(this.conflictPositions.get(this.conflictIndex - 1)).name);
				dialog.show(this.context.getString(R.string.string_file_name_in_use), text);
				return;
			}
		}
		// The import starts here only if there were clashes. The no-clash case starts it straight
		// from the done handler.
		if (this.conflictPositions.size() != 0) {
			if (this.skippedItems.size() > 0) {
				while (i < this.skippedItems.size()) {
					DownloadItem downloadItem = this.skippedItems.get(i);
					this.selectedFiles.remove(downloadItem);
					i++;
				}
			}
			startImportTask();
		}
	}

	/**
	 * Linear search for the first node whose item fullPath equals path exactly, with case
	 * counting. Returns null when there is no match.
	 */
	public static DownloadItem2 findItemByPath(ArrayList<DownloadItem2> items, String path) {
		for (DownloadItem2 item : items) {
			if (item.item.fullPath.equals(path)) {
				return item;
			}
		}
		return null;
	}
}
