/*
 * Shows a grid of shape or clip art thumbnails, returns the tapped item's path to the caller, and
 * in clip art mode lets the user add and delete their own images. onCreate builds mList from
 * bundled asset thumbnails and, for clip art, from PNG files under the external cache directory,
 * then hands that same list to ShapeClipartAdapter. New images come from a gallery pick or an air
 * button choice, go through a 210x210 crop request, and are saved as PNG at the front of the list.
 * Delete mode swaps the adapter to the user-item list, tracks a checked count, and removes checked
 * files when confirmed. The options menu is rebuilt after each state change and drives these
 * transitions.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonRecentMediaAdapter;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One onClick handles the select-all box, the select-all row and the custom action bar buttons,
 * telling them apart by view id.
 */
public class ShapeClipartActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

    private Button selectionBtnDropdown;
    private ImageView selectionBtnDone;

    ShapeClipartAdapter mAdapter;
    private GridView mGridView;
    private int mCurrentOrientation;
    AirButtonImpl mAirbuttonImpl;
    private int mAddButtonGeneration;
    private SMultiWindowActivity mMultiWindowActivity;
    private String mTitle;
    /**
     * True from setDeleteMode until setDefaultMode; it decides which menu items appear and whether
     * a grid tap toggles a check or returns a result.
     */
    private boolean isDeleteMode = false;
    /**
     * Chosen once in onCreate from the intent extra and not changed afterwards.
     */
    private int mObjectMode;
    /**
     * The same list object is given to the adapter, so after changing it the adapter must be
     * notified. User items sit at the front and preload items after them.
     */
    private ArrayList<ShapeClipartItemInfo> mList;
    private LinearLayout mSelectAllLayout;
    private CheckBox mAllCheckBox;
    /**
     * Set only by createContentsItem, so in shape mode both paths stay null and newClipartPath has
     * no folder to write to.
     */
    private String mBasePath;
    private String mSubPath;
    /**
     * Rebuilt by checkEnableDelete and holding only non-preload items. During delete mode it is
     * the adapter's list, and its size is the maximum check count.
     */
    ArrayList<ShapeClipartItemInfo> mCheckList;
    final ArrayList<ClipartItem> items = new ArrayList<ClipartItem>(), backupItems = new ArrayList<ClipartItem>(), deletedItems = new ArrayList<ClipartItem>();
    private boolean isEnableDelete = false;
    View mSelectionActionBar;
    PopupMenu mDropdownPopupMenu;
    /**
     * mCheckCount counts checked user items and stays between 0 and mMaxCheckCount through the
     * toggles and select-all actions. Equality with the maximum decides the select-all box and the
     * dropdown entries.
     */
    int mCheckCount;
    private int mMaxCheckCount;

    public static final String SHAPECLIPART_OBJECT_NAME = "shapeClipartObjectName";
    public static final int OBJECT_MODE_SHAPE = 0;
    public static final int OBJECT_MODE_CLIPART = 1;
    private static final int GALLERY_REQUEST = 8;
    /**
     * Two paths reach this request code: the gallery pick result and the air button callback. Both
     * end in the same save branch.
     */
    private static final int GALLERY_CROP = 9;
    /**
     * Read from a resource. When true, delete mode uses the custom action bar dropdown and a
     * single delete item instead of the select-all row and the done/cancel items.
     */
    private boolean selectionMode = false;

    /**
     * Every multi-window change (zone, size or mode) only hides the air button.
     */
    private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener = new SMultiWindowActivity.StateChangeListener() {

        @Override
        public void onZoneChanged(final int arg0) {
            hideAirbutton();
        }

        @Override
        public void onSizeChanged(final Rect r) {
            hideAirbutton();

        }

        @Override
        public void onModeChanged(boolean zoneMode) {
            hideAirbutton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_shape_clipart);

        // On a tablet in landscape the window is pinned to the right, full height and half the
        // screen width (a 2560-pixel-wide screen gives 1280), with up navigation off. Otherwise
        // the window is fullscreen with up navigation on.
        WindowManager.LayoutParams lp  = getWindow().getAttributes();
        if (getResources().getBoolean(R.bool.tablet_config) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            lp.gravity = Gravity.RIGHT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Point mSize = new Point();
            mSize = Common.getScreenSize(this);
            lp.width = (mSize.x / 2);
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setHomeButtonEnabled(false);
        } else {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        lp.privateFlags |= 0x2000;

        getWindow().setAttributes(lp);
        // Read before the adapter is built because the adapter receives it in its constructor.
        selectionMode = getResources().getBoolean(R.bool.support_selection_mode);

        // The extra must be present, since equals is called on the returned string. Any value
        // other than "shape" selects clip art.
        if(getIntent().getStringExtra(SHAPECLIPART_OBJECT_NAME).equals("shape")) {
            mObjectMode = OBJECT_MODE_SHAPE;
        }else{
            mObjectMode = OBJECT_MODE_CLIPART;
        }

        setObjectMode(mObjectMode);
        mList = new ArrayList<ShapeClipartItemInfo>();

        // Order matters. Saved items are inserted at index 0 and preload items are appended
        // afterwards, so saved clip art always comes before the bundled set.
        if (mObjectMode == OBJECT_MODE_SHAPE) {
            createPreloadItem("preload/shapethumb");
        } else {
            createContentsItem(getExternalCacheDir().toString(), "clipart");
            createPreloadItem("preload/clipartthumb");
        }

        mSelectAllLayout = (LinearLayout) findViewById(R.id.insert_shape_clipart_select_all_layout);
        mSelectAllLayout.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.insert_shape_clipart_gridview);
        mAllCheckBox = (CheckBox) findViewById(R.id.insert_shape_clipart_select_all_check_box);
        mAllCheckBox.setOnClickListener(this);
        mCurrentOrientation = getResources().getConfiguration().orientation;
        // The adapter gets mList itself, the starting orientation, the object mode and
        // selectionMode.
        mAdapter = new ShapeClipartAdapter(this, mList, mCurrentOrientation, mObjectMode, selectionMode);
        mGridView.setAdapter(mAdapter);
        Drawable overscroll_edge = getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
        Drawable overscroll_glow = getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
        // The edge-glow setter is a device extension of AbsListView, so it is looked up by name.
        try {
            android.widget.AbsListView.class.getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mGridView, overscroll_edge, overscroll_glow);
        } catch (Throwable e) {}
        mGridView.setOnItemClickListener(this);

        mMultiWindowActivity = new SMultiWindowActivity(this);

        if (mMultiWindowActivity != null) {
            mMultiWindowActivity.setStateChangeListener(mActivityStateChangeListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideAirbutton();
    }
    /**
     * Safe to call before any air button exists; it does nothing until the menu code has created
     * one.
     */
    void hideAirbutton() {
        if (mAirbuttonImpl != null) {
            mAirbuttonImpl.hide();
        }
    }

    /**
     * Builds the custom action bar used by delete mode when selectionMode is on: a done button and
     * a count button that opens the select/unselect popup.
     */
    private void addDropdown() {
        mSelectionActionBar = LayoutInflater.from(this).inflate(R.layout.clipart_actionbar_selection_mode, null);
        selectionBtnDone = (ImageView) mSelectionActionBar.findViewById(R.id.actionbar_done);
        selectionBtnDropdown = (Button) mSelectionActionBar.findViewById(R.id.actionbar_dropdown);
        selectionBtnDone.setOnClickListener(this);
        selectionBtnDropdown.setOnClickListener(this);

        mDropdownPopupMenu = new PopupMenu(this, selectionBtnDropdown);
        mDropdownPopupMenu.inflate(R.menu.menu_object_popup_for_select_item);
        mDropdownPopupMenu.setOnMenuItemClickListener(this);
        // Runs after the popup exists so that its item visibility is set for a count of zero.
        changeDropdownText(0);
        getActionBar().setCustomView(mSelectionActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

    }

    /**
     * Updates the "selected" label and picks which popup entries apply. For example, with
     * mMaxCheckCount 3, a count of 0 shows only select all, 3 shows only unselect all, and 1 shows
     * both. With a maximum of 0, a count of 0 takes the first branch.
     */
    private void changeDropdownText(int count) {
        if (selectionBtnDropdown != null) {
            selectionBtnDropdown.setText(getString(R.string.string_pd_selected, count));
        }
        if (mDropdownPopupMenu!=null) {
            if (count == 0) {
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_select_all).setVisible(true);
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_unselect_all).setVisible(false);
            } else if (count == mMaxCheckCount){
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_select_all).setVisible(false);
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_unselect_all).setVisible(true);
            } else {
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_select_all).setVisible(true);
                mDropdownPopupMenu.getMenu().findItem(R.id.object_selectionmode_unselect_all).setVisible(true);
            }
        }
    }

    private void removeDropdown() {
        // Resetting the display options drops DISPLAY_SHOW_CUSTOM, which hides the dropdown view.
        // Up navigation then follows the same tablet-landscape rule as onCreate.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getResources().getBoolean(R.bool.tablet_config)){
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setHomeButtonEnabled(false);
        } else {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    private void showDropdown(View v) {
        if (mSelectionActionBar != null) {
            // Posted to the view's queue so the popup opens after the current click finishes.
            // Dismissing first reopens it cleanly if it is already showing.
            mSelectionActionBar.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (mDropdownPopupMenu!=null) {
                                                 mDropdownPopupMenu.dismiss();
                                                 mDropdownPopupMenu.show();
                                             }
                                         }
                                     });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_object_illustartion, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.object_illustration_add).setVisible(false);
        menu.findItem(R.id.object_illustration_cancel).setVisible(false);
        menu.findItem(R.id.object_illustration_delete).setVisible(false);
        menu.findItem(R.id.object_illustration_done).setVisible(false);
        menu.findItem(R.id.object_illustration_download).setVisible(false);

        if (mObjectMode == OBJECT_MODE_CLIPART) {
            // The old air button is hidden before a new one may be attached to the freshly built
            // add item below.
            hideAirbutton();
            mAddButtonGeneration++;
            if (isDeleteMode) {
                // In selection mode the single delete item doubles as the confirm button;
                // onOptionsItemSelected commits when it is pressed in delete mode. It is enabled
                // only when at least one item is checked.
                if (selectionMode) {
                    MenuItem delete = menu.findItem(R.id.object_illustration_delete);
                    delete.setVisible(true);
                    if (mCheckCount > 0) {
                        delete.setEnabled(true);
                    } else {
                        delete.setEnabled(false);
                    }
                } else {
                    // Without selection mode, done commits and cancel discards. Done is enabled
                    // only when something is checked.
                    MenuItem mDeleteDone = menu.findItem(R.id.object_illustration_done).setVisible(true);
                    menu.findItem(R.id.object_illustration_cancel).setVisible(true);
                    if (mCheckCount > 0) {
                        mDeleteDone.setEnabled(true);
                    } else {
                        mDeleteDone.setEnabled(false);
                    }
                }

            } else {
                menu.findItem(R.id.object_illustration_add).setVisible(true);
                // Delete is offered only when checkEnableDelete has found at least one saved item.
                if (isEnableDelete) {
                    menu.findItem(R.id.object_illustration_delete).setVisible(true);
                }
                // Waits until the add action view exists, then attaches the air button to it
                final View decor = getWindow().getDecorView();
                final int generation = mAddButtonGeneration;
                decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Checked after each layout on the UI thread; a later menu refresh
                        // makes this listener stale and it removes itself.
                        View actionbarView = decor.findViewById(R.id.object_illustration_add);
                        if (generation != mAddButtonGeneration || actionbarView != null) {
                            decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        if (generation == mAddButtonGeneration && actionbarView != null) {
                            // Stored in the shared field that hideAirbutton reads on the UI thread.
                            mAirbuttonImpl = createAirbuttonMenuWidgetFromView(actionbarView);
                        }
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The picked image comes back through onActivityResult with GALLERY_REQUEST, which then
        // starts the crop step.
        case R.id.object_illustration_add:
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_REQUEST);
            break;
        case R.id.object_illustration_delete:
            // Pressing delete in delete mode commits the deletion of checked items. Pressing it
            // outside delete mode enters delete mode, and in selection mode the title is blanked
            // to make room for the dropdown.
            if (isDeleteMode) {
                if (selectionMode) {
                    removeDropdown();
                }
                setDefaultMode(true);
            } else {
                setDeleteMode();
                if (selectionMode) {
                    getActionBar().setTitle("");
                    addDropdown();
                }
            }
            break;
        case R.id.object_illustration_done:
            if (selectionMode) {
                removeDropdown();
            }
            // Done deletes the checked files; cancel below only clears the checks.
            setDefaultMode(true);
            break;
        case R.id.object_illustration_cancel:
            if (selectionMode) {
                removeDropdown();
            }
            setDefaultMode(false);
            break;
        case android.R.id.home:
            // Up leaves delete mode without deleting anything, and otherwise closes the screen
            // with no result set.
            if (isDeleteMode) {
                setDefaultMode(false);
            } else {
                finish();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Any mode other than the two constants keeps the previous title; onCreate only passes one of
     * those two.
     */
    public void setObjectMode(int mode) {
        mObjectMode = mode;
        if (mObjectMode == OBJECT_MODE_SHAPE) {
            mTitle = getString(R.string.string_shape);
        } else if (mObjectMode == OBJECT_MODE_CLIPART) {
            mTitle = getString(R.string.string_clip_art);
        }
        getActionBar().setTitle(mTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentOrientation = newConfig.orientation;
        mGridView.setHorizontalSpacing((int) (getResources().getDimension(R.dimen.insert_object_shape_clipart_grid_item_horizontal_spacing)));
        mGridView.setColumnWidth((int) getResources().getDimension(R.dimen.insert_object_shape_clipart_grid_item_selection_width));
        mAdapter.setCurrntOrientation(mCurrentOrientation);
        invalidateOptionsMenu();
        // Tablets switch between a fullscreen portrait window and the right-half landscape window.
        // Up navigation is left alone in delete mode, where up cancels deletion.
        if (getResources().getBoolean(R.bool.tablet_config)) {
            Window window = getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                wlp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if(!isDeleteMode){
                    getActionBar().setDisplayHomeAsUpEnabled(true);
                    getActionBar().setHomeButtonEnabled(true);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wlp.gravity = Gravity.RIGHT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                Point mSize1 = new Point();
                mSize1 = Common.getScreenSize(this);
                wlp.width = mSize1.x / 2;
                wlp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if(!isDeleteMode){
                    getActionBar().setDisplayHomeAsUpEnabled(false);
                    getActionBar().setHomeButtonEnabled(false);
                }
            }
            window.setAttributes(wlp);

        }
    }

    /**
     * Releases the adapter's bitmaps and detaches the multi-window listener before the activity is
     * torn down.
     */
    @Override
    public void onDestroy(){
        if (mAdapter != null) {
            mAdapter.clearBitmapList();
        }
        if (mMultiWindowActivity != null) {
            mMultiWindowActivity.setStateChangeListener(null);
            mMultiWindowActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Lists an asset folder and appends one preload item per entry as "folder/name", in the order
     * the list returns them. If listing fails the array stays null and nothing is added.
     */
    public void createPreloadItem(String Path) {
        AssetManager mgr = getAssets();
        String[] fileList = null;
        try {
            fileList = mgr.list(Path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileList != null) {
            for (String fileName : fileList) {
                addItem(Path + "/" + fileName, true);
            }
        }
    }

    /**
     * Remembers the folder for later saves and loads existing files. The files are sorted by name
     * ignoring case, and each is inserted at index 0, so the result is in reverse order: a.png,
     * B.png, c.png become c, B, a.
     */
    public void createContentsItem(String basePath, String subPath) {
        mBasePath = basePath;
        mSubPath = subPath;
        File dir = new File(mBasePath + "/" + mSubPath);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, filecomparator);
                for (File item : files) {
                    addItem(0, item.getPath(), false);
                }
                // Delete availability is computed only when at least one file was loaded.
                if (files.length > 0) {
                    checkEnableDelete();
                }
            }
        }
    }

    /**
     * Appends a new unchecked item to the end of mList.
     */
    public void addItem(String uri, boolean isPreload) {
        ShapeClipartItemInfo item = new ShapeClipartItemInfo();
        item.setUri(uri);
        item.setPreload(isPreload);
        item.setCheckedState(false);
        mList.add(item);
    }

    /**
     * Inserts a new unchecked item at the given index, shifting later items down.
     */
    public void addItem(int index, String uri, boolean isPreload) {
        ShapeClipartItemInfo item = new ShapeClipartItemInfo();
        item.setUri(uri);
        item.setPreload(isPreload);
        item.setCheckedState(false);
        mList.add(index, item);
    }

    /**
     * Only clears the list; the adapter is not notified here.
     */
    public void deleteAllItem() {
        mList.clear();
    }

    /**
     * Orders files by name ignoring case; createContentsItem relies on it before reversing by
     * front insertion.
     */
    Comparator<? super File> filecomparator = new Comparator<File>() {
        public int compare(File file1, File file2)
        {

            return String.valueOf(file1.getName()).compareToIgnoreCase(file2.getName());

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                if(data != null){
                    Uri imgUri= data.getData();
                    Intent intent=new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imgUri, "image/*");
                    intent.putExtra("outputX", 210);
                    intent.putExtra("outputY", 210);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, GALLERY_CROP);
                }

            }

        } else if (requestCode == GALLERY_CROP) {
            if (data != null) {
                Bundle extras = data.getExtras();

                if (extras != null) {
                    Bitmap photo = (Bitmap) extras.getParcelable("data");

                    if(photo != null){
                        String path = newClipartPath();
                        File fileCacheItem = new File(path);
                        try{
                            // newClipartPath returns a name that did not exist, so false here only
                            // means another file appeared in between. Writing still goes ahead.
                            if(!fileCacheItem.createNewFile()) {
                                Log.e("Log", "file exists");
                            }
                            OutputStream out = new FileOutputStream(fileCacheItem);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                            // The new item goes to the front, matching where saved items are
                            // shown. Delete availability is then recomputed and the adapter
                            // redrawn.
                            addItem(0, path, false);
                            checkEnableDelete();
                            ((FileOutputStream) out).close();
                            mAdapter.notifyDataSetChanged();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Makes sure the base folder and then the sub folder exist (one mkdir each) and returns a free
     * path named after the sub folder and the current milliseconds, such as clipart_12345.png.
     */
    private String newClipartPath() {
        String basePath = mBasePath;
        File dir = new File(basePath);
        if (!dir.exists()) {
            if(!dir.mkdir()) {
                Log.e("Log", "can not make dir");
            }
        }

        if (mSubPath != null) {
            dir = new File(basePath, mSubPath);
            if (!dir.exists()) {
                if(!dir.mkdir()){
                    Log.e("Log", "can not make dir");
                }
            }
        }

        long time = System.currentTimeMillis();
        String Name = mSubPath + "_" + time;
        while (true) {
            File fullpath = new File(dir, Name + ".png");
            if (!fullpath.exists()) {
                return fullpath.toString();
            } else {
                // Post-increment: this name uses the current value and time advances for the next
                // pass, so the loop keeps trying until it reaches a name with no existing file.
                Name = mSubPath + "_" + time++;
            }
        }

    }
    /**
     * Rebuilds mCheckList from the non-preload items in mList. The menu is refreshed here only
     * when delete becomes available; when none remain, the caller's own invalidateOptionsMenu
     * hides the item.
     */
    void checkEnableDelete() {
        mCheckList = new ArrayList<ShapeClipartItemInfo>();
        for (ShapeClipartItemInfo item : mList) {
            if (!item.isPreload()) {
                mCheckList.add(item);
            }
        }
        if (mCheckList.size() > 0) {
            isEnableDelete = true;
            invalidateOptionsMenu();
        } else {
            isEnableDelete = false;
        }
    }
    /**
     * The adapter is switched to the user-item list only, and the counters are reset. For example,
     * four saved images give a maximum of 4 and a count of 0.
     */
    private void setDeleteMode() {
        isDeleteMode = true;
        mAdapter.changeMode(mCheckList, true);
        mCheckCount = 0;
        mMaxCheckCount = mCheckList.size();
        if(!selectionMode) {
            mSelectAllLayout.setVisibility(View.VISIBLE);
        }
        getActionBar().setTitle(R.string.string_delete);
        invalidateOptionsMenu();
    }

    /**
     * With isDelete true, checked items have their files removed and are dropped from mList. They
     * are gathered first and removed after the loop because removing during the for-each loop
     * would break the iteration. With isDelete false, checks are only cleared. Either way the
     * adapter gets the full list back.
     */
    private void setDefaultMode(boolean isDelete) {
        if (isDelete) {
            ArrayList<ShapeClipartItemInfo> deleteList = new ArrayList<ShapeClipartItemInfo>();
            for (ShapeClipartItemInfo item : mList) {
                if (item.getCheckedState()) {
                    // A failed file delete is only logged; the item still leaves the list.
                    if(!new File(item.getUri()).delete()){
                        Log.e("Log", "can not delete");
                    }
                    deleteList.add(item);
                }
            }
            for (ShapeClipartItemInfo item : deleteList) {
                mList.remove(item);
            }
            checkEnableDelete();
        } else {
            for (ShapeClipartItemInfo item : mList) {
                item.setCheckedState(false);
            }
        }
        mSelectAllLayout.setVisibility(View.GONE);
        mAdapter.changeMode(mList, false);
        isDeleteMode = false;
        mAllCheckBox.setChecked(false);
        getActionBar().setTitle(mTitle);
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insert_shape_clipart_select_all_check_box:
                // A click on the box itself has already toggled it, so its new state is read
                // directly and the count is set to all or none.
                boolean isCheck = mAllCheckBox.isChecked();
                if (isCheck) {
                    mCheckCount = mMaxCheckCount;
                } else {
                    mCheckCount = 0;
                }
                onCheckChange();
                mAdapter.setAllCheck(isCheck);
                invalidateOptionsMenu();
                break;
            case R.id.insert_shape_clipart_select_all_layout:
                // A tap on the row does not touch the box, so it is toggled by hand before the
                // same all-or-none update.
                if (mAllCheckBox.isChecked()) {
                    mAllCheckBox.setChecked(false);
                } else {
                    mAllCheckBox.setChecked(true);
                }
                isCheck = mAllCheckBox.isChecked();
                if (isCheck) {
                    mCheckCount = mMaxCheckCount;
                } else {
                    mCheckCount = 0;
                }
                onCheckChange();
                mAdapter.setAllCheck(isCheck);
                invalidateOptionsMenu();
                break;
            case R.id.actionbar_dropdown:
                showDropdown(v);
                break;
            case R.id.actionbar_done:
                // The custom done button leaves delete mode without deleting anything.
                removeDropdown();
                setDefaultMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the result intent with an isPreload flag, a "path" and the grid position under
     * EXTRA_TEXT. Preload clip art maps its thumbnail path by replacing "clipartthumb" with
     * "clipart". Preload shapes map "preload/shapethumb/a_normal.png" to
     * "preload/shape/a_normal.html". Saved clip art returns its file path unchanged.
     */
    private void makeResult(ShapeClipartItemInfo selectedItem, int position) {
        Intent oIntent = new Intent();
        if (mObjectMode == OBJECT_MODE_CLIPART) {
            if (selectedItem.isPreload()) {
                oIntent.putExtra("isPreload", 1);
                String path = selectedItem.getUri().replaceAll("clipartthumb", "clipart");
                oIntent.putExtra("path", path);
            } else {
                oIntent.putExtra("isPreload", 0);
                oIntent.putExtra("path", selectedItem.getUri());
            }
        } else {
            // Shape mode only ever holds preload items, so this branch covers every shape tap.
            if(selectedItem.isPreload())
            {
                oIntent.putExtra("isPreload", 1);
                String path = selectedItem.getUri().replaceAll("/shapethumb/", "/shape/").replaceAll("_normal[.]png", "_normal.html");
                oIntent.putExtra("path", path);
            }
        }
        oIntent.putExtra(Intent.EXTRA_TEXT, position);
        setResult(RESULT_OK, oIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDeleteMode) {
            ShapeClipartAdapter.ShapeClipartWrapper itemWrapper = (ShapeClipartAdapter.ShapeClipartWrapper) view.getTag();

            if (!itemWrapper.getInfo().isPreload()) {
                // Checkbox, selection box and model flag are flipped together and the count is
                // moved by one. The select-all box is then checked only when every user item is
                // checked.
                if (itemWrapper.getCheckBox().isChecked()) {
                    itemWrapper.getCheckBox().setChecked(false);
                    itemWrapper.getSelectionBox().setChecked(false);
                    itemWrapper.getInfo().setCheckedState(false);
                    mCheckCount--;
                } else {
                    itemWrapper.getCheckBox().setChecked(true);
                    itemWrapper.getSelectionBox().setChecked(true);
                    itemWrapper.getInfo().setCheckedState(true);
                    mCheckCount++;
                }

                if (mCheckCount == mMaxCheckCount) {
                    mAllCheckBox.setChecked(true);
                } else {
                    mAllCheckBox.setChecked(false);
                }
                onCheckChange();
                invalidateOptionsMenu();
            }
        } else {
            // Outside delete mode the grid shows mList, so position indexes it directly. The
            // result is set before finishing.
            makeResult(mList.get(position), position);
            finish();
        }
    }

    /**
     * Builds a recent-media air button that offers images, anchored to the given view, and sends
     * selections to mCallback.
     */
    public AirButtonImpl createAirbuttonMenuWidgetFromView(View v) {
        Bundle option = new Bundle();
        option.putBoolean("image", true);
        SlookAirButtonRecentMediaAdapter mAdapter = new SlookAirButtonRecentMediaAdapter(v, option);
        AirButtonImpl airButtonWidget = new AirButtonImpl(v, mAdapter, 2);
        airButtonWidget.setDirection(2);
        airButtonWidget.setOnItemSelectedListener(mCallback);
        airButtonWidget.setGravity(2);
        airButtonWidget.setPosition(-100, 0);
        return airButtonWidget;
    }
    /**
     * In selection mode the dropdown label shows the count. Otherwise the title reads the plain
     * delete string at zero and a "selected" count above zero.
     */
    void onCheckChange() {
        if (selectionMode) {
            changeDropdownText(mCheckCount);
        } else {
            if (mCheckCount == 0) {
                getActionBar().setTitle(R.string.string_delete);
            } else {
                getActionBar().setTitle(getString(R.string.string_pd_selected, mCheckCount));
            }
        }
    }
    /**
     * An index of -1 is ignored. A chosen media item skips the gallery pick and goes straight to
     * the same crop request, so it is saved by the GALLERY_CROP branch.
     */
    final AirButtonImpl.OnItemSelectedListener mCallback = new AirButtonImpl.OnItemSelectedListener() {
        public void onItemSelected(View view, int index, Object data) {
            if (index != -1) {
                Uri imgUri = Uri.parse(data.toString());
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(imgUri, "image/*");
                intent.putExtra("outputX", 210);
                intent.putExtra("outputY", 210);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, GALLERY_CROP);
            }
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.object_selectionmode_select_all:
                mCheckCount = mMaxCheckCount;
                onCheckChange();
                mAdapter.setAllCheck(true);
                invalidateOptionsMenu();
                break;
            case R.id.object_selectionmode_unselect_all:
                mCheckCount = 0;
                onCheckChange();
                mAdapter.setAllCheck(false);
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return false;
    }
}
