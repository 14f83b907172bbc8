/*
 * Binds search results to grid item views. A result with searchType 1 uses the note layout, with a
 * cover chosen by coverType, a title without its extension that is highlighted by the search
 * keyword, status icons and a selection checkbox. Every other result uses the page layout and
 * shows the thumbnail for its pageIndex. The owning panel writes the results list, editMode and
 * mode directly, then calls notifyDataSetChanged. Images load asynchronously through the shared
 * ImageLoader, and the note branches cancel any pending load into coverImage before rebinding a
 * view.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.LibraryViewAdapter;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public final class SearchResultsAdapter extends BaseAdapter {
	
	/**
	 * List holding the search results
	 */
	final List<FileInfo> results;
	
	/**
	 * Context of Activity
	 */
	private Context context;
	
	/**
	 * Boolean value to describe edit mode of gridview
	 */
	boolean editMode = false;
	
	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * Current folder view mode.
	 */
	int mode;

	/** ThumbnailLoader for cover */
	private final ThumbnailLoader defaultOptions;
	
	/**
	 * Loader sized to the custom cover width and height from resources, while defaultOptions uses
	 * ThumbnailLoader's no-argument constructor.
	 */
	private final ThumbnailLoader customCoverOptions;
		
	/**
	 * Constructor holding Context object
	 * @param context Context
	 */
	public SearchResultsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		results = new ArrayList<FileInfo>();	
		
		this.defaultOptions = new ThumbnailLoader();
		this.customCoverOptions = new ThumbnailLoader(
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_width),
				this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_gridview_item_cover_custom_height));
	}
	
	@Override
	public final int getCount() {
        return results.size();
	}
    
    @Override
	public final Object getItem(int position) {
        return results.get(position);
    }

    @Override
	public final long getItemId(int position) {
        // Every position reports id 0, consistent with hasStableIds returning false.
        return 0;
    }

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	
        SearchResultViewHolder holder;
        FileInfo fileInfo = null;
        View view = null;
        	
        // An empty list or an index past the end yields a null view instead of an
        // IndexOutOfBoundsException from get.
        if (results.size() == 0 || position >= results.size()){
        	return view;
        }
        fileInfo = results.get(position);
        
		// Start time for the debug log lines, which report elapsed milliseconds at create or reuse
		// and again at the end.
		long starTime=System.currentTimeMillis();
		
		Logger.debug(this,"getView() start position : "+position);
		// A recycled view keeps its original layout. Each category's grid holds results of one
		// search type and recycles only its own views, so the lookups below see this layout's views.
		if (convertView == null) {
			// note items and page items use different layouts
			if (fileInfo.searchType == 1) {
				view = inflater.inflate(R.layout.search_results_gridview_note, null);
			}else {
				view = inflater.inflate(R.layout.search_results_gridview_page, null);	
			}

			holder = new SearchResultViewHolder();
			view.setTag(holder);
			Logger.debug(this,"create: "+position+","+(System.currentTimeMillis()-starTime)+","+holder);
		} else {
			view = convertView;
			holder = (SearchResultViewHolder) view.getTag();
			Logger.debug(this,"reuse: "+position+","+(System.currentTimeMillis()-starTime)+","+holder);			
		}
		
		// A recycled view without a tag gives a null holder, and then no view is returned.
		if (holder == null) {
			return null;
		}
		
		// assign data to view holder
		if (fileInfo.searchType == 1) {
			// Child lookups run on every call, not only on creation, so the holder fields always
			// point into the view being bound. Only the page layout fills indexIcon.
			holder.bgImage = (ImageView) view.findViewById(R.id.imageView_cover_bg);
			holder.customImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
			holder.coverImage = (ImageView) view.findViewById(R.id.imageView_cover);
			holder.titleView = (TextView) view.findViewById(R.id.textView_cover_title);
			holder.transparentTitle = (TextView) view.findViewById(R.id.textView_transparent_cover_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxGridViewItemChecked);
		} else {
			holder.bgImage = (ImageView) view.findViewById(R.id.imageView_cover_bg);
			holder.customImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
			holder.coverImage = (ImageView) view.findViewById(R.id.imageView_cover);
			holder.titleView = (TextView) view.findViewById(R.id.textView_cover_title);
			holder.transparentTitle = (TextView) view.findViewById(R.id.textView_transparent_cover_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxGridViewItemChecked);
			holder.indexIcon = (ImageView)view.findViewById(R.id.search_page_thumbnail_index);
		}
			
		if (fileInfo.searchType == 1) {
			// bind status icon views
			bindViews(holder, view);

			// Stock cover resource for this coverType; it also keys the cover cache and the
			// CoverStyles title colors below.
			int coverResId = CoverUtils.getCoverResourceId(this.context, fileInfo.coverType, false);

			int fileId = fileInfo.coverType;
			final ThumbnailLoader options = this.defaultOptions;
			
			// set cover
			if (fileId == 1 || fileId == 2  || fileId == 8) {
				
				// Cover types 1, 2 and 8 first cancel any pending load into coverImage and set the
				// stock cover. A recycled view then shows that cover instead of an earlier item's
				// image while the new thumbnail loads.
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
				holder.coverImage.setBackground(null);
				holder.coverImage.setImageResource(coverResId);
				holder.customImage.setVisibility(View.VISIBLE);
				if (fileId == 8) {
					// Type 8 loads the image at the path ThumbnailUtil derives from mimeType into
					// customImage, above the stock cover, with the logging listener.
					ImageLoader.getInstance().displayImage("file://" + ThumbnailUtil.getThumbnailPath(context, fileInfo.mimeType),holder.customImage, options.coverOptions,options.getLoggingListener());
				} else {
					ImageView target;
					// Type 1 puts the cached cover bitmap in coverImage and loads the thumbnail
					// into customImage. Type 2 loads the thumbnail into coverImage itself and
					// hides customImage.
					if (fileId == 1) {
						target = holder.customImage;
						holder.customImage.setVisibility(View.VISIBLE);
						Bitmap bitmap = CoverCacheHolder.instance.getCoverBitmap(context, fileId, coverResId);
						holder.coverImage.setImageBitmap(bitmap);
					} else {
						target = holder.coverImage;
						holder.customImage.setVisibility(View.GONE);
					}
					
					String thumbPath = null;
					// A checked item uses its first child's thumbnailName, and with no children
					// thumbPath stays null. An unchecked item uses its own.
					if (fileInfo.checked == true) {
						if (fileInfo.children != null && fileInfo.children.size() > 0) {
							thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.children.get(0).thumbnailName, -1);
						}
					} else {
						thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.thumbnailName, -1);
					}
					// Type 0 with mode 1 loads with the cover options and the listener for this
					// coverType.
					bindThumbnail(options, target, fileInfo, thumbPath, 0, 1);
				}
				
			} else if (fileId == 4) {
				// Cover type 4 hides customImage. A checked item with children and a
				// non-quick-note both go through type 1, which shows the cached locked cover for a
				// favorite item instead of loading.
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
				holder.customImage.setVisibility(View.GONE);
				if (fileInfo.checked) {
					if (fileInfo.children != null && fileInfo.children.size() > 0) {
						String thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.children.get(0).thumbnailName, -1);
						bindThumbnail(options, holder.coverImage, fileInfo, thumbPath, 1, 0);
					}
				} else if (CoverUtils.isQuickNote(fileInfo.displayName)) {
					// A favorite quick note gets only a background drawable. Otherwise its
					// thumbnail path is fetched with 0 rather than -1 as the second argument.
					if (fileInfo.favorite) {
						holder.coverImage.setBackgroundResource(R.drawable.quick_note_main_page_more_lock);
					} else {
						String thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.thumbnailName, 0);
						bindThumbnail(options, holder.coverImage, fileInfo, thumbPath, 0, 0);
					}
				} else {
					String thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.thumbnailName, -1);
					bindThumbnail(options, holder.coverImage, fileInfo, thumbPath, 1, 0);
				}
			} else if (CoverUtils.isQuickNote(fileInfo.displayName)) {
				// Quick notes with any other cover type load their thumbnail straight into
				// coverImage, with no listener.
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
				holder.customImage.setVisibility(View.GONE);
				String thumbPath = ThumbDbManager.getThumbnailPath(fileInfo.thumbnailName, 0);
				ImageLoader.getInstance().displayImage("file://"+thumbPath, holder.coverImage, options.coverOptions);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.coverImage);
				// Every remaining cover type shows the cached stock cover bitmap and no thumbnail.
				Bitmap bitmap = CoverCacheHolder.instance.getCoverBitmap(context, fileId, coverResId);
				holder.coverImage.setImageBitmap(bitmap);
				holder.customImage.setVisibility(View.GONE);
			}
			
			String displayName = fileInfo.name;
			// The title is name cut at the index CommonUtils.getExtensionIndex returns. This reads
			// the name field, while isQuickNote above checks displayName.
			String title = displayName.substring(0, CommonUtils.getExtensionIndex(displayName));

			// set title
			if(fileInfo.coverType==4){
				holder.titleView.setVisibility(View.GONE);
				holder.transparentTitle.setText(title);
				highlightText(context, fileInfo.searchKeyword, holder.transparentTitle);
				holder.transparentTitle.setVisibility(View.VISIBLE);
			}else{
				holder.transparentTitle.setVisibility(View.GONE);
				int fontColor = CoverStyles.coverStyles.getTitleColor(coverResId);
				int shadowColor = CoverStyles.coverStyles.getShadowColor(coverResId);
				int shadowValue = CoverStyles.coverStyles.getShadowOffset(coverResId);
				
				holder.titleView.setText(title);
				highlightText(context, fileInfo.searchKeyword, holder.titleView);
				holder.titleView.setTextColor(context.getResources().getColor(fontColor));
				holder.titleView.setShadowLayer(1, shadowValue, shadowValue, context.getResources().getColor(shadowColor));
				holder.titleView.setVisibility(View.VISIBLE);
			}
			
			// set lock, rec, shared and timestamp 
			bindStatusIcons(holder, fileInfo, position);
			
			// bind checkbox
			bindCheckBox(holder, fileInfo);

		} else { // fileInfo.searchType != 1
			bindViews(holder, view);

			ThumbnailLoader loader = this.defaultOptions;
			
			// Page results load the thumbnail for their own pageIndex, with no cancel of earlier
			// loads and no listener.
			String url = "file://"+ThumbDbManager.getThumbnailPath(fileInfo.thumbnailName, fileInfo.pageIndex);
			ImageLoader.getInstance().displayImage(url, holder.coverImage, loader.coverOptions, null);
			
			bindStatusIcons(holder, fileInfo, position);
			
			bindCheckBox(holder, fileInfo);
		}

		Logger.debug(this, "end: "+(System.currentTimeMillis()-starTime)+","+view.getTag());
		return view;
	}

	/**
	 * Highlights every space separated keyword of the condition in the text view
	 */
	private static void highlightText(Context context, String condition, TextView textView) {
		// All spans go onto this one copy, so the highlights of every keyword accumulate and are
		// applied together by the final setText.
		SpannableString spannableString = new SpannableString(textView.getText());
		// Keywords are split on spaces. An empty condition gives no tokens, and the text is set
		// back unchanged.
		StringTokenizer st = new StringTokenizer(condition, " ");

		while (st.hasMoreTokens()) {
			// Each token is searched from the start of the full text, and offset maps positions in
			// the shrinking remainder back to the original.
			String condition2 = st.nextToken();
			String text = textView.getText().toString();
			int offset = 0;

			do {
				String indianChar = null;
				TextPaint paint = textView.getPaint();
				if (paint != null && condition2 != null && text != null) {
					
					// When LibraryViewAdapter.getPrefixCharForIndian returns characters for this
					// text and token, those characters are searched for and highlighted instead of
					// the token.
					char[] prefixCharForIndian = LibraryViewAdapter.getPrefixCharForIndian(paint, text, condition2.toCharArray());
					if (prefixCharForIndian != null) {
						indianChar = new String(prefixCharForIndian);
					}
				}

				String keyword = (indianChar != null) ? indianChar : condition2;

				int start = 0;
				int end = 0;
				String lowercaseText = text.toLowerCase(Locale.US);
				// Lowercasing with Locale.US can change a string's length, and then indexes in the
				// lowered copy would not match the original. In that case the search falls back to
				// exact case.
				if (text.length() == lowercaseText.length()) {
					start = lowercaseText.indexOf(keyword.toLowerCase(Locale.US));
					end = start + keyword.length();
				} else {
					start = text.indexOf(keyword);
					end = start + keyword.length();
				}

				// Example: for text abcab and token ab, the first match spans 0 to 2, the
				// remainder becomes cab and offset becomes 2. The next match at 1 to 3 maps to 3
				// to 5 in the original. The remainder is then empty, so the loop ends.
				if (start >= 0) {

					int highLightColor = context.getResources().getColor(R.color.search_result_highlight_text_color);
					ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(highLightColor);
					spannableString.setSpan(ForegroundColorSpan, start + offset, end + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					text = text.substring(end);
					offset += end;
				} else {
					// The loop condition tests the token itself, case-insensitively, even when a
					// prefix keyword or an exact-case search was used, so a miss here ends this
					// token's loop.
					break;
				}
			} while (text.toLowerCase(Locale.US).indexOf(condition2.toLowerCase(Locale.US)) != -1);
		}

		textView.setText(spannableString);
	}
	

	/**
	 * 
	 * @param viewHolder
	 * @param fileInfo
	 * @param pos
	 */
	private void bindStatusIcons(SearchResultViewHolder viewHolder, FileInfo fileInfo, int pos) {
		// The file's mimeType field is passed as the path that CommonUtils.isPrivatePath checks.
		if (CommonUtils.isPrivatePath(this.context, fileInfo.mimeType)) {
			// show ic_personal
			viewHolder.personalIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.personalIcon.setVisibility(View.GONE);
		}
		// A favorite item shows the lock icon and skips the index, tag and record updates below.
		if(fileInfo.favorite){
			viewHolder.lockIcon.setVisibility(View.VISIBLE);
		}
		else {
			// The index color comes from the index_color entry of extraInfo. It is read through
			// results.get(pos), which is the same object as fileInfo when called from getView. An
			// empty map hides the icon, and a null map leaves it unchanged.
			if(results.get(pos).extraInfo != null){
				if(results.get(pos).extraInfo.size() != 0){
					String color = results.get(pos).extraInfo.get("index_color");
					viewHolder.indexIcon.setVisibility(View.VISIBLE);
					viewHolder.indexIcon.setImageResource(PageIndexManager.getColorResource(color));
				}
				else{
					viewHolder.indexIcon.setVisibility(View.GONE);
				}
			}
			viewHolder.lockIcon.setVisibility(View.GONE);
			if (fileInfo.hasTag) {
				viewHolder.tagIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tagIcon.setVisibility(View.GONE);
			}
			
			if (fileInfo.hasVoiceRecord) {
				viewHolder.recIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.recIcon.setVisibility(View.GONE);
			}
		}
		
		if (fileInfo.hasFavorites) {
			viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.favoriteIcon.setVisibility(View.GONE);
		}
		
		// show timestamp
		viewHolder.timeView.setText(formatDate(fileInfo.modifiedTime));
	}
	
	private void bindCheckBox(SearchResultViewHolder viewHolder, FileInfo fileInfo) {
		// Checkboxes appear only in edit modes 202 and 200; their checked state comes from the
		// selected field.
		if (editMode && (mode == 202 || mode == 200) ) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(fileInfo.selected);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Looks up the status icon and time views by id on every getView, so the holder matches the
	 * view being bound.
	 */
	private static void bindViews(SearchResultViewHolder viewHolder, View view) {
		viewHolder.personalIcon = (ImageView) view.findViewById(R.id.imageView_ic_personal);
		viewHolder.favoriteIcon = (ImageView) view.findViewById(R.id.imageView_ic_favorite);
		viewHolder.lockIcon = (ImageView) view.findViewById(R.id.imageView_ic_lock);
		viewHolder.recIcon = (ImageView) view.findViewById(R.id.imageView_ic_rec);
		viewHolder.tagIcon = (ImageView) view.findViewById(R.id.imageView_ic_tag);
		viewHolder.timeView = (TextView) view.findViewById(R.id.textview_serch_result_time); 
	}
	
	/**
	 * Uses the system date format setting with '-' replaced by '/', so dd-MM-yyyy becomes
	 * dd/MM/yyyy. An unset setting makes replace throw on null. That, an invalid pattern or any
	 * other exception gives an empty string.
	 */
	private String formatDate(long time) {
		String outPutString;
		try {
			String date_format = Settings.System.getString(this.context.getContentResolver(), Settings.System.DATE_FORMAT);
			date_format = date_format.replace('-', '/');
			SimpleDateFormat sDateFormat = new SimpleDateFormat(date_format);

			java.util.Date date = new Date(time);
			outPutString = sDateFormat.format(date);
			return outPutString;
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * The mode parameter shadows the adapter's mode field. Type 0 with mode 0 loads with cover
	 * options and no listener, and type 0 with mode 1 adds the coverType listener. Type 1 with
	 * mode 0 shows the cached locked cover for a favorite item, or else loads with placeholder
	 * options. Any other pair does nothing.
	 */
	private void bindThumbnail(ThumbnailLoader loader, ImageView imageView, FileInfo fileInfo, String imagePath, int type, int mode) {
		if(type == 0 && mode == 0) {
			ImageLoader.getInstance().displayImage("file://"+imagePath, imageView, loader.coverOptions, null);
		}
		if(type == 0 && mode == 1) {
			ImageLoader.getInstance().displayImage("file://"+imagePath, imageView, loader.coverOptions, loader.getCoverListener(fileInfo.coverType));
		}
		if(type == 1 && mode == 0) {
			
			if(fileInfo.favorite){
				Bitmap bitmap = CoverCacheHolder.instance.getLockedCoverBitmap(context);
				imageView.setImageBitmap(bitmap);
			}else{
				ImageLoader.getInstance().displayImage("file://"+imagePath, imageView, loader.placeholderOptions);
			}
		}
	}
}
