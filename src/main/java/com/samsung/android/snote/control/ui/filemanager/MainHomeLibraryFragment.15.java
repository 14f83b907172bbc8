/*
 * Drives the library screen of a note file manager. It keeps a FileTree of folders and shows the
 * current folder in a LibraryGridView or LibraryListView through a LibraryViewAdapter, moving
 * between numbered operation modes held in an OperationMode. onBackPressed resolves each back
 * press from that mode and the current path, and returns whether the press was consumed.
 * onActivityResult routes each request code to a handler. Image import and cover insertion each
 * run as a two-step chain: a pick result launches a crop activity, and the crop's result comes
 * back under a second request code. The cover chain shares state through mCropOutPath and
 * mCurrentSelectedPath, so both must be set before the crop result is handled.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the listener for clicks, item selection, check changes, menu and editor
 * actions, drag and drop, database and refresh callbacks, delete results, secret-mode changes and
 * dialog completions, so every view and helper reports back into the same fragment state.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                                 AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
                                                                 CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
                                                                 TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
                                                                 DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
                                                                 SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {
	
	/**
	 * Chooses which of the two views shows the folder. mViewType holds the active one, and
	 * mSearchTypeTemp holds the one restored when the search listing is left.
	 */
	enum ViewType {
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST,
    };
	
    private FragmentActivity mActivity;
    private Context mContext;

    /**
     * onBackPressed and onActivityResult branch on the integer value of this mode, and several of
     * their branches change it.
     */
    private OperationMode mFileManagerMode;
    /**
     * Path of the note that the cover crop applies to, read by onActivityResult_imageInsertCrop
     * for the database update, the cover call and the upload.
     */
    private String mCurrentSelectedPath;
    /**
     * Password passed with mCurrentSelectedPath to setNoteCoverImage.
     */
    private String mCurrentSelectedPassword;
    /**
     * Target file of the cover-insert chain. It is set when the crop activity is launched and
     * reset to null when the crop result is abandoned or its temporary file is removed.
     */
    private String mCropOutPath = null;
    private ViewType mViewType;
    private MainHomeInterface mInterface;

    /**
     * Folder model whose current folder supplies the display list and the base path for every file
     * written or converted here.
     */
    private FileTree mFileTree;

    private LibraryListView mListView;
    private LibraryGridView mGridView;
    /**
     * Adapter over the current folder's display list. A drag reorder and a cover-crop result call
     * it without a null check, so it must exist before either runs.
     */
    private LibraryViewAdapter mTreeAdapter = null;
    
    //page view
    private RelativeLayout mNoItemLayout;
    private RelativeLayout mNoItemLayoutLand;
    
    // folder navigation
    private HorizontalScrollView mFoldernavigationScrollView;

    /**
     * Text being searched; it is reset to empty when the search listing is left through
     * onBackPressed.
     */
    private String mSearchKeyword;
    /**
     * When 0, the search box is mHSearchFrame, and mode 8 also hides the keyboard on back; any
     * other value uses the query view of mSearchFieldView.
     */
    private int mProductName;
    private CheckBox mSelectAllCheckBox;
    private EditText mHSearchFrame;
    private SearchView mSearchFieldView;
    /**
     * Search results, reused when mode 10 rebuilds mSearchListAdapter on the way back to the
     * result list.
     */
    List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();
    private LibraryViewAdapter mSearchListAdapter;
    private ViewType mSearchTypeTemp;      // To store view type selected
    /**
     * Folder that the picker was entered at. In picker modes 13 and 20, back presses stop climbing
     * here, and the field is cleared when they stop.
     */
    private String mSaveEnteredPath = null;
    /**
     * Folder to return to when leaving search; null falls back to the root.
     */
    private String mSearchBasePath = null;
    /**
     * Folder opened from the search results. A back press in mode 10 at exactly this path returns
     * to the result list.
     */
    private String mSearchCurrentPath = null;
    
    /**
     * Caller name checked in result 70; when it is null or the one excluded name, the thumbnail
     * extra is left as a plain string.
     */
    private String mFromApp;
    /**
     * Requested return format. In result 70, "Textonly" with no text yields an alert, and
     * "Imageonly" keeps the thumbnail extra unchanged.
     */
    private String mReturnType;
    
    /**
     * When true, the activity finishes after results 8 and 9, whatever their result codes.
     */
    private boolean mIsStartForAddPersonalPage = false;
    
	/**
	 * Snapshot of the display order taken before a drag reorder. Each drop compares the live list
	 * against it to tell the view whether anything moved.
	 */
	private List<Folder.DisplayListItem> mBackupChangerOrderList;
    
	/**
	 * Callback given to every ConvertToSpd started here, so the folder listing refreshes when a
	 * conversion responds.
	 */
	private final ITaskResponse mPdf2SpdListener = new ITaskResponse() {

		@Override
		public void onResponse(Object... param) {
	    	updateRefreshData();
		}
    };
    
    /**
     * Edits the list returned by getDisplayList in place: it removes the item at fromPos, then
     * inserts it at toPos. Example: [A,B,C] with fromPos 0 and toPos 2 gives [B,C] after the
     * removal, then [B,C,A] after the insert. toPos indexes the shortened list, so it must lie in
     * 0..size-1 or add throws.
     */
    private void dropedFromChangeOrder(int fromPos, int toPos) {

    	boolean isEqual = true;
    	Folder currentFolder = mFileTree.getCurrentFolder();    	
    	List<Folder.DisplayListItem> currentDisplayList = currentFolder.getDisplayList();
    	Folder.DisplayListItem tempItem = currentDisplayList.get(fromPos);
		currentDisplayList.remove(fromPos);
		currentDisplayList.add(toPos, tempItem);
		
    	// List equals compares item by item. Dragging items back to their original order therefore
    	// sends false to the active view, and any other order sends true.
    	if (mBackupChangerOrderList.equals(currentDisplayList)) {
		    if (mViewType == ViewType.VIEW_TYPE_GRID) {
		    	mGridView.setIsChagnedItemInChangeOrder(!isEqual);
		    } else {
		    	mListView.setIsChagnedItemInChangeOrder(!isEqual);	 
		    }
		    
	    } else {
	    	if (mViewType == ViewType.VIEW_TYPE_GRID) {
		    	mGridView.setIsChagnedItemInChangeOrder(isEqual);
		    } else {
		    	mListView.setIsChagnedItemInChangeOrder(isEqual);
		    }
	    }

		// Pushes the reordered list into the adapter and redraws it, so the moved item shows in
		// its new slot.
		mTreeAdapter.updateListItems(currentDisplayList);
		mTreeAdapter.notifyDataSetChanged();

		mActivity.invalidateOptionsMenu();//call onPrepareOptionsMenu
    }

    
    /**
     * Returns true when the press is consumed here and false to let the caller handle it. Branches
     * are tried in order, so an earlier mode check wins over the path checks below it. A null tree
     * or path does nothing and returns false, mode 6 only consumes, and mode 15 restores the
     * normal view without consuming. isModeCancel skips the climb to the parent folder, so the
     * later mode checks apply even below the root.
     */
    public boolean onBackPressed(boolean isModeCancel) {
        boolean retConsumed = false;

        if (mFileTree == null) {
            // Do nothing
        } else if (mFileTree.getCurrentPath() == null) {
            // Do nothing
        } else if (mFileManagerMode.getOperationMode() == 6) {
            retConsumed = true;
        } else if (mFileManagerMode.getOperationMode() == 15) {
        	selectViewType(mViewType);
        	displayDefault();
        	displayCurrentFolder();
        } else if (mFileManagerMode.isPickerMode()) {
            // Picker modes 13 and 20 climb one folder per press, clearing checked items and the
            // select-all box first. Any other picker mode simply consumes the press.
            if (mFileManagerMode.getOperationMode() == 13
                || mFileManagerMode.getOperationMode() == 20) {
                String currentPath = mFileTree.getCurrentPath();
                // Example: entered at folder A and now in its subfolder B. The first press goes up
                // to A. The second press matches mSaveEnteredPath, so it consumes and clears it. A
                // null mSaveEnteredPath consumes at once.
                if (currentPath.equals(Common.PATH_FULL_ROOT_NAME) || mSaveEnteredPath == null || currentPath.equals(mSaveEnteredPath) == true) {
                    retConsumed = true;
                    mSaveEnteredPath = null;
                } else {
                    clearChoices();
                    mSelectAllCheckBox.setChecked(false);
                    mFileTree.upToFolder();
                    displayCurrentFolder();
                }
            } else {
                retConsumed = true;
            }
        } else if (mFileManagerMode.getOperationMode() == 10 && mFileTree.getCurrentPath().equals(mSearchCurrentPath)) {
            mSearchCurrentPath = null;

            mFileManagerMode.setOperationMode(9);
            mSearchListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, false, false, true, null, mFileManagerMode);
        	mSearchListAdapter.setOnFileManagerInterface(mInterface);
            mListView.setAdapter(mSearchListAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setOperationMode(mFileManagerMode);
            
            // folder navigation
            mFoldernavigationScrollView.setVisibility(View.GONE);
            
            // list view
            mListView.setVisibility(View.VISIBLE);
            
            // page view
            mNoItemLayout.setVisibility(View.GONE);
            mNoItemLayoutLand.setVisibility(View.GONE);

        } else if (mFileManagerMode.getOperationMode() == 9) {
            // back to search previous mode 
            mViewType = mSearchTypeTemp;

            // Leaving the search listing restores the view type saved in mSearchTypeTemp and
            // returns to mSearchBasePath, or to the root if it is null. That folder is reloaded
            // with refresh(true), and both the keyword and the visible search text are cleared.
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
            	selectViewType(ViewType.VIEW_TYPE_GRID);
            } else {
            	selectViewType(ViewType.VIEW_TYPE_LIST);
            }

            displayDefault();
            displayActionBar();

            if (mSearchBasePath != null) {
                mFileTree.setCurrentFolder(mSearchBasePath);
                mSearchBasePath = null;

            } else {
                mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
            }

            mFileTree.getCurrentFolder().refresh(true);
            displayCurrentFolder();
            mSearchKeyword = "";

            if (mProductName == 0) {
                mHSearchFrame.setText("");
            } else {
                mSearchFieldView.mQueryTextView.setText("");
            }

        } else if (mFileManagerMode.getOperationMode() == 8) {
            // Mode 8 always consumes the press; with mProductName 0 it also hides the soft
            // keyboard.
            if (mProductName == 0)
                hideIme();
            retConsumed = true;
        } else if (!mFileTree.getCurrentPath().equals(Common.PATH_FULL_ROOT_NAME) && !isModeCancel) {
            // Below the root, and unless isModeCancel is set, each press climbs one folder and is
            // not consumed.
            mFileTree.upToFolder();
            displayCurrentFolder();
        } else if (mFileManagerMode.getOperationMode() == 4
                || mFileManagerMode.getOperationMode() == 5) {
            retConsumed = true;
        } else if (mFileManagerMode.getOperationMode() == 14
                || mFileManagerMode.getOperationMode() == 16
                || mFileManagerMode.getOperationMode() == 17) {
            // Modes 14, 16 and 17 reach this point at the root or with isModeCancel set. There the
            // whole activity finishes and the method returns false.
            mActivity.finish();
        } else {
            retConsumed = true;
        }
        
        return retConsumed;
        
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2 and 101 are issued by this fragment's own pick handlers, so a pick result
        // immediately starts the follow-up crop. Most cases act only on RESULT_OK. Cases 3, 6, 9,
        // 100 and 101 run whatever the result code, and case 8 finishes the activity either way.
        switch (requestCode) {
            case 1: // import image
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestImportImage(data);
                    }
                break;

            case 2: // cropped image for import
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestImportImageCrop(data);
                    }
                break;

            case 3: // template chosen
            	Log.d("UCTDF", "MainHomeLibraryFragment onActivityResult - REQUEST_IMPORT_TEMPLATE");
            	if (data != null) {
            		String filePath = data.getStringExtra("filepath");
            		String fileName = data.getStringExtra("filename");
        			int filetype = data.getIntExtra("filetype", -1);
        			// filetype 1 maps to DOWNLOAD and 2 to USER_CREATED. Anything else stays
        			// PRELOAD, including the -1 default for a missing extra.
        			Template.TemplateForm type = Template.TemplateForm.PRELOAD;
        			if (filetype == 1) {
        				 type = Template.TemplateForm.DOWNLOAD;
					} else if (filetype == 2) {
						 type = Template.TemplateForm.USER_CREATED;
					}
        			// Any exception from createNote is printed and swallowed, so the result
        			// handler still returns normally.
        			try {
                    	createNote(type, filePath, fileName);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
				}
               break;
            case 4: // PDF file picked
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        // Only file-scheme URIs are converted; other schemes are silently ignored.
                        // The converted note is written into the current folder, and
                        // mPdf2SpdListener refreshes the listing afterwards.
                        if (uri.getScheme().equalsIgnoreCase("file")) {
                            String filePath = uri.getPath();
                            ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 15, filePath,
                                    mFileTree.getCurrentPath() + "/", mPdf2SpdListener);
                            mConvertToSpd.converting();
                        }
                    }
                break;

            case 5: // PDF passed as intent data
                    if (resultCode == Activity.RESULT_OK) {
                        // Here the whole Intent goes to ConvertToSpd with mode 16, instead of a
                        // file path with mode 15. The target folder and listener are the same.
                        ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 16, data,
                                mFileTree.getCurrentPath() + "/", mPdf2SpdListener);
                        mConvertToSpd.converting();
                    }
                break;

            case 6: // Google Drive sync
                    // A picker host closes on return. Otherwise the current folder is reloaded and
                    // the screen is reset to mode 0.
                    if (this.getActivity() instanceof MainHomePickerActivity) {
                        Log.d("MainHomeLibraryFragment", "REQUEST_SYNC_GOOGLE_DRIVE MainHomePickerActivity finish");
                        this.getActivity().finish();
                    } else {
                        Log.d("MainHomeLibraryFragment", "REQUEST_SYNC_GOOGLE_DRIVE refresh current folder");
                        mFileTree.getCurrentFolder().refresh(true);
                        
                        mFileManagerMode.setOperationMode(0);
                        displayDefault();
                        displayCurrentFolder();
                    }
                break;

            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    
                    // A plain start with no request code, so nothing comes back into this switch.
                    Intent activity = new Intent(mContext, ImportSCloudListActivity.class);
                    this.startActivity(activity);
                }
                break;

            case 8:
            	// A returned folderPath becomes the current folder; a missing extra leaves the
            	// tree where it was.
            	if (resultCode == Activity.RESULT_OK) {
                    String folderPath = data.getStringExtra("folderPath");
                    if (folderPath != null) {
                    	mFileTree.setCurrentFolder(folderPath);
                    }
            	}
            	if (mIsStartForAddPersonalPage) {
            		mActivity.finish();
            	}
            	break;
            	
            case 9:
                // The folder from getCurrentFolderPath is reused only if it still exists on disk;
                // otherwise the tree falls back to the root.
                String path = getCurrentFolderPath();
                File folderCheck = new File(path);
                if (path != null && folderCheck.exists()) {
                	mFileTree.setCurrentFolder(path);
                } else {
                	mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
                }
            	if (mIsStartForAddPersonalPage) {
            		mActivity.finish();
            	}
                break;

            case 10:
                    if (resultCode == Activity.RESULT_OK) {
                        updateRefreshData();
                    }
                break;
                
            case 40:
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestSetCover(data);
                    }
                break;
                
            case 50:
                    if (resultCode == Activity.RESULT_OK) {
                        onActivityResult_requestSetThumbnailCover(data);
                    }
                break;
            
            case 60:
                if (resultCode == Activity.RESULT_OK) {
                	onActivityResult_requestCalendarSelectPage(data);
                }
                break;               
            case 70: // note created from picker
            	if (resultCode == Activity.RESULT_OK) {
            		Bundle extra = data.getExtras();
            		if (extra != null) {
            			// page_count defaults to 0 when absent. One page in mode 16 goes to the
            			// calendar-page handler. More than one page, or mode 17 with any count,
            			// picks the whole note by noteName. Anything else is only logged.
            			int pageCount = extra.getInt("page_count", 0);
            			if (1 == pageCount && mFileManagerMode.getOperationMode() == 16) {
                            // With return type "Textonly" and no EXTRA_TEXT, the user gets a
                            // no-data alert and the method returns without passing anything back.
                            if (extra.getString(Intent.EXTRA_TEXT) == null && "Textonly".equals(mReturnType)) {
                            	AlertDialog.Builder builder = new AlertDialog.Builder(mContext,5);
                            	builder.setMessage(R.string.string_filemanager_nodata);
                            	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            		@Override
                            		public void onClick(DialogInterface dialog, int which) {
                            			dialog.dismiss();
                            		}
                            	});
                            	builder.show();
                            	return;
                            } else {
                				// For a non-null return type other than "Imageonly", and a
                				// non-null caller other than the excluded name, the thumbnail path
                				// string is replaced under the same key by a one-element list
                				// holding its file Uri.
                				if (mReturnType != null && !"Imageonly".equals(mReturnType)) {
                					if (mFromApp != null) {
                						if (!"SPlanner".equals(mFromApp)) {
                							String thumbPath = extra.getString("thumbnail");
                							if (thumbPath != null) {
												Uri uri = Uri.fromFile(new File (thumbPath));
												ArrayList<Uri> arrImageUri = new ArrayList<Uri>();
												arrImageUri.add(uri);
												data.removeExtra("thumbnail");
												data.putParcelableArrayListExtra("thumbnail", arrImageUri);
                							}
                						}
									}
                				}
                				onActivityResult_requestCalendarSelectPage(data);
                			}
            			} else if (1 < pageCount || mFileManagerMode.getOperationMode() == 17) {
                            // Only paths is filled in on the new item, taken from the noteName
                            // extra; pickNoteFile works from that field.
                            Folder.DisplayListItem item = new Folder.DisplayListItem();
                			item.paths = extra.getString("noteName");
                			pickNoteFile(item);
                		} else {
                			
                            Log.e(this, "REQUEST_SET_PICK_CREATE_NOTE : Create Page Fail!! pageCount is " + pageCount);
                		}
            		} else {
                        Log.e(this, "REQUEST_SET_PICK_CREATE_NOTE : getExtras() is null!!");
            		}
            	}
            	break;
                
            case 100: // image picked for insert
            	onActivityResult_imageInsert(data);
            	break;

            case 101: // cropped image for insert
            	onActivityResult_imageInsertCrop(data);
                break;
                
            default:
                break;
        }
    }

    /**
     * Starts the crop step of the cover-insert chain. The picked image is cropped at a 17:12
     * aspect into mCropOutPath in the current folder, and the result returns under request 101.
     * Null data starts nothing and leaves mCropOutPath unchanged.
     */
    private void onActivityResult_imageInsert(Intent data) {
        if (data != null) {
            int preFix = 1; 
            // The name is fixed, so every insert in a folder reuses and overwrites the same
            // temporary file.
            mCropOutPath =  mFileTree.getCurrentPath() + "/" + preFix + "_image_temp.png";//png 
            
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");

            // Store Image at temp directory.
            intent.putExtra("scale", true);
            // return-data asks for the bitmap in the result extras as well. The crop handler falls
            // back to that "data" extra when the output file is missing.
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);// don't need face detection
            intent.putExtra("output", Uri.fromFile(new File(mCropOutPath)));
            intent.putExtra("aspectX", 17);
            intent.putExtra("aspectY", 12);
            
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Finishes the cover-insert chain. It takes the cropped image from mCropOutPath, or else from
     * the result's "data" bitmap written to the same name. It then records cover type 1 for
     * mCurrentSelectedPath, scales the image to 352 by 260 and rewrites the file as JPEG. Finally
     * it sets that file as the note cover, queues an upload, deletes the temporary file and
     * redraws.
     */
    private void onActivityResult_imageInsertCrop(Intent data) {
    	int preFix = 1;
    	// The database record is read before any file work. A missing record only skips the
    	// cover-type update.
    	SpdInfoItem spdInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
    	Bitmap bitmap = null;
    	final int INSERT_COVER_IMAGE_WIDTH = 352;
    	final int INSERT_COVER_IMAGE_HITGH = 260;  
    	File mTempFile = null;
       

        if (mCropOutPath != null && !mCropOutPath.isEmpty()) {
        	mTempFile = new File(mCropOutPath);
		}

        // No file and null data, or data without a bitmap, abandons the chain. mCropOutPath is
        // cleared so a later result does not reuse a stale path.
        if (mTempFile == null || !mTempFile.exists()) {
        	Log.w("MainHomeLibraryFragment", "Temp Image file is not exist!");

            if (data == null) {
                // intent on error (Cancel?)
            	mCropOutPath = null;
                return;
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                	bitmap = (Bitmap) extras.getParcelable("data");
                }

                if (bitmap == null) {
                	mCropOutPath = null;
                    return;
                } else {
                	FileOutputStream out = null;
                	
                	mCropOutPath = mFileTree.getCurrentPath() + "/" + preFix + "_image_temp.png";
                	mTempFile = new File(mCropOutPath);
                	
                	try {
                		// A false return from createNewFile is only logged. The stream below
                		// truncates and rewrites the existing file anyway.
                		if (!mTempFile.createNewFile()) {
    		                Log.e("Log","file exists");
    		            }
    		            out = new FileOutputStream(mTempFile);
                           		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                	} catch (IOException e) {
                		e.printStackTrace();                  
                	} finally {
                    	if (out != null) {
                    		try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
                    	}
                	}
                }
            }
        }

    	if(spdInfo != null) {
    		spdInfo.m_nCoverType = preFix;
    		DbManager.update(mContext, spdInfo, mCurrentSelectedPath);
    	} 
    	
        // Scaling ignores the crop's proportions. For example, a 340 by 240 crop comes out as
        // exactly 352 by 260.
        bitmap = BitmapFactory.decodeFile(mCropOutPath);
    	Bitmap previewThumbnailbitmap = Bitmap.createScaledBitmap(bitmap, INSERT_COVER_IMAGE_WIDTH, INSERT_COVER_IMAGE_HITGH, true);

    	FileOutputStream out = null;
    	try {
    		out = new FileOutputStream(mCropOutPath);//overwrite original bmp that write png type
    		// The scaled image replaces the file's contents, so this write must finish before
    		// setNoteCoverImage reads the same path.
    		previewThumbnailbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} finally {
        	if (out != null) {
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
    	}

        // The cover is set from the file before the file is deleted below, so the order of these
        // steps must be kept.
        FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, mCropOutPath, 0);
        EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);
       
    	// Deleting the temporary file and clearing mCropOutPath ends the chain. A failed delete is
    	// only logged, and the path is still cleared.
    	if (mTempFile != null && mTempFile.exists()) {
    		if (!mTempFile.delete()) {
    			Log.e("MainHomeLibraryFragment", "Could not delete file!");
    		}

            mCropOutPath = null;

    	}

        mTreeAdapter.notifyDataSetChanged();

        // In mode 22, the activity hands the current folder back to its caller and closes.
        if (mFileManagerMode.getOperationMode() == 22){
    		Intent intent = new Intent();
    		intent.putExtra("folderPath", mFileTree.getCurrentPath());
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
    	} 

    }

    /**
     * Starts the crop step of image import. Any leftover file at the temporary crop path is
     * deleted first. The crop is launched only if that delete succeeded or no file was there, and
     * it writes a PNG to that path and answers under request 2.
     */
    private void onActivityResult_requestImportImage(Intent data) {
        File tempOutFile = new File(FileInfo.getInstance().getTempCropImagePath(mContext));
        boolean ok = true;

        if (tempOutFile.exists()) {
            ok = tempOutFile.delete();
        }

        if (ok) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");

            // Store Image at temp directory.
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempOutFile));
            startActivityForResult(intent, 2);
        }
    }


    /**
     * The cropped image is not read here. The template chooser opens in create mode, and its
     * choice returns under request 3, where createNote builds the note.
     */
    private void onActivityResult_requestImportImageCrop(Intent data) {
        Log.d("UCTDF", "MainHomeLibraryFragment onActivityResult_requestImportImageCrop");
    	Intent createIntent = new Intent(mContext,ChooseTemplateActivity.class);
    	createIntent.putExtra("type","create");
        startActivityForResult(createIntent, 3);		
    }


}
