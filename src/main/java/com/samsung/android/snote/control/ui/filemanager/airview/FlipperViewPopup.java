/*
 * Shows a hover preview popup for one entry of the file list: a folder cover with its title and
 * lock icon, or one page thumbnail of a note with its page index color bar. The constructor
 * inflates the layout, initDraw sizes the popup and centers it over the hovered item view, and
 * initView fills the images; displayFlipperViewPopup then shows it at that position. Showing the
 * popup and every hover exit queue message 201 for 100 ms later, and handling that message calls
 * setDismissAirviewDialog, while a hover enter on the popup cancels it. A tap on the image plays a
 * click sound, shrinks the parent view, reports the item through the fling listener and then
 * dismisses; the flags mIsOnClick and mIsClickProcessing stop a queued dismiss from closing the
 * popup during a press or that animation.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.view.filemanager.ThumbnailViewFlipper;

public class FlipperViewPopup extends PopupWindow {
    private static final String TAG = "FlipperViewPopup";
    /**
     * Icon types passed to updateHoveringIcon: the default one when the pointer leaves the popup,
     * the other while it is over or moving on it.
     */
    private static final int HOVER_ICON_DEFAULT = 1;
    private static final int HOVER_ICON_MORE = 10;
    
    /**
     * Codes stored in mHoverAction to record the last event: enter, exit, or loading when the
     * popup is shown.
     */
    private static int HOVER_ACTION_ENTER = 1;
    private static int HOVER_ACTION_EXIT = 5;
    private static int HOVER_ACTION_LOADING = 7;
    
    /**
     * Delay in milliseconds between showing the popup, or the pointer leaving it, and the queued
     * dismiss check.
     */
    private static final int FILEMANAGER_AIRVIEW_FINISH_TIME = 100;
    
    private Context mContext;
    private Folder.DisplayListItem mItemInfo;
    private View mFlipperView;
    private View mItemView;
    /**
     * Passed back as the first argument of onItemClick, alongside the item view's own tag.
     */
    private int mParentPos;
    private ThumbnailViewFlipper.FlingDetectorListener mFlingListener;
    private int mHoverAction;
    
    private boolean mIsFolder;
    /**
     * Read from the note file; 0 selects the portrait thumbnail size in initDraw, and any other
     * value swaps width and height.
     */
    private int mPageOrientation;
    
    private LinearLayout mAirViewLayout;
    private ImageView mAirViewImage;
    private ImageView mAirViewThumbnail;
    private ImageView mAirViewPageIndex;
    private ImageView mAirViewLock;
    private TextView mAirViewTitle;

    /**
     * Top-left screen position computed in initDraw and used by displayFlipperViewPopup.
     */
    private int mPosX;
    private int mPosY;
    /**
     * mIsClickProcessing is true while the tap shrink animation runs; mIsOnClick is true from
     * touch down until touch up or hover exit; either one blocks setDismissAirviewDialog.
     */
    private boolean mIsClickProcessing = false;
    private boolean mIsOnClick = false;
    
    /**
     * Created at the end of the constructor and cleared by dismiss; sendInnerHandlerMsg builds a
     * new one on the main looper when it is null.
     */
    private FlipperViewPopupHandler mHandler = null;
    /**
     * Stays null for locked items, which keeps the page index color bar hidden in initView.
     */
    PageIndexManager mPageIndexMgr = null;
    
    private UniversalImageLoader mCustomCoverImageLoader;
    
    View.OnHoverListener mHoverListener = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Entering the popup keeps it open: a dismiss queued by show or by an earlier exit
                // is removed, so the pointer can move from the item onto the preview.
                case MotionEvent.ACTION_HOVER_ENTER:
                    updateHoveringIcon(HOVER_ICON_MORE);
                    
                    if(mHoverAction != HOVER_ACTION_ENTER) {
                        mHoverAction = HOVER_ACTION_ENTER;
                    }
                    
                    // cancel the pending dismiss message
                    if(mHandler != null && mHandler.hasMessages(201)) {
                        mHandler.removeMessages(201);
                    }
                    
                    break;
                    
                // Leaving queues a dismiss check 100 ms later; a press still marked active is
                // cleared so that check can close the popup.
                case MotionEvent.ACTION_HOVER_EXIT:
                    updateHoveringIcon(HOVER_ICON_DEFAULT);
                    
                    if( mHoverAction != HOVER_ACTION_EXIT ) {
                        mHoverAction = HOVER_ACTION_EXIT;
                    }
                    
                    sendInnerHandlerMsg(201, -1, FILEMANAGER_AIRVIEW_FINISH_TIME, true, null);
                    
                    // [On Switch Click]
                    if(mIsOnClick) {
                        setIsItemClick(false);
                    }
                    
                    break;

                case MotionEvent.ACTION_HOVER_MOVE:
                    updateHoveringIcon(HOVER_ICON_MORE);
                    break;

                default:
                    break;
            }
            // Every hover action is consumed, including ones not handled above.
            return true;
        }
    };
    
    View.OnTouchListener mItemTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            switch(event.getAction()) {
                // Marks the press so a dismiss check arriving while the finger is down does
                // nothing.
                case MotionEvent.ACTION_DOWN:
                    // [On Switch Click]
                    setIsItemClick(true);
                    mIsClickProcessing = false;
                    break;
                // On release the click is reported only after the parent view's 150 ms shrink to
                // 90% ends.
                case MotionEvent.ACTION_UP:
                    // [On Switch Click]
                    setIsItemClick(false);
                  
                  // [Click sound]
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    
                    // The shrink animates the parent of the touched view; with no parent the click
                    // is never reported and the popup stays open.
                    View parentView = (View)view.getParent();
                    if(parentView != null) {
                        parentView.animate()
                                 .scaleX(0.9f).scaleY(0.9f).setDuration(150)
                                 .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Set at animation start so the dismiss check stays blocked
                                    // after mIsOnClick was cleared on release.
                                    mIsClickProcessing = true;
                                }
                                @Override
                                public void onAnimationRepeat(Animator animation) {}
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    view.animate().setListener(null);
                                    
                                    // The item view's tag must hold an Integer; it is unboxed as
                                    // the item position.
                                    int mItemPos = (int)mItemView.getTag();
                                    mFlingListener.onItemClick(mParentPos, mItemPos);
                                    
                                    // Both flags are clear at this point, so
                                    // setDismissAirviewDialog closes the popup if it is showing.
                                    mIsClickProcessing = false;
                                    setDismissAirviewDialog();
                                }
                                @Override
                                public void onAnimationCancel(Animator animation) {}
                                    });
                    }
                    break;
                default:
                    // Other touch actions are left unconsumed.
                    return false;
            }
            
            return true;
        }
    };
    
    /**
     * Sets none of the preview fields; the other methods read fields that only the five-argument
     * constructor fills.
     */
    public FlipperViewPopup(Context context) {
        super(context);
    }
    
    /**
     * listItem supplies the paths and the lock and folder flags; itemView is the hovered cell
     * whose tag indexes the folder's sub-list or the note's pages. Order matters: the orientation
     * is read before initDraw sizes the popup, the views are looked up before initView fills them,
     * and the handler is created last.
     */
    public FlipperViewPopup(final Context context, View itemView, Folder.DisplayListItem listItem ,
                                ThumbnailViewFlipper.FlingDetectorListener flingListener,
                                    int parentPos) {
        mContext = context;
        mItemInfo = listItem;
        mItemView = itemView;
        mFlingListener = flingListener;
        mParentPos = parentPos;
        mPageOrientation = SpenNoteFile.getOrientation(mItemInfo.paths);
        mIsFolder = listItem.isFolder;
        
        mFlipperView = View.inflate(mContext, R.layout.filemanager_airview_thumbnailflipper, null);
        
        mAirViewLayout = (LinearLayout)mFlipperView.findViewById(R.id.filemanager_airview_thumbnailflipper_linearlayout);
        mAirViewImage = (ImageView) mFlipperView.findViewById(R.id.airview_thumbnailflipper_image);
        mAirViewThumbnail = (ImageView) mFlipperView.findViewById(R.id.airview_thumbnailflipper_thumbnail);
        mAirViewPageIndex = (ImageView) mFlipperView.findViewById(R.id.airview_thumbnailflipper_page_index);
        mAirViewLock = (ImageView) mFlipperView.findViewById(R.id.airview_thumbnailflipper_lock_icon);
        mAirViewTitle = (TextView)mFlipperView.findViewById(R.id.airview_thumbnailflipper_title);
        
        setContentView(mFlipperView);
        
        mAirViewLayout.setOnHoverListener(mHoverListener);
        mAirViewImage.setOnTouchListener(mItemTouchListener);
        
        // Page colors are loaded only for unlocked notes.
        if(!mItemInfo.isLocked){
            mPageIndexMgr = new PageIndexManager(mContext, mItemInfo.paths, null);
        }
        
        // Loader sized to the custom cover dimensions, used for user-edited folder covers.
        mCustomCoverImageLoader = new UniversalImageLoader(mContext.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_airview_custom_cover_width),
                mContext.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_airview_custom_cover_height));
        
        initDraw();
        initView();
        
        mHandler = new FlipperViewPopupHandler(this);
    }
    
    /**
     * Sizes the popup to the thumbnail plus margins and centers it on the item's visible
     * rectangle. For example, an item visible from x 100 to 300 gives cx 200, and a popup width of
     * 300 then gives mPosX 50; the vertical position follows the same way.
     */
    private void initDraw() {
        Rect rect = new Rect();
        mItemView.getGlobalVisibleRect(rect);
        Log.d(TAG, "mItemView.getGlobalVisibleRect(rect) : "+rect);
        
        int leftRightMargin = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_note_leftright_margin);
        int topbottomMargin = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_note_margin_topbottom);
        
        int width = 0;
        int height = 0;
        if(mPageOrientation == 0) {
            // Portrait View
            width = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_width);
            height = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_height);
        } else {
            // Landscape View
            width = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_height);
            height = (int) mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_width);
        }

        // The margins are added to the thumbnail size so the frame fits around it.
        int iWidth = width + leftRightMargin;
        setWidth(iWidth);
        int iHeight = height + topbottomMargin;
        setHeight(iHeight);
        
        // center the popup over the hovered item
        int cx = rect.left + rect.width() / 2;
        int cy = rect.top + rect.height() / 2;
        
        mPosX = cx - iWidth / 2;
        mPosY = cy - iHeight / 2;
        
        // FlipperViewAnimation
        setAnimationStyle(R.style.HoverViewAnimationCenter);
        
        Log.d(TAG, "mAirViewLayout.getX(); : "+mAirViewLayout.getX());
    }
    
    /**
     * For a folder, the item tag indexes mSubFolderDisplayList and the cover comes from its cover
     * type; for a note, the tag is a page index whose thumbnail is loaded, cropped and shown with
     * its color bar.
     */
    private void initView() {
        if(mIsFolder){
            int index = (int)mItemView.getTag();
            // The tag must be a valid index into the sub-list, or get throws.
            final Folder.DisplayListItem item = mItemInfo.mSubFolderDisplayList.get(index);
            
            String name = "";
            CoverInfo coverInfo = CoverInfo.getInstance();
            FileInfo fileInfo = FileInfo.getInstance();
            // This TypedArray is recycled only after every branch below has read from it.
            TypedArray coverImageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
            int coverResId = 0;
            
            boolean isLocked = fileInfo.isLocked(item);
            name = item.name;
            
            // Types of 10 or more index the cover_item_image array from 0, so type 12 uses entry
            // 2; type 9 uses the schedule drawable; lower types show the custom cover image over a
            // white frame.
            int coverType = CoverInfo.getCoverType(item, isLocked);
            // Locked folders show the lock icon; the custom thumbnail view is shown only for a
            // user cover.
            if(isLocked){
                mAirViewLock.setVisibility(View.VISIBLE);
                mAirViewImage.setVisibility(View.VISIBLE);
                mAirViewThumbnail.setVisibility(View.GONE);
                if(coverType >= 10) {
                    coverResId = coverImageArray.getResourceId(coverType-10, 0);
                    mAirViewImage.setImageResource(coverImageArray.getResourceId(coverType-10, 0));
                } else if(coverType == 9) {
                    coverResId = R.drawable.thumbnail_schedule_01;
                    mAirViewImage.setImageResource(coverResId);
                    if(mAirViewTitle != null) {
                        mAirViewTitle.setVisibility(View.GONE);
                    }
                } else { // User Edit Cover
                    coverResId = R.drawable.thumbnail_user_edit_cover_white;
                    mAirViewThumbnail.setVisibility(View.VISIBLE);
                    mAirViewImage.setImageResource(coverResId);
                    // The thumbnail loads asynchronously from a file URI built from the item's
                    // thumbnail base name.
                    mCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://"+ ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, -1),
                            mAirViewThumbnail, mCustomCoverImageLoader.getDisOptions());
                }
            } else { // No Lock
                mAirViewLock.setVisibility(View.GONE);
                mAirViewImage.setVisibility(View.VISIBLE);
                if(coverType >= 10) {
                    mAirViewThumbnail.setVisibility(View.GONE);
                    coverResId = coverImageArray.getResourceId(coverType-10, 0);
                    mAirViewImage.setImageResource(coverImageArray.getResourceId(coverType-10, 0));
                } else if(coverType == 9) {
                    mAirViewThumbnail.setVisibility(View.GONE);
                    coverResId = R.drawable.thumbnail_schedule_01;
                    mAirViewImage.setImageResource(coverResId);
                    if(mAirViewTitle != null) {
                        mAirViewTitle.setVisibility(View.GONE);
                    }
                } else { // User Edit Cover
                    mAirViewThumbnail.setVisibility(View.VISIBLE);
                        if(mCustomCoverImageLoader != null) { // Thumbnail View
                            coverResId = R.drawable.thumbnail_user_edit_cover_white;
                            mAirViewImage.setImageResource(coverResId);
                            mCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, -1),
                    			    mAirViewThumbnail, mCustomCoverImageLoader.getDisOptions());
                        } else {
                            // Decodes the thumbnail synchronously; if it cannot be decoded, the
                            // drawing cover is shown and the thumbnail view hidden.
                            Bitmap bm = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, item.paths, -1));
                            if( bm != null){
                                coverResId = R.drawable.thumbnail_user_edit_cover_white;
                                mAirViewImage.setImageResource(coverResId);
                                mAirViewThumbnail.setImageBitmap(bm);
                            } else {
                                mAirViewThumbnail.setVisibility(View.GONE);
                                coverResId = R.drawable.thumbnail_drawing_01;
                                mAirViewImage.setImageResource(R.drawable.thumbnail_drawing_01);
                            }
                        }
                    }
            }
            if(coverImageArray != null) {
                coverImageArray.recycle();
            }
            
            // Set folder title with specific color
            int color = coverInfo.getTitleColor(coverResId);
            if(mAirViewTitle != null) {
                mAirViewTitle.setText(name);
                mAirViewTitle.setTextColor(mContext.getResources().getColor(color));
                mAirViewTitle.setVisibility(coverType == 9 ? View.GONE : View.VISIBLE);
            }
        } else {
            int index = (int) mItemView.getTag();
            
            // decodeFile returns null when the file is missing or unreadable; the image view is
            // then cleared with a null bitmap.
            String thumbImgPath = ThumbDbManager.loadThumbnailPath(mContext, mItemInfo.paths, index);
            Bitmap tmpBitmap = BitmapFactory.decodeFile(thumbImgPath);
            int dHalfWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_width);
            int dHalfHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_height);
            int origHalfWidth;
            int origHalfHeight;
            
            if (tmpBitmap != null) {
                // Portrait pages are cropped from the top to the preview's aspect ratio, and
                // landscape bitmaps are copied whole. For a 400 by 600 bitmap and a 200 by 250
                // preview, the height becomes 400*250/200 = 500, so the top 400 by 500 is kept; a
                // result above 600 would be capped at 600.
                boolean isLandscape = (tmpBitmap.getWidth() > tmpBitmap.getHeight() ?  true : false);      // to Keep the Display Ratio
                
                origHalfWidth = tmpBitmap.getWidth();
                origHalfHeight = tmpBitmap.getHeight();
                // Zero preview dimensions would divide by zero, so the full bitmap height is kept
                // then.
                if (dHalfWidth != 0 && dHalfHeight != 0) {
                    if( !isLandscape ) {
                        origHalfHeight = origHalfWidth * dHalfHeight / dHalfWidth;
                        if( origHalfHeight > tmpBitmap.getHeight() ) {
                            origHalfHeight = tmpBitmap.getHeight();
                        }
                    }
                }
                
                if(isLandscape) {
                    tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
                } else {
                    tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), origHalfHeight);
                }
            }
            
            mAirViewImage.setVisibility(View.VISIBLE);
            mAirViewImage.setImageBitmap(tmpBitmap);
            if(mAirViewTitle != null) {
                mAirViewTitle.setVisibility(View.GONE);
            }
            
            // The color bar shows only when the page has an index color.
            if( mPageIndexMgr != null ) {
                String strColor = mPageIndexMgr.getPageIndexColor(index);
                if(strColor != null) {
                    int snoteIndexColorbarId = convertStrToColorBarId(strColor);
                    
                    mAirViewPageIndex.setImageResource(snoteIndexColorbarId);
                    mAirViewPageIndex.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Posts msgID to the handler. With arg1 -1 and no object an empty message is sent, otherwise a
     * Message carrying both. A delay of 0 sends now; a positive value with bDelay is a delay in
     * milliseconds, and without bDelay it is passed to the AtTime variant as an absolute uptime; a
     * negative value sends nothing. Show and hover exit pass 201, -1, 100, true, null, which gives
     * sendEmptyMessageDelayed(201, 100).
     */
    private void sendInnerHandlerMsg(int msgID, int arg1, long delayMillis, boolean bDelay, Object object) {
        if(mHandler == null && mContext != null) {
            mHandler = new FlipperViewPopupHandler(this, mContext.getMainLooper());
        }
        
        if(mHandler != null) {
            if(-1 == arg1 && object == null) {
                if(0 == delayMillis) {
                    mHandler.sendEmptyMessage(msgID);
                } else if(0 < delayMillis && bDelay) {
                    mHandler.sendEmptyMessageDelayed(msgID, delayMillis);
                } else if(0 < delayMillis && !bDelay) {
                    mHandler.sendEmptyMessageAtTime(msgID, delayMillis);
                }
            } else {
                Message msg = new Message();
                msg.what =msgID;
                msg.arg1 = arg1;
                msg.obj = object;
                
                if(0 == delayMillis) {
                    mHandler.sendMessage(msg);
                } else if(0 < delayMillis && bDelay) {
                    mHandler.sendMessageDelayed(msg, delayMillis);
                } else if(0 < delayMillis && !bDelay) {
                    mHandler.sendMessageAtTime(msg, delayMillis);
                }
            }
        } else {
            Log.e(this, "sendInnerHandlerMsg : InnerHandler is NULL!!");
        }
    }
    
    /**
     * Set on touch down and cleared on touch up or hover exit; while true, setDismissAirviewDialog
     * does nothing.
     */
    public void setIsItemClick(boolean isClick) {
        mIsOnClick = isClick;
    }
    
    /**
     * Closes the popup only when it is showing and neither a press nor the click animation is
     * active; called on message 201 and after a click completes.
     */
    public void setDismissAirviewDialog() {
        if(isShowing() && !mIsOnClick && !mIsClickProcessing) {
            dismiss();
        }
    }
    
    /**
     * Uses mFlipperView as the anchor and the centered position computed in initDraw.
     */
    public void displayFlipperViewPopup() {
        showAtLocation(mFlipperView, Gravity.NO_GRAVITY, mPosX, mPosY);
    }
    
    /**
     * Queues the first dismiss check 100 ms after showing; when it arrives the popup closes unless
     * the pointer has entered it or a press is active.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(mHoverAction != HOVER_ACTION_LOADING) {
            mHoverAction = HOVER_ACTION_LOADING;
        }
        sendInnerHandlerMsg(201, -1, FILEMANAGER_AIRVIEW_FINISH_TIME, true, null);
        
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * With the handler reference dropped, a later show or hover exit creates a new handler on the
     * main looper.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mHandler != null) {
            mHandler = null;
        }
    }
    
    /**
     * Switches the hover pointer icon; a RemoteException from the system call is only logged.
     */
    private void updateHoveringIcon(int type) {
        Log.d(TAG, "updateHoveringIcon type : "+ type);
        try {
            // The pen hover icon is a device extension of PointerIcon, so it is looked up by name.
            PointerIcon.class.getMethod("setHoveringSpenIcon", int.class, int.class).invoke(null, type, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Maps a page index color to a color bar drawable by its position in
     * PageIndexManager.INDEXCOLOR, entry 0 giving colorbar 01 through entry 11 giving 12. A null,
     * empty or unmatched string yields the transparent color resource.
     */
    private int convertStrToColorBarId(String strColor) {
        int resId = R.color.color_transparent;
        
        if (strColor == null || strColor.isEmpty()) {
            return resId;
        }
        
        if (strColor.equals(PageIndexManager.INDEXCOLOR[0])) {
            resId = R.drawable.snote_colorbar_01;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[1])) {
            resId = R.drawable.snote_colorbar_02;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[2])) {
            resId = R.drawable.snote_colorbar_03;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[3])) {
            resId = R.drawable.snote_colorbar_04;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[4])) {
            resId = R.drawable.snote_colorbar_05;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[5])) {
            resId = R.drawable.snote_colorbar_06;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[6])) {
            resId = R.drawable.snote_colorbar_07;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[7])) {
            resId = R.drawable.snote_colorbar_08;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[8])) {
            resId = R.drawable.snote_colorbar_09;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[9])) {
            resId = R.drawable.snote_colorbar_10;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[10])) {
            resId = R.drawable.snote_colorbar_11;
        } else if (strColor.equals(PageIndexManager.INDEXCOLOR[11])) {
            resId = R.drawable.snote_colorbar_12;
        }
        return resId;
    }
    
    /**
     * Static; handleMessage reaches the popup through getWeakRef and drops the message when that
     * returns null.
     */
    private static class FlipperViewPopupHandler extends InnerHandler<FlipperViewPopup> {

        public FlipperViewPopupHandler(FlipperViewPopup dialog) {
            super(dialog);
        }
        
        public FlipperViewPopupHandler(FlipperViewPopup dialog, Looper mainlooper) {
            super(dialog, mainlooper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            FlipperViewPopup activity = getWeakRef();
            if (activity != null) {
                switch (msg.what) {
                    // The delayed dismiss check queued on show and on hover exit.
                    case 201:
                        activity.setDismissAirviewDialog();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
