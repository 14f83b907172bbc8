/*
 * Supplies the rows of a grid of notes and folders to an AdapterView. getView reuses or inflates a
 * row and binds the shared cover parts through bindItem. It then adds folder labels or the
 * selection highlight, and an accessibility description. bindItem resolves a cover type for a
 * note, or for a folder's first child, and maps it to a drawable with getCoverResource. It then
 * loads the cover image through the shared image loader, directly or via loadCoverImage. Entries
 * with the checked flag set are drawn as folders; the rest are drawn as notes, and the host
 * dialog's selectedIndex picks the highlighted one.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.CoverBitmapCache;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.List;

final class NoteGridAdapter2 extends BaseAdapter
{
	/**
	 * Held by reference as passed to the constructor, so getCount and getView always see the
	 * caller's current list contents.
	 */
	private final List<FileInfo> notes;
	private final Context context;
	/**
	 * Cover drawables read by slot index: cover types 10 to 18 map to slots 1 to 9, and slot 1 is
	 * also the fallback in getCoverResource.
	 */
	private final TypedArray coverResources;
	/**
	 * Loader sized to the grid column; its placeholderOptions are used when drawing cover type 4.
	 */
	private final ThumbnailLoader columnSize;
	/**
	 * Loader sized to the custom cover area; its coverOptions and listeners are used for cover
	 * types 1, 2 and 8.
	 */
	private final ThumbnailLoader customCoverSize;
	final CoverColorResolver coverStyles;
	final NoteSelectDialog host;
	int pageCount;
	int selectedIndex;

	public NoteGridAdapter2(NoteSelectDialog host, Context context, List notes)
	{
		super();
		
		this.host = host;
		this.context = context;
		this.notes = notes;
		
		// Both loaders take their width and height from dimension resources, so the image sizes
		// follow the grid layout values.
		this.columnSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_width), this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_column_height));
		this.customCoverSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width), this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height));
		this.coverResources = this.context.getResources().obtainTypedArray(R.array.cover_item_image);
		this.coverStyles = CoverStyles.coverStyles;
	}
	
	public final int getCount()
	{
		return this.notes.size();
	}
	
	public final Object getItem(int position)
	{
		return this.notes.get(position);
	}
	
	public final long getItemId(int position)
	{
		// The position doubles as the id, so an entry's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		GridItemHolder holder;
		FileInfo fileInfo = this.notes.get(position);
		
        // A new row gets its holder stored as the tag, and a recycled row gets the stored holder
        // back. Every view state changed below must therefore be set again on each bind, or values
        // from an earlier position stay visible.
        if(convertView == null) 
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.editpage_library_grid_view_row, null);
            convertView.setId(R.layout.editpage_library_grid_view_row);
            
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        }
        else
        	holder = (GridItemHolder)convertView.getTag();
        
        // The current position is written as a tag on these three child views on every bind, so a
        // recycled row's tags always match the entry shown.
        holder.coverBg.setTag(Integer.valueOf(position));
        holder.folderName.setTag(Integer.valueOf(position));
        holder.folderItemCount.setTag(Integer.valueOf(position));
        
		// Folder branch. bindItem hides the folder frame, icon, name and count first, so they are
		// made visible again only after it returns.
		if (fileInfo.checked)
		{
	        holder.itemPopupSelector.setVisibility(View.GONE);
			this.bindItem(convertView, holder, fileInfo);
			
			String itemCountString;
			// The folder's note count comes from width: width 1 uses the singular string, while
			// width 5 formats the plural string with 5.
			if (fileInfo.width == 1)
				itemCountString = this.context.getString(R.string.string_1_note);
			else
				itemCountString = String.format(this.context.getString(R.string.string_pd_notes), fileInfo.width);
			
			convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.VISIBLE);
			holder.folderIcon.setVisibility(View.VISIBLE);
			holder.folderName.setVisibility(View.VISIBLE);
			holder.folderItemCount.setVisibility(View.VISIBLE);
			
			// A folder whose mimeType equals the app's private data directory path is labelled
			// with the localized private label instead of its stored name.
			if (fileInfo.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
			{
				String private_lang = CommonUtils.getPrivateLabel(this.context);
				holder.folderName.setText(private_lang);
			}
			else
				holder.folderName.setText(fileInfo.name);
			
            holder.folderItemCount.setText(itemCountString);
		}
		else
		{
	        // Note branch. Only the row at the host's selectedIndex is marked selected and shows
	        // the popup selector. The selection is cleared explicitly on other rows so that a
	        // recycled row does not keep the highlight.
	        if (position == this.host.selectedIndex)
	        {
	        	convertView.setSelected(true);
	        	holder.itemPopupSelector.setVisibility(View.VISIBLE);
	        }
	        else 
	        {
	        	convertView.setSelected(false);
	        	holder.itemPopupSelector.setVisibility(View.GONE);
	        }
	        
			this.bindItem(convertView, holder, fileInfo);
		}
		
		// Empty folders (pageCount 0) and SNB files have the hover listeners on the cover, name
		// and count views removed.
		if ((fileInfo.checked && fileInfo.pageCount == 0) || CommonUtils.isSnbFile(fileInfo.mimeType))
		{
			holder.coverBg.setOnHoverListener(null);
			holder.folderName.setOnHoverListener(null);
			holder.folderItemCount.setOnHoverListener(null);
		}

		if (fileInfo.checked)
	    {
			int noteCount = fileInfo.pageCount;
			// The parts are joined with no separators: the folder word, the name, pageCount
			// formatted into the notes string, thumbnailState formatted into the count string, and
			// the tap-to-open hint.
			convertView.setContentDescription(String.valueOf(this.context.getString(R.string.string_folder)) + 
					fileInfo.name +  
					this.context.getString(R.string.string_pd_notes, noteCount) +
					this.context.getString(R.string.string_talkback_folder_count, fileInfo.thumbnailState) +
					this.context.getString(R.string.string_talkback_tap_to_open));
	    }
		else
		{
			// Each flag contributes its string or an empty one, so a note with no flags set is
			// described by its name plus the tap-to-open hint.
			String lockDesc = (fileInfo.favorite) ? this.context.getString(R.string.string_lock) : "";
			String favoDesc = (fileInfo.encrypted) ? this.context.getString(R.string.string_favourite) : "";
			String syncDesc = (fileInfo.isNew) ? this.context.getString(R.string.string_sync) : "";
			convertView.setContentDescription(fileInfo.name + 
					lockDesc +
					favoDesc +
					syncDesc + 
					this.context.getString(R.string.string_talkback_tap_to_open));
		}

		return convertView;
	}
	
	/**
	 * Resets the folder views and the cover background, then sets the titles. An empty folder gets
	 * a flat colour. Otherwise the entry's cover type, or that of a folder's first child, picks
	 * the drawable, the lock icon shade, the image source and which title view is visible.
	 */
	private void bindItem(View convertView, GridItemHolder holder, FileInfo noteFileInfo)
	{
		if (holder == null)
		{
			Logger.debug("NoteListGridViewDialog", "displayNoteThumnail : holder is null!");
			return;
		}

		FileInfo coverInfo;
		boolean coverImageFile = false;
		
		// These views are reset on every bind because rows are recycled; getView shows them again
		// for folders.
		convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);
		holder.folderIcon.setVisibility(View.GONE);
		holder.folderName.setVisibility(View.GONE);
		holder.folderItemCount.setVisibility(View.GONE);
		holder.coverBg.setImageDrawable(null);
		
		if (noteFileInfo.checked)
		{
			// The folder title is the part of thumbnailPath before the index that
			// getExtensionIndex returns. If the path is null or empty, the title keeps whatever
			// text an earlier bind left there.
			if (noteFileInfo.thumbnailPath != null && noteFileInfo.thumbnailPath.length() != 0)
			{
				int extensionIndex = CommonUtils.getExtensionIndex(noteFileInfo.thumbnailPath);
				holder.coverTitle.setText(noteFileInfo.thumbnailPath.substring(0, extensionIndex));
			}
		}
		else
		{
			holder.coverTitle.setText(noteFileInfo.name);
			String extraText;
			
			if (noteFileInfo.favorite)
				extraText = this.context.getResources().getString(R.string.string_lock_note);
			else
			{
				if (1 == noteFileInfo.type)
					extraText = this.context.getResources().getString(R.string.string_1_page);
				else
					extraText = this.context.getResources().getString(R.string.string_pd_pages, noteFileInfo.type);
			}
			
			holder.transparentCoverTitle.setText(noteFileInfo.name);
		}
			
		// Empty folder: a flat colour replaces the cover, and the custom image, both titles and
		// the lock icon are hidden.
		if (noteFileInfo.checked && noteFileInfo.pageCount == 0)
		{
			ColorDrawable drawable = new ColorDrawable(this.context.getResources().getColor(R.color.folder_empty_bg));
			holder.cover.setImageDrawable(drawable);
			holder.coverCustomImage.setVisibility(View.GONE);
			holder.coverTitle.setVisibility(View.GONE);
			holder.transparentCoverTitle.setVisibility(View.GONE);
			holder.lockIcon.setVisibility(View.GONE);
		}
		else
		{
			// A folder shows the cover of its first note
			if (!noteFileInfo.checked || noteFileInfo.children == null || noteFileInfo.children.size() <= 0)
			{
				// Notes, and folders with no children, fall back to their own info.
				coverInfo = noteFileInfo;
			}
			else
				coverInfo = noteFileInfo.children.get(0);
			
			FileInfoHelper.getInstance();
			
			// The lock state is passed into the cover type lookup, so locking a note can change
			// which cover type, and therefore which drawable, it gets.
			boolean checked_lock = FileInfoHelper.isLockedFile(coverInfo);
			int coverType = CoverColorResolver.getCoverType(coverInfo, checked_lock);
			int logoImageResId = this.getCoverResource(coverType);
			
			// Cover type 9 hides the folder name here and hides both title views further down.
			if (coverType == 9)
				holder.folderName.setVisibility(View.GONE);
			
			// The lock icon shade follows the cover drawable. The first group of covers gets the
			// light icon, and every other id, including ones listed nowhere, gets the dark icon.
			if (checked_lock)
			{
				switch (logoImageResId)
				{
					case R.drawable.thumbnail_default_note_cover_02:
					case R.drawable.thumbnail_default_note_cover_03:
					case R.drawable.thumbnail_default_note_cover_05:
					case R.drawable.thumbnail_default_note_cover_09:
					case R.drawable.thumbnail_montblanc_note_cover:
					case R.drawable.thumbnail_default_note_cover_08:
					case R.drawable.thumbnail_default_note_cover_07:
					case R.drawable.thumbnail_custom_cover_full_size:
					case R.drawable.thumbnail_custom_cover:
					{
						coverImageFile = false;
					}
					break;
					case R.drawable.thumbnail_default_note_cover_06:
					case R.drawable.thumbnail_default_note_cover_04:
					case R.drawable.thumbnail_default_note_cover_01:
					case R.drawable.transparency_cover_stub:
					case R.drawable.thumbnail_transparency_cover:
					{
						coverImageFile = true;
					}
					break;
					default:
					{
						coverImageFile = true;
					}
					break;
				}
				
				if (coverImageFile)
					holder.lockIcon.setImageResource(R.drawable.widget_snote_lock_dark);
				else 
					holder.lockIcon.setImageResource(R.drawable.widget_snote_lock_light);
				
				holder.lockIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.lockIcon.setVisibility(View.GONE);
			}

			// The base drawable is set for every non-empty entry. For types 2 and 4, the loaded
			// image then goes onto this same view.
			holder.cover.setImageResource(logoImageResId);
			
			// Types 1 and 8 draw a custom image over the cover drawable, type 2 replaces the cover
			// with a loaded image, type 4 shows a thumbnail, and any other type hides the custom
			// image view.
			switch (coverType)
			{
				case 1:
				case 8:
				{
					holder.coverCustomImage.setVisibility(View.VISIBLE);
					if (coverType == 8)
					{
						// Type 8 loads the image at the path ThumbnailUtil derives from the note's
						// mimeType, as a file URI, with the logging listener. Type 1 goes through
						// loadCoverImage instead.
						String coverImagePath = ThumbnailUtil.getThumbnailPath(this.context, coverInfo.mimeType);
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + coverImagePath, holder.coverCustomImage, this.customCoverSize.coverOptions, this.customCoverSize.getLoggingListener());
					}
					else
						this.loadCoverImage(holder.coverCustomImage, coverInfo);
					
					break;
				}
				case 2:
				{
					holder.coverCustomImage.setVisibility(View.GONE);
					this.loadCoverImage(holder.cover, coverInfo);
					break;
				}
				case 4:
				{
					holder.coverCustomImage.setVisibility(View.GONE);
					ImageView target = holder.cover;
					ThumbnailLoader loader = this.columnSize;
					
					if (loader != null)
					{
						// The thumbnail path is looked up from the tag of the note itself, or from
						// the tag of a folder's first child.
						String idStr = null;
						if (coverInfo.checked)
						{
							if (coverInfo.children != null && coverInfo.children.size() > 0)
								idStr = ThumbDbManager.getThumbnailFilePath(coverInfo.children.get(0).tag, -1);
						}
						else
							idStr = ThumbDbManager.getThumbnailFilePath(coverInfo.tag, -1);
						
						// Entries with the favorite flag skip the file load and show the shared
						// bitmap from CoverCacheHolder instead.
						if (coverInfo.favorite)
						{
							CoverBitmapCache cacheHolder = CoverCacheHolder.instance;
							Context ctx = this.context;
							target.setImageBitmap(cacheHolder.getCoverBitmap(ctx));
						}
						else
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + idStr, target, loader.placeholderOptions, null);
					}
					else
					{
						String thumnailPath = ThumbDbManager.getThumbnailFilePath(this.context, coverInfo.mimeType, -1);
						if (thumnailPath != null)
						{
							Bitmap bitmap = BitmapFactory.decodeFile(thumnailPath);
							if (bitmap != null)
								target.setImageBitmap(bitmap);
							else 
								Logger.error("NoteListGridViewDialog", "error : thumbnail file is null " + thumnailPath);
						}
						else
						{
							FileInfoHelper.getInstance();
							
							Context cntxt = this.context;
							String mimeType = coverInfo.mimeType;
							Bitmap coverImage = FileInfoHelper.getCoverImage(cntxt, mimeType);
							
							if (coverImage != null)
								target.setImageBitmap(coverImage);
							else 
								Logger.error("NoteListGridViewDialog", "error : getNoteCoverImage is return null");
						}
					}
					
					break;
				}
				default:
				{
					holder.coverCustomImage.setVisibility(View.GONE);
					break;
				}
			}
			
			// The title colour is looked up from the chosen drawable id, but it is applied only in
			// the ordinary title case below.
			int fontResource = this.coverStyles.getTitleColor(logoImageResId);
			
			// Type 9 hides both titles. Type 4 shows the transparent title over a shadow
			// background. Every other type shows the plain title in the looked-up colour.
			if (coverType == 9)
			{
				holder.coverTitle.setVisibility(View.GONE);
				holder.transparentCoverTitle.setVisibility(View.GONE);
			}
			else if (coverType == 4)
			{
				holder.coverTitle.setVisibility(View.GONE);
				holder.coverBg.setImageResource(R.drawable.thumbnail_transparent_note_shadow);
				holder.transparentCoverTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.transparentCoverTitle.setVisibility(View.GONE);
				holder.coverTitle.setTextColor(this.context.getResources().getColor(fontResource));
				holder.coverTitle.setVisibility(View.VISIBLE);
			}
		}
		
		// The top margin is written into the title's existing layout params for every entry,
		// including empty folders.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.coverTitle.getLayoutParams();
		layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_gridview_item_covertitle_margin_top);
	}
	
	/**
	 * Maps a cover type to a drawable id. For example, type 12 reads slot 12 − 10 + 1 = 3 of the
	 * cover array. Type 5 matches no case and gets 0, so it falls back to slot 1 and logs the
	 * fallback. A listed type whose slot holds no resource falls back the same way.
	 */
	int getCoverResource(int coverTypeId)
	{
		int resourceId = 0;

		if (coverTypeId >= 10 && coverTypeId < 19)
			resourceId = this.coverResources.getResourceId(coverTypeId - 10 + 1, 0);
		else if (coverTypeId == 7)
			resourceId = R.drawable.thumbnail_montblanc_note_cover;
		else if (coverTypeId == 9)
			resourceId = R.drawable.thumbnail_default_note_cover_06;
		else if (coverTypeId == 1 || coverTypeId == 8)
			resourceId = R.drawable.thumbnail_custom_cover;
		else if (coverTypeId == 2)
			resourceId = R.drawable.thumbnail_custom_cover_full_size;
		else if (coverTypeId == 4)
			resourceId = R.drawable.thumbnail_transparency_cover_1line;
		else
			resourceId = 0;

		if (resourceId == 0)
		{
			resourceId = this.coverResources.getResourceId(1, 0);
			Logger.error("NoteListGridViewDialog", "coverResource not found. set Default coverType : " + 10);
		}

		return resourceId;
	}
	
	/**
	 * Loads a cover thumbnail into target through the custom cover loader. The thumbnail comes
	 * from the tag of the note, or of a folder's first child, and the cover listener is keyed by
	 * the entry's fileId.
	 */
	private void loadCoverImage(ImageView target, FileInfo noteFileInfo)
	{
		ThumbnailLoader thumbnailLoader = this.customCoverSize;
		
		if (thumbnailLoader != null)
		{
			String coverPath = null;
			if(noteFileInfo.checked)
			{
				if (noteFileInfo.children != null && noteFileInfo.children.size() > 0)
					coverPath = ThumbDbManager.getThumbnailFilePath(noteFileInfo.children.get(0).tag, -1);
			}
			else 
				coverPath = ThumbDbManager.getThumbnailFilePath(noteFileInfo.tag, -1);
			
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + coverPath, target, thumbnailLoader.coverOptions, thumbnailLoader.getCoverListener(noteFileInfo.fileId));
		}
		else
		{
			String thumnailPath = ThumbDbManager.getThumbnailFilePath(this.context, noteFileInfo.mimeType, -1);
			if (thumnailPath != null)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(thumnailPath);
				if (bitmap != null)
					target.setImageBitmap(bitmap);
				else 
					Logger.error("NoteListGridViewDialog", "error : thumbnail file is null " + thumnailPath);
			}
			else
			{
				FileInfoHelper.getInstance();
				
				Context cntxt = this.context;
				String mimeType = noteFileInfo.mimeType;
				Bitmap coverImage = FileInfoHelper.getCoverImage(cntxt, mimeType);
				
				if (coverImage != null)
					target.setImageBitmap(coverImage);
				else 
					Logger.error("NoteListGridViewDialog", "error : getNoteCoverImage is return null");
			}
		}
	}
}
