/*
 * Supplies the pages of a pager of recent notes, with the last entry of items shown at position 0.
 * Each page shows a NoteMeta's cover, title, date, page count and status icons. instantiateItem
 * stores the views of the page it is building in shared fields, which setCoverImage and
 * applyCoverColors then read along with coverStyle, so both only make sense during that call. For
 * a version 4 note lacking its -2 thumbnail, loadThumbnail starts a CoverThumbnailThread with this
 * adapter as its callback. onFileChanged then moves the path from loadingPaths to pendingPaths and
 * calls listener. Because getItemPosition returns POSITION_NONE, a data-set change re-creates
 * every page.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.CoverThumbnailThread;
import com.samsung.android.snote.control.core.filemanager.FileActionListener;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.ThumbnailCache;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.actionmemo.ActionMemoFolderImage;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.logging.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RecentPagerAdapter extends PagerAdapter implements FileActionListener {
	private Context context = null;
	private LayoutInflater inflater = null;
    /**
     * Position of the page built most recently; it becomes the tag of that page's root view and
     * cover image.
     */
    private Integer position = null;
    
    ArrayList<NoteMeta> items = null;
    /**
     * Number of pages reported to the pager; instantiateItem reverses positions against it, so it
     * has to agree with the size of items.
     */
    int pageCount;
    /**
     * Called from onFileChanged with no null check, so it has to be set before any thumbnail load
     * is started.
     */
    DataChangeListener listener;
    
    /** True when load data first*/
    boolean firstLoad = true;

    /**
     * When set, the next version 4 page that decodes a thumbnail clears it again.
     */
    public boolean reloadRequired = false;
    
    /**
     * Paths whose background thumbnail has finished but has not yet been shown; instantiateItem
     * removes a path once it decodes that path's thumbnail.
     */
    private ArrayList<String> pendingPaths = new ArrayList<String>();
    /**
     * Paths with a thumbnail thread in flight; loadThumbnail checks this list to avoid starting a
     * second thread for the same path unless forced.
     */
    private ArrayList<String> loadingPaths = new ArrayList<String>();
    /**
     * Paths whose thumbnail load reported failure; loadThumbnail refuses them from then on.
     */
    private ArrayList<String> failedPaths = new ArrayList<String>();
    
    /** Default cover of ActionMemoFolder*/
    private Bitmap defaultBitmap;
    
    /**
     * These view fields and currentItem are overwritten by each instantiateItem call and describe
     * only the page being built at that moment.
     */
    private LinearLayout fileInfoLayout;
    private LinearLayout transparentCoverLayout;
    private ImageView coverBackground;
    private ImageView coverImage;
    private ImageView customCoverImage;
    private NoteMeta currentItem;
    
    /**
     * Maps a cover drawable id in coverStyle to title, date and shadow colors and a shadow offset.
     */
    private CoverColorResolver coverStyleHelper;
    private TextView titleText;
    private TextView transparentTitleText;
    private TextView dateText;
    private TextView pagesText;
    private TextView transparentPagesAndDateText;
    private ImageView dateDivider;
    private ImageView lockIcon;
    private ImageView personalIcon;
    private ImageView favoriteIcon;
    /**
     * Drawable id of the cover chosen for the page being built; applyCoverColors picks text colors
     * and icon variants from it.
     */
    private int coverStyle;
    
    /** Cache last loaded item views*/
    final List<WeakReference<View>> itemViews = new ArrayList<WeakReference<View>>();
	/**
	 * Keeps the context for resource lookups and takes the shared CoverStyles color resolver.
	 */
	public RecentPagerAdapter(final Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		coverStyleHelper = CoverStyles.coverStyles;
	}
	
    /**
     * Maps the pager position to a list index in reverse. With pageCount 5, position 0 reads
     * items[4] and position 4 reads items[0]. It returns null when items is missing, too short or
     * holds null at that index. It also returns null before inflating anything, so no view is
     * added in those cases.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// Items are laid out in reverse order
    	final int index = pageCount - 1 - position;
		if (items == null || !(items.size() > index))
			return null;
		
		// currentItem and position are stored before the null check, so they change even when no
		// page is built.
		currentItem = items.get(index);
		this.position = position;
		if (currentItem == null)
			return null;
		
    	// Inflated without a parent; the view is attached to the container only at the end, at
    	// index 0.
    	View item = inflater.inflate(R.layout.filemanager_home_recent_item, null);
    	fileInfoLayout = (LinearLayout) item.findViewById(R.id.layout_recentitem_fileinfo);
    	transparentCoverLayout = (LinearLayout) item.findViewById(R.id.layout_transparent_cover_recentitem_fileinfo);
    	coverImage = (ImageView) item.findViewById(R.id.imageview_recent_viewpager_cover);
    	customCoverImage = (ImageView) item.findViewById(R.id.imageview_recent_viewpager_cover_custom_image);
        coverBackground = (ImageView) item.findViewById(R.id.imageview_recent_viewpager_cover_bg);
        titleText = (TextView) item.findViewById(R.id.textview_recentitem_title);
        titleText.setSelected(true);
        dateText = (TextView) item.findViewById(R.id.textview_recentitem_date);
        dateDivider = (ImageView) item.findViewById(R.id.textview_recentitem_date_divider);
        transparentTitleText = (TextView) item.findViewById(R.id.textview_transparent_cover_recentitem_title);
        pagesText = (TextView) item.findViewById(R.id.textview_recentitem_pages);
        transparentPagesAndDateText = (TextView) item.findViewById(R.id.textview_transparent_cover_recentitem_pages_and_date);
        DeviceExtras.call(titleText, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
        DeviceExtras.call(dateText, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
        DeviceExtras.call(pagesText, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
        DeviceExtras.call(transparentTitleText, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
        DeviceExtras.call(transparentPagesAndDateText, "enableMultiSelection", new Class<?>[]{boolean.class}, false);
        
        final View addPageButton = item.findViewById(R.id.button_recentitem_addpage);
        final View settingsButton = item.findViewById(R.id.button_recentitem_settings);
    	final View coverImageFocus = item.findViewById(R.id.imageview_recent_viewpager_cover_focus);
    	
		// Both buttons start unfocusable; CoverFocusListener enables them when the cover focus
		// view gains focus.
		addPageButton.setFocusable(false);
		settingsButton.setFocusable(false);
		
    	// Each of the three focus views gets a listener holding the other two, so focus moving
    	// between them keeps the buttons enabled.
    	coverImageFocus.setOnFocusChangeListener(new CoverFocusListener(this, addPageButton, settingsButton, coverImageFocus));
    	
    	addPageButton.setOnFocusChangeListener(new AddPageFocusListener(this, coverImageFocus, settingsButton, addPageButton));
    	
    	settingsButton.setOnFocusChangeListener(new SettingsFocusListener(this, coverImageFocus, addPageButton, settingsButton));
    	
    	itemViews.add(new WeakReference<View>(item));
    	
        String path = currentItem.path;
        if (item != null) {

    		// Tags both the page and its cover with the position, so a view can be matched back to
    		// its page.
    		item.setTag(this.position);
    		coverImage.setTag(this.position);

    		File file = new File(path);
        	// If the note file no longer exists, the page is still added but keeps the layout's
        	// defaults with no data or colors.
        	if (file.exists()) {
            	String description = null;
            	
                String tempText;
                // Strips only the last extension. "Trip.notes.spd" gives "Trip.notes", and a name
                // without a dot is used whole.
                final int lastIndex = currentItem.name.lastIndexOf(".");
                if(lastIndex == -1)	{
                    tempText = currentItem.name;
                }else	{
                    tempText = currentItem.name.substring(0, lastIndex);
                }
                
                String lockText = "";
                String favoriteText = "";
                String syncText = "";
               
                // The favorite flag adds the lock string here and shows the lock icon below. The
                // shared flag adds the favourite string and shows the favourite icon.
                if (currentItem.favorite) {
                    lockText = context.getString(R.string.string_lock);
                }
                
                if (currentItem.shared) {
                    favoriteText = context.getString(R.string.string_favourite);
                }
                if (currentItem.alias != null)	{
                    syncText = context.getString(R.string.string_sync);
                }
                // Versions of 19 or more and version 0 are treated as 10. For example, 25 becomes
                // 10 and takes the first cover branch below.
                if (currentItem.version >= 19 || currentItem.version == 0){
                	currentItem.version = 10;
                }
                if (CoverUtils.isQuickNote(currentItem.note)) {
                	description = context.getString(R.string.string_action_memo) + ", " + context.getString(R.string.string_talkback_tap_to_open);
                } else {
                	// Parts are joined without separators, so spacing depends on the string
                	// resources.
                	description = tempText + lockText + favoriteText + syncText + context.getString(R.string.string_talkback_tap_to_open);
                }
                
                coverImage.setContentDescription(description);
                
                coverStyle = CoverUtils.getCoverResourceId(context, currentItem.version, true);
                // Versions 10 and up and version 7 show the plain cover. Version 9 shows the cover
                // without title and date. Versions 1 and 2 may show an image taken from the note.
                // Version 4 is an action memo or a transparent cover. All other versions (for
                // example 3, 5, 6, 8) fall back to default_cover_08.
                if(currentItem.version >= 10 || currentItem.version == 7){
                	setCoverImage(coverImage, currentItem.version, coverStyle);
                }
                else {
                	if(currentItem.version == 9){
                		setCoverImage(coverImage, currentItem.version, coverStyle);
                		
                		if (titleText != null && dateText != null) {
                			titleText.setVisibility(View.GONE);
                			dateText.setVisibility(View.GONE);
                			dateDivider.setVisibility(View.GONE);
                		}
                		
                	} else if(currentItem.version == 1) {
            			// Version 1 uses its -1 thumbnail file when one exists or the note is a
            			// favorite. Otherwise it extracts a cover image from the note file. Any
            			// missing bitmap falls back to default_cover_08.
            			if ((ThumbDbManager.getThumbnailFilePath(context, path, -1) == null) && !currentItem.favorite) {
                			Bitmap bitmap = null;
            				FileInfoHelper.getInstance();
							bitmap = FileInfoHelper.getCoverImage(context, path);
            				if(bitmap == null){
                                coverStyle = R.drawable.default_cover_08;
                            	setCoverImage(coverImage, currentItem.version, coverStyle);
            				} else {
            					// The regular cover stays underneath and the extracted image is
            					// shown in the separate custom image view on top of it.
            					setCoverImage(coverImage, currentItem.version, coverStyle);
            					customCoverImage.setVisibility(View.VISIBLE);
            	        		customCoverImage.setImageBitmap(bitmap);
            				}
            			} else {
                			String thumbPath = ThumbDbManager.getThumbnailFilePath(context, path, -1);
                        	Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
            				if(bitmap == null){
                                coverStyle = R.drawable.default_cover_08;
                            	setCoverImage(coverImage, currentItem.version, coverStyle);
            				} else {
                        		setCoverImage(coverImage, currentItem.version, coverStyle);
                        		customCoverImage.setVisibility(View.VISIBLE);
                        		customCoverImage.setImageBitmap(bitmap);
            				}
                        }
                	} else if(currentItem.version == 2) {
                    	if ((ThumbDbManager.getThumbnailFilePath(context, path, -2) == null) && !currentItem.favorite) {
                			Bitmap bitmap = null;
            				FileInfoHelper.getInstance();
							bitmap = FileInfoHelper.getCoverImage(context, path);
            				if(bitmap == null){
                                coverStyle = R.drawable.default_cover_08;
                            	setCoverImage(coverImage, currentItem.version, coverStyle);
            				} else {
            					// Unlike version 1, version 2 puts the image straight into the
            					// cover view, replacing the cover. coverStyle keeps the value from
            					// getCoverResourceId for coloring.
            					coverImage.setImageBitmap(bitmap);
            				}
            			} else {
                            String thumbPath = ThumbDbManager.getThumbnailFilePath(context, path, -2);
                        	Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
            				if(bitmap == null){
                                coverStyle = R.drawable.default_cover_08;
                            	setCoverImage(coverImage, currentItem.version, coverStyle);
            				} else {
            					coverImage.setImageBitmap(bitmap);
            				}
                        }
                	} else if(currentItem.version == 4) {
                		// Action memo pages hide all text, buttons and background and show only
                		// the folder image. This branch returns early, so it skips the shared text
                		// filling and applyCoverColors below.
                		if (CoverUtils.isQuickNote(currentItem.note)) {
                			titleText.setVisibility(View.GONE);
                			dateText.setVisibility(View.GONE);
                			pagesText.setVisibility(View.GONE);
                			item.findViewById(R.id.imageview_recent_viewpager_cover_bg).setVisibility(View.GONE);
                			fileInfoLayout.setVisibility(View.GONE);
                			transparentCoverLayout.setVisibility(View.GONE);
                			
                			item.findViewById(R.id.button_recentitem_settings).setVisibility(View.GONE);
                			item.findViewById(R.id.button_recentitem_addpage).setVisibility(View.GONE);
                			
                			Bitmap recycle = null;
                			
                            // The folder image is built only on the first action memo page and
                            // reused after that. Resetting firstLoad makes the next page build a
                            // fresh one and recycle the old bitmap, but only after the new one is
                            // assigned.
                            if (firstLoad){
                                firstLoad = false;
                                recycle = defaultBitmap;
                                defaultBitmap = ActionMemoFolderImage.createRecentFolderImage(context);
                            }
                        	
                            coverImage.setImageBitmap(defaultBitmap);
                            
                            if (recycle != null && !recycle.isRecycled()) {
                            	recycle.recycle();
                            }
                            
    						container.addView(item, 0);
    				        return item;
                		} else {
                			// Transparent covers show title and "pages | date" in their own layout
                			// and hide the regular file info layout.
                			if (titleText != null && dateText != null && pagesText != null && transparentTitleText != null && transparentPagesAndDateText != null) {
                    			titleText.setVisibility(View.GONE);
                    			dateText.setVisibility(View.GONE);
                    			pagesText.setVisibility(View.GONE);
                    			item.findViewById(R.id.imageview_recent_viewpager_cover_bg).setVisibility(View.VISIBLE);
                    			String tempString = null;
                    	        final int nLastIndex = currentItem.name.lastIndexOf(".");
                    	        if (nLastIndex == -1)	{
                    	        	transparentTitleText.setText(currentItem.name);
                    	        } else	{
                    	        	transparentTitleText.setText(currentItem.name.substring(0, nLastIndex));
                    	        }
                    	        transparentTitleText.setSelected(true);
                    	        
                    	        // The size field is read as epoch milliseconds and formatted with
                    	        // the device's date format.
                    	        Date date = new Date(currentItem.size);
                    	        SimpleDateFormat format = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
                                String stringDate = format.format(date);
                                
                                String pageString = null;
                                String divider = " | ";
                                // Favorites show only the date. Otherwise height is used as the
                                // page count: with height 3, string_pd_pages is filled with 3,
                                // followed by " | " and the date.
                                if (currentItem.favorite)	{
                                	pageString = "";
                                	divider = "";
                                } else if (currentItem.height == 1) {
                            		pageString = context.getResources().getString(R.string.string_1_page);
                    			} else {
                    				pageString = String.format(context.getString(R.string.string_pd_pages), currentItem.height);
                    			}
                                
                    			tempString = pageString+divider+stringDate;
                                if (transparentPagesAndDateText != null)	{
                                	transparentPagesAndDateText.setText(tempString);
                                }
                                
                               	fileInfoLayout.setVisibility(View.GONE);
                               	transparentCoverLayout.setVisibility(View.VISIBLE);
                			}
                			String thumbPath = null;
                        	boolean isFavorite = currentItem.favorite;
                        	boolean isNewThumb = false;
                        	// Non-favorites prefer the -2 thumbnail. If it is missing, they use
                        	// the -1 thumbnail for now and start a background load. Favorites
                        	// leave thumbPath null.
                        	if (!isFavorite) {
                        		// Without a fresh cover thumbnail, show the original cover and rebuild the thumbnail in the background
                        		if (ThumbDbManager.getThumbnailFilePath(context, path, -2) == null || isFavorite) {
                        			thumbPath = ThumbDbManager.getThumbnailFilePath(context, path, -1);
                        			loadThumbnail(path, false);
                        			isNewThumb = true;
                        		} else {
                        			thumbPath = ThumbDbManager.getThumbnailFilePath(context, path, -2);
                        		}
                        	}
                            
                        	// With no thumbnail at all, the cover is extracted from the note file.
                        	// On success coverStyle becomes transparency_cover_stub, which steers
                        	// applyCoverColors, and the extracted bitmap then replaces the stub
                        	// image.
                        	if ((thumbPath == null) && !isFavorite) {
                    			Bitmap bitmap = null;
                				FileInfoHelper.getInstance();
                				bitmap = FileInfoHelper.getCoverImage(context, path);
                				if(bitmap == null){
                                    coverStyle = R.drawable.default_cover_08;
                                	setCoverImage(coverImage, currentItem.version, coverStyle);
                				} else {
                					coverStyle = R.drawable.transparency_cover_stub;
                                	setCoverImage(coverImage, currentItem.version, coverStyle);
                					coverImage.setImageBitmap(bitmap);
                				}
                			} else {
                				Bitmap bitmap = null;
                				// A favorite whose bitmap cannot be decoded shows the shared
                				// default cover.
                				if (isFavorite) {
                					bitmap = BitmapFactory.decodeFile(thumbPath);
                        			if (bitmap == null) {
                        				coverImage.setImageBitmap(CoverCacheHolder.instance.getDefaultCover(context));
                        			} else {
                        				coverImage.setImageBitmap(bitmap);
                        			}
                				} else if (pendingPaths.contains(path)) {
                    				pendingPaths.remove(path);
                    				bitmap = BitmapFactory.decodeFile(thumbPath);
                    				coverImage.setImageBitmap(bitmap);
                				} else if (reloadRequired){
                					reloadRequired = false;
                    				bitmap = BitmapFactory.decodeFile(thumbPath);
                    				coverImage.setImageBitmap(bitmap);
                    			} else if (isNewThumb){
                    				bitmap = BitmapFactory.decodeFile(thumbPath);
                    				coverImage.setImageBitmap(bitmap);
                    			} else{
                    				bitmap = BitmapFactory.decodeFile(thumbPath);
                    				coverImage.setImageBitmap(bitmap);
                    			}
                			}
                		}
                		
                	} else {
                		// Any version not handled above gets the default cover and its colors.
                		coverStyle = R.drawable.default_cover_08;
                    	setCoverImage(coverImage, currentItem.version, coverStyle);
                	}
                }
                
                // Runs for every page except action memos, including transparent covers whose
                // regular text views are hidden.
                Date date = new Date(currentItem.size);
                SimpleDateFormat format = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
                String stringDate = format.format(date);

                final int titleLastIndex = currentItem.name.lastIndexOf(".");
                String tempString = null;
                
                if (titleText != null){
                    if(titleLastIndex == -1)	{
                        tempString = currentItem.name;
                    }else{
                        tempString = currentItem.name.substring(0, titleLastIndex);
                    }
                    titleText.setText(tempString);
                    float measureText = titleText.getPaint().measureText(tempString);
                    int titleTextMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_title_box_width);
    				
    				// A title wider than the title box gets the two-line top margin. In landscape
    				// with a custom image showing, the custom variant of that margin is used.
    				if(measureText > titleTextMaxWidth){
    					LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
    					titleLayoutParams.setMargins(0, (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && customCoverImage.getVisibility() == View.VISIBLE) ? context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_custom_item_fileinfo_two_line_margin_top): context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_two_line_margin_top), 0, 0);
    					titleText.setLayoutParams(titleLayoutParams);
    				}
    				titleText.setSelected(true);
                }
                if (dateText != null)	{
                    dateText.setText(stringDate);
                }
            	if (pagesText != null) {
            		// Favorites hide the page count and divider. Otherwise height 1 gives the
            		// single-page string and any other height fills string_pd_pages.
            		if (currentItem.favorite)	{
                		pagesText.setVisibility(View.GONE);
                		dateDivider.setVisibility(View.GONE);
                	} else if (currentItem.height == 1) {
            			pagesText.setText(R.string.string_1_page);
            			dateDivider.setVisibility(View.VISIBLE);
            		} else {
            			String pageString = String.format(context.getString(R.string.string_pd_pages), currentItem.height);
            			pagesText.setText(pageString);
            			dateDivider.setVisibility(View.VISIBLE);
            		}
            	}
                
                // Each icon field is set to its view or to null, so applyCoverColors tints only
                // icons shown on this page.
                if (currentItem.favorite)	{
                	lockIcon = (ImageView) item.findViewById(R.id.image_recent_lock_icon);
                	lockIcon.setVisibility(View.VISIBLE);
                } else {
                	lockIcon = null;
                }
                if (currentItem.shared)	{
                	favoriteIcon = (ImageView) item.findViewById(R.id.image_recent_favorite);
                	favoriteIcon.setVisibility(View.VISIBLE);
                } else {
                	favoriteIcon = null;
                }
                if(CommonUtils.isPrivatePath(context, path)) {
                	personalIcon = (ImageView) item.findViewById(R.id.image_is_personal);
                	personalIcon.setVisibility(View.VISIBLE);
                } else {
                	personalIcon = null;
                }
                // Has to run after coverStyle and the icon fields are final for this page, since
                // it reads both.
                applyCoverColors();
            }
        }
        container.addView(item, 0);
        return item;
    }
    

	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // -2 is POSITION_NONE, so every notifyDataSetChanged destroys and rebuilds all pages
	    // through instantiateItem.
	    return -2;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Takes the bitmap for defaultCoverId from ThumbnailCache when it is cached and not recycled.
	 * Otherwise it asks CoverCacheHolder, passing the version with anything from 19 up capped to
	 * 10; version 21, for example, is passed as 10.
	 */
	private void setCoverImage(final ImageView picture, final int version, final int defaultCoverId){
		Bitmap coverBitmap = null;
		ThumbnailCache cache = ThumbnailCache.getInstance(context);
		coverBitmap = cache.bitmapCache.get(defaultCoverId);
	    if(coverBitmap != null && !coverBitmap.isRecycled()){
	    	picture.setImageBitmap(coverBitmap);
	    } else{
	    	int coverResId = version;
	    	if(coverResId >= 19){
	    		coverResId = 10;
	    	}
        	picture.setImageBitmap(CoverCacheHolder.instance.getCoverBitmap(context, coverResId, defaultCoverId));
	    }
	}
	
    /**
     * A path that once failed is never loaded again. Without force, a path already loading starts
     * no second thread. With force, another thread starts and the path is added to loadingPaths
     * again.
     */
    public void loadThumbnail(final String path, final boolean force)    {
        if (failedPaths.contains(path)) {
                Logger.log("MainHomeRecentViewAdapter", "invalid operation do not create thread more");
                return;
        }
        
        if (!loadingPaths.contains(path) || force) {
                loadingPaths.add(path);
                final CoverThumbnailThread thread = new CoverThumbnailThread(context, path);
                thread.callback = this;
                thread.start();
        }
    }
    
    /**
     * Reads coverStyle and the current page's view fields. Text colors and shadows are applied
     * only when the title, date and pages views all exist. The two light title colors also get an
     * inner shadow through DeviceExtras, and any error there is printed.
     */
    private void applyCoverColors()    {
        int textColor = coverStyleHelper.getTitleColor(coverStyle);
        int dateColor = coverStyleHelper.getDateColor(coverStyle);
        int shadowColor = coverStyleHelper.getShadowColor(coverStyle);
        int shadowOffset = coverStyleHelper.getShadowOffset(coverStyle);
        if (titleText != null && dateText != null && pagesText != null) {
        	titleText.setTextColor(context.getResources().getColor(textColor));
	        titleText.setShadowLayer (1, shadowOffset, shadowOffset, context.getResources().getColor(shadowColor));
	        dateText.setTextColor(context.getResources().getColor(dateColor));
	        dateText.setShadowLayer (1, shadowOffset, shadowOffset, context.getResources().getColor(shadowColor));
	        dateDivider.setBackgroundColor(context.getResources().getColor(dateColor));
	        pagesText.setTextColor(context.getResources().getColor(dateColor));
	        pagesText.setShadowLayer (1, shadowOffset, shadowOffset, context.getResources().getColor(shadowColor));
	        if (textColor == R.color.colorlist_fafafa ||
	            textColor == R.color.colorlist_dcb149) {
	            try {
	                DeviceExtras.call(titleText, "addInnerShadowTextEffect", new Class<?>[]{float.class, float.class, float.class, int.class, float.class}, 90.0f, 2.0f, 2.0f, Color.BLACK, 0.5f);
	            } catch (Throwable e) {
	                e.printStackTrace();
	            }
	        }
        }
        int favoriteResourceId = 0;
        if (favoriteIcon != null && favoriteIcon.getVisibility() == View.VISIBLE)    {
        	// Line color type 1 selects the light icon; type 0 and any other value select the dark
        	// one. The lock and private icons below follow the same rule.
        	switch (CoverColorResolver.getLineColorType(coverStyle)) {
            case 0:
                favoriteResourceId = R.drawable.cover_option_icon_favorite_dark;
                break;
            case 1:
                favoriteResourceId = R.drawable.cover_option_icon_favorite_light;
                break;
            default:
                favoriteResourceId = R.drawable.cover_option_icon_favorite_dark;
            }
        	
        	favoriteIcon.setImageResource(favoriteResourceId);
        }
        
        int lockResourceId = 0;
        if (lockIcon != null && lockIcon.getVisibility() == View.VISIBLE)    {
        	switch (CoverColorResolver.getLineColorType(coverStyle)) {
            case 0:
                lockResourceId = R.drawable.cover_option_icon_lock_dark;
                break;
            case 1:
                lockResourceId = R.drawable.cover_option_icon_lock_light;
                break;
            default:
                lockResourceId = R.drawable.cover_option_icon_lock_dark;
        	}
        	
        	lockIcon.setImageResource(lockResourceId);
        }
        
        int personalResourceId = 0;
        if (personalIcon != null && personalIcon.getVisibility() == View.VISIBLE)    {
        	switch (CoverColorResolver.getLineColorType(coverStyle)) {
            case 0:
                personalResourceId = R.drawable.cover_option_icon_private_dark;
                break;
            case 1:
                personalResourceId = R.drawable.cover_option_icon_private_light;
                break;
            default:
                personalResourceId = R.drawable.cover_option_icon_private_dark;
        	}
        	
        	personalIcon.setImageResource(personalResourceId);
        }
    }

    /**
     * A failed path is added to failedPaths, which stops later loads, yet it is still moved to
     * pendingPaths like a success. The listener is then told the data changed.
     */
    @Override
    public void onFileChanged(final String path, final boolean failed) {
            if(failed)    {
                    failedPaths.add(path);
            }
    		
    		loadingPaths.remove(path);
            pendingPaths.add(path);
            listener.onDataChanged();
    }
}
