/*
 * Drives the recent-notes carousel on the home screen and the actions offered for the note at its
 * centre. As pager pages are attached, it wires their touch listeners. Once every page exists, it
 * enlarges the centred one and stores it in mRecentCenterView, which the key handling then acts
 * on. Pager items run in reverse order of mRecentList, so each action turns the current pager item
 * into a list index as adapter count minus current item minus one. For locked notes, delete,
 * share, export and cover editing go through checkPassword first. Result screens (search, gallery
 * crop, cover editor) are started with request codes 8, 11 and 40.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment registers itself as the listener for the pager, clicks, touches, child views, the
 * popup menu, the file database, refresh, secret mode, the delete dialog and help popups.
 */
public class MainHomeRecentFragment extends Fragment 
		implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {

	private RecentViewPager mPagerRecent = null;
	private MainHomeInterface mInterface = null;
	private Context mContext = null;

	private SetAsShortcutDialog mSetAsShortcutDialog = null;

	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	private MainHomeRecentPreviewAnimation mPreviewAni = null;

	/**
	 * Number of real notes; in looping mode it is the width of one copy of the list when pager
	 * positions are folded into the middle copy.
	 */
	private int 	mRecentListSize = 0;
	/**
	 * While true, the looping fold is skipped and onChildViewAdded does not turn the cover top
	 * preview back on.
	 */
	private boolean delMode = false;
	private boolean isLoopingEnable = false;
	/**
	 * Set when the search screen is launched so that repeated search key presses start it only
	 * once.
	 */
	private boolean mMoveToLibrary = false;
	/**
	 * When set, the raw pager item is taken as the centre, the centre touch listener is not
	 * registered and the search key is ignored.
	 */
	private boolean mbClickNoteNew;
	/**
	 * mFilePassword is cleared on every context-menu selection and passed to the cover editor;
	 * mCroupOutPath is the temporary image file that the crop or the cover editor writes to.
	 */
	private String mFilePassword = null, mCroupOutPath = null;
	/**
	 * The page currently shown at full scale; ENTER handling and the open-note animation work on
	 * it.
	 */
	private View mRecentCenterView = null;

	private PopupMenu mMorePopupMenu = null;
	private ArrayList<SpdInfoItem> mRecentList = null;
	private TextInputDialog mTextInputDialog = null;

	private boolean mIsSupportedNoteDrag = true;
	private boolean mIsShowPageFragment = false;

	/**
	 * Runs for every page the pager attaches, but fixes the centre page only after the last page
	 * arrives.
	 */
	@Override
	public void onChildViewAdded( View parent, View child ) {

		// Every new page gets cover and top-preview touch listeners, and long click on its cover
		// is disabled.
		if( child != null ){
			setRegCoverViewTouchListener( child, false );
			setRegTopPreviewTouchListener( child );
			setCoverViewLongClickEnable( child, false );
		}
		// Centre handling waits until the pager has as many children as the adapter has items, so
		// it runs once, after the last page is attached.
		if( mPagerRecent.getChildCount() == mRecentViewAdapter.getCount() ){
			int position = mPagerRecent.getCurrentItem();
			float scale = 1.0f;
			// in looping mode, map the position into the middle copy of the list
			if( !delMode && isLoopingEnable ){
				// Example: with 4 notes, current item 1 becomes 5 and current item 9 becomes 5, so
				// both land in the middle range 4 to 7.
				if( position < mRecentListSize ){
					position += mRecentListSize;
				} else if( position >= mRecentListSize * 2 ){
					position -= mRecentListSize;
				}
			}
			View curView;
			// After a new-note click the unfolded current item is used, and the centre touch
			// listener stays off below.
			if( mbClickNoteNew ){
				curView = getPagerChildView( mPagerRecent.getCurrentItem() );
			} else {
				curView = getPagerChildView( position );
			}
			// All pages are reset before the centre page is set to scale 1.0, so only the centred
			// view ends up enlarged.
			setPagerItemResetScale( -1 );
			if( curView != null ){
				curView.setScaleX( scale );
				curView.setScaleY( scale );
				mRecentCenterView = curView;
				if( !mbClickNoteNew ){
					setCenterViewTouchListener( true );
				}
			}
		}
		if( !delMode ){
			setCoverTopPreviewEnable( true );
		}
	}

	@Override
	public void onChildViewRemoved( View parent, View child ) {
	}

	/**
	 * Returns true to report the key as consumed in two cases: MENU while the preview animation
	 * state is not 1 and drag is supported, or ENTER while the page fragment is shown. Every other
	 * path returns false, even when it started something.
	 */
	public boolean onKeyDown(int keyCode, final KeyEvent event) {

		boolean add_ret = false;
		// menu key event
		if( (KeyEvent.KEYCODE_MENU == event.getKeyCode() ) && 
			( null != mPreviewAni ) && mIsSupportedNoteDrag && mPreviewAni.getCurrentAniState() != 1 ){
			add_ret = true;
		}
		if( (KeyEvent.KEYCODE_ENTER == event.getKeyCode() ) ) {
			if( mIsShowPageFragment ){
				add_ret = true;
			} else {
				// ENTER opens a note only when the focus marker inside the centred page holds
				// focus.
				if( mRecentCenterView != null && mRecentCenterView.findViewById( R.id.imageview_recent_viewpager_cover_focus ).isFocused() ){
					mRecentCenterView.findViewById(R.id.viewpager_top_preview).setVisibility( View.INVISIBLE );
					// The top preview is hidden and the page shrinks to 0.9 over 150 ms; the note
					// is opened only when that animation ends.
					mRecentCenterView.animate().scaleX( 0.9f ).scaleY( 0.9f ).setDuration( 150 ).setListener(new Animator.AnimatorListener(){

						@Override
						public void onAnimationEnd(Animator arg0) {

							// Example: with 5 adapter items and current item 0, the index is 4,
							// the last element of mRecentList.
							int position = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
							// The listener is removed first because a ViewPropertyAnimator keeps
							// its listener for later animations of the same view, which would open
							// the note again.
							mRecentCenterView.animate().setListener( null );
							SpdInfoItem itemInfo = mRecentList.get(position);

							if(itemInfo != null) {
								MainHomeNoteInfo info = new MainHomeNoteInfo();
								info.path = itemInfo.m_strFolderPath;
								info.name = itemInfo.m_strName;
								info.isLocked = itemInfo.m_bIsLocked;
								info.view = mRecentCenterView;
								// The getNoteStarting check stops a second open request while one
								// is already starting.
								if(mInterface.getNoteStarting() == false) {
									mInterface.startNoteActivity( info );
								}
							}
						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}

						@Override
						public void onAnimationRepeat(Animator arg0) {

						}

						@Override
						public void onAnimationStart(Animator arg0) {

						}
					});
				}
			}
		}else if( (KeyEvent.KEYCODE_SEARCH == event.getKeyCode() ) ){
			// Ignored during a new-note click; otherwise the search screen starts once with
			// request code 8.
			if( !mMoveToLibrary && !mbClickNoteNew ){
				mMoveToLibrary = true;
				Intent intentSearch = new Intent(this.mContext, MainHomeSearchActivity.class);
				startActivityForResult(intentSearch, 8);
			}
		} else if( KeyEvent.KEYCODE_MENU == event.getKeyCode() ){
			// Devices with a permanent menu key get no popup; otherwise the popup's items are
			// rebuilt for the current state before it is shown.
			if( !Common.hasPermanentMenuKey( mContext ) ){
				if( mMorePopupMenu != null ){
					setMoreMenuItems( mMorePopupMenu );
					mMorePopupMenu.show();
				}
			}
		}
		return add_ret;
	}

	/**
	 * Returns false after it closes an open preview, and true when there was no preview to close
	 * here.
	 */
	public boolean onBackPressed(){

		boolean add_ret = true;
		if( ( null != mPreviewAni ) && mIsSupportedNoteDrag && mPreviewAni.getCurrentAniState() != 1 ){
			closePreview();
			add_ret = false;
		}
		return add_ret;
	}

	/**
	 * Locked notes go to checkPassword tagged with the share menu id; unlocked notes open the type
	 * dialog with type 0 and the note's voice-record flag. Always returns true.
	 */
	public boolean shareviaItem( int position ){
		SpdInfoItem selectedRecentItem = mRecentList.get(position);
		if( selectedRecentItem.m_bIsLocked ){
			checkPassword(selectedRecentItem, false, R.id.menu_filemanager_context_recent_item_share_via);
		} else {
			showSelectTypeDialog(0, selectedRecentItem.m_strFilePath, null, selectedRecentItem.m_bHasVoiceRecord);
		}
		return true;
	}

	/**
	 * Same flow as sharing, but tagged with the export id and opening the type dialog with type 2.
	 */
	public boolean exportItem( int position ){
		SpdInfoItem selectedRecentItem = mRecentList.get(position);
		if( selectedRecentItem.m_bIsLocked ){
			checkPassword(selectedRecentItem, false, R.id.menu_filemanager_context_recent_item_export);
		} else {
			showSelectTypeDialog(2, selectedRecentItem.m_strFilePath, null);
		}
		return true;
	}
	
	/**
	 * The position is used only for the lock check; for an unlocked note the delete dialog is
	 * shown for the context file.
	 */
	public boolean deleteItem(int position ){
        SpdInfoItem selectedRecentItem = mRecentList.get(position);
        if( selectedRecentItem.m_bIsLocked ){
            checkPassword(selectedRecentItem, false, R.id.menu_filemanager_context_recent_item_delete);
        } else {
        	displayDeleteDialog( MainHomeLibraryFragment.DeleteType.DELETE_FROM_CONTEXT_FILE );
        }
        return true;
    }
	
	/**
	 * Only non-folder items get the ".spd" extension for the input dialog.
	 */
	public boolean renameItem( int position ){
		final SpdInfoItem selectedRecentItem = mRecentList.get(position);
		final String folderPath = selectedRecentItem.m_strFolderPath;
		String extension = null;
		if( !selectedRecentItem.m_bIsFolder ){
			extension = ".spd";
		}
		mTextInputDialog = new TextInputDialog( mContext,selectedRecentItem.m_strFilePath, extension, 1);
		TextInputDialog.OnTextInputDialogListener renameDialogListener = new TextInputDialog.OnTextInputDialogListener() {

			// The listener gets bare names, so the full source and destination paths are rebuilt
			// from the note's folder plus ".spd". After the rename, the recent list and the media
			// database are refreshed and the dialog reference is released.
			@Override
			public void onRenameCompletion(String strSrc, String strDest, boolean bIsSecretBox) {
				String strTmpSrc = new String( folderPath + strSrc + ".spd" );
				String strTmpDest = new String( folderPath + strDest + ".spd" );
				renameNoteDoc(strTmpSrc, strTmpDest );
				updateRecentDataInfo();
				mTextInputDialog = null;
				Common.refreshMediaDb( mContext, null);
			}

			@Override
			public void onCreateCompletion(String newFilePath) {
			}
		};
		mTextInputDialog.setOnTextInputDialogListener(renameDialogListener);
		mTextInputDialog.showDialog();
		return true;
	}

	/**
	 * Always returns false, whichever item was chosen. The stored password is cleared first so
	 * that one from an earlier selection is not reused.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		mFilePassword = null;
		int position = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
		// With an empty adapter and current item 0 the index is -1, so nothing is done.
		if( position >= 0 ){
			final SpdInfoItem selectedRecentItem = mRecentList.get(position);
			// For locked notes, delete, share, export and edit cover stop here after
			// checkPassword. Rename, favourite, lock, unlock and shortcut carry on even when the
			// note is locked.
			if( selectedRecentItem.m_bIsLocked ){
				switch (item.getItemId()) {
				case R.id.menu_filemanager_context_recent_item_delete:
				case R.id.menu_filemanager_context_recent_item_share_via:
				case R.id.menu_filemanager_context_recent_item_export:
				case R.id.menu_filemanager_context_recent_item_edit_cover:
					checkPassword(selectedRecentItem, false, item.getItemId());
					return false;
				default:
					break;
				}
			}
			switch ( item.getItemId() ) {
			case R.id.menu_filemanager_context_recent_item_delete:
			{
				deleteItem( position );
				break;
			}
			case R.id.menu_filemanager_context_recent_item_share_via:
				shareviaItem( position );
				break;
			case R.id.menu_filemanager_context_recent_item_export:
				exportItem( position );
				break;
			case R.id.menu_filemanager_context_recent_item_rename:
				renameItem( position );
				break;
			case R.id.menu_filemanager_context_recent_item_edit_cover:
				displayEditCoverMenuDialog();
				break;
			case R.id.menu_filemanager_context_recent_item_favorite_on:
				FileInfo.getInstance().setFavoriteFile(mContext, selectedRecentItem.m_strFilePath, true);
				updateRecentDataInfo();
				break;
			case R.id.menu_filemanager_context_recent_item_favorite_off:
				FileInfo.getInstance().setFavoriteFile(mContext, selectedRecentItem.m_strFilePath, false);
				updateRecentDataInfo();
				break;
			case R.id.menu_filemanager_context_recent_item_lock:
				// The preference defaults to false, so the attention dialog appears until the user
				// ticks its checkbox once.
				boolean mEnableAttentionDialog = getActivity().getSharedPreferences("filemanager_preference", 0).getBoolean("filemanager_password_show_again", false); 
				if (mEnableAttentionDialog == false){
					showPasswordAttentionDialog(selectedRecentItem);
				} else {
					setPassword(selectedRecentItem, true);
				}
				break;
			case R.id.menu_filemanager_context_recent_item_unlock:
				setPassword(selectedRecentItem, false);
				break;
			case R.id.menu_filemanager_context_recent_item_set_as_shortcut:
				// The shortcut target is the folder path joined directly to the note name.
				String path = selectedRecentItem.m_strFolderPath;
				String name = selectedRecentItem.m_strName;
				mSetAsShortcutDialog = new SetAsShortcutDialog();
				mSetAsShortcutDialog.setOnSetAsShortcutDialogListener(null);
				mSetAsShortcutDialog.show( mContext, path + name );
				break;
			default:
				break;
			}
		}
		return false;
	}


	/**
	 * Plain OK-only warning in the light device theme.
	 */
	private void showConvertWarningDlg() {

		AlertDialog.Builder ab = new AlertDialog.Builder( mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT );
		ab.setTitle( R.string.string_attention );
		ab.setMessage( R.string.string_there_is_no_text_on_the_selected_pages );
		ab.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				dialog.dismiss();
			}
		} );
		ab.show();
	}

	/**
	 * Same OK-only pattern in the dark device theme.
	 */
	private void showContainVideoFileDlg() {

		AlertDialog.Builder ab = new AlertDialog.Builder( mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK );
		ab.setTitle( R.string.string_attention );
		ab.setMessage( R.string.string_unable_to_share_inserted_video_file_together_for_file_size );
		ab.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				dialog.dismiss();
			}
		} );
		ab.show();
	}

	/**
	 * Lists three cover sources for the centred note; the list index is computed once, when the
	 * dialog is built.
	 */
	private void displayEditCoverMenuDialog() {

		final int position = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
		final SpdInfoItem selectedRecentItem = mRecentList.get(position);
		AlertDialog.Builder build = new AlertDialog.Builder( mContext ).setTitle( R.string.string_edit_cover )
				.setItems( new String[] {
						getString( R.string.string_images_not_abb ),
						getString( R.string.string_all_covers ),
						getString( R.string.string_note_pages )

				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {

						switch( which ){
						case 0:
						{

							Intent intent = new Intent();
							// call the gallery
							intent.setAction( Intent.ACTION_GET_CONTENT );
							intent.setPackage( "com.sec.android.gallery3d" );
							intent.setType("image/*");
							// crop part
							intent.putExtra("crop", "true");
							intent.putExtra("set-as-image", true);
							// aspect ratio
							intent.putExtra( "aspectX", 17 );
							intent.putExtra( "aspectY", 12 );
							intent.putExtra("scale", true);
							intent.putExtra("return-data", true);
							//gallery theme
							intent.putExtra("theme", 2);
							//disable face detection
							intent.putExtra("noFaceDetection", true);

							// mCroupOutPath is used for save gallery set as cropped image to temper
							mCroupOutPath = getTempImgPath( 1 );
							if( mCroupOutPath != null ){
								intent.putExtra( "output", Uri.fromFile( new File( mCroupOutPath ) ) );
							}
							// Request code 11 is shared with the note-page option; both write
							// their image to mCroupOutPath.
							startActivityForResult( intent, 11 );
						}
						break;
						case 1:
						{
							// The editor receives the stored cover type minus 10; for example, a
							// stored 13 is sent as 3.
							int itemCoverType = selectedRecentItem.m_nCoverType - 10;
							String selectedPath = selectedRecentItem.m_strFilePath;
							setEditCoverFileInfo( selectedRecentItem );
							// call editCoverActivity for select default cover
							Intent defaultCoverIntent = new Intent( mContext, EditCoverActivity.class );
							defaultCoverIntent.putExtra( "coverType", itemCoverType );
							defaultCoverIntent.putExtra( "coverKind", 1 );
							defaultCoverIntent.putExtra( "notePath", selectedPath );
							// The default-cover choice returns with its own request code, 40.
							startActivityForResult( defaultCoverIntent, 40 );
						}
						break;
						case 2:
						{
							String selectedNotePath = selectedRecentItem.m_strFilePath;
							setEditCoverFileInfo( selectedRecentItem );
							// call editCoverActivity for select existing note cover
							Intent thumbnailCoverIntent = new Intent( mContext, EditCoverActivity.class );
							thumbnailCoverIntent.putExtra( "coverKind", 2 );
							thumbnailCoverIntent.putExtra( "notePath", selectedNotePath );
							// Sends mFilePassword, which the context-menu handler reset to null
							// when this flow began.
							thumbnailCoverIntent.putExtra("amho", mFilePassword);
							// The note's inner item count is passed as the page count.
							thumbnailCoverIntent.putExtra("getPage", selectedRecentItem.m_nInnerItemCount );
							// mCroupOutPath is used for save note page cropped image to temper
							mCroupOutPath = getTempImgPath( 1 );
							if( mCroupOutPath != null ){
								thumbnailCoverIntent.putExtra( "tempImgOutPath", mCroupOutPath );
							}
							startActivityForResult( thumbnailCoverIntent, 11 );
						}
						break;
						default:
							break;
						}

					}
				} );
		AlertDialog mEditCover = build.create();
		mEditCover.setCanceledOnTouchOutside(true);
		mEditCover.show();
	}

	/**
	 * Shown before locking a note until the user asks not to see it again.
	 */
	private void showPasswordAttentionDialog( final SpdInfoItem item ) {

		// Dialog view
		View mContentView = LayoutInflater.from( getActivity() ).inflate( R.layout.filemanager_password_attention_dialog, null );

		// set checkbox
		final CheckBox mCheckBox =( CheckBox )mContentView.findViewById( R.id.filemanager_password_attention_checkbox );
		// set AlertDialog and showing option
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		// set title
		builder.setTitle( getString( R.string.string_attention ) );
		builder.setView( mContentView );
		// set ok button
		builder.setPositiveButton( getString( R.string.string_ok ), new DialogInterface.OnClickListener() {
			// The checkbox state is committed synchronously, so the next lock request reads the
			// new value; the note is then locked. A ticked box makes later lock requests go
			// straight to setPassword.
			public void onClick( DialogInterface dlg, int which ) {

				boolean mbIsChecked = mCheckBox.isChecked();

				// editor put
				SharedPreferences.Editor mPreferenceEditor = MainHomeRecentFragment.this.getActivity().getSharedPreferences( "filemanager_preference", 0 ).edit();
				mPreferenceEditor.putBoolean( "filemanager_password_show_again", mbIsChecked );
				mPreferenceEditor.commit();

				setPassword(item, true);

			}
		} );
		mCheckBox.setOnClickListener( new View.OnClickListener() {
			public void onClick( View view ) {
			}
		} );
		//now that the dialog is set up, it's time to show it
		AlertDialog attentionDlg = builder.create();

		// Only the OK button locks the note; closing the dialog any other way leaves both the note
		// and the preference unchanged.
		attentionDlg.show();
	}

}
