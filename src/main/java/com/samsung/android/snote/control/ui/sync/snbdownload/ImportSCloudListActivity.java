/*
 * Lists the S Note files stored with the account, lets the user browse their folders and check
 * files, and imports the checked ones. onCreate checks the network and starts an SNoteThread.
 * onResponse tags the thread's Message and posts it to ImportHandler on the main looper.
 * handlerImport then builds Items from the builder's path and timestamp maps, turns them into a
 * Tree by path depth, and shows the root folder's children. mServerFileList holds the rows of the
 * folder shown and backs the adapter, while mTree keeps the checks and the current folder; Import
 * done runs DownloadSNote.updateLocalDb on a worker thread, and a download-complete message closes
 * the screen.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.builder.SNoteBuilder;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Utils;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil.ImportAdapter;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil.Item;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil.Node;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil.Tree;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ImportSCloudListActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DownloadResponseThreadListener {

    private final static String TAG = "ImportSCloudListActivity";

    /**
     * Internal codes carried in Message.arg1 by sendInnerHandlerMsg; ImportHandler forwards only
     * these two.
     */
    private final static int HANDLER_MSG_DOWNLOAD_COMPLETE = 100;
    private final static int HANDLER_MSG_GETLIST_COMPLETE = 101;
    public static final int REQUEST_ADD_SAMSUNG_ACCOUNT = 1000;

    /**
     * Fetches the server list; either dialog's cancel listener calls its cancelDowload.
     */
    SNoteThread noteThread = null;
    public ProgressDialog mLoadingDialog;
    public ProgressDialog mDownloadDialog;

    SNoteBuilder mBuilder;

    /**
     * The same list object is handed to the adapter, so changeList refills it in place instead of
     * replacing it.
     */
    private ArrayList<Node> mServerFileList;

    private MenuItem mImportDoneMenu;
    CheckBox mSelectAllCheckBox;
    private LinearLayout mSelectAllLinearLayout;
    /**
     * Last state read from the select-all box in onClick.
     */
    boolean isChecked = false;

    ImportAdapter mAdapter;
    private ImportSCloudListUtil mImportSCloudListUtil;
    /**
     * Null until a successful list fetch builds it; the back, click and menu handlers check for
     * this before use.
     */
    private Tree mTree;

    /**
     * Cleared in onStop and rebuilt on demand by sendInnerHandlerMsg.
     */
    private ImportHandler mImportHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // platform private window flag
        lp.privateFlags |= 0x2000;
        getWindow().setAttributes(lp);

        setContentView(R.layout.snote_import_list);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.string_samsung_account);

        mServerFileList = new ArrayList<Node>();

        mImportSCloudListUtil = new ImportSCloudListUtil();
        // The adapter is an inner class of the util object, so it is created through that instance
        // and given the shared row list.
        mAdapter = mImportSCloudListUtil.new ImportAdapter(this, R.layout.import_item_list, mServerFileList, this);

        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);

        mSelectAllCheckBox = (CheckBox) findViewById(R.id.select_all_scloud_import_check);
        mSelectAllLinearLayout = (LinearLayout) findViewById(R.id.select_all_scloud_import_layout);

        mSelectAllCheckBox.setOnClickListener(this);
        mSelectAllLinearLayout.setOnClickListener(this);

        mImportHandler = new ImportHandler(this);

        // Starts the fetch last, after the views and the handler it reports into exist.
        launchSamsungAccountSync();
    }

    @Override
    protected void onStop() {

        if (mImportHandler != null) {
            // Drops the reference; a later message makes sendInnerHandlerMsg create a new handler,
            // so late results are still delivered.
            mImportHandler = null;
        }

        super.onStop();
    }

    private void launchSamsungAccountSync() {

        // Without a network the screen shows a toast and closes without starting any thread.
        if (!Utils.isNetworkReachable(this)) {

            Toast.makeText(this, getText(R.string.string_no_network_connection), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showLoadingDialog();

            noteThread = new SNoteThread(getApplicationContext());
            // Registers this activity, whose onResponse forwards any message it receives to the
            // handler.
            noteThread.setListener(this);
            noteThread.start();
        }

    }

    public void showLoadingDialog() {
        // Any earlier dialog is dismissed first so that only one loading dialog is on screen.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(this.getText(R.string.string_connecting_dot_dot_dot));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(true);
        // Cancelling while the list loads stops the fetch and leaves the screen, since there is
        // nothing to show yet.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noteThread != null) {
                    noteThread.cancelDowload();
                }

                mLoadingDialog.dismiss();
                finish();
            }
        });
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        try {
            // The field is cleared only when the dialog was showing; any exception from dismiss is
            // printed and ignored.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDownLoadingDialog() {
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }

        mDownloadDialog = new ProgressDialog(this);
        mDownloadDialog.setMessage(this.getText(R.string.string_importing_dot_dot_dot));
        mDownloadDialog.setIndeterminate(false);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setCancelable(true);
        // Unlike the loading dialog, cancelling here stops the download but keeps the list open.
        mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (noteThread != null) {
                    noteThread.cancelDowload();
                }

                mDownloadDialog.dismiss();
            }
        });
        mDownloadDialog.show();
    }

    public void hideDownLoadingDialog() {
        try {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                mDownloadDialog.dismiss();
                mDownloadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Back leaves the screen when no tree exists or the current node has no parent; otherwise
        // it moves up one folder.
        if (mTree == null) {
            super.onBackPressed();
        } else {
            Node parent = mTree.getCurrentNode().getParentNode();
            if (parent == null) {
                super.onBackPressed();
            } else {

                // Unchecks the select-all box, the folder being left and its parent before showing
                // the parent's children.
                mSelectAllCheckBox.setChecked(false);
                mTree.getCurrentNode().setChecked(false);

                mTree.setCurrentNode(parent);
                mTree.getCurrentNode().setChecked(false);

                changeList(parent.getChildNodeList());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        Node node = mAdapter.getItem(position);

        if (node != null) {
            // A file row toggles its own check; a folder row opens that folder.
            if (!node.getData().getIsFolder()) {

                CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox1);
                node.setChecked(!node.getData().getIsChecked());
                cb.setChecked(node.getData().getIsChecked());
                boolean checkSelectAll = true;
                // Select-all is turned on only when every row of the current folder is checked;
                // the first unchecked row ends the scan.
                for (int index = 0; index < mServerFileList.size(); index++) {
                    Node temp = mServerFileList.get(index);
                    Item tempItem = temp.getData();
                    if (!tempItem.getIsChecked()) {
                        checkSelectAll = false;
                        break;
                    }
                }

                if (checkSelectAll) {
                    mSelectAllCheckBox.setChecked(true);
                } else {
                    mSelectAllCheckBox.setChecked(false);
                }
                // Runs onPrepareOptionsMenu again so that Import done follows the checks.
                invalidateOptionsMenu();

            } else {

                // The current node moves even when the folder is empty, so that back returns from
                // it.
                mTree.setCurrentNode(node);

                if (node.getChildNodeList() != null && node.getChildNodeList().size() > 0) {

                    node.setChecked(false);
                    mSelectAllCheckBox.setChecked(false);
                    changeList(node.getChildNodeList());
                } else {
                    // no child data in list.
                    mServerFileList.clear();
                    invalidateOptionsMenu();
                    mAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Builds an Item from one server entry, or returns null when the key or path is empty. The
     * fixed storage prefix is removed and the rest decides folder, level and name. For example,
     * "/storage/sdcard0/S Note/Work/memo.snb" gives path "Work/memo.snb", a file item at level 2
     * named "memo.snb", while "/storage/sdcard0/S Note/Work" gives a folder at level 1.
     */
    private Item makeItem(String key, String snbPath, String snbTimeStamp) {
        Item item = null;

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(snbPath)) {

            String path = snbPath.replace("/storage/sdcard0/S Note/", "");
            item = mImportSCloudListUtil.new Item();

            // Anything not ending in ".snb" is treated as a folder.
            if (!path.endsWith(".snb")) {
                item.setFolder(true);
            } else {
                item.setFolder(false);
            }

            item.setPath(path);

            // The unstripped path is kept separately as the database path.
            item.setDbPath(snbPath);

            if (!TextUtils.isEmpty(snbTimeStamp)) {

                item.setTimeStampRaw(snbTimeStamp);

                SimpleDateFormat sdf_date = (SimpleDateFormat) DateFormat.getDateFormat(this);
                SimpleDateFormat sdf_time = (SimpleDateFormat) DateFormat.getTimeFormat(this);

                // The raw timestamp is read as epoch milliseconds and shown as "date, time" in the
                // device's formats; a non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                String dateText = sdf_date.format(Long.parseLong(snbTimeStamp));
                String timeText = sdf_time.format(Long.parseLong(snbTimeStamp));

                item.setTimeStamp(dateText + ", " + timeText);
            }

            // Level is the count of '/'-separated segments, the same depth that make compares
            // against.
            item.setLevel(item.getPath().split("/").length);
            item.setKey(key);
            item.setName(item.getPath().split("/")[item.getPath().split("/").length - 1]);
        }

        return item;
    }

    public void makeServerList() {

        ArrayList<Item> serverList = new ArrayList<Item>();

        // Both maps are keyed alike; a key missing from the timestamp map yields null, and that
        // item gets no timestamp.
        Map<String, String> fileSnbList = mBuilder.getSNBFilePathDownloadList();
        Map<String, String> fileTimeStampList = mBuilder.getSNBFileTimeStampList();

        Item item;
        Set<String> keySet = fileSnbList.keySet();
        for (String key : keySet) {
            // If the download was cancelled meanwhile, this returns before any tree is built and
            // leaves mTree as it was.
            if(DownloadSNote.getInstance().isCancelDownload()){
                return;
            }
            String snbPath = fileSnbList.get(key);
            String snbTimeStamp = fileTimeStampList.get(key);

            item = makeItem(key, snbPath, snbTimeStamp);

            if (item != null) {
                serverList.add(item);
            }
        }

        makeTree(serverList);

        // The first screen shows the root node's children.
        changeList(mTree.getCurrentNode().getChildNodeList());
    }

    /**
     * Attaches to parent every item at curLevel whose path lies under the parent's path, and
     * recurses into each such folder at the next level. Items are read from serverList by index
     * from the end while being removed from the copy, so removals never shift indices still to be
     * read. A child folder's call searches that copy, minus the items placed so far. Example: for
     * a parent with path "" at curLevel 1 and items "Work" and "Work/a.snb", "Work" becomes a
     * child and the level-2 call with prefix "Work/" adds "a.snb" beneath it.
     */
    public void make(int curLevel, Node parent, ArrayList<Item> serverList) {
        ArrayList<Item> list = (ArrayList<Item>) serverList.clone();
        Node childNode = null;
        int count = list.size();
        String parentPath = parent.getData().getPath();
        // An empty parent path matches every item; otherwise a trailing '/' is added so that
        // "Work" does not match "Workbook/x.snb".
        String parentPrefix = (parentPath.length() == 0 || parentPath.endsWith("/")) ? parentPath : parentPath + "/";
        for (int i = count - 1; i >= 0; i--) {
            Item item = serverList.get(i);
            if (item.getLevel() == curLevel && item.getPath().startsWith(parentPrefix)) {
                list.remove(i);
                childNode = mImportSCloudListUtil.new Node(item);
                parent.addChild(childNode);
                childNode.setParent(parent);
                if (item.getIsFolder()) {
                    make(curLevel + 1, childNode, list);
                }
            }
        }
    }

    public void makeTree(ArrayList<Item> serverList) {

        // Each call builds a fresh tree, dropping earlier checks and navigation.
        mTree = mImportSCloudListUtil.new Tree();

        Node rootNode = mTree.getRootNode();
        int curLevel = mTree.getLevel();
        make(curLevel, rootNode, serverList);

        // Sorting runs once, after every node is attached.
        mTree.sortAll();
    }

    /**
     * Copies the given nodes into the adapter's row list in place, where null or empty shows an
     * empty folder, then refreshes the menu and the list.
     */
    private void changeList(ArrayList<Node> list) {

        mServerFileList.clear();

        if (list != null) {
            if (list.size() > 0) {
                mServerFileList.addAll(list);
            }
        }

        invalidateOptionsMenu();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filemanager_import_from_server, menu);
        mImportDoneMenu = menu.findItem(R.id.import_done);
        // Import done starts disabled until onPrepareOptionsMenu finds a checked file.
        mImportDoneMenu.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        boolean bResult = super.onPrepareOptionsMenu(menu);

        mImportDoneMenu = menu.findItem(R.id.import_done);

        // Returning false while the tree is missing keeps the menu from being shown.
        if (mTree == null) {
            mImportDoneMenu.setEnabled(false);
            bResult = false;
        } else {
            // Select-all is usable only when the current folder has entries; Import done is usable
            // only when getCheckFileItem returns at least one item.
            if (mTree.getCurrentNode().getChildNodeList().size() != 0) {
                mSelectAllCheckBox.setEnabled(true);
            } else {
                mSelectAllCheckBox.setEnabled(false);
            }

            if (mTree.getCheckFileItem().size() == 0) {
                mImportDoneMenu.setEnabled(false);
            } else {
                mImportDoneMenu.setEnabled(true);
            }

        }
        return bResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

        case android.R.id.home:
            onBackPressed();
            break;

        case R.id.import_cancel:
            finish();
            break;

        case R.id.import_done:

            // importDone returns true when nothing is checked, so the tap counts as handled; in
            // every other case the item also goes to the superclass.
            if (!importDone()) {
                result = super.onOptionsItemSelected(item);
            }
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    /**
     * Shows the importing dialog and imports every checked file on a new thread. It returns false
     * both then and when no tree exists.
     */
    private boolean importDone() {
        if (mTree != null) {

            final ArrayList<Item> checkedList = mTree.getCheckFileItem();

            if (checkedList.size() == 0) {
                return true;
            }

            showDownLoadingDialog();

            new Thread() {
                @Override
                public void run() {

                    // Gives the worker thread its own message queue before the download runs.
                    Looper.prepare();
                    try {
                        DownloadSNote.getInstance().updateLocalDb(checkedList);
                    } catch (SyncException e) {
                        e.printStackTrace();
                        // On failure a message with what 200 and "is_ok" false is posted, so
                        // handlerImport reports the failure and closes the screen.
                        Bundle resultdata = new Bundle();
                        resultdata.putBoolean("is_ok", false);
                        Message msg = new Message();
                        msg.what = 200;
                        msg.setData(resultdata);
                        sendInnerHandlerMsg(HANDLER_MSG_DOWNLOAD_COMPLETE, msg);
                        // Quitting before Looper.loop makes loop return at once, so the thread
                        // ends.
                        Looper.myLooper().quit();
                    }
                    Looper.loop();
                }
            }.start();

        }

        return false;
    }

    @Override
    public void onResponse(Message msg) {
        // Posting to ImportHandler, which runs on the main looper, moves handling onto the main
        // thread, whichever thread called this.
        sendInnerHandlerMsg(HANDLER_MSG_GETLIST_COMPLETE, msg);

    }

    /**
     * Dispatches on msg.what, while ImportHandler filters on the arg1 set by sendInnerHandlerMsg,
     * so a message needs both to be handled.
     */
    public void handlerImport(Message msg) {
        Bundle resultdata;
        // 200: download finished, 201: server list fetched
        switch (msg.what) {
        case 200:
            Log.i(TAG, "DOWNLOAD_COMPLETE");
            resultdata = msg.getData();
            if (resultdata != null && resultdata.getBoolean("is_ok")) {
                hideDownLoadingDialog();
                Toast.makeText(this, getText(R.string.string_import_completed), Toast.LENGTH_SHORT).show();
            } else {
                hideDownLoadingDialog();
                Toast.makeText(this, getText(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
            }

            // The refresh broadcast and the media refresh run whether or not the import succeeded,
            // and the screen closes either way.
            Intent refresh = new Intent();
            refresh.putExtra("isSync", true);
            refresh.setAction("com.samsung.android.snote.REFRESH_FINISH");
            LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(refresh);

            Common.refreshMediaDb(this, null);

            finish();
            break;

        case 201:
            Log.i(TAG, "GETLIST_COMPLETE");
            resultdata = msg.getData();
            if (resultdata != null && resultdata.getBoolean("is_ok")) {
                hideLoadingDialog();
                // The builder is taken from the fetch thread only after it reports success.
                mBuilder = noteThread.getBuilder();
                if (mBuilder != null) {
                    makeServerList();
                }
            } else {
                // On failure the screen stays open with select-all disabled and no tree, so Import
                // done stays off.
                mSelectAllCheckBox.setEnabled(false);
                invalidateOptionsMenu();
                hideLoadingDialog();
                Toast.makeText(this, getText(R.string.string_sync_failed), Toast.LENGTH_SHORT).show();
            }

            break;
        }

    }

    void sendInnerHandlerMsg(int what, Message msg) {
        if (mImportHandler == null) {
            mImportHandler = new ImportHandler(this);
        }
        // arg1 carries the internal code, leaving the Message's own what, set by its sender, for
        // handlerImport.
        msg.arg1 = what;
        mImportHandler.sendMessage(msg);
    }

    /**
     * The select-all popup of the selection bar, with the bar view it is anchored to.
     */
    ListPopupWindow selectAllPopup;
    View selectionActionView;
    /**
     * Rows of a multi-select drag (MultiSelectListener) and the download items they index.
     */
    final ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    final ArrayList<DownloadItem2> itemList = new ArrayList<DownloadItem2>();

    /**
     * Checks or clears every item of the folder shown, as the select-all box does.
     */
    void setAllChecked(boolean checked) {
        if (mTree != null) {
            mTree.getCurrentNode().setChecked(checked);
            invalidateOptionsMenu();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the number of items from getCheckFileItem into the title; does nothing before the tree
     * exists.
     */
    void updateSelectionTitle() {
        if (mTree != null) {
            setTitle(getString(R.string.string_pd_selected, mTree.getCheckFileItem().size()));
        }
    }

    /**
     * Fills the popup with the select-all and unselect-all entries; SelectAllItemClickListener
     * tells them apart by their text.
     */
    void updateSelectAllSpinner() {
        // selectAllPopup must be set before this is called.
        selectAllPopup.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[] {getString(R.string.string_select_all), getString(R.string.string_unselect_all)}));
        selectAllPopup.setOnItemClickListener(new SelectAllItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Nothing can be checked before the tree exists.
        if (mTree == null) {
            return;
        }

        Node currentNode;
        switch (view.getId()) {
        case R.id.select_all_scloud_import_check:

            // The box has already toggled itself when onClick runs, so its new state is applied to
            // the current folder.
            isChecked = mSelectAllCheckBox.isChecked();
            currentNode = mTree.getCurrentNode();

            currentNode.setChecked(isChecked);

            invalidateOptionsMenu();

            mAdapter.notifyDataSetChanged();

            break;

        case R.id.select_all_scloud_import_layout:
            isChecked = mSelectAllCheckBox.isChecked();
            currentNode = mTree.getCurrentNode();

            // A tap on the row around the box toggles it by hand, and only when the current folder
            // has entries.
            if (currentNode.getChildNodeList() != null && currentNode.getChildNodeList().size() > 0) {
                mSelectAllCheckBox.setChecked(!isChecked);
                currentNode.setChecked(isChecked ? false : true);
                invalidateOptionsMenu();

                mAdapter.notifyDataSetChanged();
            }
            break;
        case R.id.checkBox1:
            CheckBox cb = (CheckBox) view;

            // The row's Node is read from the checkbox tag.
            Node node = (Node) cb.getTag();
            node.setChecked(cb.isChecked());

            // Same select-all rule as onItemClick: it turns on only when every row is checked.
            boolean checkSelectAll = true;
            for (int index = 0; index < mServerFileList.size(); index++) {
                Node temp = mServerFileList.get(index);
                Item tempItem = temp.getData();
                if (!tempItem.getIsChecked()) {
                    checkSelectAll = false;
                    break;
                }
            }

            if (checkSelectAll) {
                mSelectAllCheckBox.setChecked(true);
            } else {
                mSelectAllCheckBox.setChecked(false);
            }
            invalidateOptionsMenu();
            break;
        default:
            break;
        }

    }

    /**
     * Delivers messages on the main looper and holds the activity weakly, so queued messages don't
     * keep a finished activity alive; messages that arrive after it is collected are dropped.
     */
    private static class ImportHandler extends Handler {

        WeakReference<ImportSCloudListActivity> mImport;

        public ImportHandler(ImportSCloudListActivity importScloud) {
            super(Looper.getMainLooper());
            this.mImport = new WeakReference<ImportSCloudListActivity>(importScloud);
        }

        @Override
        public void handleMessage(Message msg) {
            ImportSCloudListActivity importScloud = mImport.get();

            if (importScloud != null) {
                switch (msg.arg1) {
                case HANDLER_MSG_DOWNLOAD_COMPLETE:
                case HANDLER_MSG_GETLIST_COMPLETE:
                    importScloud.handlerImport(msg);
                    break;
                default:
                    break;
                }
            }

            super.handleMessage(msg);
        }

    }
}
