/*
 * Lets a calling activity pick a note, a page or a new note from the note library. A
 * FileTreeManager (folderNavigator) owns the current folder; its fileBrowser item list feeds a
 * LibraryViewAdapter2 on either the grid or the list view, and special folders are always shown on
 * the grid. A click on a folder entry descends and rebuilds the list. A click on a note (after a
 * 150 ms shrink in grid view) does one of these: returns a page image, asks for a password, starts
 * the page-selection activity for request 13 or 15, or hands a FileItemInfo to pickerCallback.
 * onActivityResult turns those results into the host activity's result and finishes it.
 * FileDbObserver, RefreshManager and a broadcast receiver reload the list while the fragment is
 * resumed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.calendar.TemplateSource;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.init.PageSelector;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.convert.FileConversionController;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoLauncher;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lint is silenced because the class has a constructor with an argument. Android recreates
 * fragments through the no-argument constructor, which sets mode 0, so a mode passed to the int
 * constructor only lasts for this instance.
 */
@SuppressLint("ValidFragment")
public final class PickFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
                                                              PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener
{
    /**
     * Both views live in the same layout. applyViewType shows one of them and clears the other's
     * adapter, so at most one of them shows items at a time.
     */
    private LibraryListView listView;
    LibraryGridView gridView;

    /**
     * Adapter position of the last clicked note. onNoteSelected turns it into a child index
     * relative to the first visible row.
     */
    int selectedPosition;
    FragmentActivity activity;
    /**
     * The view in use. applyViewType saves it under "grid_view_type", and onViewCreated reads it
     * back.
     */
    private ViewType viewType;
    /**
     * Read in onResume from the "library" preferences key "isLarge" (default false). It selects
     * between the two dimension sets in applyGridLayout and applyActionMemoGridLayout.
     */
    boolean isLargeThumbnail;
    /**
     * Created only in onCreate and dropped in onStop.
     */
    private FragmentHandler2 navigationListener;
    /**
     * Opened in onResume and in createNewNote. It supplies the default template name when no
     * template was chosen.
     */
    private SetupWizardPrefs fileNameHelper;
    private SharedPreferences prefs = null;
    /**
     * listAdapter serves ordinary folders in either view; its constructor flag picks the grid
     * layout (true) or the list layout (false). gridAdapter serves special folders only. Most
     * methods choose between them by isActionMemoFolder, so the chosen one must already exist when
     * they run.
     */
    LibraryViewAdapter2 listAdapter = null;
    LibraryViewAdapter2 gridAdapter = null;
    Context context;
    /**
     * Copy of the navigator's path, taken as the last step of refreshFileList. prepareItemOptions
     * and createNewNote build folderPath from it, so they use the folder as it was last displayed.
     */
    private String currentPath;
    /**
     * The click shrink animation. While it runs, onItemClick ignores further clicks. onPause
     * cancels it and clears it in grid view.
     */
    private AnimatorSet animatorSet = null;
    /**
     * Copied into the active adapter's selectAllowed on every rebuild and by resetSelectionMode.
     */
    private boolean isItemClickable = true;
    /**
     * Set when entering a special folder switched the list view to the grid, so that leaving the
     * folder switches back to the list.
     */
    private boolean wasListBeforeActionMemo = false;
    /**
     * True while CoverUtils.isSpecialFolder accepts the current path. It decides which adapter,
     * grid dimensions, menu title and action bar title are used.
     */
    boolean isActionMemoFolder = false;
    /**
     * When non-null, onCreate opens this folder instead of the note data directory.
     */
    private String initialPath = null;
    /**
     * When true and private mode is on, clicks on items under the private path only show a toast.
     */
    public boolean isRestrictedPurpose = false;
    /**
     * These four flags are forwarded unchanged as extras to the page-selection activity in
     * startSelectPage.
     */
    public boolean returnImage = true;
    public boolean returnPdf = true;
    public boolean returnSNote = true;
    public boolean returnAudio = true;
    /**
     * Created afresh by each onFolderChanged that gets past its guards. It is shown
     * non-cancelable, with its maximum set to the count of files the refresh will process.
     */
    ProgressDialog progressDialog = null;
    /**
     * Created and registered in onResume only when null, then unregistered and cleared in onPause.
     * This keeps at most one registration per resumed period.
     */
    private FileDbObserver fileSyncManager = null;
    /**
     * A one-shot flag. prepareItemOptions copies it into the next FileItemInfo and resets it.
     */
    boolean isAudioPending = false;
    /**
     * Roots of inflated layouts, recycled in onDestroy. Weak references let a dropped view be
     * collected; get() then yields null.
     */
    private final List<WeakReference<View>> viewReferences = new ArrayList<>();
    String sharedFolderPath = null;
    private AlertDialog shareDialog = null;
    private FileItemInfo shareInfo;
    /**
     * Created once and moved into each newly inflated layout, so the navigation bar survives view
     * recreation.
     */
    private MainHomeFolderNaviLayout folderNaviLayout;
    /**
     * Placeholder added to libraryLayout while the folder has no items; null otherwise.
     */
    private NoItemView emptyView;
    private RelativeLayout libraryLayout;
    private android.widget.HorizontalScrollView naviScrollView;
    private ImageView dividerView;
    /**
     * Its type value steers the menu, list filtering, click handling and the result routing
     * throughout the fragment. onCreateView may raise it to 13, and resetSelectionMode puts it
     * back to 0.
     */
    public FileType operationMode;
    /**
     * Registered on the application context in onResume for the "RefreshActionmemo" action, and
     * unregistered in onPause.
     */
    private BroadcastReceiver refreshReceiver = new UpdateReceiver(this);
    /**
     * Owns currentPath and fileBrowser, whose items list every rebuild reads.
     */
    FileTreeManager folderNavigator;
    /**
     * Together with non-null receiveSendType and appFilterType, this switches the mode to 13 in
     * onCreateView.
     */
    public boolean hasPendingSelection;
    /**
     * Receives the FileItemInfo built for a picked or new note through setOptions. While it is
     * null or isLoading() reports true, clicks are ignored and no options are delivered.
     */
    public FileListView pickerCallback;

    /**
     * These strings from the caller are checked when building results ("getContents", "Textonly",
     * "Imageonly", "SPlanner") and forwarded to the page-selection activity.
     */
    public String receiveSendType;
    public String sendText;
    public String sendTitle;
    public String appFilterType;
    public String sendMimeType;
    public String appName;
    public String returnType;
    /**
     * Passed to FileConversionController only when an .snb file is opened in mode 13.
     */
    private final EventCallback templateListener = new FileImportListener(this);

    /**
     * Default construction starts in mode 0.
     */
    public PickFragment() {
        if (this.operationMode == null) {
            this.operationMode = new FileType();
            Logger.i("PickFragment", "PickFragment new OperationMode()");
        }
        this.operationMode.type = 0;
    }

    /**
     * The given mode is kept only until Android recreates the fragment.
     */
    public PickFragment(int mode) {
        if (this.operationMode == null) {
            this.operationMode = new FileType();
            Logger.i("PickFragment", "PickFragment new OperationMode(mode)");
        }
        this.operationMode.type = mode;
    }

    /**
     * The fragment must be attached here, because context and activity both come from
     * getActivity(). Every other method reads them.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        this.context = getActivity();
        this.activity = getActivity();
        CommonUtils.init(this.context);
        Logger.i("PickFragment", "MainHomeLibraryFragment onCreate()");

        fileNameHelper = new SetupWizardPrefs(this.context);
        if (this.operationMode == null) {
            this.operationMode = new FileType();
        }
        // The navigator must exist before onViewCreated. There, applyViewType calls
        // refreshFileList, which reads folderNavigator.currentPath and fileBrowser.
        this.folderNavigator = new FileTreeManager(getActivity());

        // Opens initialPath when it was set, otherwise the note data directory, which later counts
        // as the root for the back key and the action bar.
        if (this.initialPath != null) {
            this.folderNavigator.openFolder(this.initialPath);
        } else {
            this.folderNavigator.openFolder(CommonUtils.snoteDataDir);
        }
        this.navigationListener = new FragmentHandler2(this);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        this.setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        Logger.i("PickFragment", "MainHomeLibraryFragment onDestroy()");
        super.onDestroy();
        // Both adapters are released and cleared, because each rebuild in refreshFileList creates
        // new ones tied to the context being dropped here.
        if (this.listAdapter != null) {
            this.listAdapter.release(true);
            this.listAdapter = null;
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.release(true);
            this.gridAdapter = null;
        }
        for (WeakReference<View> viewRef : this.viewReferences) {
            ViewRecycler.recycle(viewRef.get());
        }
        this.fileNameHelper = null;
        this.gridView = null;
        this.listView = null;
        // onFolderChanged returns early on a null activity, so a change notice that arrives after
        // destruction does nothing.
        this.context = null;
        this.activity = null;
    }

    @Override
    public final void onPause() {
        Logger.i("PickFragment", "MainHomeLibraryFragment onPause()");
        // Pairs with the registration in onResume on the same application context. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so the
        // two calls must stay balanced.
        this.getActivity().getApplicationContext().unregisterReceiver(refreshReceiver);
        // The shrink animation is only started in grid view. Cancelling it, removing its listeners
        // and clearing the field keeps a stale end callback from acting on the note, and stops the
        // next click from being blocked by the isRunning check.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            if (this.animatorSet != null && this.animatorSet.isRunning()) {
                this.animatorSet.cancel();
                this.animatorSet.removeAllListeners();
                this.animatorSet = null;
            }
        }
        // The observer is unregistered and cleared so that onResume registers a fresh one.
        if (this.fileSyncManager != null) {
            this.fileSyncManager.unregister();
            this.fileSyncManager = null;
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // The listener is only created in onCreate, so after a stop it stays null until the
        // fragment is created again.
        if (navigationListener != null) {
            navigationListener = null;
        }
        super.onStop();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Logger.i("PickFragment", "MainHomeLibraryFragment onCreateView()");
        final View view = inflater.inflate(R.layout.filemanager_home_library, null);

        this.libraryLayout = (RelativeLayout)view.findViewById(R.id.layout_library);
        gridView = (LibraryGridView) view.findViewById(R.id.filemanager_home_library_gridView);
        this.listView = (LibraryListView) view.findViewById(R.id.filemanager_home_library_listView);

        final FrameLayout naviContainer = (MainHomeFolderNaviLayout)view.findViewById(R.id.foldernavi_include_layout);
        // A view can have only one parent, and addView throws IllegalStateException otherwise. The
        // reused navigation layout is therefore detached from the layout it was added to before.
        if (folderNaviLayout == null) {
            folderNaviLayout = new MainHomeFolderNaviLayout(this.context);
        }
        if (folderNaviLayout.getParent() != null) {
            ((ViewGroup) folderNaviLayout.getParent()).removeView(folderNaviLayout);
        }
        naviContainer.addView(folderNaviLayout);
        // The divider and the scroll view are looked up inside the navigation layout;
        // onConfigurationChanged shows or hides the divider.
        dividerView = ((ImageView)folderNaviLayout.findViewById(R.id.filemanager_library_divider));
        naviScrollView = ((android.widget.HorizontalScrollView)folderNaviLayout.findViewById(R.id.foldernavigation_scrollview));

        // Only done on devices without a hardware menu key. Failures to find or set the field are
        // printed, and layout continues.
        if (!CommonUtils.hasPermanentMenuKey2(this.context)) {
            // Clear the framework's permanent menu key flag so the overflow menu is shown
            try {
                final ViewConfiguration vc = ViewConfiguration.get(this.context);
                final Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (field != null) {
                    field.setAccessible(true);
                    field.setBoolean(vc, false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.gridView.SetOnScaleOperatorListener(new ViewModeListener(this));

        this.folderNaviLayout.setOnFolderNaviItemListener(new FolderNavigatorListener(this));
        gridView.setOnGetViewForScaleDownListener(new PageViewProvider(this));
        gridView.setOnMoveCompletedListener(new NoOpActionCallback(this));

        // Switches to mode 13 before onViewCreated passes the mode to the grid or list view.
        if ((this.hasPendingSelection) && (this.receiveSendType != null) && (this.appFilterType != null)) {
            this.operationMode.type = 13;
        }

        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        // Universal Image Loader's listener with pauseOnScroll false and pauseOnFling true: image
        // loading pauses only while the grid flings.
        gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
        // Recorded so that onDestroy can recycle this root view.
        viewReferences.add(new WeakReference<View>(view));
        return view;
    }

    @Override
    public final void onDestroyView() {
        Logger.i("PickFragment", "MainHomeLibraryFragment onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        Logger.i("PickFragment", "PickFragment onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // Defaults to the grid when no choice was saved. applyViewType writes the same value back
        // and rebuilds the list.
        if (prefs.getBoolean("grid_view_type", true)) {
            this.applyViewType(ViewType.VIEW_TYPE_GRID);
            this.applyGridLayout();
        } else {
            this.applyViewType(ViewType.VIEW_TYPE_LIST);
        }
        // The mode is pushed to the active view; the grid also gets the picker flag. A list view
        // takes only the mode.
        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            gridView.setOperationMode(this.operationMode.type);
            gridView.setPickerMode(this.operationMode.isSupportedType());
            return;
        }
        if (this.viewType == ViewType.VIEW_TYPE_LIST) {
            this.listView.setOperationMode(this.operationMode.type);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the menu rereads isActionMemoFolder and the mode.
        this.activity.invalidateOptionsMenu();
        // Column width, spacing and padding come from dimension resources, which can differ per
        // orientation, so the matching set is applied again.
        if (isActionMemoFolder) {
            this.applyActionMemoGridLayout();
        } else {
            this.applyGridLayout();
        }

        // The divider shows only when the device is not in landscape, the folder path bar is
        // visible and the mode is 0. For example, portrait with a visible path bar in mode 13
        // hides it.
        if ((this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) && (this.naviScrollView.getVisibility() == View.VISIBLE) &&
                this.operationMode != null && this.operationMode.type == 0) {
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.dividerView.setVisibility(View.GONE);
        }
        gridView.setFocusCursorToPosition();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu != null) {
            // The menu is cleared first. Each early return below therefore leaves an empty menu,
            // not stale items.
            menu.clear();
            if (this.operationMode == null) {
                Logger.e("PickFragment", "FileManagerMode is null!!");
                return;
            }
            // On devices without a menu key, mode 0 gets no options at all. Other modes still get
            // the inflated menu.
            if (!CommonUtils.hasPermanentMenuKey2(this.context) && this.operationMode.type == 0) {
                return;
            }

            inflater.inflate(R.menu.menu_filemanager_option_sharevia, menu);

            // The create item's title follows the folder kind, as set by the last rebuild.
            if (isActionMemoFolder) {
                menu.findItem(R.id.action_create_note).setTitle(R.string.create_new_memo);
            } else {
                menu.findItem(R.id.action_create_note).setTitle(R.string.string_create_note);
            }

            // The template-create and cancel items are hidden, so only the remaining items of the
            // menu resource appear.
            menu.findItem(R.id.menu_filemanager_option_sharevia_create_note_with_template).setVisible(false);
            menu.findItem(R.id.action_cancel).setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            Logger.e("PickFragment", "menu is null!!");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item reports the event as handled. The other handled items still return
        // false.
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes up one folder, or finishes the activity at the data directory.
                this.onBackPressed(false);
                result = true;
                break;
            case R.id.menu_filemanager_context_option_create_note_with_template:
            case R.id.menu_filemanager_option_sharevia_create_note_with_template: {
                // With enough storage, the template chooser is opened for the navigator's current
                // folder, with a trailing "/". Its answer returns as request 3 in
                // onActivityResult.
                if (CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
                    final String acF = this.folderNavigator.currentPath;
                    final Intent acI = new Intent(this.context, ChooseTemplateActivity.class);
                    final String summarizedPath = acF + "/";
                    acI.putExtra("type", "create");
                    acI.putExtra("path", summarizedPath);
                    this.startActivityForResult(acI, 3);
                    break;
                }
                break;
            }
            case R.id.action_create_note: {
                if (CommonUtils.hasEnoughStorage(SNoteApp.getInstance())) {
                    // In a special folder, the action memo service is started, with true only for
                    // the private action memo folder. Elsewhere a note is created, unless
                    // pickerCallback is still loading.
                    if (CoverUtils.isSpecialFolder(this.folderNavigator.currentPath)) {
                        ActionMemoLauncher.startActionMemoService(this.context, "/storage/Private/SnoteData/Action memo".equals(this.folderNavigator.currentPath));
                    } else if (!this.pickerCallback.isLoading()) {
                        this.createNewNote(null, null, this.operationMode, this.pickerCallback);
                        break;
                    }
                }
                break;
            }
            case R.id.action_cancel: {
                // The cancel result carries the folder being browsed, when the navigator exists.
                final Intent intent = new Intent();
                if (this.folderNavigator != null) {
                    intent.putExtra("folderPath", this.folderNavigator.currentPath);
                }
                this.activity.setResult(Activity.RESULT_CANCELED, intent);
                this.activity.finish();
                break;
            }
        }
        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pairs with the unregister call in onPause.
        IntentFilter intent = new IntentFilter("com.samsung.android.snote.RefreshActionmemo");
        this.getActivity().getApplicationContext().registerReceiver(refreshReceiver, intent);

        if (this.fileSyncManager == null) {
            this.fileSyncManager = new FileDbObserver(this.context);
            this.fileSyncManager.register(this);
        }

        this.folderNavigator.fileBrowser.items.size();

        // This fragment becomes the folder listener, so RefreshManager notices reach
        // onFolderChanged.
        RefreshManager rm = RefreshManager.getInstance();
        if (rm != null) {
            Logger.e("PickFragment", "refresh");
            rm.setFolderListener(this);
        }
        // Rebuilds the list. The thumbnail size is read afterwards, so it is applied to the
        // adapter this rebuild just created.
        this.refreshData();

        fileNameHelper.openPrefs();
        this.isLargeThumbnail = this.context.getSharedPreferences("library", Context.MODE_PRIVATE).getBoolean("isLarge", false);
        if (this.gridView != null) {
            boolean isLarge = this.isLargeThumbnail;
            // When neither adapter exists yet, the size setting is only logged. applyGridLayout
            // still reads isLargeThumbnail on the next layout pass.
            if (this.listAdapter == null && this.gridAdapter == null) {
                Logger.e("PickFragment", "TreeAdapter is null!!");
            } else {
                if (this.listAdapter != null) {
                    this.listAdapter.largeLayout = isLarge;
                }
                if (this.gridAdapter != null) {
                    this.gridAdapter.largeLayout = isLarge;
                }
                if (this.gridView != null) {
                    this.gridView.setUseLargeThumbnail(isLarge);
                }
            }
        }
    }

    /**
     * Restores plain picking: items clickable, click listeners reattached, reorder mode off,
     * choices cleared and mode 0. refreshData calls it before forcing the folder back to the data
     * directory.
     */
    private void resetSelectionMode() {
        this.isItemClickable = true;
        // The adapter is chosen by folder kind, and it must exist.
        if (isActionMemoFolder) {
            this.gridAdapter.selectAllowed = this.isItemClickable;
        } else {
            this.listAdapter.selectAllowed = this.isItemClickable;
        }

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOnItemClickListener(this);
            this.gridView.setChangeOrderMode(false);
            // Only the grid has its touch listener removed.
            this.gridView.setOnTouchListener(null);
            this.gridView.clearChoices();
        } else {
            this.listView.setOnItemClickListener(this);
            this.listView.setChangeOrderMode(false);
            this.listView.clearChoices();
        }
        // Any incoming mode, such as 13, 15 or 16, is reset to 0 here and pushed to the active
        // view.
        this.operationMode.type = 0;

        if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setOperationMode(this.operationMode.type);
            this.gridView.setPickerMode(this.operationMode.isSupportedType());
        } else {
            this.listView.setOperationMode(this.operationMode.type);
        }
        this.updateActionBar();
    }

    /**
     * Rebuilds the visible list from the navigator's current folder. The steps are: switch the
     * view for special folders, show the path, filter entries by mode, update the placeholder and
     * visibility, create a fresh adapter, then record currentPath.
     */
    private void refreshFileList() {
        // Taken before applyViewType. That call re-enters this method, but neither call changes
        // the path.
        String prevPath = this.folderNavigator.currentPath;
        final FolderList folderList = this.folderNavigator.fileBrowser;
        if (folderList == null) {
            Logger.i("PickFragment", "error >> folder is null");
            return;
        }

        // Entering a special folder from list view records the fact and switches to the grid.
        // applyViewType runs this method once more, nested. That nested run sees
        // isActionMemoFolder true and the grid already active, so it goes no deeper. The outer run
        // then finishes and builds the adapter again.
        if (CoverUtils.isSpecialFolder(this.folderNavigator.currentPath)) {
            isActionMemoFolder = true;
            if (this.viewType == ViewType.VIEW_TYPE_LIST) {
                this.wasListBeforeActionMemo = true;
                this.applyViewType(ViewType.VIEW_TYPE_GRID);
            }
        } else {
            this.isActionMemoFolder = false;
            // Leaving a special folder restores the list only if entering it had switched away
            // from the list.
            if (this.wasListBeforeActionMemo) {
                this.wasListBeforeActionMemo = false;
                this.applyViewType(ViewType.VIEW_TYPE_LIST);
            }
        }
        List<FileInfo> items = folderList.items;

        if (this.folderNaviLayout != null) {
            this.folderNaviLayout.displayCurrentFolderPathInView(this.folderNavigator.currentPath);
        }

        // Modes 7 and 19 hide private entries and reload the browser without a full refresh.
        if ((this.operationMode != null) && ((this.operationMode.type == 7) || (this.operationMode.type == 19))) {
            this.folderNavigator.fileBrowser.hidePrivate = true;
            this.folderNavigator.fileBrowser.refresh2(false);
        }

        // At the data directory, with private mode on and a supported mode, the entry for the
        // private data directory is taken off the list. It is kept as selectedItem, and the
        // browser is marked dirty.
        if (CommonUtils.isPrivateModeEnabled(this.context) && this.operationMode.isSupportedType()) {
            if (CommonUtils.snoteDataDir.equals(prevPath) && items.size() != 0) {
                final FolderList browser = this.folderNavigator.fileBrowser;
                if (CommonUtils.isPrivateModeEnabled(browser.context)) {
                    // The for-each loop has no index, so i tracks the position for remove(i). The
                    // break right after the removal matters: continuing the loop after a
                    // structural change would throw ConcurrentModificationException.
                    int i = 0;
                    for (FileInfo scp : browser.items) {
                        // mimeType is used as the item's file path throughout this class, as new
                        // File(item.mimeType) shows.
                        if (scp.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                            browser.selectedItem = browser.items.remove(i);
                            browser.dirty = true;
                            break;
                        }
                        i++;
                    }
                }
            }
        }

        // In mode 13, the browser drops its first note folder at the data directory or at the
        // private data directory.
        if (this.operationMode.type == 13) {
            if ((items.size() != 0) && ((CommonUtils.snoteDataDir.equals(this.folderNavigator.currentPath)) ||
                    ("/storage/Private/SnoteData".equals(this.folderNavigator.currentPath)))) {
                this.folderNavigator.fileBrowser.removeFirstNoteFolder();
            }
        }

        // The placeholder is updated before the views are shown or hidden. An empty folder
        // therefore leaves only the placeholder visible.
        updateEmptyView();

        // An empty folder hides both views; otherwise only the active one is shown.
        if (items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        }

        // Special folders always use gridAdapter on the grid. Otherwise the same
        // LibraryViewAdapter2 class serves both views, and the boolean flag selects the grid layout
        // (true) or list layout (false).
        if (isActionMemoFolder) {
            // Each rebuild creates a new adapter on the current items list, with grid layout.
            this.gridAdapter = new LibraryViewAdapter2(this.context, items, true, this.operationMode);
            this.gridView.setAdapter(this.gridAdapter);
            // The special folder dimensions are applied after the adapter is set, so they also set
            // the new adapter's largeLayout.
            this.applyActionMemoGridLayout();
        } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.listAdapter = new LibraryViewAdapter2(this.context, items, true, this.operationMode);
            this.gridView.setAdapter(this.listAdapter);
            this.applyGridLayout();
        } else {
            this.listAdapter = new LibraryViewAdapter2(this.context, items, false, this.operationMode);
            this.listView.setAdapter(this.listAdapter);
        }

        // The new adapter does not yet have the selection flag or the callback, so both are copied
        // into it here.
        if (isActionMemoFolder) {
            this.gridAdapter.selectAllowed = this.isItemClickable;
            this.gridAdapter.itemClickCallback = this.pickerCallback;
        } else {
            this.listAdapter.selectAllowed = this.isItemClickable;
            this.listAdapter.itemClickCallback = this.pickerCallback;
        }

        this.updateActionBar();
        // Recorded last, so prepareItemOptions and createNewNote see the folder that is now
        // displayed.
        this.currentPath = this.folderNavigator.currentPath;
    }

    /**
     * Shows one view and empties the other, attaches this fragment as the item click and
     * long-click listener, passes the mode, saves the choice, and then rebuilds the list.
     */
    private void applyViewType(final ViewType viewType) {
        final SharedPreferences.Editor editor = this.prefs.edit();
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            this.listView.setVisibility(View.GONE);
            this.listView.setAdapter(null);
            this.gridView.setVisibility(View.VISIBLE);

            this.gridView.setOnItemClickListener(this);
            this.gridView.setOnItemLongClickListener(this);

            gridView.setOperationMode(this.operationMode.type);
            gridView.setPickerMode(this.operationMode.isSupportedType());
            this.viewType = ViewType.VIEW_TYPE_GRID;
            editor.putBoolean("grid_view_type", true);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridView.setAdapter(null);
            this.listView.setVisibility(View.VISIBLE);

            this.listView.setOnItemClickListener(this);
            this.listView.setOnItemLongClickListener(this);

            this.listView.setOperationMode(this.operationMode.type);
            this.viewType = ViewType.VIEW_TYPE_LIST;
            editor.putBoolean("grid_view_type", false);
        }
        // commit writes the preference synchronously, before the rebuild.
        editor.commit();
        this.refreshFileList();
    }

    /**
     * Applies the ordinary folder grid dimensions, in their large or normal set. getDimension
     * gives float pixels, which the casts truncate.
     */
    final void applyGridLayout() {
        int gridViewColumnWidth = 0;
        int padding_left = 0;
        int padding_Right = 0;
        int horizontalSpacing = 0;

        if (this.isLargeThumbnail) {
            gridViewColumnWidth = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
            horizontalSpacing = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large);
            padding_left = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large);
            padding_Right = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large);
        } else {
            gridViewColumnWidth = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
            horizontalSpacing = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
            padding_left = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
            padding_Right = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
        }

        int padding_top = (int)this.context.getResources().getDimension(R.dimen.filemanager_gridview_padding_top);
        this.gridView.setHorizontalSpacing(horizontalSpacing);
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(padding_left, padding_top, padding_Right, 0);
        this.gridView.setColumnWidth(gridViewColumnWidth);

        // A column count of -1 is skipped; any other count is passed back through setColumns.
        if (-1 != this.gridView.getNumColumns()) {
            this.gridView.setColumns(this.gridView.getNumColumns());
        }
        // Only listAdapter is updated, because it is the adapter ordinary folders use on the grid.
        if (this.listAdapter != null) {
            this.listAdapter.largeLayout = this.isLargeThumbnail;
        }
    }

    /**
     * Same steps as applyGridLayout, with the action memo dimension set; it updates gridAdapter,
     * which special folders use.
     */
    final void applyActionMemoGridLayout() {
        int gridViewColumnWidth = 0;
        int padding_left = 0;
        int padding_Right = 0;
        int horizontalSpacing = 0;

        if (this.isLargeThumbnail) {
            gridViewColumnWidth = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_column_width_large);
            horizontalSpacing = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing_large);
            padding_left = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_left_large);
            padding_Right = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_Right_large);
        } else {
            gridViewColumnWidth = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_column_width);
            horizontalSpacing = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing);
            padding_left = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_left);
            padding_Right = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_Right);
        }

        int padding_top = (int)this.context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_top);
        this.gridView.setHorizontalSpacing(horizontalSpacing);
        this.gridView.setStretchMode(1);
        this.gridView.setPadding(padding_left, padding_top, padding_Right, 0);
        this.gridView.setColumnWidth(gridViewColumnWidth);

        if (-1 != this.gridView.getNumColumns()) {
            this.gridView.setColumns(this.gridView.getNumColumns());
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.largeLayout = this.isLargeThumbnail;
        }
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // Popup menu clicks are not handled here.
        return false;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Long presses are reported as not consumed, so nothing happens on them in this picker.
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An open item popup is closed first, even when the click is then ignored by a guard
        // below.
        if (isActionMemoFolder) {
            if (this.gridAdapter.isPopupShowing()) {
                this.gridAdapter.dismissPopup();
            }
        } else if (this.listAdapter.isPopupShowing()) {
            this.listAdapter.dismissPopup();
        }

        FileInfo item;
        if (isActionMemoFolder) {
            item = (FileInfo)this.gridAdapter.getItem(position);
        } else {
            item = (FileInfo)this.listAdapter.getItem(position);
        }

        // In private mode, a restricted-purpose pick refuses items under the private path with a
        // toast.
        if (this.isRestrictedPurpose && CommonUtils.isPrivateModeEnabled(this.context) && CommonUtils.isPrivatePath(this.context, item.mimeType)) {
            Toast.makeText(this.context, this.getString(R.string.string_unable_to_use_note_for_selected_purpose), Toast.LENGTH_SHORT).show();
            return;
        }

        // A click during the shrink animation of an earlier click is dropped, so one note cannot
        // be picked twice.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            return;
        }
        if (this.pickerCallback == null || this.pickerCallback.isLoading()) {
            return;
        }
        if (item == null) {
            return;
        }
        // A file that vanished from storage gives a toast and a full refresh instead of a pick.
        if (!new File(item.mimeType).exists()) {
            Toast.makeText(this.context, this.getString(R.string.string_note_not_found_it_may_have_been_moved_desc),
                    Toast.LENGTH_SHORT).show();
            this.refreshData();
        } else {
            this.selectedPosition = position;
            if (CommonUtils.isSnbFile(item.mimeType)) {
                // The conversion target is the folder part of the path, kept with its slash. For
                // example, "/a/b/n.snb" gives index2 5 and the target "/a/b/".
                final int index2 = item.mimeType.lastIndexOf("/") + 1;
                final String pathWithoutExtToUnzip = item.mimeType.substring(0, index2);
                FileConversionController mFileConversionController;

                // Mode 13 converts with code 18 and reports back through templateListener. Other
                // modes use code 17 and no listener.
                if (this.operationMode.type == 13) {
                    mFileConversionController = new FileConversionController(this.context, 18, item.mimeType, pathWithoutExtToUnzip, this.templateListener);
                } else {
                    mFileConversionController = new FileConversionController(this.context, 17, item.mimeType, pathWithoutExtToUnzip, null);
                }
                mFileConversionController.start();
            } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
                // In grid view, the item shrinks to 90% on both axes over 150 ms.
                // AnimationEndListener4 receives the item when the animation ends.
                this.animatorSet = new AnimatorSet();
                this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0f, 0.9f }), ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0f, 0.9f }));
                this.animatorSet.addListener(new AnimationEndListener4(this, item));
                this.animatorSet.setDuration(150L).start();
            } else {
                this.onNoteSelected(item);
            }
        }
    }

    void onNoteSelected(final FileInfo fileInfo) {
        if (fileInfo != null) {
            // A checked entry is treated as a folder: the navigator moves into its path, old
            // choices are cleared, and the list is rebuilt.
            if (fileInfo.checked) {
                this.folderNavigator.navigateToPath(fileInfo.mimeType);
                if (viewType == ViewType.VIEW_TYPE_GRID && this.gridView != null) {
                    this.gridView.clearChoices();
                } else if (viewType == ViewType.VIEW_TYPE_LIST && this.listView != null) {
                    this.listView.clearChoices();
                }
                this.refreshFileList();
            } else {
                // The child view is looked up on the active view; selectedPosition comes from the
                // last click and is made relative to the first visible item.
                final android.widget.AbsListView activeView = (this.viewType == ViewType.VIEW_TYPE_LIST) ? this.listView : this.gridView;
                // The child index is relative to the first visible row. For example, position 12
                // with row 9 first visible gives child 3. ViewGroup.getChildAt returns null for an
                // index out of range, so selectedView can be null.
                final View selectedView = activeView.getChildAt(this.selectedPosition - activeView.getFirstVisiblePosition());
                // In modes 15 and 16, special folders return a page image, and a locked (favorite)
                // note first asks for its password. Ordinary folders go to page selection. All
                // other modes hand the options to pickerCallback.
                if (this.operationMode.type == 15 || this.operationMode.type == 16) {
                    if (CoverUtils.isSpecialFolder(this.folderNavigator.currentPath)) {
                        if (fileInfo != null && fileInfo.favorite) {
                            // Dialog title is the file name without folder and extension
                            String title = fileInfo.mimeType;
                            int slashIndex = title.lastIndexOf('/');
                            final int extensionIndex = CommonUtils.getExtensionIndex(title);
                            if (slashIndex == -1) {
                                slashIndex = 0;
                            }
                            if (extensionIndex != -1 && slashIndex + 1 < extensionIndex) {
                                slashIndex++;
                                title = title.substring(slashIndex, extensionIndex);
                            }
                            final PasswordDialog passwordDialog = new PasswordDialog(this.context, title, fileInfo.mimeType, 0);
                            // SaveResultListener receives the note, so the pick can go on once the
                            // password step reports back.
                            passwordDialog.callback = new SaveResultListener(this, fileInfo);
                            passwordDialog.show();
                        } else {
                            this.saveThumbnailAndReturn(fileInfo);
                        }
                    } else {
                        this.startSelectPage(fileInfo, this.operationMode, selectedView);
                    }
                } else {
                    this.prepareItemOptions(fileInfo, null, this.operationMode, this.pickerCallback, selectedView);
                }
            }
        }
    }

    private void updateActionBar() {
        if (this.activity.getActionBar() != null) {
            // At the data directory there is no up arrow, and the home view stays visible at 50
            // pixels wide. In any subfolder, up is enabled and the home view is hidden.
            if (folderNavigator.currentPath.equals(CommonUtils.snoteDataDir)) {
                this.activity.getActionBar().setDisplayHomeAsUpEnabled(false);
                this.activity.getActionBar().setHomeButtonEnabled(false);
                final View actionbarHome = this.activity.findViewById(android.R.id.home);
                actionbarHome.setVisibility(View.VISIBLE);

                final ViewGroup.LayoutParams homeParams = actionbarHome.getLayoutParams();
                homeParams.width = 50;
                actionbarHome.setLayoutParams(homeParams);
            } else {
                this.activity.getActionBar().setDisplayHomeAsUpEnabled(true);
                this.activity.getActionBar().setHomeButtonEnabled(true);
                this.activity.findViewById(android.R.id.home).setVisibility(View.GONE);
            }
            this.activity.getActionBar().setDisplayShowHomeEnabled(true);
            this.activity.getActionBar().setDisplayShowTitleEnabled(true);

            // The title follows the folder kind.
            if (isActionMemoFolder) {
                this.activity.getActionBar().setTitle(R.string.string_action_memo);
            } else {
                this.activity.getActionBar().setTitle(R.string.string_s_note);
            }
            // Rebuilding the options menu lets the create item's title follow the folder.
            this.activity.invalidateOptionsMenu();
        }
    }

    /**
     * Returns true only when it moved up a folder and rebuilt the list. At the data directory it
     * finishes the activity and returns false. With no navigator or path, it does nothing and
     * returns false.
     */
    public final boolean onBackPressed(final boolean isActionBarBackKey) {
        boolean result = false;
        if (this.folderNavigator != null && this.folderNavigator.currentPath != null) {
            if (this.folderNavigator.currentPath.equals(CommonUtils.snoteDataDir)) {
                this.activity.finish();
            } else {
                this.folderNavigator.navigateUp();
                this.refreshFileList();
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        switch (requestCode) {
            // The template chooser's answer. The template folder and file name are joined by
            // createNewNote. A null result intent does nothing.
            case 3: {
                if (result != null) {
                    final String templateFilePath = result.getStringExtra("filepath");
                    final String timeStamp5 = result.getStringExtra("filename");
                    final int templateType = result.getIntExtra("filetype", -1);
                    TemplateSource templateSource = TemplateSource.PRELOAD;
                    if (templateType == 1) {
                        templateSource = TemplateSource.DOWNLOAD;
                    } else if (templateType == 2) {
                        templateSource = TemplateSource.USER_CREATED;
                    }
                    this.createNewNote(templateFilePath, timeStamp5, this.operationMode, this.pickerCallback);
                    break;
                }
                break;
            }
            // Request 14 is the one createNewNote sets for modes 15 and 16. Only RESULT_OK is
            // acted on. A one-page note in mode 15 is returned now. More pages, or mode 16, go on
            // to page selection for the new note.
            case 14: {
                if (resultCode == Activity.RESULT_OK) {
                    final Bundle extras = result.getExtras();
                    if (extras != null) {
                        final int page_count = extras.getInt("page_count", 0);
                        // Textonly check
                        if (1 == page_count && (operationMode.type == 15)) {
                            // A "Textonly" caller with no text in the result gets a no-data
                            // dialog, and the activity stays open.
                            if (extras.getString("android.intent.extra.TEXT") == null && "Textonly".equals(returnType)) {
                                // show no data
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context, 5);
                                dialog.setMessage(R.string.string_filemanager_nodata);
                                dialog.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
                                dialog.show();
                                return;
                            } else {
                                // For callers other than SPlanner, and unless returnType is
                                // "Imageonly", a thumbnail path string is replaced under the same
                                // key by a one-element Uri list. The handlers call getExtras() on
                                // result again, so they read the replaced value.
                                if ((returnType != null) && (!"Imageonly".equals(returnType))) {
                                    if (appName != null && !"SPlanner".equals(appName)) {
                                        final String thumbnailUri = extras.getString("thumbnail");
                                        if (thumbnailUri != null) {
                                            final Uri thumbnailFullUri = Uri.fromFile(new File(thumbnailUri));
                                            final ArrayList<Uri> uris = new ArrayList<Uri>();
                                            uris.add(thumbnailFullUri);
                                            result.removeExtra("thumbnail");
                                            result.putParcelableArrayListExtra("thumbnail", uris);
                                        }
                                    }
                                }
                                // "getContents" callers get text and thumbnails. All others get
                                // the calendar-style result.
                                if (this.receiveSendType == null || !"getContents".equals(receiveSendType)) {
                                    this.handleCalendarResult(resultCode, result);
                                } else {
                                    this.handleContentsResult(resultCode, result);
                                }
                            }
                        } else if (1 < page_count || (operationMode.type == 16)) {
                            FileInfo newNote = new FileInfo();
                            newNote.mimeType = extras.getString("noteName");
                            // The new note's path comes from "noteName"; there is no child view to
                            // pass along.
                            this.startSelectPage(newNote, this.operationMode, null);
                        } else {
                            Logger.e(this, "REQUEST_SET_PICK_CREATE_NOTE : Create Page Fail!! pageCount is " + page_count);
                        }
                    } else {
                        Logger.e(this, "REQUEST_SET_PICK_CREATE_NOTE : getExtras() is null!!");
                        return;
                    }
                    return;
                }
                break;
            }
            // Requests 15 and 13 are the two that startSelectPage uses, split by receiveSendType.
            case 15: {
                this.handleContentsResult(resultCode, result);
                break;
            }
            case 13: {
                this.handleCalendarResult(resultCode, result);
                break;
            }
        }
    }

    /**
     * A lighter reload than refreshFileList. It refreshes the browser and pushes the items into
     * the existing adapter, without switching views or creating an adapter. That adapter must
     * already exist. In mode 13 it checks only the data directory, not the private one.
     */
    public final void refreshAdapterData() {
        this.folderNavigator.fileBrowser.refresh2(true);
        final List<FileInfo> items = this.folderNavigator.fileBrowser.items;
        if (this.operationMode.type == 13 && (items.size() != 0) && (CommonUtils.snoteDataDir.equals(this.folderNavigator.currentPath))) {
            this.folderNavigator.fileBrowser.removeFirstNoteFolder();
        }
        updateEmptyView();

        if (items.size() == 0) {
            this.gridView.setVisibility(View.GONE);
            // Unlike refreshFileList, the inactive view is not hidden here again.
            this.listView.setVisibility(View.GONE);
        } else if (this.viewType == ViewType.VIEW_TYPE_GRID) {
            this.gridView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
        }

        if (isActionMemoFolder) {
            this.gridAdapter.setItems(items);
            this.gridAdapter.notifyDataSetChanged();
        } else {
            this.listAdapter.setItems(items);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshData() {
        // Skipped before the views exist, and while the active view is still animating.
        if ((this.gridView == null) || (this.listView == null) || ((this.viewType == ViewType.VIEW_TYPE_GRID) ? this.gridView.getProcessingAnimation() : this.listView.getProcessingAnimation())) {
            return;
        }

        Logger.i("PickFragment", "updateRefreshData start ");
        // If private mode was turned off while a private folder is open, or the open folder no
        // longer exists, picking is reset and the data directory is opened.
        if (!CommonUtils.isPrivateModeEnabled(this.context)) {
            if (CommonUtils.isPrivatePath(this.context, this.folderNavigator.currentPath)) {
                this.resetSelectionMode();
                this.folderNavigator.changeDirectory(CommonUtils.snoteDataDir);
            }
        }
        if (!new File(this.folderNavigator.currentPath).exists()) {
            this.resetSelectionMode();
            this.folderNavigator.changeDirectory(CommonUtils.snoteDataDir);
        }
        // The browser is reloaded before the rebuild, so refreshFileList reads fresh items.
        this.folderNavigator.fileBrowser.refresh2(true);
        this.refreshFileList();
        Logger.i("PickFragment", "updateRefreshData end ");
    }

    @Override
    public final void onFolderChanged(String strUri) {
        // Late notices after onDestroy, or during finishing, are ignored.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        Logger.w("PickFragment", "filesync()!!!");
        // RefreshManager's shared refreshing flag blocks a second full sync while one runs. It is
        // set here, before the work starts.
        if (RefreshManager.getInstance().isRefreshing()) {
            Logger.w("PickFragment", "filesync isRefreshing");
            return;
        }
        RefreshManager.getInstance().setRefreshing(true);
        // Files under the data directory are collected, plus those under the private data
        // directory when private mode is on. A null private list is only logged.
        ArrayList<String> masterFileList = RefreshManager.getInstance().collectFiles(CommonUtils.snoteDataDir);
        if (CommonUtils.isPrivateModeEnabled(context)) {
            final ArrayList<String> secretFileList = RefreshManager.getInstance().collectFiles(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));
            if (secretFileList == null) {
                Logger.e("PickFragment", "filesync : secretFileList is null!");
            } else {
                masterFileList.addAll(secretFileList);
            }
        }
        // Natural string order. For example, "/a/b" sorts before "/a/c".
        Collections.sort(masterFileList);

        final ArrayList<NoteMeta> query = DbManager.queryRecords(this.context.getApplicationContext(), NoteSqlBuilder.buildWhereClause(4, true, new String[0]), NoteSqlBuilder.buildSortOrder(7, 0, 0));
        int maxNum = 0;
        if (query != null) {
            // Without query records, the count stays 0, and the dialog's maximum with it.
            maxNum = RefreshManager.getInstance().getCountForRefresh(masterFileList, query);
        }
        RefreshManager.getInstance().setProcessedCount(maxNum);
        // The dialog is shown on the calling thread before the worker thread starts. It cannot be
        // cancelled, and "%d/%d" shows progress over the maximum, such as "3/10".
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getText(R.string.string_loading_dot_dot_dot));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat("%d/%d");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setMax(maxNum);
        progressDialog.show();
        // RefreshRunnable5 gets this fragment, the sorted paths and the records, and does the work
        // off the calling thread.
        new Thread(new RefreshRunnable5(this, masterFileList, query)).start();
    }

    @Override
    public final void onChanged(final String strUri) {
        // strUri carries the zone id of the change's source. The list reloads only when it differs
        // from this window's zone, in decimal form. For example, "2" against zone 0 reloads, while
        // "0" against zone 0 does not.
        if ((strUri != null) && (0 != strUri.length())) {
            final int zoneId = MultiWindowUtils.getZoneInfo2(this.getActivity());
            if (!Integer.toString(zoneId).equals(strUri)) {
                Logger.i("PickFragment", "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(this.getActivity()));
                this.refreshAdapterData();
            } else {
                Logger.i("PickFragment", "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + MultiWindowUtils.getZoneInfo2(this.getActivity()));
            }
        } else {
            Logger.i("PickFragment", "strUri is null");
        }
    }

    /**
     * Sends a note to the page-selection activity. A locked note instead gets a dialog, and its OK
     * button is handled by DeleteConfirmListener with the note. The caller's return settings are
     * copied before the intent is built.
     */
    private void startSelectPage(FileInfo pickNoteFile, FileType fileMgrMode, View childview) {
        if ((this.context == null) || (pickNoteFile == null)) {
            Logger.e("PickFragment", "pickNoteFile is null!!");
            return;
        }
        // The given mode replaces the fragment's mode. It is the same object in every shown call.
        this.operationMode = fileMgrMode;

        final String appName = this.appName;
        final String receiveType = this.receiveSendType;
        final String returnType = this.returnType;
        final boolean isReturnImage = this.returnImage;
        final boolean isReturnPdf = this.returnPdf;
        final boolean isReturnSNote = this.returnSNote;
        final boolean isReturnAudio = this.returnAudio;

        // shareInfo records the note and its cell view, for use after the dialog.
        this.shareInfo = new FileItemInfo();
        this.shareInfo.folderPath = pickNoteFile.mimeType;
        this.shareInfo.fileName = pickNoteFile.name;
        this.shareInfo.locked = pickNoteFile.favorite;
        this.shareInfo.thumbView = childview;
        if (pickNoteFile.favorite) {
            if (this.shareDialog != null) {
                this.shareDialog = null;
            }
            this.shareDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_share).setMessage(
                    R.string.string_locked_notes_can_only_be_shared_as_snote_files).setCancelable(true).setNegativeButton(R.string.string_cancel, new NoOpDialogListener2(this))
                    .setPositiveButton(R.string.string_ok, new DeleteConfirmListener(this, pickNoteFile)).create();
            this.shareDialog.show();
        } else {
            final ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
            // If the top task already shows the page-selection activity, nothing is started, which
            // prevents a second copy on top of it.
            final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if ((runningTasks != null) && (!"com.samsung.android.snote.control.ui.filemanager.fromotherapp.FromOtherAppSelectPageActivity".equals(runningTasks.iterator().next().topActivity.getClassName()))) {
                final Intent selectPageIntent = new Intent("com.samsung.android.snote.control.ui.filemanager.fromotherapp.FromOtherAppSelectPageActivity");

                selectPageIntent.putExtra("selectedNote", pickNoteFile.mimeType);
                selectPageIntent.putExtra("app_name", appName);
                selectPageIntent.putExtra("receive_send_type", receiveType);
                selectPageIntent.putExtra("ReturnType", returnType);
                selectPageIntent.putExtra("ReturnImage", isReturnImage);
                selectPageIntent.putExtra("ReturnPDF", isReturnPdf);
                selectPageIntent.putExtra("ReturnSNote", isReturnSNote);
                selectPageIntent.putExtra("ReturnAudio", isReturnAudio);
                // Mode 16 asks the page-selection activity for multiple selection.
                if (this.operationMode.type == 16) {
                    selectPageIntent.putExtra("multiSelect", true);
                }
                // Non-"getContents" callers start with request 13 and all others with request 15.
                // Each start happens only when some activity resolves the intent.
                if ((receiveType == null) || (!"getContents".equals(receiveType))) {
                    if (selectPageIntent.resolveActivity(this.context.getPackageManager()) != null) {
                        try {
                            this.startActivityForResult(selectPageIntent, 13);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                if (selectPageIntent.resolveActivity(this.context.getPackageManager()) != null) {
                    try {
                        this.startActivityForResult(selectPageIntent, 15);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Returns the note file itself to the calling app.
    void returnNoteFile(final FileInfo fileInfo) {
        // A note without a path finishes without setResult, so the caller gets
        // Activity.RESULT_CANCELED, the default.
        if (fileInfo.mimeType != null) {
            final Intent intent = new Intent();
            final ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(Uri.fromFile(new File(fileInfo.mimeType)));
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.activity.finish();
    }

    /**
     * Returns the first page of the note as a JPEG in the external cache's "sync" folder. A
     * "Textonly" caller instead gets a no-data dialog, which FinishClickListener closes.
     */
    void saveThumbnailAndReturn(final FileInfo fileInfo) {
        if (this.context == null || fileInfo == null) {
            Logger.e("PickFragment", "pickNoteFile is null!!");
            return;
        }

        if ("Textonly".equals(this.returnType)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, 5);
            builder.setTitle(R.string.string_s_note);
            builder.setMessage(R.string.string_filemanager_nodata);
            builder.setPositiveButton(android.R.string.ok, new FinishClickListener(this));
            builder.show();
        } else {
            final String savedPath = this.activity.getExternalCacheDir() + "/sync";
            final File file = new File(savedPath);
            if (!file.exists() && !file.mkdirs()) {
                Logger.i("PickFragment", "Could not create directories!");
            }
            final PageSelector ps = new PageSelector(this.context, fileInfo.mimeType, this.sharedFolderPath);
            // The image is named after the file name before ".spd", plus the first page id. For
            // example, "Trip.spd" with page id "p1" gives "Trip_p1.jpg"; a name without ".spd"
            // keeps the whole name.
            final int len = fileInfo.name.indexOf(".spd");
            final Intent intent = new Intent();

            String imageName;
            final String pageId = ps.getPageId(0);
            if (len > 0) {
                imageName = fileInfo.name.substring(0, len) + "_" + pageId + ".jpg";
            } else {
                imageName = fileInfo.name + "_" + pageId + ".jpg";
            }
            final String capturedImageName = savedPath + "/" + imageName;
            // If no bitmap comes back, nothing is saved and the activity stays open.
            final Bitmap capture = ps.captureSelectPage(0, capturedImageName);
            if (capture != null) {

                final File captureImageFile = new File(capturedImageName);
                OutputStream fOut = null;
                boolean saved = false;
                // An old image with the same name is deleted first, so createNewFile can succeed.
                if (captureImageFile.exists()) {
                    if (!captureImageFile.delete()) {
                        Logger.e("PickFragment", "Fail : delete file in onItemClick");
                    }
                }
                try {
                    if (!captureImageFile.createNewFile()) {
                        Logger.e("PickFragment", "onItemClick : Create captureImageFile is Fail! path : " + captureImageFile.getAbsolutePath());
                    } else {
                        fOut = new FileOutputStream(captureImageFile);
                        // JPEG at quality 100. flush runs before saved is set, so saved stays
                        // false if writing throws.
                        capture.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            // A failed close also counts as not saved, because the file may be
                            // incomplete.
                            saved = false;
                            e.printStackTrace();
                        }
                    }
                    // The bitmap is recycled in every path once it is written, or has failed to be
                    // written.
                    if (!capture.isRecycled()) {
                        capture.recycle();
                    }
                }
                // An unsaved image leaves the activity open with no result.
                if (!saved) {
                    return;
                }
                final ArrayList<Uri> uris = new ArrayList<Uri>();
                uris.add(Uri.fromFile(new File(capturedImageName)));
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
        }
    }

    private void handleCalendarResult(final int result, final Intent data) {
        // -1 is Activity.RESULT_OK; any other result does nothing and leaves the activity open.
        // Missing extras also return without finishing.
        if (result == -1) {
            final Intent i = new Intent();
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras == null) {
                    Logger.e("PickFragment", "REQUEST_SET_CALENDAR_SELET_PAGE : bundle is null!");
                    return;
                }
                final String noteUri = extras.getString("noteName");
                final String pageId = extras.getString("page_id");
                final boolean snbLock = extras.getBoolean("SnbFileLock");
                // SPlanner gets the note's Uri as a single stream, plus the page id, the thumbnail
                // Uri and the lock flag.
                if (this.appName != null && this.appName.equals("SPlanner")) {
                    final String planerthumbnailUri = extras.getString("thumbnail");
                    final Uri thumbnailUri2 = Uri.fromFile(new File(planerthumbnailUri));
                    i.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(noteUri)));
                    i.putExtra("page_id", pageId);
                    i.putExtra("thumbnail", thumbnailUri2);
                    i.putExtra("SnbFileLock", snbLock);
                } else {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    // "Imageonly" returns the thumbnail. A null returnType returns the thumbnail
                    // list if the result has one, or else the note itself. Any other returnType
                    // returns an empty list.
                    if (this.returnType != null && this.returnType.equals("Imageonly")) {
                        uris.add(Uri.fromFile(new File(extras.getString("thumbnail"))));
                    } else if (this.returnType == null) {
                        if (data.getParcelableArrayListExtra("thumbnail") != null) {
                            uris = extras.getParcelableArrayList("thumbnail");
                        } else if (noteUri != null) {
                            uris.add(Uri.fromFile(new File(noteUri)));
                        }
                    }
                    i.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                }
                this.activity.setResult(Activity.RESULT_OK, i);
            } else {
                // A null result intent finishes with RESULT_CANCELED.
                this.activity.setResult(Activity.RESULT_CANCELED);
            }
            this.activity.finish();
        }
    }

    /**
     * Copies the result's text, when present, and its thumbnail Uri list, as the stream, into the
     * caller's result. The same RESULT_OK, missing-extras and null-intent rules as
     * handleCalendarResult apply.
     */
    private void handleContentsResult(final int result, final Intent data) {
        if (result == -1) {
            final Intent i = new Intent();
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras == null) {
                    Logger.e("PickFragment", "REQUEST_SET_CONTENTS_SELET_PAGE : bundle is null!");
                    return;
                }
                final String text = extras.getString("android.intent.extra.TEXT");
                if (text != null) {
                    i.putExtra("android.intent.extra.TEXT", text);
                }
                final ArrayList uris = extras.getParcelableArrayList("thumbnail");
                if (uris != null) {
                    i.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                }
                this.activity.setResult(Activity.RESULT_OK, i);
            } else {
                this.activity.setResult(Activity.RESULT_CANCELED);
            }
            this.activity.finish();
        }
    }

    /**
     * Builds a FileItemInfo for an existing note and hands it to the callback. For example,
     * currentPath "/s/Notes" and name "Trip" give folderPath "/s/Notes/" and fileName "Trip.spd".
     */
    final void prepareItemOptions(final FileInfo n, final String timeStamp, final FileType fileMgrMode, final FileListView fileManagerSelectCallback, final View childView) {
        final String appFilterType = this.appFilterType;
        final String receiveSendType = this.receiveSendType;
        final String summarizedPath = this.currentPath + "/";
        final String label = n.name + ".spd";
        final FileItemInfo fileItems = new FileItemInfo();
        // Mode 13 with an app filter marks both filter and send mode. Otherwise, the send types
        // "video", "image" and "multi_send" mark send mode only.
        if (fileMgrMode.type == 13 && appFilterType != null) {
            fileItems.appFilterType = appFilterType;
            fileItems.isAppFilterMode = true;
            fileItems.isSendMode = true;
        } else if (("video".equals(receiveSendType)) || ("image".equals(receiveSendType)) || ("multi_send".equals(receiveSendType))) {
            fileItems.isSendMode = true;
        }
        fileItems.folderPath = summarizedPath;
        fileItems.fileName = label;
        fileItems.timeStamp = timeStamp;
        fileItems.locked = n.favorite;
        // The pending audio flag is used once and reset, even if the callback then refuses the
        // options.
        if (this.isAudioPending) {
            fileItems.isAudioPending = true;
            this.isAudioPending = false;
        }
        fileItems.thumbView = childView;
        // Options are delivered only to a callback that exists and is not loading.
        if (fileManagerSelectCallback != null && !fileManagerSelectCallback.isLoading()) {
            fileManagerSelectCallback.setOptions(fileItems);
        }
    }

    /**
     * Builds a FileItemInfo for a new note in the displayed folder and hands it to the callback.
     * The template is the chosen one, otherwise the default one; the Montblanc default replaces
     * either when all three checks pass.
     */
    private void createNewNote(final String path, String filename, final FileType fileMgrMode, final FileListView fileEntry) {
        final String appFilterType = this.appFilterType;
        final String sendMimeType = this.sendMimeType;
        final String summarizedPath = this.currentPath + "/";
        fileNameHelper.openPrefs();

        if (path != null || filename != null) {
            // A template chosen in the template chooser is its folder joined to its file name. For
            // example, "/t/" and "Plain.spd" give "/t/Plain.spd".
            filename = path + filename;
        } else {
            filename = fileNameHelper.getTemplate();
        }

        if (PluginRegistry.isCommonUiReady(context) && MontblancHelper.isDefaultNote(context) && MontblancHelper.hasMontblancTemplate(context)) {
            filename = MontblancHelper.getDefaultTemplate(context);
        }

        final String label = NoteFileUtils.newNoteFileName(context);
        Logger.e("PickFragment", "%s created..", label);
        final FileItemInfo newNoteInfo = new FileItemInfo();
        // Mode 13 with an app filter carries the filter and send MIME type. Modes 15 and 16 carry
        // request 14, which onActivityResult handles.
        if (fileMgrMode.type == 13 && appFilterType != null) {
            newNoteInfo.appFilterType = appFilterType;
            newNoteInfo.sendMimeType = sendMimeType;
            newNoteInfo.isAppFilterMode = true;
        } else if (fileMgrMode.type == 15 || fileMgrMode.type == 16) {
            newNoteInfo.requestCode = 14;
        }
        newNoteInfo.folderPath = summarizedPath;
        newNoteInfo.fileName = label;
        newNoteInfo.templateName = filename;
        // first marks the info as one for a note that does not exist yet.
        newNoteInfo.first = true;

        if (fileEntry != null && !fileEntry.isLoading()) {
            fileEntry.setOptions(newNoteInfo);
        }
    }

    private void updateEmptyView() {
        // The placeholder is created only once while the folder is empty, and removed once it has
        // items. Its action memo look is chosen at creation only. Moving from one empty folder to
        // another therefore keeps the existing placeholder.
        if (this.folderNavigator.fileBrowser.items.size() == 0) {
            if (emptyView == null) {
                emptyView = new NoItemView(this.context);
                if (CoverUtils.isSpecialFolder(this.folderNavigator.currentPath)) {
                    emptyView.setActionMemoPlaceholder();
                }
                emptyView.setMode(ViewMode.PICK_MODE, true);
                emptyView.adjustParentLayout();
                libraryLayout.addView(emptyView);
            }
        } else if (emptyView != null) {
            libraryLayout.removeView(emptyView);
            emptyView = null;
        }
    }
}
