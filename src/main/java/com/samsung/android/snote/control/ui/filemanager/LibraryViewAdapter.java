/*
 * Binds a list of Folder.DisplayListItem notes and folders to file-manager rows, either as grid
 * cells or as list rows, and also implements their checkbox and hover listeners. The constructors
 * build five image loaders sized for the different cover slots, then copy (and, in some operation
 * modes, filter) the caller's list through updateListItems. getView chooses or reuses a layout and
 * fills it through displayNoteThumnail and displayFolder (grid) or displayListViewItem (list). It
 * then wires selection checkboxes, the change-order drag handle, hover previews and an
 * accessibility description. Selection lives in mIsItemChecked, a boolean array indexed by adapter
 * position that updateListItems and notifyDataSetChanged keep the same length as mItemList. Hover
 * previews share the dualCheck counter and the single mAirViewPopup, and startAirView dismisses
 * any open popup before it creates a new one.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.RecycleUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.SnbUnzip;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.airview.AirViewPopup;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.ShadowView;
import com.samsung.android.snote.view.filemanager.ThumbnailViewFlipper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LibraryViewAdapter  extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private static final String TAG = "LibraryViewAdapter";
    /**
     * Factor applied to mItemWidth and mItemHeight for the large grid layout; for example, a 200
     * px column becomes a 300 px cell.
     */
    private static final float SCALE_UP= 1.5f;
    private final LayoutInflater mLayoutInflater;
    /**
     * Adapter-owned copy of the displayed items, refilled in place by updateListItems;
     * getDisplayItem hands out this same list, not a copy.
     */
    private final List<Folder.DisplayListItem> mItemList;
    /**
     * Read with getDimension and cast to int, so fractional pixels are truncated before SCALE_UP
     * is applied.
     */
    private final int mItemWidth;
    private final int mItemHeight;
    private final OperationMode mFileManagerMode;
    /**
     * Used for list-mode page thumbnails in content search; the four custom-cover loaders below
     * differ only in target size, and the snb variants subtract a top margin from the height.
     */
    private final UniversalImageLoader mListUniversalImageLoader;
    private final UniversalImageLoader mGridCustomCoverImageLoader;
    private final UniversalImageLoader mGridSnbCustomCoverImageLoader;
    private final UniversalImageLoader mListCustomCoverImageLoader;
    private final UniversalImageLoader mListSnbCustomCoverImageLoader;
    //mainhome interface
    private MainHomeInterface mInterface;
    private final Context mContext;
    private AirViewPopup mAirViewPopup = null;
    /**
     * Pixel offsets subtracted from the popup anchor rectangle when the hover started on a grid
     * folder's name or count label rather than on its cover.
     */
    private final int mRectLeft ;
    private final int mRectTop ;
    /**
     * Cover drawables indexed from cover type 10 upward; getCoverResourceId maps a cover type to
     * an entry, and entry 0 is the fallback.
     */
    private final TypedArray mCoverImageArray;
    private final CoverInfo mCoverInfo;
    /**
     * Counts hover-move events on one view; mHoverListener opens the preview when it reaches 20
     * and resets it to 0 on enter, exit, secondary button or a refused preview.
     */
    private int dualCheck = 0;
    private final boolean mIsGridView;
    private boolean mAirviewEnable = true;
    /**
     * One flag per adapter position. It is written by onCheckedChanged and setCheckbox, read by
     * getView and onClick, and reallocated (all false) whenever the item count changes.
     */
    private boolean[] mIsItemChecked;
    private OnAdapterCheckBoxClickListener mListener;
    private boolean mSearchMode = false;
    private boolean mViewByMode = false;
    /**
     * Defaults to true, so in picker mode locked notes still get a checkbox unless
     * setLockedFileViewEnable(false) is called.
     */
    private boolean mIsLockedNoteViewMode = true;
    private boolean mExportMode = false;
    private boolean mShareViaMode = false;
    /**
     * While set, getView inflates a new row for every position instead of reusing convertView, and
     * it shows the drag handle.
     */
    private boolean mDoingChangeOrder = false;
    /**
     * While set, picker-mode checkboxes and selection highlights are hidden in both layouts.
     */
    private boolean mDoingAnimation = false;
    /**
     * Chooses the large grid layout and the large title margins; rows built with the other size
     * are discarded in getView rather than reused.
     */
    private boolean mUseLargeThumbnail = false;

    /**
     * Fixed ids given to the two ShadowView instances that setGridViewHolder creates in code and
     * adds to each grid cell.
     */
    private static final int DYNAMIC_SHADOW_TOP_VIEW_ID = 34952;

    private static final int DYNAMIC_SHADOW_BOTTOM_VIEW_UP_ID = 34953;

    /**
     * Weak references to every row view that getView inflates, walked by recyle; standalone
     * thumbnails from getGridViewThumbnail and getListViewThumbnail are not added.
     */
    private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    // Shows the full note title of a list item in a hover popup
    View.OnHoverListener mHoverPopupListener = new View.OnHoverListener() {
        // Fills the hover popup of a list row with the row's full note title; it returns false so
        // that hover handling continues past this listener.
        public boolean onHover(View parentView, MotionEvent event) {
            if (parentView != null) {
                TextView noteTitleText = (TextView) parentView.findViewById(R.id.textViewListViewItemName);
                if (noteTitleText != null) {
                    Object hoverPopupWindow = callHoverMethod(parentView, "getHoverPopupWindow", null, null);
                    if (hoverPopupWindow != null) {
                        callHoverMethod(hoverPopupWindow, "setContent", CharSequence.class, noteTitleText.getText());
                        callHoverMethod(hoverPopupWindow, "setGuideLineFadeOffset", int.class, 0);
                    }
                }
            }
            return false;
        }
    };

    // for snote helper.........................................................
    static SNoteHelper mSNoteHelper;

    // GridView scroll activate
    private LibraryGridView mGridView;
    /**
     * Set through setGridView and setListView; the drag-handle touch listeners use them to switch
     * the owning view into dragging, and do nothing while they are null.
     */
    private LibraryListView mListView;
    /**
     * Icon types passed to updateHoveringIcon: the first while a hover is entering or moving over
     * a row, the second when it exits.
     */
    private static final int HOVER_ICON_MORE = 10;
    private static final int HOVER_ICON_DEFAULT = 1;

    /**
     * Search-mode variant; mSearchMode is set only after the delegated constructor has already
     * filled the list, so the initial binding happens later in getView.
     */
    public LibraryViewAdapter(Context context, List<Folder.DisplayListItem> list, boolean useGridView,
        boolean isPickerNoteSelectMode, boolean isSetAsDialogMode, boolean isSearchMode, String mainDir, OperationMode fileManagerMode){
        this(context, list, useGridView, isPickerNoteSelectMode, isSetAsDialogMode, mainDir, fileManagerMode);
        mSearchMode = isSearchMode;
    }

    /**
     * Main constructor that the other two delegate to. mFileManagerMode must be assigned before
     * updateListItems runs, because the folder-only filtering reads it.
     */
    public LibraryViewAdapter(Context context, List<Folder.DisplayListItem> list, boolean useGridView,
        boolean isPickerNoteSelectMode, boolean isSetAsDialogMode, String mainDir, OperationMode fileManagerMode) {
        mContext = context;
        mFileManagerMode = fileManagerMode;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each loader is created with the pixel size of the cover slot it fills, so decoded images
        // match the target ImageView.
        mListUniversalImageLoader = new UniversalImageLoader(
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_height));

        mGridCustomCoverImageLoader = new UniversalImageLoader(
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height));

        // Height of Custom Cover has been differ between Normal Cover and Snb Cover.
        mGridSnbCustomCoverImageLoader = new UniversalImageLoader(
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_snb_cover_custom_height) -
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_snb_cover_custom_margin_top));

        mListCustomCoverImageLoader = new UniversalImageLoader(
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_custom_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_custom_height));

        mListSnbCustomCoverImageLoader = new UniversalImageLoader(
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_custom_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_snb_cover_custom_height) -
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_snb_cover_custom_margin_top));

        // updateListItems allocates mIsItemChecked before calling notifyDataSetChanged, so the
        // override's length check never sees a null array here.
        mItemList = new ArrayList<Folder.DisplayListItem>();
        updateListItems(list);

        mIsGridView = useGridView;
        // Reallocated once more after filtering; the length still equals the filtered item count.
        mIsItemChecked = new boolean[mItemList.size()];
        mItemWidth = (int) mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
        mItemHeight = (int) mContext.getResources().getDimension(R.dimen.filemanager_gridview_column_total_height);

        mRectLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_airview_rect_left);
        mRectTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_airview_rect_top);

        // The TypedArray stays open for the adapter's lifetime, because getCoverResourceId and the
        // list-mode ThumbnailViewFlipper read from it on every bind.
        mCoverImageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
        mCoverInfo = CoverInfo.getInstance();
    }

    /**
     * View-by variant; picker and set-as-dialog flags are forced to false, and mViewByMode is set
     * afterwards, so rows built later use thumbnails from ThumbDbManager instead of stored covers.
     */
    public LibraryViewAdapter(Context context, List<Folder.DisplayListItem> list, boolean useGridView,
        boolean isViewByMode, String mainDir, OperationMode fileManagerMode) {
        this(context, list, useGridView, false, false, mainDir, fileManagerMode);
        mViewByMode = isViewByMode;
    }

    public void setOnFileManagerInterface(MainHomeInterface fileManagerInterface) {
        mInterface = fileManagerInterface;
    }

    public void setUseLargeThumbnail(boolean setUse) {
        mUseLargeThumbnail = setUse;
    }

    /**
     * Replaces the contents of the existing list instead of swapping references, so callers
     * holding getDisplayItem see the new items. All selections are cleared.
     */
    public void updateListItems(List<Folder.DisplayListItem> list) {
        mItemList.clear();
        // operation modes 4 and 5 show folders only
        if (mFileManagerMode.getOperationMode() == 5 ||
            mFileManagerMode.getOperationMode() == 4) {
            // Keeps only folders. For example, a source of [folderA, note1, folderB] becomes
            // [folderA, folderB] in operation modes 4 and 5.
            ArrayList<Folder.DisplayListItem> temp = new ArrayList<Folder.DisplayListItem>();
            for (Folder.DisplayListItem dl : list) {
                if (dl.isFolder) {
                    temp.add(dl);
                }
            }
            mItemList.addAll(temp);
        } else {
            mItemList.addAll(list);
        }

        // A fresh array is needed because positions shift after filtering; carrying old flags over
        // would check the wrong items.
        mIsItemChecked = new boolean[mItemList.size()];
        notifyDataSetChanged();
    }

    public void setExportMode(boolean isExportMode) {
        mExportMode = isExportMode;
    }

    public void setShareViaMode(boolean isShareViaMode) {
        mShareViaMode = isShareViaMode;
    }

    interface OnAdapterCheckBoxClickListener {
        void onClickCheckBox(int pos, boolean bIsCheck);
    }

    public void setOnAdapterCheckBoxClickListener(OnAdapterCheckBoxClickListener listener) {
        mListener = listener;
    }

    /**
     * Only the selection array changes; visible checkboxes reflect it after the next getView, for
     * example after notifyDataSetChanged.
     */
    public void setAllCheckbox(boolean bIsCheckAll) {
        for (int i = 0; i < mIsItemChecked.length; i++) {
            setCheckbox(i, bIsCheckAll);
        }
    }

    /**
     * pos must be below the current item count, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setCheckbox(int pos, boolean isChecked) {
        mIsItemChecked[pos] = isChecked;
    }

    public int getCount() {
        return mItemList.size();
    }

    public Object getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * Returns the position itself, so ids are not stable across updateListItems calls.
     */
    public long getItemId(int position) {
        return position;
    }

    public List<Folder.DisplayListItem> getDisplayItem() {
        return mItemList;
    }

    /**
     * Linear scan by exact name. For the names [a, b, c], "c" gives 2, while "z" runs pos to 3,
     * which is reset to 0 below, so a missing name maps to the first item.
     */
    public int getFilePosition(String filename) {
        int pos = 0;
        for (Folder.DisplayListItem item : mItemList) {
            if (filename.equals(item.name)) {
                break;
            }
            pos++;
        }

        if (pos >= mItemList.size()) {
            pos = 0;
        }
        return pos;
    }

    /**
     * Both hide and show simply rebuild from the list the caller passes; visibility is decided by
     * whichever items that list contains.
     */
    public void hideNoteFile(List<Folder.DisplayListItem> list) {
        updateListItems(list);
    }

    public void showNoteFile(List<Folder.DisplayListItem> list) {
        updateListItems(list);
    }

    /**
     * Receives swipe and tap events from a list row's ThumbnailViewFlipper; listViewPos is the
     * adapter position the flipper was initialized with.
     */
    class ViewFlipperFlingListener implements ThumbnailViewFlipper.FlingDetectorListener {
        private final MainHomeInterface mInterface;

        public ViewFlipperFlingListener(MainHomeInterface fileManagerInterface) {
            mInterface = fileManagerInterface;
        }

        /**
         * Advances the page of the item's thumbnail strip; no upper bound is applied here.
         */
        public void onFlingLeftToRight(int listViewPos) {
            Folder.DisplayListItem list = (Folder.DisplayListItem) getItem(listViewPos);
            list.thumbnailPageIndex++;
        }

        /**
         * Moves the page back, never below 0.
         */
        public void onFlingRightToLeft(int listViewPos) {
            Folder.DisplayListItem list = (Folder.DisplayListItem) getItem(listViewPos);
            if (list.thumbnailPageIndex > 0) {
                list.thumbnailPageIndex--;
            }
        }

        /**
         * For a folder, selectedItemPos indexes its mSubFolderDisplayList; for a note, it is the
         * page number to open. Both paths check that the target file exists before starting
         * anything.
         */
        public void onItemClick(int listViewPos, int selectedItemPos) {
            Folder.DisplayListItem list = (Folder.DisplayListItem) getItem(listViewPos);

            String filePath = list.paths;
            // An snb entry inside a folder is not opened; it is converted into the same directory.
            if (list.isFolder && Common.isSnbFile(list.mSubFolderDisplayList.get(selectedItemPos).paths)) {
                String snbPath = list.mSubFolderDisplayList.get(selectedItemPos).paths;
                // The directory keeps its trailing slash; for example, "/notes/old/x.snb" yields
                // lastPos 11 and spdPath "/notes/old/".
                int lastPos = snbPath.lastIndexOf("/") + 1;
                String spdPath = snbPath.substring(0, lastPos);
                File file = new File(snbPath);

                // Conversion runs only for an existing, non-empty file; otherwise the tap does
                // nothing and shows no message.
                if (file.exists() && file.length() > 0) {
                    ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 17, snbPath, spdPath , null);
                    mConvertToSpd.converting();
                }
            } else {
                // Collects what startNoteActivity needs: directory with trailing separator, file
                // name, page, and lock state or search keyword.
                MainHomeNoteInfo info = new MainHomeNoteInfo();

                // A folder opens its tapped child at page 0, and the lock flag is looked up on the
                // child's ".spd" path.
                if (list.isFolder) {
                    String paths = filePath + File.separator + list.mSubFolderDisplayList.get(selectedItemPos).name + ".spd";
                    if (FileInfo.getInstance().isLocked(paths)) {
                        info.isLocked = true;
                    }
                    File f = new File(paths);
                    info.path = f.getParent() + File.separator;
                    info.name = list.mSubFolderDisplayList.get(selectedItemPos).name;
                    info.pageIndex = 0;
                } else {
                    // A note keeps its search keyword, so the opened note can show the match, and
                    // it opens at the tapped page.
                    File f = new File(filePath);
                    info.path = f.getParent() + File.separator;
                    info.name = list.name;
                    info.search_keyword = list.keyword;
                    info.pageIndex = selectedItemPos;
                }
                // Ensures the name ends in a form the existence check can find; "Memo" becomes
                // "Memo.spd", while "Memo.spd" is left as is.
                if (info.name != null && info.name.lastIndexOf(".spd") == -1) {
                    info.name = info.name + ".spd";
                }

                // A missing file gets a toast instead of an activity start.
                File file = new File(info.path + info.name);
                if (file != null && !file.exists()) {
                    Toast.makeText(mContext, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
                } else {
                    mInterface.startNoteActivity(info);
                }
            }
        }
    }

    /**
     * Builds or reuses a row, binds the item, then applies selection, export and share filtering,
     * drag handle, hover listeners and the accessibility description, in that order, for both grid
     * and list layouts.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Folder.DisplayListItem item = mItemList.get(position);
        final ViewHolder holder;
        View view = null;

        if (mIsGridView) {
            // Grid rows are marked with their layout resource id through setId. A recycled row
            // whose thumbnail size no longer matches mUseLargeThumbnail is dropped so that the
            // correct layout is inflated.
            if (convertView != null && mUseLargeThumbnail && convertView.getId() == R.layout.filemanager_grid_view_row) {
                convertView = null;
            } else if (convertView != null && !mUseLargeThumbnail && convertView.getId() == R.layout.filemanager_grid_view_row_large) {
                convertView = null;
            }

            // A new row is also inflated during change order, or when the recycled view carries
            // neither grid id (for example, a list row left over from a layout switch).
            if (convertView == null ||
                mDoingChangeOrder ||
                (convertView.getId() != R.layout.filemanager_grid_view_row && convertView.getId() != R.layout.filemanager_grid_view_row_large)) {
                holder = new ViewHolder();
                if (mUseLargeThumbnail) {
                    view = mLayoutInflater.inflate(R.layout.filemanager_grid_view_row_large, null);
                    view.setId(R.layout.filemanager_grid_view_row_large);
                    // Large cells scale both dimensions by SCALE_UP before the layout params are
                    // attached; the normal cells use the dimens unchanged.
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams((int)(mItemWidth* SCALE_UP), (int)(mItemHeight* SCALE_UP));
                    view.setLayoutParams(param);
                } else {
                    view = mLayoutInflater.inflate(R.layout.filemanager_grid_view_row, null);
                    view.setId(R.layout.filemanager_grid_view_row);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
                    view.setLayoutParams(param);
                }
                setGridViewHolder(holder, view);
                view.setTag(holder);
                // Only a weak reference is kept, so this bookkeeping does not keep discarded rows
                // alive.
                mRecycleList.add(new WeakReference<View>(view));
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Position tags are read by startAirView and mHoverListener to find the hovered item.
            holder.imageViewCoverBg.setTag(Integer.valueOf(position));
            holder.textViewFolderName.setTag(Integer.valueOf(position));
            holder.textViewNoteCount.setTag(Integer.valueOf(position));

            // displayNoteThumnail runs first for folders too, because it hides the folder frame
            // and widgets that displayFolder then shows again.
            if (item.isFolder) {
                displayNoteThumnail(view, holder, item);
                displayFolder(view, holder, item);
            } else {
                displayNoteThumnail(view, holder, item);
                // Help feature.
                if (HelpSection.Library.isHelpMode(((Activity)mContext).getIntent()) && !FileInfo.getInstance().isLocked(item)) {
                    // The help popup is created at most once per process because mSNoteHelper is
                    // static. It is anchored to the cover of the first unlocked note bound while
                    // the intent is in help mode at the Library_Show step.
                    if(mSNoteHelper == null) {
                        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(((Activity)mContext).getIntent());
                        if (helperStep == HelpStep.Library_Show) {
                            if(mSNoteHelper == null){
                                mSNoteHelper = new SNoteHelper((HelpPopup.IListener) mContext, HelpStep.Library_Show, holder.imageViewCoverBg);
                            }

                            // Posting with a 200 ms delay lets the just-bound cover be laid out
                            // before the popup is anchored to it.
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                public void run() {
                                    try{
                                        if (mSNoteHelper != null && (mSNoteHelper.isShowing() == false)) {
                                            mSNoteHelper.show();
                                        }
                                    } catch(NullPointerException e){
                                        Log.d(TAG, "error : mSNoteHelper is null");
                                    }
                                }
                            },200);
                        }
                    }
                }
            }

            // if text searching or view-by, item name has highlight word
            if (mSearchMode || mViewByMode) {
                // Highlighting only applies when the match came from a folder or note name; tag,
                // text and handwriting matches leave the title plain.
                if (item.searchMode.equals("folderName") || item.searchMode.equals("noteName")) {
                    SpannableString spannableString = new SpannableString(holder.textViewItemTitle.getText());
                    int startIndex = -1;
                    if (!item.keyword.isEmpty()) {
                        // Both strings are lowercased with Locale.US for a case-insensitive
                        // search; for the title "Weekly Plan" and keyword "plan", startIndex is 7
                        // and the span covers 7 to 11.
                        startIndex = holder.textViewItemTitle.getText().toString().toLowerCase(Locale.US).indexOf(item.keyword.toLowerCase(Locale.US));
                    }
                    if (startIndex != -1) {
                        spannableString.setSpan(
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.filemanager_search_highlight_text)),
                                startIndex, startIndex + item.keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.textViewItemTitle.setText(spannableString);
                    }
                }
            }

            // Picker mode shows selection state only when no animation is running and the item is
            // unlocked or locked notes are viewable.
            if (mFileManagerMode.isPickerMode() && !mDoingAnimation
                    && (!FileInfo.getInstance().isLocked(item) || mIsLockedNoteViewMode)) {
                if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                    holder.checkBoxItemChecked.setVisibility(View.GONE);
                    // The tag must be updated before setChecked: setChecked fires
                    // onCheckedChanged, which writes into mIsItemChecked at the tagged position,
                    // and a stale tag from a recycled row would overwrite another item.
                    holder.checkBoxItemChecked.setTag(Integer.valueOf(position));
                    holder.checkBoxItemChecked.setOnClickListener(this);
                    holder.checkBoxItemChecked.setOnCheckedChangeListener(this);

                    // With selection-mode support, the checkbox itself stays hidden and a checked
                    // item is shown by a focus overlay, with a separate overlay shape for folders.
                    if (mIsItemChecked[position]) {
                        if (item.isFolder) {
                            holder.folderselectionfocus.setVisibility(View.VISIBLE);
                            holder.selectionfocus.setVisibility(View.GONE);
                        } else {
                            holder.folderselectionfocus.setVisibility(View.GONE);
                            holder.selectionfocus.setVisibility(View.VISIBLE);
                        }
                        holder.checkBoxItemChecked.setChecked(true);
                    } else {
                        holder.checkBoxItemChecked.setChecked(false);
                        holder.selectionfocus.setVisibility(View.GONE);
                        holder.folderselectionfocus.setVisibility(View.GONE);
                    }
                } else {
                    // No selection mode
                    holder.checkBoxItemChecked.setVisibility(View.VISIBLE);
                    holder.checkBoxItemChecked.setTag(Integer.valueOf(position));
                    holder.checkBoxItemChecked.setOnClickListener(this);
                    holder.checkBoxItemChecked.setOnCheckedChangeListener(this);

                    if (mIsItemChecked[position]) {
                        holder.checkBoxItemChecked.setChecked(true);
                    } else {
                        holder.checkBoxItemChecked.setChecked(false);
                    }
                }
            } else {
                holder.checkBoxItemChecked.setVisibility(View.GONE);
                holder.selectionfocus.setVisibility(View.GONE);
                holder.folderselectionfocus.setVisibility(View.GONE);
            }

            // Export and share hide the checkbox for items that would contribute nothing; for
            // example, a folder with 3 notes, all 3 locked, cannot be selected.
            if (mExportMode || mShareViaMode) {
                if (item.isFolder) {
                    if (item.totalNoteCount == 0 || item.totalNoteCount == item.totalLockedNoteCount) {
                        holder.checkBoxItemChecked.setVisibility(View.GONE);
                    }
                } else {
                    if (FileInfo.getInstance().isLocked(item)) {
                        holder.checkBoxItemChecked.setVisibility(View.GONE);
                    }
                }
            }

            // Touching the handle only tells the grid to start dragging; returning false lets the
            // touch continue to the grid's own handling.
            if (mDoingChangeOrder) {
                holder.imageViewChangeOrder.setVisibility(View.VISIBLE);
                holder.imageViewChangeOrder.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {
                        if (mGridView != null) {
                            mGridView.setDragging(true);
                        }
                        return false;
                    }
                });
            } else {
                holder.imageViewChangeOrder.setVisibility(View.GONE);
            }
        } else {
            // List rows are inflated when nothing is recycled, during change order, or when the
            // recycled view is a grid cell identified by its layout id.
            if (convertView == null ||
                mDoingChangeOrder ||
                (convertView.getId() == R.layout.filemanager_grid_view_row || convertView.getId() == R.layout.filemanager_grid_view_row_large)) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.filemanager_list_view_row, null);
                setListViewHolder(holder, view);
                view.setTag(holder);
                mRecycleList.add(new WeakReference<View>(view));
            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }

            // These tags give the hover listener the position of the row.
            holder.imageViewCoverBg.setTag(Integer.valueOf(position));
            holder.textViewItemName.setTag(Integer.valueOf(position));
            holder.textViewNoteCount.setTag(Integer.valueOf(position));

            // All text, icons, dates and covers for the list row are set in displayListViewItem;
            // the rest of this branch only handles selection and drag state.
            displayListViewItem(view, holder, item, position);

            // Besides the grid conditions, the secret box folder entry itself never gets a
            // checkbox in the list.
            if (mFileManagerMode.isPickerMode() && !mDoingAnimation
                && (!FileInfo.getInstance().isLocked(item) || mIsLockedNoteViewMode)
                && !item.paths.equals(SecretService.getSecretBoxDir())/* removing locked box */ ) {
                if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                    holder.checkBoxItemChecked.setVisibility(View.GONE);
                    holder.checkBoxItemChecked.setTag(Integer.valueOf(position));
                    holder.checkBoxItemChecked.setOnClickListener(this);
                    holder.checkBoxItemChecked.setOnCheckedChangeListener(this);

                    // The row background is cleared so that the separate selected-background image
                    // is the only selection indicator.
                    holder.layoutListView.setBackground(null);

                    if (mIsItemChecked[position]) {
                        holder.checkBoxItemChecked.setChecked(true);
                        holder.imageViewSelectedBg.setVisibility(View.VISIBLE);

                        // On tablet configurations, the selected background is inset by the same
                        // margins as the select-all bar.
                        if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
                            int listviewSelectionLeftMargin = (int) mContext.getResources().getDimension(R.dimen.filemanager_main_selectall_layout_margin_left);
                            int listviewSelectionRightMargin = (int) mContext.getResources().getDimension(R.dimen.filemanager_main_selectall_layout_margin_right);

                            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) holder.imageViewSelectedBg.getLayoutParams();
                            mParams.setMargins(listviewSelectionLeftMargin, 0, listviewSelectionRightMargin, 0);
                            holder.imageViewSelectedBg.setLayoutParams(mParams);
                        }
                    } else {
                        holder.checkBoxItemChecked.setChecked(false);
                        holder.imageViewSelectedBg.setVisibility(View.GONE);
                    }
                } else {
                    // No selection mode
                    holder.checkBoxItemChecked.setVisibility(View.VISIBLE);
                    holder.checkBoxItemChecked.setTag(Integer.valueOf(position));
                    holder.checkBoxItemChecked.setOnClickListener(this);
                    holder.checkBoxItemChecked.setOnCheckedChangeListener(this);

                    if (mIsItemChecked[position]) {
                        holder.checkBoxItemChecked.setChecked(true);
                    } else {
                        holder.checkBoxItemChecked.setChecked(false);
                    }
                }
            } else {
                holder.checkBoxItemChecked.setVisibility(View.GONE);
                holder.imageViewSelectedBg.setVisibility(View.GONE);
            }

            // Same export and share rule as the grid: empty or fully locked folders and locked
            // notes cannot be checked.
            if (mExportMode || mShareViaMode) {
                if (item.isFolder) {
                    if (item.totalNoteCount == 0 || item.totalNoteCount == item.totalLockedNoteCount) {
                        holder.checkBoxItemChecked.setVisibility(View.GONE);
                    }
                } else {
                    if (FileInfo.getInstance().isLocked(item)) {
                        holder.checkBoxItemChecked.setVisibility(View.GONE);
                    }
                }
            }

            // The whole handle layout is shown in the list, while the touch listener sits on the
            // handle image inside it.
            if (mDoingChangeOrder) {
                holder.layoutChangeOrder.setVisibility(View.VISIBLE);
                holder.imageViewChangeOrder.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {
                        if (mListView != null) {
                            mListView.setDragging(true);
                        }
                        return false;
                    }
                });
            } else {
                holder.layoutChangeOrder.setVisibility(View.GONE);
            }
        }

        // Hover listeners are removed from cover, name and count in operation modes 9 and 10.
        if (mFileManagerMode.getOperationMode() == 10 ||
            mFileManagerMode.getOperationMode() == 9) {
            holder.imageViewCoverBg.setOnHoverListener(null);
            if (holder.textViewItemName != null) {
                holder.textViewItemName.setOnHoverListener(null);
            }
            holder.textViewNoteCount.setOnHoverListener(null);
        } else {
            if (mIsGridView) { // mIsGridView == true
                // Empty folders and snb files get no preview, so their hover listeners are
                // cleared; otherwise only the cover gets mHoverListener.
                if ((item.isFolder == true && item.noteCount == 0) || Common.isSnbFile(item.paths)) { // do not need to support on-hovering event at this case.
                    holder.imageViewCoverBg.setOnHoverListener(null);
                    holder.textViewFolderName.setOnHoverListener(null);
                    holder.textViewNoteCount.setOnHoverListener(null);
                } else {
                    holder.imageViewCoverBg.setOnHoverListener(mHoverListener);
                }
            } else { // mIsGridView == false
                if ((item.isFolder == true && item.noteCount == 0) || Common.isSnbFile(item.paths)) {  // do not need to support on-hovering event at this case.
                    holder.imageViewCoverBg.setOnHoverListener(null);
                } else {
                    holder.imageViewCoverBg.setOnHoverListener(mHoverListener);
                }
            }
        }

        // The strings are joined without separators, so each resource string has to carry its own
        // spacing or punctuation.
        if (item.isFolder) {
            String title = mContext.getString(R.string.string_folder) + item.name.toString()
                    + mContext.getString(R.string.string_pd_notes, item.noteCount)
                    + mContext.getString(R.string.string_talkback_folder_count, item.subFolderCount)
                    + mContext.getString(R.string.string_talkback_tap_to_open);
            view.setContentDescription(title);
        } else {
            // Each flag contributes its string or nothing; the description for a plain unlocked
            // note is just its title plus the "tap to open" text.
            String noteIsLock = "";
            String noteIsFavourite = "";
            String noteIsSync = "";
            String noteTitle = item.name.toString();

            if (item.isLocked) {
                noteIsLock = mContext.getString(R.string.string_lock);
            } else {
                noteIsLock = "";
            }

            if (item.isFavorite) {
                noteIsFavourite = mContext.getString(R.string.string_favourite);
            } else {
                noteIsFavourite = "";
            }

            if (item.isCloud) {
                noteIsSync = mContext.getString(R.string.string_sync);
            } else {
                noteIsSync = "";
            }

            String contentDes =noteTitle + noteIsLock + noteIsFavourite + noteIsSync + mContext.getString(R.string.string_talkback_tap_to_open);
            view.setContentDescription(contentDes);
        }
        return view;
    }

    private void setListViewHolder(ViewHolder holder, View view){
        holder.textViewItemName = (TextView) view.findViewById(R.id.textViewListViewItemName);
        // Called for its side effect of creating the name view's hover popup window of the given
        // type before the row is shown.
        callHoverMethod(holder.textViewItemName, "getHoverPopupWindow", int.class, 2);

        holder.checkBoxItemChecked = (CheckBox) view.findViewById(R.id.checkBoxListViewItemChecked);
        holder.imageViewCoverBg = (ImageView) view.findViewById(R.id.imageview_cover_bg_listview);
        holder.imageViewCoverCustomImage = (ImageView) view.findViewById(R.id.imageview_cover_custom_image_listview);
        holder.imageViewSnbCoverCustomImage = (ImageView) view.findViewById(R.id.imageview_snb_cover_custom_image_listview);
        holder.imageViewCover = (ImageView)view.findViewById(R.id.imageview_cover_listview);
        holder.imageViewFolder = (ImageView) view.findViewById(R.id.imageview_folder_listview);
        holder.imageViewIsPersonal = (ImageView) view.findViewById(R.id.list_personal_icon);
        holder.imageViewFolderIsPersonal = (ImageView) view.findViewById(R.id.list_folder_personal_icon);
        holder.imageViewSetFavorite = (ImageView) view.findViewById(R.id.list_favorite_icon);
        holder.imageViewHaveRecord = (ImageView) view.findViewById(R.id.list_record_icon);
        holder.imageViewHaveTag = (ImageView) view.findViewById(R.id.list_tag_icon);
        holder.imageViewSync = (ImageView) view.findViewById(R.id.list_sync_icon_cloudsync);
        holder.imageViewPreSync = (ImageView) view.findViewById(R.id.list_sync_icon_presync);
        holder.imageViewLock = (ImageView) view.findViewById(R.id.imageViewListViewItemLock);
        holder.imageViewFolderInfoDivider = view.findViewById(R.id.list_folder_info_divider);
        holder.ImageViewFolderInfoFolder = (ImageView) view.findViewById(R.id.list_folder_info_folder_icon);

        holder.layoutChangeOrder = (LinearLayout) view.findViewById(R.id.layout_item_changeorder_listview);
        holder.imageViewChangeOrder = (ImageView) view.findViewById(R.id.imageview_item_changeorder_listview);

        holder.textViewFolderName = (TextView) view.findViewById(R.id.textViewListVIewItemFolerName);
        holder.textViewNoteCount = (TextView) view.findViewById(R.id.textViewListVIewItemNoteCount);
        holder.textViewItemDate = (TextView) view.findViewById(R.id.textViewListViewItemDate);
        holder.textViewFolderInfoNoteCount = (TextView) view.findViewById(R.id.textViewListViewNoteCount);
        holder.textViewFolderInfoFolderCount = (TextView) view.findViewById(R.id.textViewListViewFolderCount);
        holder.textViewNoteItemName = (TextView) view.findViewById(R.id.textViewListVIewItemTitle);
        holder.mViewFlipper = (ThumbnailViewFlipper)view.findViewById(R.id.viewFlipper);
        holder.LibraryFullTextHoverLayout = (FrameLayout) view.findViewById(R.id.library_listviewitem_layout_area);
        // The row area uses hover popup type 2 and gets its window created up front, so
        // mHoverPopupListener finds a window to fill when hovered.
        callHoverMethod(holder.LibraryFullTextHoverLayout, "setHoverPopupType", int.class, 2);
        callHoverMethod(holder.LibraryFullTextHoverLayout, "getHoverPopupWindow", int.class, 1);
        holder.LibraryFullTextHoverLayout.setOnHoverListener(mHoverPopupListener);

        holder.layoutListView = (LinearLayout) view.findViewById(R.id.filemanager_list_view_row);
        holder.imageViewSelectedBg = (ImageView) view.findViewById(R.id.filemanager_selection_bg);
    }

    /**
     * Fills every list-row widget for one item: thumbnail flipper (landscape only), names, folder
     * info, status icons, search highlight or date, and cover. Each branch sets both visibility
     * states, because rows are reused between folders and notes.
     */
    private void displayListViewItem(View view, final ViewHolder holder, final Folder.DisplayListItem item, int position){
        String textNoteCount;
        // Singular text for exactly one note; for example, 0 or 5 notes use the formatted plural
        // string.
        if (item.totalNoteCount == 1) {
            textNoteCount = mContext.getString(R.string.string_1_note);
        } else {
            textNoteCount = String.format(mContext.getString(R.string.string_pd_notes), item.totalNoteCount);
        }

        if (((Activity)mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /* support cover Image */
            if (Common.isSnbFile(item.paths)) {
                // snb files and content-search results do not get a page flipper; INVISIBLE keeps
                // its space in the row.
                holder.mViewFlipper.setVisibility(View.INVISIBLE);
            } else if (mSearchMode && ("tag".equals(item.searchMode) || "text".equals(item.searchMode) || "handwriting".equals(item.searchMode))) {
                holder.mViewFlipper.setVisibility(View.INVISIBLE);
            } else {
                // The flipper is rebound on every bind with this row's item, position and a new
                // fling listener, because the row may have shown another item before.
                holder.mViewFlipper.setVisibility(View.VISIBLE);
                holder.mViewFlipper.setView(holder.mViewFlipper);
                holder.mViewFlipper.setItem(item);
                holder.mViewFlipper.setCoverimageArray(mCoverImageArray);
                holder.mViewFlipper.setCoverinfo(mCoverInfo);
                holder.mViewFlipper.initializeView(position, 0);
                holder.mViewFlipper.setListener(new ViewFlipperFlingListener(mInterface));
                holder.mViewFlipper.setOnClickListener(null);
            }
            holder.mViewFlipper.setOperationMode(mFileManagerMode);
            Object mHpw = callHoverMethod(holder.textViewItemName, "getHoverPopupWindow", null, null);
            if (mHpw != null) {
                callHoverMethod(mHpw, "setFHAnimationEnabled", boolean.class, false);
            }
        } else {
            // In portrait, the flipper is removed from layout entirely.
            holder.mViewFlipper.setVisibility(View.GONE);
            Object mHpw = callHoverMethod(holder.textViewItemName, "getHoverPopupWindow", null, null);//set to no animaiton
            if (mHpw != null) {
                callHoverMethod(mHpw, "setFHAnimationEnabled", boolean.class, false);
            }
        }

        // The secret box folder is shown under the name from SecretService instead of its
        // directory name.
        if (item.isFolder) {
            if (item.paths.equals(SecretService.getSecretBoxDir())) {
                holder.textViewItemName.setText(SecretService.getSecretBoxDirName());
                holder.textViewFolderName.setText(SecretService.getSecretBoxDirName());
            } else {
                holder.textViewItemName.setText(item.name);
                holder.textViewFolderName.setText(item.name);
            }

            if (item.subFolderNoteTitle == null || item.subFolderNoteTitle.length() == 0) {
                holder.textViewNoteItemName.setVisibility(View.GONE);
            } else {
                holder.textViewNoteItemName.setVisibility(View.VISIBLE);
                // The extension is cut at Common.getExtentionIndex; for example, "Trip.spd" shows
                // as "Trip".
                holder.textViewNoteItemName.setText(item.subFolderNoteTitle.substring(0, Common.getExtentionIndex(item.subFolderNoteTitle)));
            }

            holder.textViewNoteCount.setText(textNoteCount);

            view.findViewById(R.id.framelayout_folder_listview).setVisibility(View.VISIBLE);

            holder.imageViewFolder.setVisibility(View.VISIBLE);
            holder.textViewFolderName.setVisibility(View.VISIBLE);
            holder.textViewNoteCount.setVisibility(View.VISIBLE);

            holder.imageViewLock.setVisibility(View.GONE);
            holder.imageViewFolderInfoDivider.setVisibility(View.VISIBLE);
            holder.ImageViewFolderInfoFolder.setVisibility(View.VISIBLE);
            holder.textViewFolderInfoFolderCount.setVisibility(View.VISIBLE);

            holder.textViewFolderInfoFolderCount.setText(Integer.toString(item.subFolderCount));
            holder.textViewFolderInfoNoteCount.setVisibility(View.VISIBLE);
            holder.textViewFolderInfoNoteCount.setText(textNoteCount);

            if (SecretService.isSecretDir(mContext, item.paths)) {
                holder.imageViewFolderIsPersonal.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewFolderIsPersonal.setVisibility(View.GONE);
            }

            holder.imageViewIsPersonal.setVisibility(View.GONE);
            holder.imageViewSetFavorite.setVisibility(View.GONE);
            holder.imageViewHaveRecord.setVisibility(View.GONE);
            holder.imageViewHaveTag.setVisibility(View.GONE);
            holder.imageViewSync.setVisibility(View.GONE);
            holder.imageViewPreSync.setVisibility(View.GONE);

        } else {
            if (Common.isSpdFile(item.name)) {
                // Strips from the last dot onward, so "Meeting.v2.spd" becomes "Meeting.v2".
                int extensionPos = item.name.lastIndexOf(".");
                String name = item.name.substring(0, extensionPos);
                holder.textViewItemName.setText(name);// set note title for  full-text search
                holder.textViewNoteItemName.setText(name);
            } else {
                holder.textViewItemName.setText(item.name);
                holder.textViewNoteItemName.setText(item.name);
            }

            view.findViewById(R.id.framelayout_folder_listview).setVisibility(View.GONE);
            holder.textViewNoteItemName.setVisibility(View.VISIBLE);

            holder.imageViewFolder.setVisibility(View.GONE);
            holder.textViewFolderName.setVisibility(View.GONE);
            holder.textViewNoteCount.setVisibility(View.GONE);

            holder.imageViewFolderInfoDivider.setVisibility(View.GONE);
            holder.ImageViewFolderInfoFolder.setVisibility(View.GONE);
            holder.textViewFolderInfoFolderCount.setVisibility(View.GONE);
            holder.textViewFolderInfoNoteCount.setVisibility(View.GONE);

            // The personal marker is decided by the note's path lying in a secret directory, as
            // checked by SecretService.
            if (SecretService.isSecretDir(mContext, item.paths)) {
                holder.imageViewIsPersonal.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewIsPersonal.setVisibility(View.GONE);
            }
            holder.imageViewFolderIsPersonal.setVisibility(View.GONE);

            if (item.isFavorite) {
                holder.imageViewSetFavorite.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewSetFavorite.setVisibility(View.GONE);
            }

            if (item.hasVoiceRecord) {
                holder.imageViewHaveRecord.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewHaveRecord.setVisibility(View.GONE);
            }

            if (item.hasTag) {
                holder.imageViewHaveTag.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewHaveTag.setVisibility(View.GONE);
            }

            // Cloud notes show one of two icons: the pre-sync icon while isDirty is set, and the
            // synced icon otherwise.
            if (item.isCloud) {
                if (item.isDirty) {
                    holder.imageViewSync.setVisibility(View.GONE);
                    holder.imageViewPreSync.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewSync.setVisibility(View.VISIBLE);
                    holder.imageViewPreSync.setVisibility(View.GONE);
                }
            } else {
                holder.imageViewSync.setVisibility(View.GONE);
                holder.imageViewPreSync.setVisibility(View.GONE);
            }
        }

        // In search or view-by mode, the name gets a highlight span and the date line is replaced
        // by the item's path.
        if (mSearchMode || mViewByMode) {
            if (item.searchMode.equals("folderName") || item.searchMode.equals("noteName")) {
                SpannableString spannableString = new SpannableString(holder.textViewItemName.getText());
                int startIndex = -1;
                int groupLength = -1;
                if (!item.keyword.isEmpty()) {
                    groupLength = item.keyword.length();
                    // for Indian scripts, the keyword is adjusted to the prefix characters
                    char[] vowelSymbolArr = getPrefixCharForIndian(holder.textViewItemName.getPaint(),
                            holder.textViewItemName.getText(), item.keyword.toCharArray());

                    // A non-empty result from getPrefixCharForIndian means the keyword is matched
                    // against the title's prefix characters; otherwise a plain Locale.US
                    // case-insensitive search is used.
                    if (vowelSymbolArr != null && vowelSymbolArr.length > 0) {
                        startIndex = holder.textViewItemName.getText().toString().toLowerCase().indexOf(item.keyword.toLowerCase());
                        // Only the first prefix character is looked up; if it is absent from the
                        // title, the span length stays at the keyword length.
                        int vowelIndex = holder.textViewItemName.getText().toString().indexOf(vowelSymbolArr[0]);

                        // need to skip the prefix character
                        if (vowelSymbolArr.length != 0 && vowelIndex != -1) {
                            String str = new String(vowelSymbolArr);
                            // if the keyword is having more than one prefix character
                            if ( str.length() > item.keyword.length()) {
                                // When the prefix string is longer than the keyword, its own
                                // position and length define the span.
                                startIndex = holder.textViewItemName.getText().toString().toLowerCase()
                                        .indexOf(str.toLowerCase());
                                groupLength = str.length();
                            } else {
                                groupLength = vowelSymbolArr.length;
                            }
                        }
                    } else {
                        startIndex = holder.textViewItemName.getText().toString().toLowerCase(Locale.US).indexOf(item.keyword.toLowerCase(Locale.US));
                    }
                }
                // The computed length is used only if the span stays inside the title; for
                // example, start 5 and length 4 on a 7-character title fall back to the keyword
                // length.
                if (startIndex != -1) {
                    if ( groupLength > -1 && (startIndex + groupLength) <= spannableString.length()) {
                        spannableString.setSpan(
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.filemanager_search_highlight_text)),
                                startIndex, startIndex + groupLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.filemanager_search_highlight_text)),
                                startIndex, startIndex + item.keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.textViewItemName.setText(spannableString);
                }
            }
            // if text searching or view-by, itme date has path of user
            String strpath = item.paths;
            // The SD card root is dropped from the displayed path; replaceFirst treats
            // Common.SDCARD_PATH as a regular expression.
            holder.textViewItemDate.setText(strpath.replaceFirst(Common.SDCARD_PATH, ""));
        } else {
            // Date and time use the device's configured formats and are joined as "date, time".
            SimpleDateFormat sdf_date = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
            SimpleDateFormat sdf_time = (SimpleDateFormat) DateFormat.getTimeFormat(mContext);
            String str_date = sdf_date.format((item.modifiedTime));
            String str_time = sdf_time.format((item.modifiedTime));
            String str_datetime;

            // Converted snb files show the file system's modification time instead of
            // item.modifiedTime.
            if (Common.isSnbFile(item.paths)) {//converted snb file, get lastModifiedTime
                File snbFile = new File(item.paths);
                str_date = sdf_date.format(snbFile.lastModified());
                str_time = sdf_time.format(snbFile.lastModified());
                str_datetime = str_date + ", " + str_time;
            } else {
                str_datetime = str_date + ", " + str_time;
            }
            holder.textViewItemDate.setText(str_datetime);
        }

        int imageId;
        // An empty folder shows the blank cover and hides both custom image layers.
        if (item.isFolder && item.noteCount == 0) {
            imageId = R.drawable.snote_main_blank;
            holder.imageViewCover.setImageResource(imageId);
            holder.imageViewCoverCustomImage.setVisibility(View.GONE);
            holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
        } else {
            // A non-empty folder borrows the cover, lock state and cover type of its first child.
            Folder.DisplayListItem tempItem = item;
            if (item.isFolder && item.mSubFolderDisplayList != null && item.mSubFolderDisplayList.size() > 0) {
                tempItem = item.mSubFolderDisplayList.get(0);
            }

            // Lock state is taken from the cover item, so a folder shows a lock when its first
            // note is locked.
            boolean bIsLock = FileInfo.getInstance().isLocked(tempItem);
            if (bIsLock) {
                holder.imageViewLock.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewLock.setVisibility(View.GONE);
            }

            // Cover type 9 also hides the item name in the list row.
            int coverType = CoverInfo.getCoverType(tempItem, bIsLock);
            imageId = getCoverResourceId(coverType);
            holder.textViewItemName.setVisibility(coverType == 9 ? View.GONE : View.VISIBLE);
            // View-by mode decodes the thumbnail for mViewByItemIndex on the calling thread and
            // skips the cover drawables.
            if (mViewByMode){
                 Bitmap bitmap =BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext,tempItem.paths, item.mViewByItemIndex));
                 holder.imageViewCover.setImageBitmap(bitmap);
                 holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                 holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
            } else if(mSearchMode && (item.searchMode.equals("tag") || item.searchMode.equals("text") || item.searchMode.equals("handwriting"))) {
            	// Content-search results load the page thumbnail for item.thumbnailPageIndex
            	// through the image loader, and blank the title drawn over the cover.
            	mListUniversalImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, item.thumbnailPageIndex), holder.imageViewCover, mListUniversalImageLoader.getDisOptions());
                holder.textViewNoteItemName.setText("");
                holder.imageViewCoverCustomImage.setVisibility(View.INVISIBLE);
            } else {
            	// Regular covers start from the drawable for the cover type; types 1 and 8 then
            	// layer an image above it.
            	holder.imageViewCover.setBackground(null);
                holder.imageViewCover.setImageResource(imageId);
                if (coverType == 1 || coverType == 8) {
                    if (coverType == 8) { // Snb Cover
                        holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.VISIBLE);
                        mListSnbCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://"
                            + SnbUnzip.getSnbThumbnailName(tempItem.paths), holder.imageViewSnbCoverCustomImage,
                            mListSnbCustomCoverImageLoader.getDisOptions(), mListSnbCustomCoverImageLoader.getSnbUnzipListener());
                    } else { // Normal Cover
                        holder.imageViewCoverCustomImage.setVisibility(View.VISIBLE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                        // Unlike the grid path, this passes the folder item itself;
                        // loadCustomCover picks the first child's thumbnail for folders.
                        loadCustomCover(holder.imageViewCoverCustomImage, item);
                    }
                } else {
                    holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                    holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                }
            }

            // Title color is looked up by the cover drawable id, so text contrast follows the
            // chosen cover.
            int textColor = mCoverInfo.getTitleColor(imageId);
            if (holder.textViewNoteItemName != null) {
                holder.textViewNoteItemName.setTextColor(mContext.getResources().getColor(textColor));
            }
        }
    }

    /**
     * Grid cells also get two ShadowView overlays created in code, so every newly inflated cell
     * carries its own pair.
     */
    private void setGridViewHolder(ViewHolder holder, View view) {
        holder.imageViewCoverBg = (ImageView) view.findViewById(R.id.imageView_cover_bg);
        holder.imageViewCoverCustomImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
        holder.imageViewSnbCoverCustomImage = (ImageView) view.findViewById(R.id.imageView_snb_cover_custom_image);
        holder.imageViewCover = (ImageView) view.findViewById(R.id.imageView_cover);
        holder.imageViewFolder = (ImageView) view.findViewById(R.id.imageView_folder);
        holder.textViewFolderName = (TextView) view.findViewById(R.id.textView_folder_name);
        holder.textViewItemTitle = (TextView) view.findViewById(R.id.textView_cover_title);
        holder.imageViewIsPersonal = (ImageView) view.findViewById(R.id.imageView_is_personal);
        holder.imageViewHaveFolder = (ImageView) view.findViewById(R.id.imageView_has_folder);
        holder.imageViewSetFavorite = (ImageView) view.findViewById(R.id.imageView_has_favorite);
        holder.imageViewHaveRecord = (ImageView) view.findViewById(R.id.imageView_has_record);
        holder.imageViewHaveTag = (ImageView) view.findViewById(R.id.imageView_has_tag);
        holder.imageViewSync = (ImageView) view.findViewById(R.id.imageView_scloud_icon_cloudsync);
        holder.imageViewPreSync = (ImageView) view.findViewById(R.id.imageView_scloud_icon_presync);
        holder.imageViewLock = (ImageView) view.findViewById(R.id.imageView_lock_icon);
        holder.imageViewChangeOrder = (ImageView) view.findViewById(R.id.imageView_item_changeorder);
        holder.textViewSubFolderCount = (TextView) view.findViewById(R.id.textView_subFolder_count);
        holder.textViewNoteCount = (TextView) view.findViewById(R.id.textView_folder_itemCount);
        holder.checkBoxItemChecked = (CheckBox) view.findViewById(R.id.checkBoxGridViewItemChecked);
        holder.selectionfocus = (ImageView) view.findViewById(R.id.imageView_item_picker_selector_focus);
        holder.folderselectionfocus = (ImageView) view.findViewById(R.id.imageView_item_picker_selector_folder_focus);

        // Both shadows start INVISIBLE and fill their host frames.
        holder.mShadowViewUp = new ShadowView(mContext);
        holder.mShadowViewUp.setId(DYNAMIC_SHADOW_TOP_VIEW_ID);
        FrameLayout.LayoutParams paramTop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.mShadowViewUp.setLayoutParams(paramTop);
        holder.mShadowViewUp.setVisibility(View.INVISIBLE);
        holder.mShadowViewUp.setMode(0);
        FrameLayout frameShadowUp = (FrameLayout)view.findViewById(R.id.shadow_up_layout);
        frameShadowUp.addView(holder.mShadowViewUp);

        holder.mShdowViewUnder = new ShadowView(mContext);
        holder.mShdowViewUnder.setId(DYNAMIC_SHADOW_BOTTOM_VIEW_UP_ID);
        FrameLayout.LayoutParams paramBottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.mShdowViewUnder.setLayoutParams(paramBottom);
        holder.mShdowViewUnder.setVisibility(View.INVISIBLE);
        holder.mShdowViewUnder.setMode(0);
        FrameLayout frameShadowUnder = (FrameLayout)view.findViewById(R.id.shadow_under_layout);
        frameShadowUnder.addView(holder.mShdowViewUnder);
    }

    /**
     * Builds a fresh cell for one position, outside the AdapterView's recycling and the recycle
     * list; it binds only cover and folder content, with no checkbox, hover or drag wiring.
     */
    public View getGridViewThumbnail(int pos) {
        final ViewHolder holder;
        final View view;
        if (mUseLargeThumbnail) {
            view = mLayoutInflater.inflate(R.layout.filemanager_grid_view_row_large, null);
        } else {
            view = mLayoutInflater.inflate(R.layout.filemanager_grid_view_row, null);
        }
        holder = new ViewHolder();
        setGridViewHolder(holder, view);

        // pos must be a valid index into the current list.
        final Folder.DisplayListItem item = mItemList.get(pos);

        if (item.isFolder) {
            displayNoteThumnail(view, holder, item);
            displayFolder(view, holder, item);
        } else {
            displayNoteThumnail(view, holder, item);
        }

        return view;
    }

    /**
     * List counterpart: a new row with full item binding, but no selection or hover state applied.
     */
    public View getListViewThumbnail(int pos) {
        final ViewHolder holder;
        final View view = mLayoutInflater.inflate(R.layout.filemanager_list_view_row, null);

        holder = new ViewHolder();
        setListViewHolder(holder, view);

        final Folder.DisplayListItem item = mItemList.get(pos);
        displayListViewItem(view, holder, item, pos);
        return view;
    }

    /**
     * Shows folder name, note count and subfolder badge on top of the cover that
     * displayNoteThumnail has already bound.
     */
    private void displayFolder(View view, ViewHolder holder, final Folder.DisplayListItem item) {
        String textNoteCount;
        // For example, totalNoteCount 1 gives the singular text and 0 or 7 the formatted one; the
        // count includes locked notes, unlike the export check.
        if (item.totalNoteCount == 1) {
            textNoteCount = mContext.getString(R.string.string_1_note);
        } else {
            textNoteCount = String.format(mContext.getString(R.string.string_pd_notes), item.totalNoteCount);
        }

        view.findViewById(R.id.frameLayout_folder).setVisibility(View.VISIBLE);

        holder.imageViewFolder.setVisibility(View.VISIBLE);
        holder.textViewFolderName.setVisibility(View.VISIBLE);
        holder.textViewNoteCount.setVisibility(View.VISIBLE);

        // The secret box folder uses SecretService's display name.
        if (item.paths.equals(SecretService.getSecretBoxDir()) ) {
            holder.textViewFolderName.setText(SecretService.getSecretBoxDirName());

        } else {
            holder.textViewFolderName.setText(item.name);
        }

        if (SecretService.isSecretDir(mContext, item.paths)) {
            holder.imageViewIsPersonal.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewIsPersonal.setVisibility(View.GONE);
        }
        holder.textViewNoteCount.setText(textNoteCount);

        // The subfolder badge and count appear only when there is at least one subfolder.
        if (item.subFolderCount > 0) {
            holder.imageViewHaveFolder.setVisibility(View.VISIBLE);
            holder.textViewSubFolderCount.setVisibility(View.VISIBLE);
            holder.textViewSubFolderCount.setText(Integer.toString(item.subFolderCount));
        } else {
            holder.imageViewHaveFolder.setVisibility(View.GONE);
            holder.textViewSubFolderCount.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a grid cell as a note cover. It resets all folder widgets to GONE first, so a cell
     * reused from a folder does not keep them; displayFolder restores them for folders.
     */
    private void displayNoteThumnail(View view, final ViewHolder holder, final Folder.DisplayListItem item) {
        if (holder == null) {
            Log.e(TAG, "displayNoteThumnail : holder is null!");
            return;
        }

        // The null-holder check above must come first, because everything from here on writes
        // through the holder.
        view.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);

        holder.imageViewFolder.setVisibility(View.GONE);
        holder.imageViewHaveFolder.setVisibility(View.GONE);
        holder.textViewFolderName.setVisibility(View.GONE);
        holder.textViewNoteCount.setVisibility(View.GONE);

        holder.textViewSubFolderCount.setVisibility(View.GONE);

        // A folder's title is its first note's name without extension; when there is none, the
        // previous text stays, but the empty-folder branch below hides the title.
        if (item.isFolder) {  // is folder
            if (item.subFolderNoteTitle != null && item.subFolderNoteTitle.length() != 0) {
                holder.textViewItemTitle.setText(item.subFolderNoteTitle.substring(0, Common.getExtentionIndex(item.subFolderNoteTitle)));
            }
        } else {
            holder.textViewItemTitle.setText(item.name);
        }

        // Touching a cover ends the help popup permanently by clearing the static helper, then
        // asks the library fragment for page-preview help. The context must be a MainHomeActivity
        // for this cast.
        holder.imageViewCoverBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on release and returns false, so click and long-press handling on the
                // cover still run.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mSNoteHelper != null) {
                        mSNoteHelper.hide();
                        mSNoteHelper = null;
                    }
                    ((MainHomeActivity)mContext).getLibraryFragment().openPagePreviewHelp(item.name);
                }
                return false;
            }
        });

        if (item.isFavorite) {
            holder.imageViewSetFavorite.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewSetFavorite.setVisibility(View.GONE);
        }

        if (SecretService.isSecretDir(mContext, item.paths)) {
            holder.imageViewIsPersonal.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewIsPersonal.setVisibility(View.GONE);
        }

        if (item.hasVoiceRecord) {
            holder.imageViewHaveRecord.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewHaveRecord.setVisibility(View.GONE);
        }

        if (item.hasTag) {
            holder.imageViewHaveTag.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewHaveTag.setVisibility(View.GONE);
        }

        if (item.isCloud) {
            if (item.isDirty) {
                holder.imageViewSync.setVisibility(View.GONE);
                holder.imageViewPreSync.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewSync.setVisibility(View.VISIBLE);
                holder.imageViewPreSync.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewSync.setVisibility(View.GONE);
            holder.imageViewPreSync.setVisibility(View.GONE);
        }

        // Empty folders get the blank cover with no title or lock icon.
        if (item.isFolder && item.noteCount == 0) {
            holder.imageViewCover.setImageResource(R.drawable.snote_main_blank);
            holder.imageViewCoverCustomImage.setVisibility(View.GONE);
            holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
            holder.textViewItemTitle.setVisibility(View.GONE);
            holder.imageViewLock.setVisibility(View.GONE);
        } else {
            // As in the list, folders take their first child as cover source.
            Folder.DisplayListItem tempItem = item;
            if (item.isFolder && item.mSubFolderDisplayList != null && item.mSubFolderDisplayList.size() > 0) {
                tempItem = item.mSubFolderDisplayList.get(0);
            }

            boolean bIsLock = FileInfo.getInstance().isLocked(tempItem);
            if (bIsLock) {
                holder.imageViewLock.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewLock.setVisibility(View.GONE);
            }

            // Cover type decides the base drawable; type 9 hides the folder name here and the
            // title further down.
            int coverType = CoverInfo.getCoverType(tempItem, bIsLock);
            int imageId = getCoverResourceId(coverType);
            //removing Image thumnail. remove  the note title
            if ( coverType == 9 ) {
                holder.textViewFolderName.setVisibility(View.GONE);
            }  
            // View-by mode decodes the thumbnail for mViewByItemIndex synchronously on the calling
            // thread.
            if (mViewByMode){
                 Bitmap bitmap =BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext,tempItem.paths, item.mViewByItemIndex));
                 holder.imageViewCover.setImageBitmap(bitmap);
                 holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                 holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
            } else {
                holder.imageViewCover.setImageResource(imageId);
                // Type 8 loads the snb thumbnail through the snb loader and its unzip listener;
                // type 1 loads a custom cover image; any other type hides both overlay images.
                if (coverType == 1 || coverType == 8) {
                    if (coverType == 8) { // Snb Cover
                        holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.VISIBLE);
		        /* support snb cover update*/
                        mGridSnbCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://"
                            + SnbUnzip.getSnbThumbnailName(tempItem.paths), holder.imageViewSnbCoverCustomImage,
                            mGridSnbCustomCoverImageLoader.getDisOptions(), mGridSnbCustomCoverImageLoader.getSnbUnzipListener());
                    } else { // Normal Cover
                        holder.imageViewCoverCustomImage.setVisibility(View.VISIBLE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                        // The grid passes tempItem, so for a folder the child itself is given to
                        // loadCustomCover.
                        loadCustomCover(holder.imageViewCoverCustomImage, tempItem);
                    }
                } else {
                    holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                    holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                }
            }
            // Title color depends on the cover drawable; the title stays hidden for type 9.
            int textColor = mCoverInfo.getTitleColor(imageId);
            if (coverType == 9) {
                holder.textViewItemTitle.setVisibility(View.GONE);
            } else {
                holder.textViewItemTitle.setTextColor(mContext.getResources().getColor(textColor));
                holder.textViewItemTitle.setVisibility(View.VISIBLE);
            }
        }

        setNoteTitleLocation(holder);
    }

    /**
     * True only while a popup exists and is showing.
     */
    public boolean isAirViewPopupShowing() {
        boolean bRet = false;
        if (mAirViewPopup != null && mAirViewPopup.isShowing()) {
            bRet = true;
        }
        return bRet;
    }

    public void dismissAirViewPopup() {
        if (mAirViewPopup != null && mAirViewPopup.isShowing()) {
            mAirViewPopup.dismiss();
        }
    }

    /**
     * When false, hover events are ignored, and a thumbnail that finishes loading afterwards
     * dismisses its popup instead of showing it.
     */
    public void setAirviewEnable(boolean bSet) {
        mAirviewEnable = bSet;
    }

    /**
     * Controls whether locked notes get a picker checkbox; it takes effect at the next bind.
     */
    public void setLockedFileViewEnable(boolean bSet) {
        mIsLockedNoteViewMode = bSet;
    }

    void doLockedFile(String filePath, String pwd) {
    }

    /**
     * Callers need to refresh the view afterwards, because this only changes how the next getView
     * calls build rows.
     */
    public void setChangeOrderState(boolean enable) {
        mDoingChangeOrder = enable;
    }

    /**
     * Only affects rows bound afterwards.
     */
    public void setAnimationState(boolean enable) {
        mDoingAnimation = enable;
    }

    public boolean getChangeOrderState() {
        return mDoingChangeOrder;
    }

    /**
     * Keeps mIsItemChecked the same length as the list when callers change mItemList through
     * getDisplayItem; on a mismatch, all selections are dropped.
     */
    @Override
    public void notifyDataSetChanged() {
        // Only a size difference triggers the reset; a same-size replacement keeps the old flags,
        // even if the items differ.
        if (getCount() != mIsItemChecked.length) {
            Log.d(TAG,"mItemList Size : " + mItemList.size() + " mIsItemChecked Size : " + mIsItemChecked.length);
            mIsItemChecked = new boolean[mItemList.size()];
        }
        super.notifyDataSetChanged();
    }

    public  void setGridView(LibraryGridView GridView) {
        mGridView = GridView;
    }

    public  void setListView(LibraryListView ListView) {
        mListView = ListView;
    }

    /**
     * Mirrors each checkbox state into mIsItemChecked, using the position stored in the checkbox
     * tag.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos;
        switch (buttonView.getId()) {
            case R.id.checkBoxGridViewItemChecked:
            case R.id.checkBoxListViewItemChecked:
                // The tag is an Integer set in getView; a checkbox whose tag is missing would fail
                // this unboxing.
                pos = (Integer)buttonView.getTag();
                if (isChecked) {
                    mIsItemChecked[pos] = true;
                } else {
                    mIsItemChecked[pos] = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the new state to the listener. For a CheckBox the check state toggles before
     * onClick, so onCheckedChanged has already updated mIsItemChecked[pos] by the time this reads
     * it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBoxGridViewItemChecked:
            case R.id.checkBoxListViewItemChecked:
                if (mListener != null) {
                    // Reads the same Integer position tag that onCheckedChanged uses.
                    int pos = (Integer)v.getTag();
                    mListener.onClickCheckBox(pos, mIsItemChecked[pos]);
                }
                break;
            default:
                break;
        }
    }


//==============================================================================
//  AIR-VIEW
//==============================================================================
    private boolean checkAllowedHoverEvent(MotionEvent mEvent) {
        // Only the first pointer's tool type is checked; finger and stylus hover each depend on
        // their own system settings, and any other tool is allowed.
        switch (mEvent.getToolType(0)) {
            case MotionEvent.TOOL_TYPE_FINGER:
                return isFingerHoveringSettingsEnabled();
            case MotionEvent.TOOL_TYPE_STYLUS:
                return isSPenHoveringSettingsEnabled();
        }
        return true;
    }
    /**
     * Both system settings must be 1; a missing setting reads as 0 and disables stylus previews.
     */
    private boolean isSPenHoveringSettingsEnabled() {
        return Settings.System.getInt(mContext.getContentResolver(), "pen_hovering", 0) == 1 &&
                Settings.System.getInt(mContext.getContentResolver(), "pen_hovering_information_preview", 0) == 1;
    }
    /**
     * Same rule for finger hover: both settings must be present and equal to 1.
     */
    private boolean isFingerHoveringSettingsEnabled() {
        return Settings.System.getInt(mContext.getContentResolver(), "finger_air_view", 0) == 1 &&
                Settings.System.getInt(mContext.getContentResolver(), "finger_air_view_information_preview", 0) == 1;
    }

    /**
     * Creates the hover preview popup for the hovered item. It returns false to let mHoverListener
     * reset its counter, and true once a popup is created or a toast has been shown.
     */
    private boolean startAirView(View v, MotionEvent event) {
        // The view's Integer tag holds the adapter position set in getView.
        int position = (Integer) v.getTag();

        // A negative tag means the view is bound to no item.
        if (position < 0) {
            return false;
        }

        if (!mAirviewEnable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
                final Folder.DisplayListItem item = (Folder.DisplayListItem) getItem(position);
                if (item == null) {
                    return false;
                }
                String filePath = item.paths;
                // A note whose file FileInfo rejects gets a toast; returning true keeps the
                // counter running instead of retrying at once.
                if (!item.isFolder && !FileInfo.getInstance().isValid(item.paths)) {
                    Toast.makeText(mContext, R.string.string_invalid_file_format, Toast.LENGTH_SHORT).show();
                    return true;
                }

                // The anchor is the view's visible rectangle in screen coordinates.
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);

                //airview popup 은 항상 한개만 보이도록..
                if (mAirViewPopup != null && mAirViewPopup.isShowing()) {
                    mAirViewPopup.dismiss();
                }

                // Folders preview only when they contain notes.
                if (item.isFolder) {
                    if (item.noteCount <= 0) {
                        return false;
                    }

                    // Long folder names on the name or count labels get no preview; for example,
                    // "Projects 2" (10 characters) is refused.
                    if ((v.getId() == R.id.textView_folder_itemCount || v.getId() == R.id.textView_folder_name) && item.name.length() > 8) {
                        return false;
                    }

                    // Hovers starting on a folder's labels shift the anchor up and left by the
                    // configured offsets to line up with the cover.
                    if (v.getId() == R.id.textView_folder_name || v.getId() == R.id.textView_folder_itemCount) {
                        rect.left -= mRectLeft;
                        rect.top -= mRectTop;
                    }
                }

                // The popup is created here but shown only when its thumbnail callback reports
                // completion.
                final AirViewPopup popup = new AirViewPopup(mContext, filePath, rect, mIsGridView, mUseLargeThumbnail, item, mFileManagerMode);
                mAirViewPopup = popup;

                mAirViewPopup.setOnFileManagerInterface(mInterface);
                // If air view was disabled while the thumbnail loaded, the finished popup is
                // dismissed rather than displayed.
                mAirViewPopup.setOnThumbnailcompleteListener(new AirViewPopup.OnThumbnailCompleteListener() {
                    public void onBitmapComplete(boolean bIsComplete) {
                        // An unsuccessful load leaves the popup neither displayed nor dismissed
                        // here.
                        if (bIsComplete && popup == mAirViewPopup) {
                            if (mAirviewEnable) {
                                mAirViewPopup.mHoverAction = mAirViewPopup.HOVER_ACTION_LOADING;
                                mAirViewPopup.displayAirViewLayout();
                            } else {
                                mAirViewPopup.dismiss();
                            }
                        }
                    }
                });
                // Any non-move action falls through to the final return true without creating a
                // popup.
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Drives hover previews. Each move event bumps dualCheck, and the preview starts on the move
     * where the counter reaches exactly 20, so the pointer has to rest briefly on one view.
     */
    View.OnHoverListener mHoverListener = new View.OnHoverListener() {
        public boolean onHover(View view, MotionEvent event) {
            // Hovers from a disabled tool are not consumed, so other listeners can handle them.
            if (!checkAllowedHoverEvent(event)) {
                return false;
            }

            boolean bRet = true;

            // if it is pickerMode, return instantly without doing anything so the onclick can be trigger
            if ( mFileManagerMode.isPickerMode() || mFileManagerMode.isPickerModeFromOtherApp() ) {
                // In picker modes the hover is consumed without any preview, so the tap that
                // follows selects the item.
                return true;
            }

            // A secondary-button hover closes any preview and restarts the count.
            if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                dismissAirViewPopup();
                dualCheck = 0;
            }
            // onhovering ignore
            if (!mAirviewEnable) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    updateHoveringIcon(HOVER_ICON_MORE);

                    // Long folder names on any name or count label return false at enter, leaving
                    // the event unconsumed.
                    if (view.getId() == R.id.textView_folder_name || view.getId() == R.id.textView_folder_itemCount
                            || view.getId() == R.id.textViewListVIewItemFolerName
                            || view.getId() == R.id.textViewListVIewItemNoteCount) {
                        int position = (Integer) view.getTag();
                        Folder.DisplayListItem item = (Folder.DisplayListItem) getItem(position);
                        if (item.isFolder && item.name.length() > 8) { // text popup warning
                            bRet = false;
                        }
                    }
                    // Each new hover entry starts counting from zero.
                    dualCheck = 0;
                    break;
                // With no popup showing, each move adds 2 (one here, one in the else below).
                // Starting from 0, ten moves reach 20, and the eleventh calls startAirView.
                case MotionEvent.ACTION_HOVER_MOVE:
                    updateHoveringIcon(HOVER_ICON_MORE);

                    // Exactly 20 is required, so later moves do not start a second popup; a
                    // refused start resets to 0 and the count begins again.
                    if (dualCheck == 20) {
                        bRet = startAirView(view, event);
                        if(!bRet) {
                            dualCheck = 0;
                        }
                    }

                    // This increment stops above 20; past that point only the else branch below
                    // keeps raising the counter while no popup is showing.
                    if (dualCheck <= 20) {
                        dualCheck++;
                    }

                    // Once a popup is showing and the counter has passed 34, a loading popup is
                    // moved to the not-entered hover state.
                    if(isAirViewPopupShowing() && dualCheck >34) {
                        if(mAirViewPopup.mHoverAction == mAirViewPopup.HOVER_ACTION_LOADING) {
                            mAirViewPopup.mHoverAction = mAirViewPopup.HOVER_ACTION_NOT_ENTERED;
                        }
                    } else dualCheck++;

                    break;
                // Exit restores the default icon and, for long folder names on grid labels, leaves
                // the event unconsumed.
                case MotionEvent.ACTION_HOVER_EXIT:
                    updateHoveringIcon(HOVER_ICON_DEFAULT);

                    if (view.getId() == R.id.textView_folder_itemCount || view.getId() == R.id.textView_folder_name) {
                        int position = (Integer)view.getTag();
                        Folder.DisplayListItem item = (Folder.DisplayListItem)getItem(position);
                        if (item.isFolder && item.name.length() > 8) { // text popup warning
                            bRet = false;
                        }
                    }

                    // Resetting here makes the next hover on any row start counting from zero.
                    dualCheck = 0;
                    // A popup the pointer never entered is marked as exited.
                    if(isAirViewPopupShowing() && mAirViewPopup.mHoverAction == mAirViewPopup.HOVER_ACTION_NOT_ENTERED) {
                        mAirViewPopup.mHoverAction = mAirViewPopup.HOVER_ACTION_EXIT;
                    }

                    break;
            }
            return bRet;
        }
    };

    /* update the S Pen hovering icon */
    private void updateHoveringIcon(int type) {
        // The framework call is a device extension looked up by name; a failure is only logged, so
        // the hover itself is unaffected.
        try {
            PointerIcon.class.getMethod("setHoveringSpenIcon", int.class, int.class).invoke(null, type, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the grid title's top margin from three groups of dimens: picker mode, operation mode
     * 6, and everything else, each in normal and large thumbnail sizes.
     */
    private void setNoteTitleLocation(ViewHolder holder) {
        // The margin is written into the existing params object; the cell has to lay out again for
        // it to take effect.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.textViewItemTitle.getLayoutParams();
        // Picker mode is checked first, so it wins over operation mode 6.
        if (mFileManagerMode.isPickerMode()) {
            if (mUseLargeThumbnail) {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_select_margin_top_large);
            } else {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_select_margin_top);
            }
        } else if (mFileManagerMode.getOperationMode() == 6) {
            if (mUseLargeThumbnail) {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_change_order_margin_top_large);
            } else {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_change_order_margin_top);
            }
        } else {
            if (mUseLargeThumbnail) {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_margin_top_large);
            } else {
                lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_margin_top);
            }
        }
    }
    /* cover */
    private int getCoverResourceId(int coverType) {
        // Maps a cover type to a drawable; 0 means no match yet.
        int coverResource = 0;

        // Types from 10 upward index the cover array at coverType - 10; for example, type 12 uses
        // entry 2 when the array has more than 2 entries.
        if (coverType >= 10 && coverType < mCoverImageArray.length() + 10) {
            coverResource = mCoverImageArray.getResourceId(coverType - 10, 0);
        } else if (coverType == 9) {
            coverResource = R.drawable.thumbnail_schedule_01;
        } else if (coverType == 1 || coverType == 8) {
            coverResource = R.drawable.thumbnail_user_edit_cover_white;
        }

        // If coverResource is still 0 at this moment, set default cover type
        if (coverResource == 0) {
            // Unknown types, such as 3, and array entries without a resource both fall back to the
            // first cover in the array.
            coverResource = mCoverImageArray.getResourceId(0, 0);
            Log.d(TAG, "coverResource not found. set Default coverType : " + 10);
        }
        return coverResource;
    }
    /* support custom cover */
    private void loadCustomCover(ImageView imageView, Folder.DisplayListItem item) {
        // Loads a custom cover image. A folder uses its first child's stored thumbnail, and a note
        // uses its own; page index -1 is passed to the thumbnail lookups.
        String imagePath = null;
        UniversalImageLoader imageLoader;
        // The grid and list loaders differ only in decode size.
        if (mIsGridView) {
            imageLoader = mGridCustomCoverImageLoader;
        } else {
            imageLoader = mListCustomCoverImageLoader;
        }
        if (imageLoader != null) {
            if (item.isFolder) {
                imagePath = null;
                if (item.mSubFolderDisplayList != null && item.mSubFolderDisplayList.size() > 0) {
                    imagePath = ThumbDbManager.getThumbnailPath(item.mSubFolderDisplayList.get(0).mThumbnailBaseName, -1);
                }
            } else {
                imagePath = ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, -1);
            }
            // The load is asynchronous, and the loader's make-cover listener receives the result.
            imageLoader.getImageLoaderInstance().displayImage("file://" + imagePath,
                    imageView, imageLoader.getDisOptions(), imageLoader.getMakeCoverListener());
        } else {
            // Synchronous fallback used when no loader exists: the stored thumbnail first, then
            // FileInfo's cover image for the note; each failure is only logged.
            String noteName = item.paths;
            imagePath = ThumbDbManager.loadThumbnailPath(mContext,noteName, -1);
            if (imagePath != null) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                } else {
                    Log.d(TAG, "error : thumbnail file is null " + imagePath);
                }
            } else {
                Bitmap bm = FileInfo.getInstance().getNoteCoverImage(mContext, noteName);
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                } else {
                    Log.d(TAG, "error : getNoteCoverImage is return null");
                }
            }
        }
    }

    /**
     * Recycles every row view inflated by getView that is still reachable. Nothing here removes
     * entries from mRecycleList, so a second call visits the same views again.
     */
    public void recyle() {
        if (mRecycleList != null && mRecycleList.size() > 0) {
            // ref.get() returns null for views that have already been collected, and that null is
            // passed on to RecycleUtils.
            for (WeakReference<View> ref : mRecycleList) {
                RecycleUtils.recursiveRecycle(ref.get());
            }
        }
    }

    /**
     * Hover popups are a device extension of View: the named method is called on the target by
     * name, and where the device lacks it nothing is done and null is given.
     */
    private static Object callHoverMethod(Object target, String name, Class<?> paramType, Object arg) {
        try {
            if (paramType == null) {
                return target.getClass().getMethod(name).invoke(target);
            }
            return target.getClass().getMethod(name, paramType).invoke(target, arg);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The prefix characters of Indian scripts come from a device extension of TextUtils; where it
     * is missing, null is given and the keyword is searched for as it is.
     */
    public static char[] getPrefixCharForIndian(TextPaint paint, CharSequence text, char[] keyword) {
        try {
            return (char[]) TextUtils.class.getMethod("getPrefixCharForIndian", TextPaint.class, CharSequence.class, char[].class)
                    .invoke(null, paint, text, keyword);
        } catch (Exception e) {
            return null;
        }
    }
}
