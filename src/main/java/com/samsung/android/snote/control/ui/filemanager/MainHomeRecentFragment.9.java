/*
 * Applies the results of the activities this fragment starts, mainly to change a recent note's
 * cover or to create a new note. Request 10 sends the returned image URI to a crop (11), whose
 * image is scaled, stored as the note's cover, uploaded and then deleted. Request 20 leads to a
 * crop into a shared temp path (21), then to template choice (22), then to note creation and
 * opening. Request 40 fades in a preview of the chosen built-in cover and writes that cover when
 * the animation ends. Fields such as mCroupOutPath, mSelectedItemInfo and mFilePassword carry
 * state from the launch of one step to its result, so each step relies on the earlier one having
 * set them.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.sec.android.easing.SineIn33;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener 
{
	private RecentViewPager mPagerRecent;
	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	private MainHomeInterface mInterface;
	private Context mContext;
	private FragmentActivity mActivity;
	private ArrayList<String> mPaths;
	/**
	 * The note whose cover is being edited; case 40 and its animation end read it through
	 * getEditCoverFileInfo.
	 */
	private SpdInfoItem mSelectedItemInfo = null;
	private ImageView mNewNoteCoverImage;
	private TextView  mNewNoteCoverTitle;
	private TextView  mNewNoteCoverDate;
	private TextView  mNewNoteCoverPages;
	private FrameLayout mNewNoteCover;
	private ImageView  mNewNoteCoverBgImage;
	private ViewStub  mAniViewStub;
	private FrameLayout mAniLayout;
	private ArrayList<SpdInfoItem> mRecentList = null;
	private int mSyncMode;
	/**
	 * Where the crop activity writes its image; set before request 11 is launched and cleared once
	 * the temp file is deleted or no image came back.
	 */
	private String mCroupOutPath = null;
	/**
	 * Built-in cover types start at 10; setCoverImage adds 10 to the array index, and case 22
	 * passes this value to the new note.
	 */
	private int mCoverType = 10;
	private String mFileName;
	private String mFilePath;
	private String mTemplateName;
	private String mFilePassword;
	/**
	 * True from the start of case 40 until the cover animation ends.
	 */
	private boolean mIsCoverChangeing = false;
	private CoverInfo mCoverInfo;

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only requests 20, 21 and 40 check resultCode; the others act on whether data is present.
		switch (requestCode) {
			case 10 :
				if (data != null) {
					Intent cropIntent = new Intent("com.android.camera.action.CROP");  
		    		cropIntent.setDataAndType(data.getData(), "image/*");
		            cropIntent.putExtra("scale", true); 
		            cropIntent.putExtra("return-data", true);
		            cropIntent.putExtra("noFaceDetection", true);
		            cropIntent.putExtra("aspectX", 17);
		            cropIntent.putExtra("aspectY", 12);
		            // If no temp path comes back, the crop gets no output extra, so its image must
		            // arrive in the result bundle, which case 11 handles.
		            mCroupOutPath = getTempImgPath(1);
		            if(mCroupOutPath != null)
		            	cropIntent.putExtra("output", Uri.fromFile(new File(mCroupOutPath)));  
		            startActivityForResult(cropIntent, 11);  
				}
				break;
	        case 11:
	        	// Without the list, pager and adapter the selected note cannot be found, so the
	        	// crop result is dropped.
	        	if (mRecentList == null || mPagerRecent == null || mRecentViewAdapter == null){
            		break;
            	}
	        	File mTempFile = null;
        		if(null != mCroupOutPath && !mCroupOutPath.isEmpty())
        			mTempFile = new File(mCroupOutPath);
            	// The pager shows the list in reverse, so with 5 notes and page 0 shown the note
            	// is mRecentList.get(5 - 0 - 1) = get(4).
            	int position = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
            	SpdInfoItem selItem = mRecentList.get(position);
    			String selFilePath = selItem.m_strFilePath; 
    			SpdInfoItem changeItem = DbManager.get(mContext, DbHelper.buildQuery(3, selFilePath));
    			// Fallback when the crop wrote no file: the bitmap returned in the "data" extra is
    			// saved instead, and with no data or no bitmap the step ends and the output path
    			// is cleared.
    			if(mTempFile == null || !mTempFile.exists() ){
            		Log.w("MainHomeRecentFragment", "Temp Image file is not exist!");
        			if (data == null) {
        				mCroupOutPath = null;
        				break;
        			}
    				Bundle extras = data.getExtras();
	            	Bitmap selectedBitmap = null;
	            	if(extras != null)
	            		selectedBitmap = (Bitmap) extras.getParcelable("data");
	            	if (selectedBitmap == null) {
                		mCroupOutPath = null;
    					return;
					}
                	// the crop result came back as data only, so write it to a temp file
            		mCroupOutPath = changeItem.m_strFolderPath + 1 + "_image_temp.png";
            		mTempFile = new File(mCroupOutPath);
            		FileOutputStream fos = null;
            		try {
						if (!mTempFile.createNewFile()) {
							Log.e("Log", "file exists");
						}
    					fos = new FileOutputStream(mTempFile);
    					selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    				} catch (IOException e) {
    					e.printStackTrace();
    				} finally {
    					if (fos != null) {
    						try {
    							fos.close();
    						} catch (IOException e) {
    							e.printStackTrace();
    						}
    					}
    				}
            	}
            	// Cover type 1 marks a user image, which sets it apart from the built-in types
            	// that start at 10.
            	changeItem.m_nCoverType = 1;
            	DbManager.update(mContext, changeItem, selFilePath);
            	// Whether the file came from the crop or from the fallback, it is decoded, scaled
            	// to 352x260 and written back to the same path as JPEG before being set as the
            	// cover.
            	Bitmap coverBitmap = BitmapFactory.decodeFile(mCroupOutPath);
            	Bitmap bitmap = Bitmap.createScaledBitmap(coverBitmap, 352, 260, true);
            	FileOutputStream out = null;
            	try {
            		out = new FileOutputStream(mCroupOutPath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
	    				if (out != null)
	    					out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	        	// The note's password is passed through because setting the cover image takes it
	        	// along with the note path.
	        	FileInfo.getInstance().setNoteCoverImage(mContext, selFilePath, mFilePassword, mCroupOutPath, 0);
				EvernoteSyncOperator.getInstance().uploadNote(mContext, selFilePath, false, false);
        		// The temp image is removed only after the cover is stored, and the path is
        		// cleared only when the file existed.
        		if(null != mTempFile && mTempFile.exists()){
        			if(!mTempFile.delete())
        				Log.e("MainHomeRecentFragment", "Could not delete file!");
        			mCroupOutPath = null;
        		}
        		// Reloads the recent data so the pager shows the new cover.
        		updateRecentDataInfo();
            	break;
			case 20 :
				if (resultCode == Activity.RESULT_OK) {
					boolean isDelete = true;
					// The shared temp crop path is emptied first so that the crop writes a fresh
					// file; if the old file cannot be deleted, the chain stops here.
					File check = new File(FileInfo.getInstance().getTempCropImagePath(mContext));
					if (check.exists()) {
						isDelete = check.delete();
					}
					if (isDelete) {
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(data.getData(), "image/*");
						intent.putExtra("scale", true);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
						intent.putExtra("output", Uri.fromFile(check));
						startActivityForResult(intent, 21);
					}
				}
				break;
			case 21 :
				if (resultCode == Activity.RESULT_OK) {
					// After a successful crop, the template chooser opens in "create" mode and
					// answers with request 22.
					Intent intent = new Intent(mContext, ChooseTemplateActivity.class);
					intent.putExtra("type", "create");
					startActivityForResult(intent, 22);
				}
				break;
        	case 22 :
        		Log.d("UCTDF", "MainHomeRecentFragment onActivityResult - REQUEST_IMPORT_TEMPLATE");
        		if (data != null) {
        			String filepath = data.getStringExtra("filepath");
        			String filename = data.getStringExtra("filename");
        			int filtypeInt = data.getIntExtra("filetype", -1);
        			// A filetype of 1 means DOWNLOAD and 2 means USER_CREATED; any other value,
        			// including the missing-extra default of -1, stays PRELOAD.
        			Template.TemplateForm type = Template.TemplateForm.PRELOAD;
					if (filtypeInt == 1) {
						type = Template.TemplateForm.DOWNLOAD;
					}
					else if (filtypeInt == 2) {
						type = Template.TemplateForm.USER_CREATED;
					}
					try {                
						// If createNote throws, only the stack trace is printed, and the note info
						// below is still built from whatever mFilePath, mFileName, mCoverType and
						// mTemplateName then hold.
						createNote(type, filepath, filename, null);
					} catch (Exception e) {                                     
						e.printStackTrace();
					}
					MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
					noteInfo.path = mFilePath;
					noteInfo.name = mFileName;
					noteInfo.coverType = mCoverType;
					noteInfo.templateName = mTemplateName;
					noteInfo.isFirst = true;
					// Skips the launch while a note is already being started, so two note
					// activities are not opened.
					if(!mInterface.getNoteStarting())
					    mInterface.startNoteActivity(noteInfo);
				}
        		break;
        	case 40:
        		if (resultCode == Activity.RESULT_OK) {
        			// A cover change needs a selected note; without one the result is ignored.
        			if(getEditCoverFileInfo() == null)
        				break;
        			final int newCoverType = data.getIntExtra("coverType", 0);
        			mIsCoverChangeing = true;
        			mCoverInfo = CoverInfo.getInstance();
        			// A ViewStub can be inflated only once; on later runs the lookup finds no
        			// stub, so the views inflated the first time are reused.
        			mAniViewStub = (ViewStub)mActivity.findViewById(R.id.new_note_cover_viewstub);
        			if (mAniViewStub != null) {
        				mAniLayout = (FrameLayout)mAniViewStub.inflate();
    					mAniLayout.setVisibility(View.VISIBLE);
    					initNewNoteCover();
        			}
    				setNewNoteCover();
        			// The preview cover fades in over 1000 ms, and only when it ends is the real
        			// cover written and the overlay hidden.
        			final AnimatorSet as = new AnimatorSet();
    				as.setInterpolator(new SineIn33());
    				Animator alpha = ObjectAnimator.ofFloat(mNewNoteCover, "alpha", 0f, 1f);
    				as.playTogether(alpha);
    				as.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
	
						@Override
						public void onAnimationEnd(Animator arg0) {
							// Reads the selected note again at the end, so it must still be set
							// when the animation finishes.
							setCoverImage(newCoverType, getEditCoverFileInfo().m_strFilePath);
							if (mAniViewStub != null)
								mAniViewStub.setVisibility(View.GONE);
							if (mAniLayout != null)
								mAniLayout.setVisibility(View.GONE);
							if (mNewNoteCover != null)
								mNewNoteCover.setVisibility(View.GONE);
							// Once the list is refreshed, the change flag is cleared and paging,
							// which is held during the change, is released.
							updateRecentData();
							mIsCoverChangeing = false;
							if (mPagerRecent != null)
								mPagerRecent.setPageScrollHold(false);
						}
	
						@Override
						public void onAnimationRepeat(Animator arg0) {
	
						}
	
						@Override
						public void onAnimationStart(Animator arg0) {
	
						}
    				});

    				// title color setting
    				TypedArray imageArray = getResources().obtainTypedArray(R.array.cover_item_image_large);
    				// Collects the large cover drawables so that the chosen cover type can index
    				// them.
    				int imgId[] = new int[imageArray.length()];
    				for(int index = 0; index < imageArray.length();index++){
    					imgId[index] = imageArray.getResourceId(index, 0);
    				}
    				if(getEditCoverFileInfo() != null){
    					Date tempDate = new Date(getEditCoverFileInfo().m_nModifiedTime);					
    				    SimpleDateFormat myDateFormat=(SimpleDateFormat) DateFormat.getDateFormat(mContext);
    				    // Cuts the title at the last dot, so "memo.spd" is shown as "memo".
    				    int dateposition=getEditCoverFileInfo().m_strName.lastIndexOf(".");
    					mNewNoteCoverTitle.setText(getEditCoverFileInfo().m_strName.substring(0, dateposition));
    				    mNewNoteCoverDate.setText(myDateFormat.format(tempDate));
    				    // Exactly one page uses the singular string; any other count is formatted
    				    // into the plural one.
    				    if(getEditCoverFileInfo().m_nInnerItemCount == 1)
    				    		mNewNoteCoverPages.setText(R.string.string_1_page);
    				    else{
    				    	String set_text = String.format(mContext.getString(R.string.string_pd_pages), getEditCoverFileInfo().m_nInnerItemCount);
    				    	mNewNoteCoverPages.setText(set_text);
    				    }
    				}
    				// newCoverType must be a valid index into the large cover array, because it
    				// indexes imgId with no bounds check.
    				mNewNoteCoverImage.setBackgroundResource(imgId[newCoverType]);
    				imageArray.recycle();
    				// The title color depends on the chosen cover drawable, so the text stays
    				// readable on it.
    				int titleTextColor = mCoverInfo.getTitleColor(imgId[newCoverType]);
    				mNewNoteCoverTitle.setTextColor(mContext.getResources().getColor(titleTextColor));
    				mNewNoteCoverTitle.setVisibility(View.VISIBLE);
    				mNewNoteCoverDate.setVisibility(View.VISIBLE);
    				mNewNoteCoverPages.setVisibility(View.VISIBLE);
    				// The background image is hidden, so only the new cover, title, date and page
    				// count show during the fade.
    				mNewNoteCoverBgImage.setVisibility(View.GONE);
    				mNewNoteCover.setVisibility(View.VISIBLE);
    				as.setDuration(1000).start();
    		}
        		break;
        	case 60:
        		if(data != null){
        			// Request 60 returns from the sync screen started by showSyncDialog; the
        			// loading dialog is hidden only if data came back.
        			hideLoadingDialog();
        		}
        		break;
        }
    	
    }
	
	/**
	 * Mode 0 syncs only the paths in mPaths; any other mode collects every note under the root
	 * folder.
	 */
	private void showSyncDialog(int mode){
		ArrayList<String> paths;
    	mSyncMode = mode;
    	if (mSyncMode == 0) {
			paths = mPaths;
		} else {
			paths = FileInfo.getInstance().getAllNoteList(
					Common.PATH_FULL_ROOT_NAME + "/");
		}
    	
    	Intent intent = new Intent(getActivity(),GoogleDriveSyncFragment.class);
    	intent.putExtra("SyncMode", mSyncMode);
    	intent.putStringArrayListExtra("SyncList", paths);
    	startActivityForResult(intent,60);
    }
	
	private void setEditCoverFileInfo(SpdInfoItem item){
				mSelectedItemInfo = item;	
	}
	
	private SpdInfoItem getEditCoverFileInfo(){
				return mSelectedItemInfo;
	}
	
	/**
	 * Writes built-in cover number index to a temp image in the note's folder, stores it as the
	 * note's cover, updates the database, announces the change and uploads the note.
	 */
	private void setCoverImage(int index, String ipath) {
		String path;
		String[] fileNameArr = null;
		FileOutputStream fos = null;
		File newImageFile = null;
		Bitmap bmTemp = null;
		TypedArray imageArray = null;
		SpdInfoItem item = null;
		try {
			item = DbManager.get(mContext, DbHelper.buildQuery(3, ipath));
			// Returns early when the database has no entry for the note path; the finally block
			// still runs.
			if (item == null) {
				Log.e("MainHomeRecentFragment", "setCoverImage : spd Item is null!");
				return;
			}
			imageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
			fileNameArr = mContext.getResources().getStringArray(R.array.cover_item_name);
			// The index picks both the file name and the drawable, so both arrays must line up;
			// for index 2 named "a.png" the type is 12 and the file is "<folder>12_a.png".
			path = fileNameArr[index];
			
			int coverType = index + 10;
			path = item.m_strFolderPath + coverType + "_" + path;
			int resourceId = imageArray.getResourceId(index, 0);
			bmTemp = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
			newImageFile = new File(path);
			if (!newImageFile.exists()) {
				if(!newImageFile.createNewFile())
					Log.e("Log", "file exists");
			}
			fos = new FileOutputStream(newImageFile);
			// The cover is encoded at full quality in the format set by Common.THUMB_FORMAT_COVER.
			bmTemp.compress(Common.THUMB_FORMAT_COVER, 100, fos);
			item.m_nCoverType = coverType;
			DbManager.update(mContext, item, ipath);
			FileInfo.getInstance().setNoteCoverImage(mContext, ipath, mFilePassword, path, 0);
			Uri uri = Uri.fromFile(new File(ipath));
			// Broadcasts a property change for the note file, so other parts of the system that
			// list its properties can update.
			Intent intent = new Intent("com.android.MTP.OBJECT_PROP_CHANGED", uri);
			mContext.sendBroadcast(intent);
			EvernoteSyncOperator.getInstance().uploadNote(mContext, ipath, false, false);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// the temp cover file is only needed until it is stored in the note
			try {
				if (imageArray != null)
					imageArray.recycle();
				if (bmTemp != null && !bmTemp.isRecycled())
					bmTemp.recycle();
				if (fos != null)
					fos.close();
				// Runs even after an IOException, so a half-written file is not left in the note
				// folder.
				if (newImageFile != null && newImageFile.exists()) {
					if(!newImageFile.delete())
						Log.e("MainHomeRecentFragment", "Could not delete file!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
