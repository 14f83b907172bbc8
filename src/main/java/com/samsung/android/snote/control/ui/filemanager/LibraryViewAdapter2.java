/*
 * Feeds a note library AdapterView with one row per FileInfo entry, in a list or grid layout
 * chosen by the gridMode flag, and shows previews when a pen or finger hovers a row. getView
 * reuses or inflates a row, keeps its child views in a GridViewHolder stored as the row tag, and
 * hands it to bindListRow or bindGridRow. Those split entries into the action-memo special folder,
 * folders (the checked flag) and notes, then draw covers through applyCover and the shared
 * ImageLoader. Selection lives in checkedItems, a boolean array parallel to items by position, and
 * each checkbox carries its position as a tag so onCheckedChanged can write the right slot. The
 * hover handlers share hoverCount and previewPopup and build an AirViewPopup once enough hover
 * events arrive. release recycles the inflated rows and nulls the context and loaders, so no
 * binding may follow it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Gravity;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.core.init.NoteTextUtil;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoFolderImage;
import com.samsung.android.snote.control.ui.filemanager.airview.AirViewPopup;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoteCoverView;
import com.samsung.android.snote.view.filemanager.ShadowImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own checkbox listener: each bound checkbox gets this adapter through
 * setOnCheckedChangeListener, and onClick reports a checkbox's state to selectionListener. Rows
 * come in two layouts, filemanager_list_view_row and the normal or large grid row, and both are
 * described by the same GridViewHolder fields.
 */
