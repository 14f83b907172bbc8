/*
 * Handles taps on the library's grid or list of notes and folders, and routes each tap by the
 * operation mode held in mFileManagerMode. onItemClick finds the tapped item in either the search
 * results or the adapter. It then does one of three things: toggles the item's checkbox and
 * highlight in picker modes, converts an snb file through ConvertToSpd, or passes the item to
 * executeClickItem, in grid view after a short shrink animation. executeClickItem opens folders
 * through mFileTree and sends notes either to pickNoteFile, which launches SelectPageActivity, or
 * to openNoteFile, which asks mInterface to start the note. mFileManagerMode, mFileTree and
 * mTreeAdapter are read on every click, so they must be set before the view receives clicks.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.fromotherapp.SelectPageActivity;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single fragment object implements many listener interfaces, so it can be registered as the
 * callback target for its views, dialogs, file observers and services.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
	PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener,
	Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener,
	SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
	SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {
    /**
     * Picks which selection highlights onItemClick updates, and whether a note opens after a
     * shrink animation (grid) or at once (list).
     */
    enum ViewType {
	VIEW_TYPE_GRID, VIEW_TYPE_LIST
    }

    private LibraryGridView mGridView = null;
    private String mReceiveText = null;
    private String mFromApp = null;
    private String mReturnType;
    private LibraryViewAdapter mTreeAdapter = null;

    private Context mContext;
    private MainHomeNoteInfo mNoteInfo;
    private FragmentActivity mActivity;

    private ViewType mViewType;

    /**
     * Position of the last clicked item whose file still existed. pickNoteFile and openNoteFile
     * pass it to mGridView.getChildAt to find the view of a locked note.
     */
    private int mCurrentSelectedPos;
    private CheckBox mSelectAllCheckBox;

    private OperationMode mFileManagerMode;

    private MainHomeInterface mInterface;
    private AnimatorSet mStartNoteAnim = null;
    /**
     * True only while onItemClick updates the select-all checkbox, so that this update can be told
     * apart from a tap on the box itself.
     */
    private boolean mCheckStateChangedByItemClick;

    private String mSearchKeyword;

    /**
     * In operation mode 9, onItemClick reads items from this list by position instead of from the
     * adapter.
     */
    List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>(); // search result items

    private String mReceiveSendType;
    private boolean mReceiveSetAsContactPhoto = false;
    /**
     * These four return flags are copied unchanged into the extras sent to SelectPageActivity.
     */
    private boolean mReturnImage = true;
    private boolean mReturnPDF = true;
    private boolean mReturnSNote = true;
    private boolean mReturnAudio = true;
    /**
     * Set when a folder is opened from search results, just before the mode switches from 9 to 10.
     */
    private String mSearchCurrentPath = null;

    /**
     * Used once: openNoteFile copies it into the next MainHomeNoteInfo it builds and then resets
     * it to false.
     */
    private boolean mIsOpendedWithConvert = false;

    private FileTree mFileTree;
    private ImageView mLibraryDivider;
    private LinearLayout mLayoutTopMenuLibrary;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Operation mode 6 ignores item clicks entirely.
	if (mFileManagerMode.getOperationMode() != 6) {
	    if (mTreeAdapter.isAirViewPopupShowing()) {
		mTreeAdapter.dismissAirViewPopup();
	    }

	    Folder.DisplayListItem item;
	    // Search results can go stale, so an entry whose file no longer exists shows a toast and
	    // ends the click here.
	    if (mFileManagerMode.getOperationMode() == 9) {
		item = mSearchFileItems.get(position);
		if (item == null) {
		    return;
		} else {
		    File file = new File(item.paths);
		    if (file != null && !file.exists()) {
			Toast.makeText(mContext, R.string.string_note_not_found_it_may_have_been_moved_desc,
				Toast.LENGTH_SHORT).show();
			return;
		    }
		}
	    } else {
		item = (Folder.DisplayListItem) mTreeAdapter.getItem(position);
	    }

	    // While choosing a contact photo in secret mode, items inside the secret directory are
	    // refused with a toast.
	    if (mReceiveSetAsContactPhoto == true && SecretService.isSecretMode() == true
		    && SecretService.isSecretDir(mContext, item.paths) == true) {

		Toast.makeText(mContext, getString(R.string.string_unable_to_use_note_for_selected_purpose),
			Toast.LENGTH_SHORT).show();
	    } else {
		if (item != null) {
		    // The file is checked again for every mode. If it is gone, the else branch shows a
		    // toast and reloads the data through updateRefreshData.
		    if (new File(item.paths).exists()) {
			mCurrentSelectedPos = position;

			// Modes 4 and 5 react only to folders; taps on notes are dropped.
			if (mFileManagerMode.getOperationMode() == 4
				|| mFileManagerMode.getOperationMode() == 5) {
			    if (item.isFolder == false) {
				return;
			    }
			}

			if (mFileManagerMode.isPickerMode() == true) {
			    int mode = mFileManagerMode.getOperationMode();
			    if (item.isLocked == true && (mode == 1 || mode == 13 || mode == 20 || mode == 22)) {
				// locked notes cannot be selected in these modes
			    } else if ((mode == 13 || mode == 20) && item.isFolder == true) {
				// A folder opens only if it holds at least one unlocked note. For example, 3 notes
				// with 3 locked is ignored, while 3 notes with 1 locked opens.
				if (item.totalNoteCount > 0 && item.totalNoteCount != item.totalLockedNoteCount) {
				    executeClickItem(item);
				}
			    } else {
				String curSecretBoxPath = SecretService.getSecretBoxDir();
				// The secret box folder itself can never be checked.
				if (item.paths.equals(curSecretBoxPath)) {
				    // no action
				} else {
				    CheckBox checkBoxItemChecked = ((ViewHolder) mTreeAdapter.getView(position, view,
					    parent).getTag()).checkBoxItemChecked;

				    // isChecked is the state before the toggle. So when it was false, the item has
				    // just become checked and its highlight is shown below.
				    boolean isChecked = checkBoxItemChecked.isChecked();
				    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).checkBoxItemChecked
					    .setChecked(!isChecked);

				    if (getResources().getBoolean(R.bool.support_selection_mode)) {

					// In grid view, folders and notes use different focus overlays. Exactly one is
					// shown when the item becomes checked, and both are hidden when it is
					// unchecked.
					if (mViewType == ViewType.VIEW_TYPE_GRID) {
					    if (isChecked) {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							.setVisibility(View.GONE);
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							.setVisibility(View.GONE);
					    } else {
						if (item.isFolder == true) {
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							    .setVisibility(View.VISIBLE);
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							    .setVisibility(View.GONE);
						} else {
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).folderselectionfocus
							    .setVisibility(View.GONE);
						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).selectionfocus
							    .setVisibility(View.VISIBLE);
						}
					    }
					} else {
					    if (isChecked) {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							.setVisibility(View.GONE);
					    } else {
						((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							.setVisibility(View.VISIBLE);

						// On tablets, the list highlight is inset by the select-all layout margins
						// taken from dimens.
						if (mContext.getResources().getBoolean(R.bool.tablet_config)) {

						    int listviewSelectionLeftMargin = (int) mContext.getResources().getDimension(
							    R.dimen.filemanager_main_selectall_layout_margin_left);
						    int listviewSelectionRightMargin = (int) mContext.getResources().getDimension(
							    R.dimen.filemanager_main_selectall_layout_margin_right);

						    FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) ((ViewHolder) mTreeAdapter.getView(
							    position, view, parent).getTag()).imageViewSelectedBg.getLayoutParams();

						    mParams.setMargins(listviewSelectionLeftMargin, 0,
							    listviewSelectionRightMargin, 0);

						    ((ViewHolder) mTreeAdapter.getView(position, view, parent).getTag()).imageViewSelectedBg
							    .setLayoutParams(mParams);
						}
					    }
					}
				    }

				    mCheckStateChangedByItemClick = true;
				    // The select-all box reflects whether isSelectAll is true for the new checked
				    // count. displayActionBar then refreshes the action bar for that count.
				    mSelectAllCheckBox.setChecked(isSelectAll(getCheckedItemCnt()));
				    mCheckStateChangedByItemClick = false;
				    displayActionBar();
				}
			    }
			} else {
			    if (Common.isSnbFile(item.paths) == true) {
				// savePath keeps the trailing slash, so the converted file goes next to the
				// source. For example, "/a/b/c.snb" gives "/a/b/".
				int startOfname = item.paths.lastIndexOf("/") + 1; //$NON-NLS-1$
				String savePath = item.paths.substring(0, startOfname);

				ConvertToSpd convertToSpd;
				// Mode 14 converts with type 18 and mSnb2SpdInShareViaListener. All other modes
				// use type 17 with no listener.
				if (mFileManagerMode.getOperationMode() == 14) {
				    convertToSpd = new ConvertToSpd(mContext, 18, item.paths,
					    savePath, mSnb2SpdInShareViaListener);
				} else {
				    convertToSpd = new ConvertToSpd(mContext, 17, item.paths,
					    savePath, null);
				}
				convertToSpd.converting();
			    } else if (mViewType == ViewType.VIEW_TYPE_GRID) {
				// The tapped cell shrinks to 90% on both axes over 150 ms, and the item opens only
				// once the animation ends.
				mStartNoteAnim = new AnimatorSet();
				mStartNoteAnim.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f), //$NON-NLS-1$
					ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f)); //$NON-NLS-1$

				final Folder.DisplayListItem item1 = item;

				mStartNoteAnim.addListener(new Animator.AnimatorListener() {
				    // Android calls onAnimationEnd even after a cancel. This flag stops a
				    // cancelled animation from still opening the item.
				    boolean isCanced = false;

				    @Override
				    public void onAnimationStart(Animator arg0) {
				    }

				    @Override
				    public void onAnimationRepeat(Animator arg0) {
				    }

				    @Override
				    public void onAnimationEnd(Animator arg0) {
					if (isCanced == false) {
					    executeClickItem(item1);
					}
				    }

				    @Override
				    public void onAnimationCancel(Animator arg0) {
					isCanced = true;
				    }
				});
				mStartNoteAnim.setDuration(150).start();
			    } else {
				executeClickItem(item);
			    }
			}
		    } else {
			Toast.makeText(mContext, getString(R.string.string_note_not_found_it_may_have_been_moved_desc),
				Toast.LENGTH_SHORT).show();
			updateRefreshData();
		    }
		}
	    }
	}
    }

    private void executeClickItem(Folder.DisplayListItem item) {
	if (item.isFolder == true) {
	    // A folder chosen from search results becomes the current folder directly, is refreshed,
	    // and moves the mode from 9 to 10. Other modes go through selectFolder. In both cases
	    // choices are cleared and the new folder is displayed.
	    if (mFileManagerMode.getOperationMode() == 9) {
		mSearchCurrentPath = item.paths;
		mFileTree.setCurrentFolder(item.paths);
		mFileTree.getCurrentFolder().refresh(true);

		mFileManagerMode.setOperationMode(10);
	    } else {
		mFileTree.selectFolder(item.paths);
	    }
	    clearChoices();
	    displayCurrentFolder();
	} else {
	    // Modes 16 and 17 pick a note for another app; every other mode opens it.
	    if (mFileManagerMode.getOperationMode() == 16
		    || mFileManagerMode.getOperationMode() == 17) {
		pickNoteFile(item);
	    } else {
		openNoteFile(item);
	    }
	}
    }

    private void pickNoteFile(Folder.DisplayListItem item) {
	if (mContext != null && item != null) {
	    mNoteInfo = new MainHomeNoteInfo();
	    mNoteInfo.path = item.paths;
	    mNoteInfo.name = item.name;
	    mNoteInfo.search_keyword = mSearchKeyword;
	    mNoteInfo.isLocked = item.isLocked;

	    // The view of a locked note is kept so that a failed password can restore the view's
	    // scale.
	    if (item.isLocked == true) {
		mNoteInfo.view = mGridView.getChildAt(mCurrentSelectedPos);
	    }

	    if (item.isLocked == true) {
		InsertPasswordDialog dialog = new InsertPasswordDialog(mContext, item.name, item.paths, 0);

		dialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener() {
		    @Override
		    public void onPasswordCompletion(String filename, String filepath, String password, int itemID,
			    boolean result) {
			if (result == true) {
			    Intent intent = new Intent(mContext, SelectPageActivity.class);
			    // The locked path rebuilds the full file name from the dialog's folder path and
			    // name plus ".spd". The unlocked branch passes item.paths as it is.
			    intent.putExtra("selectedNote", filepath + filename + ".spd");
			    intent.putExtra("amho", password);
			    intent.putExtra("app_name", mFromApp);
			    intent.putExtra("receive_send_type", mReceiveSendType);
			    intent.putExtra("returnType", mReturnType);

			    intent.putExtra("ReturnImage", mReturnImage);
			    intent.putExtra("ReturnPDF", mReturnPDF);
			    intent.putExtra("ReturnSNote", mReturnSNote);

			    intent.putExtra("ReturnAudio", mReturnAudio);

			    // Only mode 17 asks SelectPageActivity to allow selecting more than one item.
			    if (mFileManagerMode.getOperationMode() == 17) {
				intent.putExtra("multiSelect", true);
			    }

			    // Request code 60 identifies this page-selection result when it returns.
			    startActivityForResult(intent, 60);
			} else {
			    if (mNoteInfo.view != null) {
				// When the password fails and itemID is -1, the remembered view scales back to
				// full size over 150 ms, undoing the grid's shrink.
				if (itemID == -1) {
				    mNoteInfo.view.animate().scaleX(1f).scaleY(1f).setDuration(1 * 150);
				}
			    }
			}
		    }
		});
		dialog.showDialog();
	    } else {
		Intent intent = new Intent(mContext, SelectPageActivity.class);
		intent.putExtra("selectedNote", item.paths);
		intent.putExtra("app_name", mFromApp);
		intent.putExtra("receive_send_type", mReceiveSendType);
		intent.putExtra("returnType", mReturnType);

		intent.putExtra("ReturnImage", mReturnImage);
		intent.putExtra("ReturnPDF", mReturnPDF);
		intent.putExtra("ReturnSNote", mReturnSNote);

		intent.putExtra("ReturnAudio", mReturnAudio);

		if (mFileManagerMode.getOperationMode() == 17) {
		    intent.putExtra("multiSelect", true);
		}

		startActivityForResult(intent, 60);
	    }
	} else {
	    Log.e("MainHomeLibraryFragment", "pickNoteFile is null!!"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    }

    private void openNoteFile(Folder.DisplayListItem item) {
	if (mFileManagerMode.getOperationMode() == 6) {
	    Toast.makeText(mContext, "Can not enter in change mode status", Toast.LENGTH_SHORT).show();
	} else {
	    String path;
	    String name;

	    int startPage = -1;
	    // Search items carry a full file path. For example, "/x/y/n.spd" gives path "/x/y/" with
	    // the name kept as stored. In other modes, the path is the current folder and ".spd" is
	    // appended to the name.
	    if (mFileManagerMode.getOperationMode() == 9) {
		int index = item.paths.lastIndexOf("/"); //$NON-NLS-1$
		path = item.paths.substring(0, index) + "/"; //$NON-NLS-1$
		name = item.name;
		// A non-negative thumbnailPageIndex from the search hit becomes the page the note opens
		// at.
		if (item.thumbnailPageIndex >= 0) {
		    startPage = item.thumbnailPageIndex;
		}
	    } else {
		path = mFileTree.getCurrentPath() + "/"; //$NON-NLS-1$
		name = item.name + ".spd";
	    }

	    // In mode 14, received text travels with the note, which opens on a new page.
	    if (mFileManagerMode.getOperationMode() == 14 && mReceiveText != null) {
		MainHomeNoteInfo info = new MainHomeNoteInfo();
		info.path = path;
		info.name = name;
		info.search_keyword = mSearchKeyword;
		info.received_send_text = mReceiveText;
		info.receive_send_intent = true;
		info.isLocked = item.isLocked;
		info.isNewPage = true;
		if (mIsOpendedWithConvert == true) {
		    info.mIsOpendedWithConvert = true;
		    mIsOpendedWithConvert = false;
		}
		if (item.isLocked == true) {
		    info.view = mGridView.getChildAt(mCurrentSelectedPos);
		}
		if (mInterface != null) {
		    // getNoteStarting guards against starting a second note while one is already
		    // launching, for example after a fast double tap.
		    if (!mInterface.getNoteStarting()) {
			mInterface.startNoteActivity(info);
		    }
		}
	    } else {
		MainHomeNoteInfo info = new MainHomeNoteInfo();
		info.path = path;
		info.name = name;
		info.search_keyword = mSearchKeyword;
		info.isLocked = item.isLocked;
		if (mIsOpendedWithConvert == true) {
		    info.mIsOpendedWithConvert = true;
		    mIsOpendedWithConvert = false;
		}

		// Incoming video, image or multi_send content always opens the note on a new page.
		if ("video".equals(mReceiveSendType)
			|| "image".equals(mReceiveSendType)
			|| "multi_send".equals(mReceiveSendType)) {
		    info.isNewPage = true;
		}

		if (item.isLocked == true) {
		    info.view = mGridView.getChildAt(mCurrentSelectedPos);
		}

		if (startPage >= 0) {
		    info.pageIndex = startPage;
		}
		if (mInterface != null) {
		    if (!mInterface.getNoteStarting()) {
			mInterface.startNoteActivity(info);
		    }
		}
	    }
	}
    }

    /**
     * Opens a note named name plus ".spd" from the current folder. It sets only the path and name
     * in MainHomeNoteInfo.
     */
    public void openPagePreviewHelp(String name) {
	MainHomeNoteInfo info = new MainHomeNoteInfo();
	info.path = mFileTree.getCurrentPath() + "/"; //$NON-NLS-1$
	info.name = name + ".spd";
	mInterface.startNoteActivity(info);
    }

    /**
     * Returns true only in mode 0, where the action bar is hidden and the library top menu shown.
     * Every other mode shows the action bar and hides both the divider and the top menu. Mode 0
     * leaves the divider as it is.
     */
    private boolean setTopMenuVisibility() {
	boolean ret = false;

	if (mFileManagerMode.getOperationMode() == 0) {
	    if (mActivity.getActionBar() != null) {
		mActivity.getActionBar().hide();
	    }
	    mLayoutTopMenuLibrary.setVisibility(View.VISIBLE);
	    ret = true;

	} else {
	    if (mActivity.getActionBar() != null) {
		mActivity.getActionBar().show();
	    }

	    mLibraryDivider.setVisibility(View.GONE);
	    mLayoutTopMenuLibrary.setVisibility(View.GONE);
	}
	return ret;
    }

}