public final class LibraryViewAdapter2 extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Used by nearly every bind step for resources and strings. release sets it to null, so
	 * getView, the hover handlers and canSelectTool must not run after release.
	 */
	Context context;
	
	private final LayoutInflater inflater;
	
	/**
	 * The adapter's own copy of the caller's list, so later changes to that list do not reach the
	 * adapter until setItems is called again. Positions in checkedItems and in view tags index
	 * into it.
	 */
	final List<FileInfo> items;
	
	/**
	 * One flag per entry in items, by position. It is null until the constructor's setItems call
	 * allocates it; a fresh allocation is all false, so any reallocation drops every selection.
	 */
	boolean[] checkedItems;
	
	/**
	 * Fixed at construction from isFolderable. True picks grid rows, the grid cover loaders and
	 * the grid ids in isFolderNamePopupShowing; quick-note entries get a grid row even when it is
	 * false.
	 */
	final boolean gridMode;
	
	/**
	 * Read with getDimension and cast, so fractional pixels are truncated rather than rounded as
	 * getDimensionPixelSize would do. getView scales both by 1.5 for large rows.
	 */
	private final int gridColumnWidth;
	
	private final int gridColumnHeight;
	
	/**
	 * Loaders that carry the image options and listeners for one cover size; applyCover picks grid
	 * or list by gridMode. release nulls all four.
	 */
	private ThumbnailLoader listCoverSize, gridCoverSize;
	
	/**
	 * These names are crossed against their dimensions: listCustomCoverSize is built from the grid
	 * custom size and gridCustomCoverSize from the list custom size. applyCover picks
	 * listCustomCoverSize when gridMode is true, so grid rows still load custom covers at the grid
	 * size.
	 */
	private ThumbnailLoader listCustomCoverSize, gridCustomCoverSize;
	
	/**
	 * Told a checkbox's position and stored state by onClick; when null, the click is ignored.
	 */
	SelectionListener selectionListener;
	
	/**
	 * Must not be null for folder or note rows, because canSelect, setCoverHover, bindListLabels
	 * and bindListThumbnail read it without a null check. bindItemState and bindChangeOrder test
	 * it for null.
	 */
	final FileType operationMode;
	
	/**
	 * The one preview popup the adapter tracks. onPopupHover dismisses a showing one before
	 * replacing it, and isPopupShowing and dismissPopup act on whichever is current.
	 */
	AirViewPopup previewPopup = null;
	
	/**
	 * Passed unchanged to each PreviewNoteLauncher and FileItemClickListener2 this adapter
	 * creates; the adapter never calls it directly.
	 */
	FileListView itemClickCallback;
	
	/**
	 * Counts hover events for onPopupHover's delay. onCoverHover and onFolderHover reset it to 0,
	 * and so does a failed attempt at the trigger count.
	 */
	int hoverCount = 0;
	
	/**
	 * When false, onPopupHover returns false at the trigger count instead of building a popup,
	 * which also resets the count.
	 */
	boolean hoverEnabled = true;

	/**
	 * When true, canSelect lets locked files be selected. When false, list rows give a locked file
	 * an INVISIBLE checkbox while selection is not locked, so the checkbox keeps its space.
	 */
	boolean selectAllowed = true;

	/**
	 * Read in both bind paths to show the drag handle and attach a LeftDragTouchListener (grid) or
	 * a RightDragTouchListener (list).
	 */
	private boolean changeOrderEnabled = false;

	/**
	 * Subtracted from the popup anchor rectangle when a grid folder's name or count view is
	 * hovered, which moves the preview left and up.
	 */
	private final int airViewRectLeft, airViewRectTop;

	/**
	 * When true, canSelect returns false for every entry, so no row gets a selectable checkbox.
	 */
	boolean selectionLocked = false;

	/**
	 * Chooses the large grid row layout, the larger paddings and the second shadow drawable.
	 * getView drops a recycled grid row whose size does not match it.
	 */
	boolean largeLayout = false;

	/**
	 * Either this flag or dragModeActive makes the checkbox INVISIBLE, keeping its space, for
	 * folders with no notes or only locked notes and for locked notes.
	 */
	boolean sortModeActive = false;

	boolean dragModeActive = false;

	/**
	 * Asked for its change-order mode by bindItemState and bindChangeOrder in list mode; null
	 * counts as off. release clears it.
	 */
	LibraryListView listView;

	/**
	 * Grid counterpart of listView, read for the same change-order check and cleared by release.
	 */
	LibraryGridView gridView;
	
	/**
	 * Each row getView inflates is recorded here so release can hand it to ViewRecycler; weak
	 * references let rows dropped by the AdapterView be collected. Rows built by createView are
	 * not added.
	 */
	private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
	
	/**
	 * Set by setItems so the next grid bind of a special folder rebuilds coverBitmap once;
	 * bindGridRow clears it at that rebuild. List rows do not read it.
	 */
	private boolean coverNeedsReload = true;

	/**
	 * One action-memo folder image shared by every special-folder row. The grid path replaces it
	 * after setItems and recycles the old one, the list path creates it only while it is null, and
	 * createView replaces it on each call.
	 */
	private Bitmap coverBitmap;
	
	/**
	 * One-shot flag: when true, the next grid row bound as checked is hidden with GONE and the
	 * flag is cleared.
	 */
	private boolean hideOnSelect = false;
	
	/**
	 * Maps a cover resource id to title colour, shadow colour and shadow offset, and is handed to
	 * the folder cover strip. bindListRow and bindListThumbnail reach it as this.coverStyle
	 * because a local int named coverStyle hides it. release clears it.
	 */
	private CoverColorResolver coverStyle;
	
	/**
	 * Builds the four cover loaders from dimension resources, copies itemList through setItems,
	 * and reads the grid cell size and the popup offsets.
	 */
	public LibraryViewAdapter2(Context context, List<FileInfo> itemList, boolean isFolderable, FileType operationMode)
	{
		this.context = context;
		this.operationMode = operationMode;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_width),
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_height));
		gridCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_width),
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_height));
		listCustomCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width),
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height));
		gridCustomCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_custom_width),
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_list_item_cover_custom_height));

		// items must exist before setItems runs: setItems clears and fills it, then allocates
		// checkedItems before its notifyDataSetChanged reads the array length.
		items = new ArrayList<FileInfo>();
		setItems(itemList);

		gridMode = isFolderable;
		checkedItems = new boolean[items.size()];
		gridColumnWidth = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
		gridColumnHeight = (int) this.context.getResources().getDimension(R.dimen.filemanager_gridview_column_total_height);

		airViewRectLeft = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_airview_rect_left);
		airViewRectTop = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_airview_rect_top);
		
		coverStyle = CoverStyles.coverStyles;
	}
	
	/**
	 * Replaces the whole content. It copies itemList, drops all selections by reallocating
	 * checkedItems, and marks the shared action-memo image for rebuilding before notifying
	 * observers. A null itemList makes addAll throw after items has already been cleared.
	 */
	public final void setItems(List<FileInfo> itemList)
	{
		items.clear();
		items.addAll(itemList);
		checkedItems = new boolean[items.size()];
		coverNeedsReload = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Positions at or past the end of checkedItems are ignored. A negative position is not checked
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	public final void setItemChecked(int position, boolean isChecked)
	{
		if (position < checkedItems.length)
			checkedItems[position] = isChecked;
	}
	
	/**
	 * Returns false for positions past the end instead of throwing; negative positions still
	 * throw.
	 */
	public final boolean isItemChecked(int position)
	{
		if (position < checkedItems.length)
			return checkedItems[position];
		return false;
	}
	
	/**
	 * Resets each flag but keeps the array and its length, unlike setItems, which allocates a new
	 * one.
	 */
	public final void clearCheckedItems()
	{
		if (checkedItems != null)
		{
			for (int i = 0, cnt = checkedItems.length; i < cnt; i++)
			{
				checkedItems[i] = false;
			}
		}
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	/**
	 * The id is the position itself, so it names a slot, not an entry; after setItems the same id
	 * can refer to another file.
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Linear scan for the first entry whose name equals fileName. When nothing matches, index ends
	 * equal to items.size() and the method returns 0, the same as a match at the first entry: with
	 * names a and b, looking up b gives 1 and looking up c gives 0. A null fileName throws
	 * NullPointerException unless items is empty.
	 */
	public final int indexOfName(String fileName)
	{
		int index = 0;
		
		for (FileInfo item : items)
		{
			if (fileName.equals(item.name))
				break;
			index++;
		}
		
		if (index < items.size())
			return index;
		
		return 0;
	}
	
	/**
	 * Binds the action-memo special folder into a row of either layout: selector state, divider
	 * margin, cover padding, the shared coverBitmap, the list title and date, and the count badge.
	 */
	private void bindItemState(GridViewHolder holder, FileInfo fileInfo)
	{
		if (gridMode)
		{
			// Selection-type operation modes and the grid's change-order mode both give the dimmed
			// selector; otherwise the row gets the normal item selector drawable.
			if ((operationMode != null && operationMode.isSupportedType()) || (gridView != null && gridView.getChangeorderMode()))
			{
				holder.selectorFocus.setImageResource(R.drawable.quick_note_main_page_dim);
			}
			else
			{
				holder.selectorFocus.setImageResource(R.drawable.selector_setupwizard_gridview_item);
			}
		}
		else
		{
			if ((operationMode != null && operationMode.isSupportedType()) || (listView != null && listView.getChangeorderMode()))
			{
				holder.selectorFocus.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.selectorFocus.setVisibility(View.GONE);
			}

			// List rows reset the divider's start margin to the normal value, replacing any
			// selection margin bindListRow set on this recycled row.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.divider.getLayoutParams();
			lp.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.list_view_divider_margin_start_normal));
			holder.divider.setLayoutParams(lp);
		}

		// The pending load on coverImage is cancelled first, so a load started for this recycled
		// view's earlier entry cannot later overwrite coverBitmap.
		ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
		holder.folderName.setVisibility(View.GONE);
		holder.folderItemCount.setVisibility(View.GONE);

		// Padding has three sets: grid large, grid normal, and list, where only the left and right
		// values differ from grid normal.
		int paddingLeft = 0;
		int paddingRight = 0;
		int paddingTop = 0;
		int paddingBottom = 0;
		if (gridMode)
		{
			if (largeLayout)
			{
				paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_left_large);
				paddingRight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_right_large);
				paddingTop = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_top_large);
				paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_bottom_large);
			}
			else
			{
				paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_left);
				paddingRight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_right);
				paddingTop = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_top);
				paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_bottom);
			}
		}
		else
		{
			paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_listview_cover_layout_padding_left);
			paddingRight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_listview_cover_layout_padding_right);
			paddingTop = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_top);
			paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.filemanager_quicknote_cover_layout_padding_bottom);
		}
		holder.coverBackground.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		holder.coverBackground.setVisibility(View.VISIBLE);
		holder.checkBox.setVisibility(View.GONE);

		// Each special-folder row shows this same coverBitmap object. bindGridRow recycles an old
		// one only after this line has given the row the new one.
		holder.coverImage.setImageBitmap(coverBitmap);

		if(holder.listCoverTitle != null)
		{
			holder.listCoverTitle.setVisibility(View.GONE);
		}

		// In list mode the title is the action-memo string and the date comes from the first
		// child's modified time. With no children, the date view is not set here.
		if (!gridMode)
		{
			holder.itemName.setText(context.getResources().getString(R.string.string_action_memo));
			if (fileInfo.children.size() > 0)
			{
				bindDate(holder, fileInfo.children.get(0).modifiedTime);
			}
		}

		// The special folder shows pageCount with the quick-note icon. The other branch shows
		// thumbnailState as a subfolder count with the folder icon and hides it at 0.
		if (CoverUtils.isSpecialFolder(fileInfo.mimeType))
		{
			if (gridMode)
			{
				holder.subFolderCount.setVisibility(View.VISIBLE);
				holder.subFolderIcon.setVisibility(View.VISIBLE);
				holder.subFolderCount.setText(String.format("%d", fileInfo.pageCount));
				holder.subFolderIcon.setImageResource(R.drawable.snote_library_ic_quick_note);
			}
			else
			{
				holder.folderInfoIcon.setVisibility(View.VISIBLE);
				holder.folderCount.setVisibility(View.VISIBLE);
				holder.folderCount.setText(String.format("%d", fileInfo.pageCount));
				holder.folderInfoIcon.setImageResource(R.drawable.snote_library_ic_quick_note);
			}
		}
		else
		{
			if (gridMode)
			{
				if (fileInfo.thumbnailState > 0)
				{
					holder.subFolderIcon.setVisibility(View.VISIBLE);
					holder.subFolderCount.setVisibility(View.VISIBLE);
					holder.subFolderCount.setText(String.format("%d", fileInfo.thumbnailState));
				}
				else
				{
					holder.subFolderIcon.setVisibility(View.GONE);
					holder.subFolderCount.setVisibility(View.GONE);
				}
				holder.subFolderIcon.setImageResource(R.drawable.snote_library_ic_folder);
			}
			else
			{
				if (fileInfo.thumbnailState > 0)
				{
					holder.folderInfoIcon.setVisibility(View.VISIBLE);
					holder.folderCount.setVisibility(View.VISIBLE);
					holder.folderCount.setText(String.format("%d", fileInfo.thumbnailState));
				}
				else
				{
					holder.folderInfoIcon.setVisibility(View.GONE);
					holder.folderCount.setVisibility(View.GONE);
				}
				holder.folderInfoIcon.setImageResource(R.drawable.snote_library_ic_folder);
			}
		}
	}

	/**
	 * Applies the same selector and divider rules as the head of bindItemState; used for root
	 * folder rows in both layouts.
	 */
	private void bindChangeOrder(GridViewHolder holder)
	{
		if (gridMode)
		{
			if((operationMode != null && operationMode.isSupportedType()) || (gridView != null && gridView.getChangeorderMode()))
			{
				holder.selectorFocus.setImageResource(R.drawable.quick_note_main_page_dim);
			}
			else
			{
				holder.selectorFocus.setImageResource(R.drawable.selector_setupwizard_gridview_item);
			}
		}
		else
		{
			if((operationMode != null && operationMode.isSupportedType()) || (listView != null && listView.getChangeorderMode()))
			{
				holder.selectorFocus.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.selectorFocus.setVisibility(View.GONE);
			}

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.divider.getLayoutParams();
			lp.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.list_view_divider_margin_start_normal));
			holder.divider.setLayoutParams(lp);
		}
	}

	/**
	 * Hides the five badge icons. A missing view raises NullPointerException at its line, which is
	 * caught and printed, so the badges after it in this order keep their previous visibility.
	 */
	private static void hideGridIcons(GridViewHolder holder)
	{
		try
		{
			holder.personalIcon.setVisibility(View.GONE);
			holder.favoriteIcon.setVisibility(View.GONE);
			holder.lockIcon.setVisibility(View.GONE);
			holder.recordIcon.setVisibility(View.GONE);
			holder.tagIcon.setVisibility(View.GONE);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hover previews attach only for entries with a non-zero width, which toDisplayItem passes on
	 * as totalNoteCount, and only when the operation type is not 13. The null branch removes a
	 * listener left over from the row's previous entry.
	 */
	private void setCoverHover(GridViewHolder holder, FileInfo fileInfo)
	{
		if (fileInfo.width != 0 && operationMode.type != 13)
		{
			holder.coverImage.setOnHoverListener(this.coverHoverListener);
		}
		else
		{
			holder.coverImage.setOnHoverListener(null);
		}
	}

	/**
	 * An entry is selectable only when all five tests pass: the operation mode supports selection,
	 * selection is not locked, the file is unlocked or selectAllowed is set, its mimeType is not
	 * the private data directory, and it is not the special folder. mimeType holds the entry's
	 * path here, as toDisplayItem's paths field shows.
	 */
	private boolean canSelect(FileInfo fileInfo)
	{
		if(operationMode.isSupportedType() &&
				selectionLocked == false &&
				(FileInfoHelper.getInstance().isLockedFile(fileInfo) == false || selectAllowed == true) &&
				fileInfo.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())) == false &&
				CoverUtils.isSpecialFolder(fileInfo.mimeType) == false)
		{
			return true;
		}
		return false;
	}

	/**
	 * The spoken label joins the action-memo title, the page count and the tap-to-open string with
	 * no separator, so pageCount 12 gives the title, then "12", then the tap text.
	 */
	private String getActionMemoDescription(FileInfo fileInfo)
	{
		String title = context.getResources().getString(R.string.string_action_memo);

		String actionMemoWithPage = title + Integer.toString(fileInfo.pageCount) + context.getString(R.string.string_talkback_tap_to_open);
		return actionMemoWithPage;
	}

	/**
	 * Binds a grid row. Each hover target gets its position as an Integer tag, which the hover
	 * handlers pass to getItem. Special folders go through bindItemState. Folders and notes go
	 * through bindListThumbnail, then bindListLabels for folders, then the checkbox, the
	 * change-order handle, hover listeners and a content description.
	 */
	private View bindGridRow(View convertView, GridViewHolder holder, FileInfo fileInfo, int position)
	{
		holder.coverBackground.setTag(Integer.valueOf(position));
		holder.coverImage.setTag(Integer.valueOf(position));
		holder.folderName.setTag(Integer.valueOf(position));
		holder.folderItemCount.setTag(Integer.valueOf(position));

		if (CoverUtils.isSpecialFolder(fileInfo.mimeType))
		{
			Bitmap oldBitmap = null;
			// Rebuilds the shared image once per setItems. The old bitmap is kept aside and
			// recycled only after bindItemState has put the new one into this row, so this row
			// never draws a recycled bitmap.
			if (coverNeedsReload)
			{
				coverNeedsReload = false;
				oldBitmap = coverBitmap;
				coverBitmap = ActionMemoFolderImage.createAllFolderImage(context, fileInfo.mimeType, true);
			}
			// Special-folder grid rows hide the folder frame that bindListLabels shows for
			// ordinary folders.
			convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);
			
			bindItemState(holder, fileInfo);
			
			if (oldBitmap != null && !oldBitmap.isRecycled())
			{
				oldBitmap.recycle();
			}
			
			hideGridIcons(holder);
			setCoverHover(holder, fileInfo);
			
			holder.coverCustomImage.setVisibility(View.GONE);
			holder.coverTitle.setVisibility(View.GONE);
			holder.transparentCoverTitle.setVisibility(View.GONE);
			holder.coverLockIcon.setVisibility(View.GONE);
			
			// Private-path entries get the personal badge, and their spoken label is prefixed with
			// the private string.
			if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				holder.personalIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.personalIcon.setVisibility(View.GONE);
			}
			
			String label = getActionMemoDescription(fileInfo);
			if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				label = context.getString(R.string.string_private) + " " + label;
			}
			
			convertView.setContentDescription(label);
		}
		else
		{
			// Root folders follow the selection and change-order selector rules; every other entry
			// uses the normal selector.
			if (CoverUtils.isRootFolder(context, fileInfo.mimeType))
			{
				bindChangeOrder(holder);
			}
			else
			{
				holder.selectorFocus.setImageResource(R.drawable.selector_setupwizard_gridview_item);
			}
			
			// bindListThumbnail hides the folder frame and labels first, and for folders (the
			// checked flag, which toDisplayItem maps to isFolder) bindListLabels shows them again,
			// so this order must stay.
			bindListThumbnail(convertView, holder, fileInfo);

			if (fileInfo.checked)	bindListLabels(convertView, holder, fileInfo);
			
			// The tag is set before the listener and setChecked because onCheckedChanged finds the
			// array slot through the tag. With the listener attached, any state change made by
			// setChecked here also runs onCheckedChanged, which writes the new value into
			// checkedItems[position].
			if(canSelect(fileInfo))
			{
				// Under the selection-GUI configuration the checkbox stays GONE but still gets the
				// tag, the listener and a checked state.
				if(context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
				{
					holder.checkBox.setVisibility(View.GONE);
					holder.checkBox.setTag(Integer.valueOf(position));
					holder.checkBox.setOnCheckedChangeListener(this);
					holder.checkBox.setChecked(false);

					if(checkedItems[position])
					{
						holder.checkBox.setChecked(true);
					}
				}
				else
				{
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setTag(Integer.valueOf(position));
					holder.checkBox.setOnCheckedChangeListener(this);

					// A hideOnSelect row hides the whole row view the first time it is bound as
					// checked.
					if(checkedItems[position])
					{
						if (hideOnSelect)
						{
							hideOnSelect = false;
							convertView.setVisibility(View.GONE);
						}

						holder.checkBox.setChecked(true);
					}
					else
					{
						holder.checkBox.setChecked(false);
					}
				}
			}
			else
			{
				// Non-selectable rows drop the listener before unchecking, so this reset does not
				// write into checkedItems.
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(false);
			}

			// By the names toDisplayItem gives them, pageCount is the folder's note count and
			// height its locked-note count, so a folder that is empty or wholly locked keeps an
			// invisible checkbox, as does a locked note. INVISIBLE keeps the layout space that
			// GONE would free.
			if (sortModeActive || dragModeActive)
			{
				if (fileInfo.checked)
				{
					if (fileInfo.pageCount == 0 || fileInfo.pageCount == fileInfo.height)
					{
						holder.checkBox.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if (FileInfoHelper.getInstance().isLockedFile(fileInfo))
					{
						holder.checkBox.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (changeOrderEnabled)
			{
				holder.changeOrderHandle.setVisibility(View.VISIBLE);
				holder.changeOrderHandle.setOnTouchListener(new LeftDragTouchListener(this));
			}
			else
			{
				holder.changeOrderHandle.setVisibility(View.GONE);
			}

			setRowHover(holder, fileInfo);

			// Folder label: the folder string, the name, the note count formatted from width, the
			// subfolder count from thumbnailState, and tap-to-open. For notes, flags are spoken as
			// toDisplayItem maps them: favorite with the lock string, encrypted with the favourite
			// string, selected with the sync string.
			if (fileInfo.checked)
			{
				String label = context.getString(R.string.string_folder) + fileInfo.name + context.getString(R.string.string_pd_notes, fileInfo.width) + context.getString(R.string.string_talkback_folder_count, fileInfo.thumbnailState) + context.getString(R.string.string_talkback_tap_to_open);
				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					label = context.getString(R.string.string_private) + " " + label;
				}
				
				convertView.setContentDescription(label);
			}
			else
			{
				String label = fileInfo.name;
				if (fileInfo.favorite)
				{
					label += context.getString(R.string.string_lock);
				}
				if (fileInfo.encrypted)
				{
					label += context.getString(R.string.string_favourite);
				}
				if (fileInfo.selected)
				{
					label += context.getString(R.string.string_sync);
				}

				label += context.getString(R.string.string_talkback_tap_to_open);
				
				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					label = context.getString(R.string.string_private) + " " + label;
				}
				
				convertView.setContentDescription(label);
			}
		}

		return convertView;
	}

	/**
	 * Binds a list row. The special folder, folders and notes each set their own mix of title
	 * views, folder info, badges, date and cover; then come the checkbox, the change-order handle,
	 * hover listeners and the content description.
	 */
	private View bindListRow(View convertView, GridViewHolder holder, FileInfo fileInfo, int position)
	{
		holder.coverBackground.setTag(Integer.valueOf(position));
		holder.coverImage.setTag(Integer.valueOf(position));
		holder.itemName.setTag(Integer.valueOf(position));
		holder.transparentCoverTitle.setTag(Integer.valueOf(position));
		holder.folderItemCount.setTag(Integer.valueOf(position));

		if (CoverUtils.isSpecialFolder(fileInfo.mimeType))
		{
			// List rows create the shared image only while it is null and never read
			// coverNeedsReload, so after setItems they keep the existing bitmap until the grid
			// path or createView replaces it.
			if (coverBitmap == null)
			{
				coverBitmap = ActionMemoFolderImage.createAllFolderImage(context, fileInfo.mimeType, false);
			}

			if (coverBitmap != null)
			{
				setCoverHover(holder, fileInfo);
			}
			
			// The horizontal strip of a folder's note covers appears only in landscape; in
			// portrait its parent is hidden.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				bindFolderCovers(holder, fileInfo);
			}
			else
			{
				((View)holder.coverScrollView.getParent()).setVisibility(View.GONE);
			}

			bindItemState(holder, fileInfo);
			hideGridIcons(holder);

			holder.folderImage.setVisibility(View.GONE);
			holder.coverCustomImage.setVisibility(View.GONE);
			holder.transparentCoverTitle.setVisibility(View.GONE);
			
			
			if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				holder.folderPersonalIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.folderPersonalIcon.setVisibility(View.GONE);
			}
			
			String label = getActionMemoDescription(fileInfo);
			if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				label = context.getString(R.string.string_private) + " " + label;
			}
			
			convertView.setContentDescription(label);
		}
		else
		{
			if (CoverUtils.isRootFolder(context, fileInfo.mimeType))
			{
				bindChangeOrder(holder);
			}
			else
			{
				holder.selectorFocus.setVisibility(View.GONE);

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.divider.getLayoutParams();
				// When selection mode is supported and the operation mode is a selection type, the
				// divider uses the selection start margin; otherwise it uses the normal one.
				if((context.getResources().getBoolean(R.bool.support_selection_mode)) && (operationMode.isSupportedType()))
				{
					lp.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.list_view_divider_margin_start_selection));
				}
				else
				{
					lp.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.list_view_divider_margin_start_normal));
				}
				holder.divider.setLayoutParams(lp);
			}
			// Example: pageCount 1 gives the single-note string, while 0 or 5 go through the %d
			// pattern.
			String countString;
			if (fileInfo.pageCount == 1)
				countString = context.getString(R.string.string_1_note);
			else
				countString = String.format(context.getString(R.string.string_pd_notes), fileInfo.pageCount);

			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if(!CoverUtils.isQuickNote(fileInfo.displayName))
				{
					bindFolderCovers(holder, fileInfo);
				}
			}
			else
			{
				((View)holder.coverScrollView.getParent()).setVisibility(View.GONE);
				disableHoverAnimation(holder);
			}

			if (fileInfo.checked)
			{
				if (fileInfo.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
				{
					holder.itemName.setText(CommonUtils.getPrivateLabel(context));
					holder.transparentCoverTitle.setText(CommonUtils.getPrivateLabel(context));
					holder.folderName.setText(CommonUtils.getPrivateLabel(context));
				}
				else
				{
					holder.itemName.setText(fileInfo.name);
					holder.transparentCoverTitle.setText(fileInfo.name);
					holder.folderName.setText(fileInfo.name);
				}
				
				// Short-circuit order matters: children.get(0) is reached only when thumbnailPath
				// is non-empty, and then the folder must have at least one child or get throws.
				// The cover title is thumbnailPath cut before its extension index.
				if (fileInfo.thumbnailPath == null || fileInfo.thumbnailPath.length() == 0 || fileInfo.children.get(0).fileId == 4)
				{
					holder.listCoverTitle.setVisibility(View.GONE);
				}
				else
				{
					holder.listCoverTitle.setVisibility(View.VISIBLE);
					holder.listCoverTitle.setText(fileInfo.thumbnailPath.substring(0, CommonUtils.getExtensionIndex(fileInfo.thumbnailPath)));
				}
				
				holder.folderItemCount.setText(countString);

				convertView.findViewById(R.id.framelayout_folder_listview).setVisibility(View.VISIBLE);
				holder.folderImage.setVisibility(View.VISIBLE);
				// Cover style 4 shows the name in transparentCoverTitle over the cover instead of
				// in folderName.
				if (fileInfo.fileId == 4)
				{
					holder.folderName.setVisibility(View.GONE);
					holder.transparentCoverTitle.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.transparentCoverTitle.setVisibility(View.GONE);
					holder.folderName.setVisibility(View.VISIBLE);
				}

				holder.folderItemCount.setVisibility(View.VISIBLE);
				holder.coverLockIcon.setVisibility(View.GONE);
				holder.folderInfoDivider.setVisibility(View.VISIBLE);
				holder.folderInfoIcon.setVisibility(View.VISIBLE);
				holder.folderInfoIcon.setImageResource(R.drawable.snote_library_ic_folder);
				holder.folderCount.setVisibility(View.VISIBLE);
				holder.folderCount.setText(Integer.toString(fileInfo.thumbnailState));
				holder.noteCount.setVisibility(View.VISIBLE);
				holder.noteCount.setText(countString);

				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					holder.folderPersonalIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.folderPersonalIcon.setVisibility(View.GONE);
				}

				holder.personalIcon.setVisibility(View.GONE);
				hideGridIcons(holder);
			}
			else
			{
				// Strips the last extension only when the dot is past index 0: "plan.v2.txt" shows
				// as "plan.v2", while ".notes" has its dot at 0 and keeps the whole name.
				if (fileInfo.name.lastIndexOf(".") > 0)
				{
					String fileName = fileInfo.name.substring(0, fileInfo.name.lastIndexOf("."));
					holder.itemName.setText(fileName);
					holder.transparentCoverTitle.setText(fileName);
					holder.listCoverTitle.setText(fileName);
				}
				else
				{
					holder.itemName.setText(fileInfo.name);
					holder.transparentCoverTitle.setText(fileInfo.name);
					holder.listCoverTitle.setText(fileInfo.name);
				}
				
				convertView.findViewById(R.id.framelayout_folder_listview).setVisibility(View.GONE);
				// Style-4 notes use transparentCoverTitle, except quick notes, which show no
				// title; other styles show listCoverTitle.
				if (fileInfo.fileId == 4)
				{
					holder.listCoverTitle.setVisibility(View.GONE);
					if (CoverUtils.isQuickNote(fileInfo.displayName))
					{
						holder.transparentCoverTitle.setVisibility(View.GONE);
					}
					else
					{
						holder.transparentCoverTitle.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					holder.transparentCoverTitle.setVisibility(View.GONE);
					holder.listCoverTitle.setVisibility(View.VISIBLE);
				}
				
				holder.folderImage.setVisibility(View.GONE);
				holder.folderName.setVisibility(View.GONE);
				holder.folderItemCount.setVisibility(View.GONE);
				holder.folderInfoDivider.setVisibility(View.GONE);
				holder.folderInfoIcon.setVisibility(View.GONE);
				holder.folderCount.setVisibility(View.GONE);
				holder.noteCount.setVisibility(View.GONE);

				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					holder.personalIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.personalIcon.setVisibility(View.GONE);
				}

				holder.folderPersonalIcon.setVisibility(View.GONE);

				// Badge flags as the code maps them: favorite shows lockIcon and encrypted shows
				// favoriteIcon. The record and tag badges appear only when favorite is false.
				if (fileInfo.favorite)
				{
					holder.lockIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.lockIcon.setVisibility(View.GONE);
				}

				if (fileInfo.encrypted)
				{
					holder.favoriteIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.favoriteIcon.setVisibility(View.GONE);
				}

				if (fileInfo.hidden && !fileInfo.favorite)
				{
					holder.recordIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.recordIcon.setVisibility(View.GONE);
				}

				if (fileInfo.shared && !fileInfo.favorite)
				{
					holder.tagIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.tagIcon.setVisibility(View.GONE);
				}
			}

			// Folders and notes both show their own modifiedTime here, replacing any date set
			// earlier.
			bindDate(holder, fileInfo.modifiedTime);
			
			// A folder with width 0, the total note count in toDisplayItem, gets a flat colour.
			// The pending load is cancelled first so it cannot replace that colour when it
			// finishes.
			if (fileInfo.checked && fileInfo.width == 0)
			{
				boolean gridMode = this.gridMode;
				
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
				ColorDrawable drawable = new ColorDrawable(context.getResources().getColor(R.color.folder_empty_bg));
				holder.coverImage.setImageDrawable(drawable);
				holder.coverCustomImage.setVisibility(View.GONE);
			}
			else
			{
				convertView.findViewById(R.id.filemanager_note_cover_view).setVisibility(View.VISIBLE);
				
				// A folder draws its first child's cover; a null or empty children list falls back
				// to the folder's own entry.
				FileInfo coverInfo = fileInfo;
				if (fileInfo.checked)
				{
					if (fileInfo.children != null && fileInfo.children.size() > 0)
					{
						coverInfo = fileInfo.children.get(0);
					}
				}
				
				boolean hasLock = FileInfoHelper.getInstance().isLockedFile(coverInfo);
				
				holder.coverLockIcon.setVisibility(View.GONE);
				
				int coverStyle = coverInfo.fileId;
				int coverResId = CoverUtils.getCoverResourceId(context, coverStyle, false);
				
				// Style 9 hides both the transparent title and the item name. Any other style
				// makes the item name visible again, undoing a style-9 bind on this recycled row.
				if (coverStyle == 9)
				{
					if(holder.itemName != null && holder.transparentCoverTitle != null)
					{
						holder.transparentCoverTitle.setVisibility(View.GONE);
						holder.itemName.setVisibility(View.GONE);
					}
				}
				else if (holder.itemName != null)
				{
					holder.itemName.setVisibility(View.VISIBLE);
				}
				
				applyCover(coverStyle, coverResId, coverInfo, holder);

				// this.coverStyle is the colour resolver, while the local coverStyle is the int
				// cover type. The title shadow uses a 1 px radius with the same x and y offset.
				int textColor = this.coverStyle.getTitleColor(coverResId);
				int shadowColor = this.coverStyle.getShadowColor(coverResId);
				int shadowOffset = this.coverStyle.getShadowOffset(coverResId);
				
				if(holder.listCoverTitle != null)
				{
					holder.listCoverTitle.setTextColor(context.getResources().getColor(textColor));
					holder.listCoverTitle.setShadowLayer(1.0f, shadowOffset, shadowOffset, context.getResources().getColor(shadowColor));
				}
			}

			if (canSelect(fileInfo))
			{
				// In the selection-GUI configuration the row background is cleared, and the cover
				// strip's selection mode follows checkedItems[position].
				if(context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
				{
					holder.checkBox.setVisibility(View.GONE);
					holder.checkBox.setTag(Integer.valueOf(position));
					holder.checkBox.setOnCheckedChangeListener(this);
					holder.rowLayout.setBackground(null);
					holder.checkBox.setChecked(false);

					holder.coverScrollView.setSelectionMode(false);
					if(checkedItems[position])
					{
						holder.checkBox.setChecked(true);
						holder.coverScrollView.setSelectionMode(true);
					}
				}
				else
				{
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setTag(Integer.valueOf(position));
					holder.checkBox.setOnCheckedChangeListener(this);

					if(checkedItems[position])
					{
						holder.checkBox.setChecked(true);
					}
					else
					{
						holder.checkBox.setChecked(false);
					}
				}
			}
			else if (selectAllowed == false)
			{
				if (FileInfoHelper.getInstance().isLockedFile(fileInfo) && selectionLocked == false)
				{
					holder.checkBox.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.checkBox.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(false);
			}

			if (sortModeActive || dragModeActive)
			{
				if (fileInfo.checked)
				{
					if (fileInfo.pageCount == 0 || fileInfo.pageCount == fileInfo.height)
					{
						holder.checkBox.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if (FileInfoHelper.getInstance().isLockedFile(fileInfo))
					{
						holder.checkBox.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (changeOrderEnabled)
			{
				holder.changeOrderLayout.setVisibility(View.VISIBLE);
				holder.changeOrderHandle.setOnTouchListener(new RightDragTouchListener(this));
			}
			else
			{
				holder.changeOrderLayout.setVisibility(View.GONE);
			}

			setRowHover(holder, fileInfo);

			if (fileInfo.checked)
			{
				String label = context.getString(R.string.string_folder) + fileInfo.name + context.getString(R.string.string_pd_notes, fileInfo.width) + context.getString(R.string.string_talkback_folder_count, fileInfo.thumbnailState) + context.getString(R.string.string_talkback_tap_to_open);
				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					label = context.getString(R.string.string_private) + " " + label;
				}
				
				convertView.setContentDescription(label);
			}
			else
			{
				String label = fileInfo.name;
				if (fileInfo.favorite)
				{
					label += context.getString(R.string.string_lock);
				}
				if (fileInfo.encrypted)
				{
					label += context.getString(R.string.string_favourite);
				}
				if (fileInfo.selected)
				{
					label += context.getString(R.string.string_sync);
				}
				
				label += context.getString(R.string.string_talkback_tap_to_open);
				
				if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
				{
					label = context.getString(R.string.string_private) + " " + label;
				}
				
				convertView.setContentDescription(label);
			}
		}

		return convertView;
	}

	/***** FILE ITEM HOVER LISTENER ***************************************/

	private final View.OnHoverListener coverHoverListener = new ItemHoverListener(this);

	private void setRowHover(GridViewHolder holder, FileInfo fileInfo)
	{
		if (gridMode)
		{
			if(fileInfo.checked == true && fileInfo.width == 0 || CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				holder.coverBackground.setOnHoverListener(null);
				holder.folderName.setOnHoverListener(null);
				holder.folderItemCount.setOnHoverListener(null);
			}
			else
			{
				holder.coverBackground.setOnHoverListener(this.coverHoverListener);
			}
		}
		else
		{
			if(fileInfo.checked == true && fileInfo.width == 0 || CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				holder.coverBackground.setOnHoverListener(null);
				holder.coverImage.setOnHoverListener(null);
			}
			else
			{
				holder.coverBackground.setOnHoverListener(this.coverHoverListener);
				holder.coverImage.setOnHoverListener(this.coverHoverListener);
			}
		}
	}

	/***** FILE ROW HOVER LISTENER ****************************************/

	private final View.OnHoverListener rowHoverListener = new NameHoverListener(this);

	
	/**
	 * Picks the layout per entry: list rows for non-quick-note entries when gridMode is false,
	 * grid rows otherwise, so one list can mix both kinds. A view is reused only when its id
	 * matches the kind needed; otherwise a new one is inflated, wired into a GridViewHolder kept
	 * as the view tag, and recorded in viewRefs.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		FileInfo fileInfo = items.get(position);
		boolean isQuickNote = CoverUtils.isQuickNote(fileInfo.displayName);
		
		View result;
		
		if((gridMode == false) && (isQuickNote == false))
		{
			GridViewHolder holder;
			
			// LIST MODE
			// If it is not recycled, initialize some attributes
			if ((convertView != null) && (convertView.getId() != R.id.filemanager_grid_view_row) && (convertView.getId() != R.id.filemanager_grid_view_row_large))
			{
				// Recycle existing view
				holder = (GridViewHolder) convertView.getTag();
			}
			else
			{
				holder = new GridViewHolder();
				// Inflated with a null parent, so the inflater does not apply the root's layout
				// attributes.
				convertView = inflater.inflate(R.layout.filemanager_list_view_row, null);
				holder.itemName = (TextView) convertView.findViewById(R.id.textViewListViewItemName);
				DeviceExtras.call(holder.itemName, "getHoverPopupWindow", new Class<?>[]{int.class}, 2);
				holder.selectorFocus = (ImageView) convertView.findViewById(R.id.imageView_item_selector_focus);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxListViewItemChecked);
				holder.coverBackground = (ImageView) convertView.findViewById(R.id.imageView_cover_bg);
				holder.coverCustomImage = (ImageView) convertView.findViewById(R.id.imageView_cover_custom_image);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.imageView_cover);
				holder.folderImage = (ImageView) convertView.findViewById(R.id.imageview_folder_listview);
				holder.personalIcon = (ImageView) convertView.findViewById(R.id.list_personal_icon);
				holder.folderPersonalIcon = (ImageView) convertView.findViewById(R.id.list_folder_personal_icon);
				holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.list_favorite_icon);
				holder.lockIcon = (ImageView) convertView.findViewById(R.id.list_lock_icon);
				holder.recordIcon = (ImageView) convertView.findViewById(R.id.list_record_icon);
				holder.tagIcon = (ImageView) convertView.findViewById(R.id.list_tag_icon);
				holder.coverLockIcon = (ImageView) convertView.findViewById(R.id.imageView_cover_lock);
				holder.folderInfoDivider = (ImageView) convertView.findViewById(R.id.list_folder_info_divider);
				holder.folderInfoIcon = (ImageView) convertView.findViewById(R.id.list_folder_info_folder_icon);
				holder.changeOrderLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_changeorder_listview);
				holder.changeOrderHandle = (ImageView) convertView.findViewById(R.id.imageview_item_changeorder_listview);
				holder.divider = (ImageView) convertView.findViewById(R.id.divider);
				holder.folderName = (TextView) convertView.findViewById(R.id.textViewListVIewItemFolerName);
				holder.folderItemCount = (TextView) convertView.findViewById(R.id.textViewListVIewItemNoteCount);
				holder.date = (TextView) convertView.findViewById(R.id.textViewListViewItemDate);
				holder.noteCount = (TextView) convertView.findViewById(R.id.textViewListViewNoteCount);
				holder.folderCount = (TextView) convertView.findViewById(R.id.textViewListViewFolderCount);
				holder.listCoverTitle = (TextView) convertView.findViewById(R.id.textView_cover_title);
				holder.transparentCoverTitle = (TextView) convertView.findViewById(R.id.textView_transparent_cover_title);

				//Folder Cover
				holder.coverScrollView = (HorizontalScrollView) convertView.findViewById(R.id.viewHorizontal);
				
				holder.itemArea = (FrameLayout) convertView.findViewById(R.id.library_listviewitem_layout_area);
				DeviceExtras.call(holder.itemArea, "setHoverPopupType", new Class<?>[]{int.class}, 2);
				DeviceExtras.call(holder.itemArea, "getHoverPopupWindow", new Class<?>[]{int.class}, 1);
				// The item area of each new list row reports hover to rowHoverListener.
				holder.itemArea.setOnHoverListener(this.rowHoverListener);

				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.filemanager_list_view_row);

				try
				{
					DeviceExtras.call(holder.folderName, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
					DeviceExtras.call(holder.folderItemCount, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
					DeviceExtras.call(holder.listCoverTitle, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
					DeviceExtras.call(holder.transparentCoverTitle, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
				}
				catch (NoSuchMethodError e)
				{
					e.printStackTrace();
				}
				
				// Shared with grid rows: sets the cover height, padding, shadow background and
				// transparent title margin.
				setupGridCover(holder);
				
				NoteCoverView coverView = (NoteCoverView) convertView.findViewById(R.id.filemanager_note_cover_view);
				coverView.setLayoutSize(NoteCoverView.scaleDefault);
				
				convertView.setTag(holder);
				viewRefs.add(new WeakReference<View>(convertView));
			}

			result = this.bindListRow(convertView, holder, fileInfo, position);
		}
		else
		{
			// A recycled grid row of the other size is discarded, so large and normal rows never
			// trade holders.
			if (convertView != null)
			{
				if (largeLayout && convertView.getId() == R.id.filemanager_grid_view_row)
				{
					convertView = null;
				}
				else if(!largeLayout && convertView.getId() == R.id.filemanager_grid_view_row_large)
				{
					convertView = null;
				}
			}

			GridViewHolder holder;

			if ((convertView != null) && ((convertView.getId() == R.id.filemanager_grid_view_row) || (convertView.getId() == R.id.filemanager_grid_view_row_large)))
			{
				// if recycled
				holder = (GridViewHolder) convertView.getTag();
			}
			else
			{
				holder = new GridViewHolder();

				if(largeLayout)
				{
					convertView = inflater.inflate(R.layout.filemanager_grid_view_row_large, null);
					// Large cells are 1.5 times the normal cell, less half the large info area
					// height: with a 200 x 300 cell and a 40 px area, the view is 300 x 430.
					convertView.setLayoutParams(new AbsListView.LayoutParams((int)(gridColumnWidth * 1.5f), (int)(gridColumnHeight * 1.5f - (context.getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_height_large)/2))));
					
				}
				else
				{
					convertView = inflater.inflate(R.layout.filemanager_grid_view_row, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(gridColumnWidth, gridColumnHeight));
				}

				bindViews(holder, convertView);
				convertView.setTag(holder);
				viewRefs.add(new WeakReference<View>(convertView));
			}

			result = this.bindGridRow(convertView, holder, fileInfo, position);
		}

		return result;
	}

	/**
	 * Fills the landscape cover strip of a folder row. Private paths hide it; otherwise it gets
	 * the folder, the colour resolver and a click listener, then tries to restore its saved scroll
	 * position. Hover animation is disabled on each exit.
	 */
	private void bindFolderCovers(GridViewHolder holder, FileInfo fileInfo)
	{
		holder.coverScrollView.setOperationMode(operationMode);
		if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
		{
			((View)holder.coverScrollView.getParent()).setVisibility(View.GONE);
		}
		else
		{
			((View)holder.coverScrollView.getParent()).setVisibility(View.VISIBLE);
			holder.coverScrollView.setVisibility(View.VISIBLE);
			holder.coverScrollView.setItem(fileInfo);
			holder.coverScrollView.setCoverinfo(coverStyle);
			holder.coverScrollView.setOnItemClickListener(new FileItemClickListener2(this, this.itemClickCallback, fileInfo));
			
			HorizontalScrollView scrollView = holder.coverScrollView;
			// Stops any running scroll first, so an animation left from the row's previous folder
			// cannot overwrite the restored offset.
			scrollView.scroller.forceFinished(true);
			
			// The position is restored only when the strip has children, needs no relayout, is not
			// flinging, and has its first child at left 0; any other state just stops the fling.
			if (scrollView.getChildAt(0) != null && !scrollView.needsRelayout && !scrollView.flinging)
			{
				// Empty folders and locked notes (favorite, by the toDisplayItem mapping) leave
				// the strip invisible.
				if (scrollView.items.checked && scrollView.items.width == 0)
				{
					scrollView.setVisibility(View.INVISIBLE);
				}
				else if (!scrollView.items.checked && scrollView.items.favorite)
				{
					scrollView.setVisibility(View.INVISIBLE);
				}
				else if (scrollView.getChildAt(0).getLeft() == 0)
				{
					if (scrollView.items.position < 0)
						scrollView.items.position = 0;
					
					// Worked example: with position 3, maxItemCount 4, itemWidth 100 and
					// itemSpacing 10, firstIndex is 2, lastIndex is 7 and scrollOffset is 3 * 110 = 330, so
					// the strip opens scrolled to page 3.
					scrollView.firstIndex = scrollView.items.position - 1;
					scrollView.lastIndex = scrollView.items.position + scrollView.maxItemCount;
					
					scrollView.scrollOffset = (scrollView.firstIndex + 1) * (scrollView.itemWidth + scrollView.itemSpacing);
					scrollView.firstChildOffset = 0;
					
					scrollView.scroller.setFinalX(scrollView.scrollOffset);
					scrollView.baseOffset = scrollView.scrollOffset;
					
					// The scroll is unbounded unless the saved position is the last full window.
					// Example: 7 pages, 4 visible and position 3 give maxScroll = 7 * 110 - 10 = 760,
					// the right edge of the last page without a trailing gap.
					scrollView.maxScroll = Integer.MAX_VALUE;
					if (scrollView.items.position == scrollView.adapter.getCount() - scrollView.maxItemCount)
					{
						scrollView.maxScroll = scrollView.adapter.getCount() * (scrollView.itemWidth + scrollView.itemSpacing) - scrollView.itemSpacing;
					}
					
					// Hidden while its children are rebound and shown again afterwards; if a child
					// slot is missing, the method returns with the strip still invisible.
					scrollView.setVisibility(View.INVISIBLE);
					for (int i = 0; i < scrollView.maxItemCount; i++)
					{
						if (scrollView.getChildAt(i) == null)
						{
							scrollView.stopFling();
							
							disableHoverAnimation(holder);
							return;
						}
						// Children are rebound to pages firstIndex + 1 onward, so child 0 shows
						// the page at position.
						scrollView.bindCover(scrollView.firstIndex + i + 1, (ThumbnailHolder) scrollView.getChildAt(i).getTag());
					}
					
					scrollView.setVisibility(View.VISIBLE);
				}
				else
				{
					scrollView.stopFling();
				}
			}
			else
			{
				scrollView.stopFling();
			}
		}
		
		disableHoverAnimation(holder);
	}

	/**
	 * Fetches itemName's hover popup window through DeviceExtras; a null result leaves nothing to
	 * change.
	 */
	private static void disableHoverAnimation(GridViewHolder holder)
	{
		// The hover popup exists on the maker's pen devices only.
		Object popup = DeviceExtras.call(holder.itemName, "getHoverPopupWindow", new Class<?>[0]);
		if(popup != null)
		{
			DeviceExtras.call(popup, "setFHAnimationEnabled", new Class<?>[]{boolean.class}, false); // without fH animation
		}
	}

	/**
	 * Formats with the system date format for the context's locale and user settings. The long is
	 * boxed because DateFormat.format accepts a Number as milliseconds.
	 */
	private void bindDate(GridViewHolder holder, long lastModifiedTime)
	{
		SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
		holder.date.setText(dateFormat.format(Long.valueOf(lastModifiedTime)));
	}

	/**
	 * Fills a GridViewHolder from a grid row, creates two hidden ShadowImageView objects with
	 * fixed ids and full-size frame parameters, turns off multi-selection on the text views, and
	 * applies the shared cover setup. Large rows also scale their NoteCoverView.
	 */
	private void bindViews(GridViewHolder holder, View view)
	{
		holder.coverBackground = (ImageView) view.findViewById(R.id.imageView_cover_bg);
		holder.coverCustomImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
		holder.selectorFocus = (ImageView) view.findViewById(R.id.imageView_item_selector_focus);
		holder.coverImage = (ImageView) view.findViewById(R.id.imageView_cover);
		holder.folderImage = (ImageView) view.findViewById(R.id.imageView_folder);
		holder.folderName = (TextView) view.findViewById(R.id.textView_folder_name);
		holder.coverTitle = (TextView) view.findViewById(R.id.textView_cover_title);
		holder.transparentCoverTitle = (TextView) view.findViewById(R.id.textView_transparent_cover_title);
		holder.personalIcon = (ImageView) view.findViewById(R.id.imageView_is_personal);
		holder.subFolderIcon = (ImageView) view.findViewById(R.id.imageView_has_folder);
		holder.favoriteIcon = (ImageView) view.findViewById(R.id.imageView_has_favorite);
		holder.lockIcon = (ImageView) view.findViewById(R.id.imageView_set_lock);
		holder.recordIcon = (ImageView) view.findViewById(R.id.imageView_has_record);
		holder.tagIcon = (ImageView) view.findViewById(R.id.imageView_has_tag);
		holder.coverLockIcon = (ImageView) view.findViewById(R.id.imageView_lock_icon);
		holder.changeOrderHandle = (ImageView) view.findViewById(R.id.imageView_item_changeorder);
		holder.subFolderCount = (TextView) view.findViewById(R.id.textView_subFolder_count);
		holder.folderItemCount = (TextView) view.findViewById(R.id.textView_folder_itemCount);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxGridViewItemChecked);

		holder.leftShadow = new ShadowImageView(context);
		holder.leftShadow.setId(34952);
		holder.leftShadow.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		holder.leftShadow.setVisibility(View.INVISIBLE);
		holder.leftShadow.setMode(0);

		holder.rightShadow = new ShadowImageView(context);
		holder.rightShadow.setId(34953);
		holder.rightShadow.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		holder.rightShadow.setVisibility(View.INVISIBLE);
		holder.rightShadow.setMode(0);
		
		try
		{
			DeviceExtras.call(holder.folderName, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
			DeviceExtras.call(holder.folderItemCount, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
			DeviceExtras.call(holder.coverTitle, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
			DeviceExtras.call(holder.transparentCoverTitle, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
			DeviceExtras.call(holder.subFolderCount, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
		}
		catch (NoSuchMethodError e)
		{
			e.printStackTrace();
		}
		
		setupGridCover(holder);
		
		if (largeLayout)
		{
			NoteCoverView coverView = (NoteCoverView) view.findViewById(R.id.filemanager_note_cover_view);
			coverView.setLayoutSize(NoteCoverView.scaleLarge);
		}
	}

	/**
	 * Gives the cover image the shadow height and bottom padding, keeping its left and right
	 * padding and zeroing the top. It pads the shadow background sideways and sets the transparent
	 * title's bottom margin. It runs once per new holder in both layouts, so largeLayout at that
	 * moment picks the shadow drawable.
	 */
	private void setupGridCover(GridViewHolder holder)
	{
		FrameLayout.LayoutParams iv3 = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
		iv3.height = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_add_shadow_height);

		int iv3Left = holder.coverImage.getPaddingLeft();
		int iv3Right = holder.coverImage.getPaddingRight();
		int iv3Bottom = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_add_shadow_padding_bottom);
		holder.coverImage.setPadding(iv3Left, 0, iv3Right, iv3Bottom);

		int imageLeft = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_add_shadow_shadow_padding);
		int imageRight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_add_shadow_shadow_padding);
		holder.coverBackground.setPadding(imageLeft, 0, imageRight, 0);
		if (largeLayout)
		{
			holder.coverBackground.setImageResource(R.drawable.thumbnail_transparent_note_shadow2);
		}
		else
		{
			holder.coverBackground.setImageResource(R.drawable.thumbnail_transparent_note_shadow);
		}

		FrameLayout.LayoutParams tv4Params = (FrameLayout.LayoutParams) holder.transparentCoverTitle.getLayoutParams();
		int tv4Bottom = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_transparent_cover_grid_title_layout_margin_bottom);
		tv4Params.setMargins(tv4Params.leftMargin, tv4Params.topMargin, tv4Params.rightMargin, tv4Bottom);
		holder.transparentCoverTitle.setLayoutParams(tv4Params);
	}

	/**
	 * Builds a detached grid row for one entry, sized by largeLayout, with no recycling, view tag
	 * or entry in viewRefs. For the special folder it builds a fresh coverBitmap, which all
	 * special-folder rows share; other entries get the grid cover and, for folders, the labels.
	 * position must index into items.
	 */
	public final View createView(int position)
	{
		GridViewHolder holder = new GridViewHolder();
		View startDragView = null;

		if(largeLayout)
		{
			startDragView = inflater.inflate(R.layout.filemanager_grid_view_row_large, null);
		}
		else
		{
			startDragView = inflater.inflate(R.layout.filemanager_grid_view_row, null);
		}

		bindViews(holder, startDragView);

		FileInfo fileInfo = items.get(position);
		if (CoverUtils.isSpecialFolder(fileInfo.mimeType))
		{
			coverBitmap = ActionMemoFolderImage.createAllFolderImage(context, fileInfo.mimeType, true);
			bindItemState(holder, fileInfo);
		}
		else
		{
			bindListThumbnail(startDragView, holder, fileInfo);
			
			if (fileInfo.checked) bindListLabels(startDragView, holder, fileInfo);
		}

		return startDragView;
	}

	/**
	 * Shows the grid folder frame, name, note count and subfolder badge. Under operation type 13
	 * the root folder's counts leave out quick notes: pageCount 10, three quick-note records and
	 * thumbnailState 2 show 7 notes and 1 subfolder. That case runs a database query each time the
	 * root folder is bound.
	 */
	private void bindListLabels(View convertView, GridViewHolder holder, FileInfo fileInfo)
	{
		int fileCount = fileInfo.pageCount;
		int folderCount = fileInfo.thumbnailState;
		
		if (operationMode.type == 13 && CoverUtils.isRootFolder(context, fileInfo.mimeType))
		{
			ArrayList<NoteMeta> recordQuickNote = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(27, new String[]{"Quick Note"}), (String) null);
			int quickNoteCount = 0;
			if(recordQuickNote != null)
			{
				quickNoteCount = recordQuickNote.size();
			}

			fileCount = fileInfo.pageCount - quickNoteCount;
			if(folderCount > 0)
			{
				folderCount = folderCount - 1;
			}
		}
		
		String countString;
		if (fileCount == 1)
			countString = context.getString(R.string.string_1_note);
		else
			countString = String.format(context.getString(R.string.string_pd_notes), fileCount);

		convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.VISIBLE);
		holder.folderImage.setVisibility(View.VISIBLE);
		holder.folderName.setVisibility(View.VISIBLE);
		holder.folderItemCount.setVisibility(View.VISIBLE);
		
		if (fileInfo.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
		{
			holder.folderName.setText(CommonUtils.getPrivateLabel(context));
		}
		else
		{
			holder.folderName.setText(fileInfo.name);
		}
		
		if (CommonUtils.isPrivatePath(context, fileInfo.mimeType))
		{
			holder.personalIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.personalIcon.setVisibility(View.GONE);
		}
		
		holder.folderItemCount.setText(countString);
		
		// check subfolder count
		if (folderCount > 0)
		{
			holder.subFolderIcon.setVisibility(View.VISIBLE);
			holder.subFolderCount.setVisibility(View.VISIBLE);
			holder.subFolderCount.setText(String.format("%d", folderCount));
			holder.subFolderIcon.setImageResource(R.drawable.snote_library_ic_folder);
		}
		else
		{
			holder.subFolderIcon.setVisibility(View.GONE);
			holder.subFolderCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a grid cover: hides the folder frame and labels, sets titles and badges, draws the
	 * cover through applyCover or a flat colour for an empty folder, then places the cover title.
	 * It uses grid holder fields such as coverTitle and subFolderIcon, which list holders leave
	 * null, so it must receive grid holders only.
	 */
	private void bindListThumbnail(View convertView, GridViewHolder holder, FileInfo fileInfo)
	{
		if (holder == null)
		{
			Logger.debug("LibraryViewAdapter","displayNoteThumbnail : holder is null!");
		}
		else
		{
			convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);
			holder.folderImage.setVisibility(View.GONE);
			holder.subFolderIcon.setVisibility(View.GONE);
			holder.folderName.setVisibility(View.GONE);
			holder.folderItemCount.setVisibility(View.GONE);
			holder.subFolderCount.setVisibility(View.GONE);
			holder.coverBackground.setVisibility(View.VISIBLE);
			
			if (fileInfo.checked)
			{
				// A folder's cover title is its thumbnailPath cut before the extension index; a
				// folder with no path does not set the title here.
				if (fileInfo.thumbnailPath != null && fileInfo.thumbnailPath.length() != 0)
				{
					holder.coverTitle.setText(fileInfo.thumbnailPath.substring(0, CommonUtils.getExtensionIndex(fileInfo.thumbnailPath)));
				}
			}
			else
			{
				holder.coverTitle.setText(fileInfo.name);
				holder.transparentCoverTitle.setText(fileInfo.name);
			}
			
			if (fileInfo.favorite)
			{
				holder.lockIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.lockIcon.setVisibility(View.GONE);
			}
			
			if(CommonUtils.isPrivatePath(context, fileInfo.mimeType))
			{
				holder.personalIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.personalIcon.setVisibility(View.GONE);
			}
			
			if (fileInfo.encrypted)
			{
				holder.favoriteIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.favoriteIcon.setVisibility(View.GONE);
			}
			
			if (fileInfo.hidden && !fileInfo.favorite)
			{
				holder.recordIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.recordIcon.setVisibility(View.GONE);
			}
			
			if (fileInfo.shared && !fileInfo.favorite)
			{
				holder.tagIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tagIcon.setVisibility(View.GONE);
			}
			
			if (fileInfo.checked && fileInfo.width == 0)
			{
				boolean gridMode = this.gridMode;
				
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);

				ColorDrawable drawable = new ColorDrawable(context.getResources().getColor(R.color.folder_empty_bg));
				holder.coverImage.setImageDrawable(drawable);
				holder.coverCustomImage.setVisibility(View.GONE);
				holder.coverTitle.setVisibility(View.GONE);
				holder.transparentCoverTitle.setVisibility(View.GONE);
				holder.coverLockIcon.setVisibility(View.GONE);
			}
			else
			{
				FileInfo coverInfo = fileInfo;
				if(fileInfo.checked)
				{
					if(fileInfo.children != null && fileInfo.children.size() > 0)
					{
						coverInfo = fileInfo.children.get(0);
					}
				}
				
				boolean hasLock = FileInfoHelper.getInstance().isLockedFile(coverInfo);
				
				holder.coverLockIcon.setVisibility(View.GONE);
				
				int coverStyle = coverInfo.fileId;
				int coverResId = CoverUtils.getCoverResourceId(context, coverStyle, false);
				
				if (coverStyle == 9)
				{
					holder.folderName.setVisibility(View.GONE);
				}
				
				applyCover(coverStyle, coverResId, coverInfo, holder);
				int textColor = this.coverStyle.getTitleColor(coverResId);
				int shadowColor = this.coverStyle.getShadowColor(coverResId);
				int shadowSize = this.coverStyle.getShadowOffset(coverResId);
				
				// Style 4 shows the title over the cover in transparentCoverTitle, other styles
				// colour coverTitle from the resolver, and style 9 and quick notes show no title.
				if(coverStyle != 9 && CoverUtils.isQuickNote(fileInfo.displayName) == false)
				{
					if (coverStyle == 4)
					{
						holder.coverTitle.setVisibility(View.GONE);
						holder.transparentCoverTitle.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.transparentCoverTitle.setVisibility(View.GONE);
						holder.coverTitle.setTextColor(context.getResources().getColor(textColor));
						holder.coverTitle.setShadowLayer(1.0f, shadowSize, shadowSize, context.getResources().getColor(shadowColor));
						holder.coverTitle.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					holder.coverTitle.setVisibility(View.GONE);
					holder.transparentCoverTitle.setVisibility(View.GONE);
				}
			}

			// In selection-type modes the title sits at the top, centred, on one line with the
			// selection margin; otherwise it is centred in the cover with up to two left-aligned
			// lines.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.coverTitle.getLayoutParams();
			if(operationMode.isSupportedType())
			{
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				if (largeLayout)
				{
					lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_select_margin_top_large);
				}
				else
				{
					lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_select_margin_top);
				}

				holder.coverTitle.setMaxLines(1);
				holder.coverTitle.setGravity(Gravity.CENTER);
			}
			else
			{
				lp.gravity = Gravity.CENTER;
				if (largeLayout)
				{
					lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_margin_top_large);
				}
				else
				{
					lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_covertitle_margin_top);
				}
				holder.coverTitle.setMaxLines(2);
				holder.coverTitle.setGravity(Gravity.LEFT);
			}
		}
	}

	/***** FILE HOVER LISTENER ***************************************/

	// true when the air view information preview is turned off for the hovering tool
	static boolean canSelectTool(LibraryViewAdapter2 adapter, MotionEvent event)
	{
		// Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS and 1 is TOOL_TYPE_FINGER. Either switch not
		// equal to 1 counts as off, and a missing setting reads as 0, so it counts as off too; any
		// other tool gives false.
		boolean result = false;
		switch (event.getToolType(0))
		{
		case 2:
			result = (Settings.System.getInt(adapter.context.getContentResolver(), "pen_hovering", 0) != 1 || Settings.System.getInt(adapter.context.getContentResolver(), "pen_hovering_information_preview", 0) != 1);
			break;

		case 1:
			result = (Settings.System.getInt(adapter.context.getContentResolver(), "finger_air_view", 0) != 1 || Settings.System.getInt(adapter.context.getContentResolver(), "finger_air_view_information_preview", 0) != 1);
			break;
		}

		return result;
	}

	/**
	 * Walks from the cover background up two parents to the row and asks the title's hover popup,
	 * through DeviceExtras, whether it is showing. Boolean.TRUE.equals makes a null or non-Boolean
	 * result count as not showing, and any other view gives false.
	 */
	static boolean isCoverTitlePopupShowing(LibraryViewAdapter2 adapter, View view)
	{
		if (view.getId() == R.id.imageView_cover_bg)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent = (ViewGroup) parent.getParent();
			}
			if (parent != null)
			{
				TextView title = (TextView) parent.findViewById(R.id.textView_cover_title);
				if (title != null && Boolean.TRUE.equals(DeviceExtras.call(DeviceExtras.call(title, "getHoverPopupWindow", new Class<?>[0]), "isShowing", new Class<?>[0])))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same walk as isCoverTitlePopupShowing but checks the folder-name view, whose id
	 * differs between grid and list rows.
	 */
	static boolean isFolderNamePopupShowing(LibraryViewAdapter2 adapter, View view)
	{
		if (view.getId() == R.id.imageView_cover_bg)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent = (ViewGroup) parent.getParent();
			}
			if (parent != null)
			{
				TextView folderName;
				if (adapter.gridMode)
				{
					folderName = (TextView) parent.findViewById(R.id.textView_folder_name);
				}
				else
				{
					folderName = (TextView) parent.findViewById(R.id.textViewListVIewItemFolerName);
				}
				if (folderName != null && Boolean.TRUE.equals(DeviceExtras.call(DeviceExtras.call(folderName, "getHoverPopupWindow", new Class<?>[0]), "isShowing", new Class<?>[0])))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the pointer icon and returns false for a folder whose name is longer than 8 characters
	 * when its name or count view is hovered. It always resets hoverCount, so onPopupHover's delay
	 * starts over. The view's tag must be its Integer position.
	 */
	boolean onCoverHover(View view,MotionEvent event)
	{
		boolean result = true;
		setPointerIcon(2, 10, event);

		if(view.getId() == R.id.textView_folder_name
				|| view.getId() == R.id.textView_folder_itemCount
				|| view.getId() == R.id.textViewListVIewItemFolerName
				|| view.getId() == R.id.textViewListVIewItemNoteCount)
		{
			FileInfo item = (FileInfo) getItem((Integer)view.getTag());
			if(item.checked && item.name.length() > 8)
			{
				result = false;
			}
		}

		hoverCount = 0;
		return result;
	}

	/**
	 * Works like onCoverHover for the grid folder views, with another pointer icon, and also moves
	 * a showing preview the pointer has not entered into the exit state.
	 */
	boolean onFolderHover(View view, MotionEvent event)
	{
		boolean result = true;

		setPointerIcon(2, 1, event);

		if(view.getId()== R.id.textView_folder_name || view.getId() == R.id.textView_folder_itemCount)
		{
			FileInfo item = (FileInfo) getItem((Integer)view.getTag());
			if(item.checked && item.name.length() > 8)
			{
				result = false;
			}
		}

		hoverCount = 0;

		if(isPopupShowing() && previewPopup.mHoverAction == previewPopup.HOVER_ACTION_NOT_ENTERED)
		{
			previewPopup.mHoverAction = previewPopup.HOVER_ACTION_EXIT;
		}

		return result;
	}

	/**
	 * Counts hover events and builds a preview at the trigger count. Without a showing popup each
	 * event adds 2, so from 0 the count reaches 80 on event 40 and the popup is attempted on event
	 * 41. After that the count grows by one per event, and once a showing popup passes 94, a
	 * LOADING popup is set to NOT_ENTERED and the count stops.
	 */
	boolean onPopupHover(View view,MotionEvent event)
	{
		boolean result = true;
		setPointerIcon(2, 10, event);

		// delay for airview popup
		if (hoverCount == 80)
		{
			// The tag is the row position set by the bind methods; a negative tag rejects the
			// attempt.
			int tag = (Integer) view.getTag();
			if(tag < 0)
			{
				result = false;
			}
			else if (hoverEnabled == false)
			{
				result = false;
			}
			else
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_HOVER_MOVE:
						FileInfo item = (FileInfo) getItem(tag);
						if (item == null)
						{
							result = false;
							break;
						}
						String mimeType = item.mimeType;

						// Only folders and valid note files get a preview; any other entry shows
						// an invalid-format toast and still returns true.
						if (item.checked || NoteTextUtil.isValidNoteFile(item.mimeType))
						{
							Rect rect = new Rect();
							view.getGlobalVisibleRect(rect);

							if (previewPopup != null && previewPopup.isShowing())
							{
								previewPopup.dismiss();
							}

							if (item.checked)
							{
								// check if there is a note in this file
								if (item.width <= 0)
								{
									// no note
									result = false;
									break;
								}
								else if((view.getId()==R.id.textView_folder_itemCount || view.getId()==R.id.textView_folder_name)  && item.name.length() > 8)
								{
									result = false;
									break;
								}

								else if (view.getId()==R.id.textView_folder_name || view.getId()==R.id.textView_folder_itemCount)
								{
									// this is folder mode (first viewpage)
									rect.left -= airViewRectLeft;
									rect.top -= airViewRectTop;
								}
							}

							// The popup gets the hovered view's on-screen rectangle, the entry's
							// path, the layout flags, a DisplayListItem copy of the entry, and an
							// OperationMode built from operationMode's type.
							previewPopup = new AirViewPopup(context, mimeType,rect,gridMode,largeLayout,toDisplayItem(item),toOperationMode(operationMode));
							previewPopup.setOnFileManagerInterface(new PreviewNoteLauncher(itemClickCallback));
							previewPopup.setOnThumbnailcompleteListener(new PopupVisibilityListener(this));
							result = true;
						}
						else
						{
							Toast.makeText(context, R.string.string_invalid_file_format,Toast.LENGTH_SHORT).show();
							result = true;
							break;
						}
						break;
					default:
						result = true;
						break;
				}
			}

			if (result == false)
			{
				hoverCount = 0; // if errors occur, hover count is set to 0
			}
		}

		if(hoverCount <= 80) hoverCount++;

		if (isPopupShowing() && hoverCount > 94)
		{
			if(previewPopup.mHoverAction == previewPopup.HOVER_ACTION_LOADING)
				previewPopup.mHoverAction = previewPopup.HOVER_ACTION_NOT_ENTERED;
		}
		else
		{
			hoverCount++;
		}

		return result;
	}

	public final boolean isPopupShowing()
	{
		return previewPopup != null && previewPopup.isShowing();
	}

	public final void dismissPopup()
	{
		if(previewPopup != null && previewPopup.isShowing())
		{
			previewPopup.dismiss();
		}
	}

	/***** MISC ***************************************/

	@Override
	public final void notifyDataSetChanged()
	{
		// Resizes checkedItems only when the count differs, which drops every selection. At the
		// same size the flags stay by position, so reordering items moves selections to other
		// entries.
		if (getCount() != checkedItems.length)
		{
			Logger.info("LibraryViewAdapter", "mItemList Size : " + items.size() + " mIsItemChecked Size : "
					+ checkedItems.length);
			checkedItems = new boolean[items.size()];
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Writes the checkbox's new state into checkedItems at the position stored in its tag. Other
	 * buttons are ignored, and so are positions past the end.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId())
		{
			case R.id.checkBoxGridViewItemChecked:
			case R.id.checkBoxListViewItemChecked:
				int position = (Integer) buttonView.getTag();
				if(checkedItems.length > position)
				{
					checkedItems[position] = isChecked;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Reports a checkbox's stored state to selectionListener. The position comes from the tag and
	 * is not bounds-checked here, unlike in onCheckedChanged.
	 */
	@Override
	public final void onClick(View view)
	{
		int position;
		switch(view.getId())
		{
			case R.id.checkBoxGridViewItemChecked:
			case R.id.checkBoxListViewItemChecked:
				if(selectionListener != null)
				{
					position = (Integer)view.getTag();
					selectionListener.onItemChecked(position, checkedItems[position]);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Skips the icon change while the secondary button is held; any reflection failure, such as a
	 * missing method, is caught and printed.
	 */
	private static void setPointerIcon(int icon, int type,MotionEvent event)
	{
		if((event.getButtonState() & MotionEvent.BUTTON_SECONDARY)==0)
		{
			try
			{
				// The call exists on the maker's pen devices only.
				PointerIcon.class.getMethod("setIcon", int.class, int.class).invoke(null, icon, type);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	private void loadCover(ThumbnailLoader loader, ImageView imageView, FileInfo fileInfo, String filePath, int coverType, int imageSizeType)
	{
		if (coverType == 0 && imageSizeType == 0)
		{
			ImageLoader.getInstance().displayImage("file://" + filePath, imageView, loader.coverOptions, loader.getFailureListener());
		}
		
		if (coverType == 0 && imageSizeType == 1)
		{
			ImageLoader.getInstance().displayImage("file://" + filePath, imageView, loader.coverOptions,loader.getCoverListener(fileInfo.fileId));
		}
		
		if (coverType == 1 && imageSizeType == 0)
		{
			if (!fileInfo.favorite)
			{
				ImageLoader.getInstance().displayImage("file://" + filePath, imageView, loader.placeholderOptions, loader.getFailureListener());
			}
			else
			{
				imageView.setImageBitmap(CoverCacheHolder.instance.getLockedCover(context));
			}
		}
		
	}

	/**
	 * The preview popups show Folder.DisplayListItem rows; this copies a FileInfo entry, with its
	 * folder's notes, into one. The field meanings are those FolderList gives the entry.
	 */
	static Folder.DisplayListItem toDisplayItem(FileInfo info)
	{
		// Recursive: each child becomes a nested DisplayListItem, so children must not be null. A
		// null parentPath becomes an empty extension.
		Folder.DisplayListItem item = new Folder.DisplayListItem();
		item.name = info.name;
		item.paths = info.mimeType;
		item.extension = info.parentPath == null ? "" : info.parentPath;
		item.modifiedTime = info.modifiedTime;
		item.isFolder = info.checked;
		item.isLocked = info.favorite;
		item.isFavorite = info.encrypted;
		item.hasTag = info.shared;
		item.hasVoiceRecord = info.hidden;
		item.noteCount = info.pageCount;
		item.totalNoteCount = info.width;
		item.totalLockedNoteCount = info.height;
		item.subFolderCount = info.thumbnailState;
		item.pageCountInNote = info.type;
		item.mCoverType = info.fileId;
		item.mThumbnailBaseName = info.tag;
		for (FileInfo child : info.children)
		{
			item.mSubFolderDisplayList.add(toDisplayItem(child));
		}
		return item;
	}

	static OperationMode toOperationMode(FileType fileType)
	{
		// Each call makes a new OperationMode that carries only the type number.
		OperationMode mode = new OperationMode();
		mode.setOperationMode(fileType.type);
		return mode;
	}

	/**
	 * Tears the adapter down: recycles each inflated row still reachable, optionally clears the
	 * image memory cache, and nulls the loaders, views, colour resolver and context. No bind or
	 * hover handler may run afterwards, since they read context.
	 */
	public final void release(boolean unbind)
	{
		if (viewRefs.size() > 0)
		{
			View view;
			for (WeakReference<View> viewRef : viewRefs)
			{
				view = viewRef.get();
				ViewRecycler.recycle(view);
			}
		}
		viewRefs.clear();

		// Each non-null loader triggers a clear of the same shared ImageLoader memory cache.
		if (unbind)
		{
			if (listCoverSize != null)
			{
				ImageLoader.getInstance().clearMemoryCache();
			}
			if (gridCoverSize != null)
			{
				ImageLoader.getInstance().clearMemoryCache();
			}
			if (listCustomCoverSize != null)
			{
				ImageLoader.getInstance().clearMemoryCache();
			}
			if (gridCustomCoverSize != null)
			{
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
		listCoverSize = null;
		gridCoverSize = null;
		listCustomCoverSize = null;
		gridCustomCoverSize = null;

		listView = null;
		gridView = null;
		coverStyle = null;
		context = null;
		// This only asks the runtime to collect garbage; it does not force a collection.
		System.gc();
	}
	
	/**
	 * Draws the cover for an entry, where itemInfo is the note or the folder's first child. Styles
	 * 1, 2 and 8 use the cover resource plus a thumbnail, style 4 a thumbnail with a placeholder,
	 * quick notes their page-0 thumbnail, and any other style a cached cover bitmap. Each path
	 * cancels the pending load on coverImage before setting it.
	 */
	private void applyCover(int coverStyle, int coverResId, FileInfo itemInfo, GridViewHolder holder)
	{
		
		ThumbnailLoader loader; 
		if (gridMode)
		{
			loader = gridCoverSize; 
		}
		else
		{
			loader = listCoverSize; 
		}
		
		if (coverStyle == 1 || coverStyle == 2 || coverStyle == 8)
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
			holder.coverImage.setBackground(null);
			holder.coverImage.setImageResource(coverResId);
			holder.coverCustomImage.setVisibility(View.VISIBLE);
			
			// Style 8 loads the entry's own thumbnail file into the overlay image, above the cover
			// resource.
			if (coverStyle == 8)
			{
				String coverUrl = "file://" + ThumbnailUtil.getThumbnailPath(context, itemInfo.mimeType);
				ThumbnailLoader imageLoader = loader;
				ImageLoader.getInstance().displayImage(coverUrl, holder.coverCustomImage, imageLoader.coverOptions, imageLoader.getLoggingListener());
			}
			else
			{
				String coverUrl = null;
				ImageView imageView;
				ThumbnailLoader imageLoader;
				// Style 1 keeps the overlay and puts the cached cover bitmap under it, while style
				// 2 hides the overlay and loads the thumbnail straight into coverImage. For a
				// folder, the first child's tag names the thumbnail, and an empty folder leaves
				// coverUrl null.
				if (coverStyle == 1)
				{
					imageView = holder.coverCustomImage;
					holder.coverCustomImage.setVisibility(View.VISIBLE);
					holder.coverImage.setImageBitmap(CoverCacheHolder.instance.getCoverBitmap(context, coverStyle, coverResId));
					imageLoader = this.gridMode ? this.listCustomCoverSize : this.gridCustomCoverSize;
				}
				else
				{
					imageView = holder.coverImage;
					holder.coverCustomImage.setVisibility(View.GONE);
					imageLoader = this.gridMode ? this.gridCoverSize : this.listCoverSize;
				}
				
				if (itemInfo.checked)
				{
					if (itemInfo.children != null && itemInfo.children.size() > 0)
					{
						coverUrl = ThumbDbManager.getThumbnailPath(itemInfo.children.get(0).tag, -1);
					}
				}
				else
				{
					coverUrl = ThumbDbManager.getThumbnailPath(itemInfo.tag, -1);
				}
				
				loadCover(imageLoader, imageView, itemInfo, coverUrl, 0, 1);
			}
		}
		else if (coverStyle == 4)
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
			holder.coverCustomImage.setVisibility(View.GONE);
			ThumbnailLoader lin = this.gridMode ? this.gridCoverSize : this.listCoverSize;
			if (itemInfo.checked)
			{
				if (itemInfo.children != null && itemInfo.children.size() > 0)
				{
					String coverPath = ThumbDbManager.getThumbnailPath(itemInfo.children.get(0).tag, -1);
					loadCover(lin, holder.coverImage, itemInfo, coverPath, 1, 0);
				}
			}
			else if (CoverUtils.isQuickNote(itemInfo.displayName))
			{
				// A locked quick note shows the lock background and lock icon instead of its
				// thumbnail.
				if (itemInfo.favorite)
				{
					holder.coverImage.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
					holder.coverLockIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					String coverPath = ThumbDbManager.getThumbnailPath(itemInfo.tag, 0);
					loadCover(lin, holder.coverImage, itemInfo, coverPath, 0, 0);
					holder.coverLockIcon.setVisibility(View.GONE);
				}
			}
			else
			{
				String coverPath = ThumbDbManager.getThumbnailPath(itemInfo.tag, -1);
				loadCover(lin, holder.coverImage, itemInfo, coverPath, 1, 0);
			}
		}
		else if (CoverUtils.isQuickNote(itemInfo.displayName))
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
			String coverPath = "file://" + ThumbDbManager.getThumbnailPath(itemInfo.tag, 0);
			ImageLoader.getInstance().displayImage(coverPath, holder.coverImage, loader.coverOptions);
		}
		else
		{
			// Other styles draw a bitmap from CoverCacheHolder keyed by style and resource, with
			// no file load.
			ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
			holder.coverImage.setImageBitmap(CoverCacheHolder.instance.getCoverBitmap(context, coverStyle, coverResId));
			holder.coverCustomImage.setVisibility(View.GONE);
		}
	}
	
	
}
