/*
 * Runs the recent-notes pager on the home screen. Touches on the center cover can be a tap that
 * opens the note, a downward drag that pulls the cover into page-preview mode, or a drag on a
 * locked note that snaps it back with a lock toast. Adapter positions run opposite to list
 * indices, so each touch path first turns the pager's current item into a list index and reloads
 * the data when that index is out of range. Flags such as mIsAniPlay, mIsShowLockToast and
 * mIsShowContextMenu are reset on ACTION_DOWN and read by the later MOVE and UP events of the same
 * gesture. Top-bar clicks, the more popup, delete confirmation, refresh completion and preview
 * steps all call back into this fragment.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.UiEnum;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Implements these listener interfaces so the pager, buttons, popup menu, file database, refresh,
 * secret mode, delete dialog and help popups all call back into one instance and share its gesture
 * and preview state.
 */
public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, 
															View.OnClickListener, 
															View.OnTouchListener, 
															ViewGroup.OnHierarchyChangeListener,
															PopupMenu.OnMenuItemClickListener,
															FileDbObserver.OnFileDbChangeListener,
															Refresh.OnRefreshProgressListener,
															SecretService.OnSecretmodeChangeListener,
															DeleteDialog.OnCommandListener, 
															HelpPopup.IListener
{
	
	private FragmentActivity mActivity;	
	private Context mContext;
	private RecentViewPager mPagerRecent;
	private MainHomeRecentViewAdapter mRecentViewAdapter = null;
	private ArrayList<SpdInfoItem> mRecentList = null;	
	private View mRecentCenterView;
	/**
	 * Pager position restored by setCurrentItem when a drag snaps back, and the anchor passed to
	 * hideSideItems and showSideItems.
	 */
	private int mRecentPosition;
	private AlertDialog settingOptionDialog = null;
	private boolean mIsUpdate = false;
	/**
	 * Once set by the library button, the touch handler returns true at once and the cover ignores
	 * all further gestures.
	 */
	private boolean mMoveToLibrary = false;
	private boolean mIsCoverChangeing = false;
	/**
	 * When false, MOVE events are ignored and UP never takes the snap-back branch, so a touch can
	 * only be a tap.
	 */
	private boolean mIsSupportedNoteDrag = true;
	private boolean mIsHideDrag = false;
	/**
	 * True once a vertical drag has started; from then on UP returns the cover instead of opening
	 * the note.
	 */
	private boolean mIsAniPlay = false;
	private boolean mIsPreviewTouchAble = false;
	private boolean mIsShowPageFragment = false;
	/**
	 * Records whether neighbouring covers are hidden, so hide and show run only when the threshold
	 * is crossed, not on every MOVE.
	 */
	private boolean mIsHideSideItem = false;
	/**
	 * Cover translation captured on ACTION_DOWN; drag positions are computed relative to it.
	 */
	private float mPreTranslateY = 0;
	private boolean mIsShowContextMenu;
	/**
	 * Set by the press animation's cancel callback so the end callback does not open the note.
	 */
	private boolean mbNoteStartCanceled;
	/**
	 * Raw screen coordinates of ACTION_DOWN, used for both the tap-distance test and the
	 * drag-start test.
	 */
	private float mTouchStartX;
	private float mTouchStartY;	
	private RelativeLayout mPageFragContainer = null;
	private MainHomeRecentPagePreviewFragment mPageFragment = null;
	private FrameLayout mLockToast = null;
	private ProgressDialog mRefreshPdl = null;
	private boolean mIsShowLockToast;
	/* Contextual Help */
	private MHRecentFragWeakRefHandler mHelpHandler = null;
	
	// Delete Dialog
	private DeleteDialog m_oDeleteMsgDialog;
	
	// SNoteHelper
	SNoteHelper mSNoteHelper;

	private MainHomeRecentPreviewAnimation mPreviewAni;

	private Button mTopMenuRecentLibrary;
	private Button mSearchView;
	private Button mMoreView;
	private Button mBtnNoteNew;		
	private PopupMenu mMorePopupMenu;
	private OnMoveLibraryListener mMoveListListener;
	private MainHomeInterface mInterface;

	/**
	 * Returns true, consuming the event, only when the fragment is detached, the adapter or pager
	 * is missing, or a move to the library has begun. Otherwise it returns false so the pager
	 * keeps receiving the gesture.
	 */
	private boolean onTouch_animationDefaultState(MotionEvent motionEvent) {
		if (getActivity() == null || mRecentViewAdapter == null || mPagerRecent == null || mMoveToLibrary) {
			return true;
		}

		// Reverses the pager position into a list index: with 5 items, pager item 0 maps to index
		// 4 and item 4 maps to index 0.
		int curddentViewPosition = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;

		// The list can fall out of step with the adapter after a data change; the gesture is
		// dropped and the data reloaded instead of indexing past the end.
		if (curddentViewPosition >= mRecentList.size() || curddentViewPosition < 0) {
			updateRecentData();
			return false;
		}


		final SpdInfoItem selectedRecentItem = mRecentList.get(curddentViewPosition);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsAniPlay = false;
				mIsShowContextMenu = false;
				mIsShowLockToast = false;
				mTouchStartX = motionEvent.getRawX();
				mTouchStartY = motionEvent.getRawY();
				mPreTranslateY = mRecentCenterView.getTranslationY();
				// Re-enables long click, which the lock and hide-buttons branches of a previous
				// drag switch off.
				setCoverViewLongClickEnable(mRecentCenterView, true);

				// Releases the scroll hold that a previous drag may have left on.
				if (mPagerRecent.getPageScrollHold()) {
					mPagerRecent.setPageScrollHold(false);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancel is handled like an up only while both help modes are active
				if (!(HelpSection.ViewPreview.isHelpMode(getActivity().getIntent())
						&& HelpSection.AddPageExistNote.isHelpMode(getActivity().getIntent()))) {
					break;
				}
				// fall through
			case MotionEvent.ACTION_UP:
				// If preview is playing, get back preview item to its position
				if (mIsAniPlay && !mIsShowLockToast && mIsSupportedNoteDrag) {
					// The cover is pulled back only if it stayed above the minimum preview Y or
					// the note is locked; an unlocked cover dragged further stays in preview.
					if (mRecentCenterView.getTranslationY() < mPreviewAni.getAniVeticalMoveMinCoorY()
							|| selectedRecentItem.m_bIsLocked) {
						mPreviewAni.playOrgCenterAni(mRecentCenterView);
						mPagerRecent.setMode(0);
						mPagerRecent.setCurrentItem(mRecentPosition);
						mPagerRecent.setPageScrollHold(false);
						mIsAniPlay = false;
					}
				} else {
					// change to NoteDetail Activity            
					if (mIsShowLockToast == false && 
							mIsShowContextMenu == false &&
							HelpSection.ViewPreview.isHelpMode(mActivity.getIntent()) == false &&
							HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent()) == false &&
							Math.abs(mTouchStartX - motionEvent.getRawX()) < 30.0f && 
							Math.abs(mTouchStartY - motionEvent.getRawY()) < 30.0f) {
						// The buttons stay disabled while the press animation runs and are
						// re-enabled in both the end and cancel callbacks, so a second action
						// cannot start during it.
						setButtonEnable(false);
						mRecentCenterView.findViewById(R.id.viewpager_top_preview).setVisibility(View.INVISIBLE);
						// Shrinks the cover to 0.9 over 150 ms as press feedback; the note opens
						// only when this animation ends.
						mRecentCenterView.animate()
							.scaleX(0.9f)
							.scaleY(0.9f)
							.setDuration(150)
							.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
									mbNoteStartCanceled = false;
								}

								@Override
								public void onAnimationRepeat(Animator animation) {
								}

								@Override
								public void onAnimationEnd(Animator animation) {
									// Removes the listener so later animate() calls on the same
									// view cannot open the note again.
									mRecentCenterView.animate().setListener(null);
									setButtonEnable(true);

									if (!mbNoteStartCanceled) {
										// The index is computed again because the pager or list
										// may have changed during the 150 ms animation.
										int curddentViewPosition = mRecentViewAdapter.getCount()
												- mPagerRecent.getCurrentItem() - 1;
										if (curddentViewPosition >= mRecentList.size() || curddentViewPosition < 0) {
											updateRecentData();
										} else {
											SpdInfoItem itemInfo = mRecentList.get(curddentViewPosition);
											if(itemInfo != null) {
												mIsUpdate = false;
												MainHomeNoteInfo info = new MainHomeNoteInfo();
												info.path = itemInfo.m_strFolderPath;
												info.name = itemInfo.m_strName;
												info.isLocked = itemInfo.m_bIsLocked;
												info.view = mRecentCenterView;
												// Skips the start if a note activity is already
												// starting, so a double tap does not open two.
												if (!mInterface.getNoteStarting()) {
													mInterface.startNoteActivity(info);
												}
											}
										}
									}
								}

								@Override
								public void onAnimationCancel(Animator animation) {
									// The animator still calls onAnimationEnd after a cancel, so
									// this flag is the only thing that stops the note from
									// opening.
									mbNoteStartCanceled = true;
									setButtonEnable(true);
								}
							});
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (!mIsSupportedNoteDrag) {
					break;
				}
				float containerTranslationY = mRecentCenterView.getTranslationY();
				boolean isNoteLock = isNoteLockChkPosY(containerTranslationY, selectedRecentItem);

				// After the toast is shown once, every remaining MOVE of the gesture breaks here,
				// so the toast and snap-back run only once.
				if (isNoteLock || mIsShowLockToast) {
					if (!mIsShowLockToast) {
						mIsShowLockToast = true;
						showNoteLockToast();
						lock_animation();
						mPreviewAni.playOrgCenterAniWhenLock(mRecentCenterView);
						mPagerRecent.setMode(0);
						mPagerRecent.setPageScrollHold(false);
						
						setCoverViewLongClickEnable(mRecentCenterView, false);
					}
					break;
				}

				// move starts when coordinate is long enough
				if (((Math.abs(mTouchStartX - motionEvent.getRawX()) < 100.0f && Math
						.abs(mTouchStartY - motionEvent.getRawY()) > 50.0f) || mIsAniPlay)
						&& !mIsShowContextMenu) {
					mIsUpdate = false;

					// Note's Y coordinate according to the finger movement
					float afterActionY =  mPreTranslateY + (motionEvent.getRawY() - mTouchStartY);
					float lockchkDistance = mContext.getResources().getDimension(R.dimen.filemanager_recent_lock_trans_pos_y);
					
					// setting for blocking top coverview click
					if (!mIsAniPlay) {
						setCoverTopPreviewEnable(false);
					}

					mIsAniPlay = true;

					// Holds page scrolling so the vertical drag does not also flip pages sideways.
					if (!mPagerRecent.getPageScrollHold()) {
						mPagerRecent.setPageScrollHold(true);
					}

					// Hides the buttons once, for unlocked notes only, when the drag passes 15 px
					// beyond the lock distance.
					if (!mPreviewAni.isHideButtonAndIndicator() &&
							afterActionY > lockchkDistance + 15 && !selectedRecentItem.m_bIsLocked) {
						setCoverViewLongClickEnable(mRecentCenterView, false);
						mPreviewAni.hideButtonsAndIndicatorAnimation();
					}
					
					mPagerRecent.setMode(1);

					// A locked note is clamped just past the lock distance. Example: lock distance
					// 80 and afterActionY 120 gives 90, which makes isNoteLockChkPosY true on the
					// next MOVE and triggers the lock toast.
					if (selectedRecentItem.m_bIsLocked && afterActionY > lockchkDistance) {
						afterActionY = lockchkDistance + 10;
					}

					// With more than one child, neighbours are hidden when the cover passes the
					// hide Y and shown again when it moves back above it.
					if (!mIsHideSideItem && !selectedRecentItem.m_bIsLocked && 
							mRecentCenterView.getTranslationY() > mPreviewAni.getAniVeticalHideCoorY()) {
						if (mPagerRecent.getChildCount() > 1) {
							mPreviewAni.hideSideItems(mPagerRecent, mRecentPosition, true);
							mIsHideSideItem = true;
						}
					} else if (mIsHideSideItem && !selectedRecentItem.m_bIsLocked && 
							mRecentCenterView.getTranslationY() < mPreviewAni.getAniVeticalHideCoorY()) {
						if (mPagerRecent.getChildCount() > 1) {
							mPreviewAni.showSideItems(mPagerRecent, mRecentPosition);
							mIsHideSideItem = false;
						}
					}

					// Moves are applied only between the starting translation and the maximum Y;
					// outside that range the cover stays where it was.
					if (mPreTranslateY <= afterActionY
							&& afterActionY <= mPreviewAni.getAniVeticalMoveMaxCoorY()) {
						if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
								|| HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
							// In help mode and portrait, the cover is capped at the minimum
							// preview Y plus 40.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
									&& afterActionY > mPreviewAni.getAniVeticalMoveMinCoorY() + 40) {
								mRecentCenterView
										.setTranslationY(mPreviewAni.getAniVeticalMoveMinCoorY() + 40);
							} else {
								mRecentCenterView.setTranslationY(afterActionY);
							}
						} else {
							mRecentCenterView.setTranslationY(afterActionY);
						}

						// Past the minimum Y, an unlocked cover enters preview: the page fragment
						// is reset and shown, the options menu is rebuilt and the animation
						// switches to its down mode.
						if (mRecentCenterView.getTranslationY() > mPreviewAni.getAniVeticalMoveMinCoorY() &&
								!selectedRecentItem.m_bIsLocked) {
							if (mPagerRecent.getChildCount() > 1) {
								mPreviewAni.hideSideItems(mPagerRecent, mRecentPosition, true);
							}
							mIsPreviewTouchAble = true;
							mActivity.invalidateOptionsMenu();
							setPageFagContainer();
							mPageFragment.setPageListDefault();
							setPagePreviewFrag(true);
							if (Common.isTablet(getResources())
									&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								// Show create note top action bar when preview starts
								if ((HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
										|| HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent()))
										&& mIsShowPageFragment == false) {
									playAniShowPageFragment();
								} 
							}
							mPreviewAni.setAniDownMode();
							mPagerRecent.setMode(0);
						}
					}
				} else {
					// If a context menu opened during the drag, the cover is returned to its place
					// and paging is released.
					if (mIsShowContextMenu) {
						if (mIsAniPlay) {
							mPreviewAni.playOrgCenterAni(mRecentCenterView);
							mPagerRecent.setMode(0);
							mPagerRecent.setCurrentItem(mRecentPosition);
							mPagerRecent.setPageScrollHold(false);
						}
					}
				}
				break;

			default:
				break;
		}
		return false;
	}

	/**
	 * True only for a locked item whose cover has moved below the lock-distance dimension.
	 */
	private boolean isNoteLockChkPosY(float containerTranslationY, SpdInfoItem selectedRecentItem) {
		float lockchkDistance = mContext.getResources().getDimension(R.dimen.filemanager_recent_lock_trans_pos_y);
		if(selectedRecentItem.m_bIsLocked && containerTranslationY > lockchkDistance) {
			return true;
		} else {			
			return false;
		}
	}

	/**
	 * Only records that a context menu opened; the flag blocks note opening and dragging until the
	 * next ACTION_DOWN clears it.
	 */
	public void openContextMenu(View view) {
		mIsShowContextMenu = true;
	}
	
	/**
	 * Plays the lock toast only for a locked current item; the toast is visible just while its
	 * animation runs.
	 */
	private void showNoteLockToast() {
		int curddentViewPosition = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
		SpdInfoItem selectedRecentItem = mRecentList.get(curddentViewPosition);
		if (selectedRecentItem.m_bIsLocked) {
			Animation lockani = AnimationUtils.loadAnimation(mContext, R.anim.lock_toast_ani);
			lockani.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					mLockToast.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mLockToast.setVisibility(View.GONE);
				}
				
			});
			mLockToast.startAnimation(lockani);
		}
	}

	/**
	 * Returns 0 until the adapter exists.
	 */
	public int getRecentItemCount() {
		int nVal = 0;

		if (mRecentViewAdapter != null) {
			nVal = mRecentViewAdapter.getCount();
		}

		return nVal;
	}

	public void setHomeBtnEnable(boolean bEnable) {
		if (mTopMenuRecentLibrary != null) {
			mTopMenuRecentLibrary.setEnabled(bEnable);
		}
	}

	/**
	 * Search stays disabled while the adapter has no items, even when the other buttons are
	 * enabled.
	 */
	private void setButtonEnable(boolean bSet) {
		setHomeBtnEnable(bSet);
		mBtnNoteNew.setEnabled(bSet);
		mMoreView.setEnabled(bSet);
		if (mRecentViewAdapter != null && mRecentViewAdapter.getCount() <= 0) {
			mSearchView.setEnabled(false);
		} else {
			mSearchView.setEnabled(bSet);			
		}
	}

	/**
	 * The given fragment is registered as the listener, so the confirm command set below reaches
	 * it when the dialog is dismissed positively.
	 */
	public void handlerDisplayDeleteDlg(MainHomeRecentFragment fragcontainer) {		
		String string = this.getString(R.string.string_this_note_will_be_deleted);
		m_oDeleteMsgDialog = new DeleteDialog(mActivity, mContext.getText(R.string.string_delete), string, UiEnum.EUnitStyle.eUS_Dialog2Button);
		m_oDeleteMsgDialog.createView();
		m_oDeleteMsgDialog.registerCommandListener(fragcontainer);
		m_oDeleteMsgDialog.setPositiveDismissCommand(DeleteDialog.EUnitCommand.eUC_File_ContextFileDelete_Confirm, null);
		m_oDeleteMsgDialog.show(true);
	}
	
	/**
	 * Any showing refresh progress dialog is dismissed for every target; only target 100 clears
	 * the refreshing flag and reloads the list.
	 */
	public void handlerRefresh(int tartget) {
		if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
			mRefreshPdl.dismiss();
			mRefreshPdl = null;
		}

		switch (tartget) {
		case 100:
			Log.i("MainHomeRecentFragment", "PROGRESS_DIALOG_REFRESHING");
			Refresh.getInstance().setRefreshing(false);
			updateRecentData();					
			break;
		default:
			break;
		}
	}
	
	/**
	 * Target 0 hides the side items and shows the page fragment, 1 returns the center cover and
	 * releases the scroll hold, 2 shows the side items, and 3 animates the preview container out.
	 */
	public void handlerPreview(int target) {
		if (target == 0) {
			mPreviewAni.hideSideItems(mPagerRecent, mRecentPosition, false);
			playAniShowPageFragment();
		} else if (target == 1) {
			mPreviewAni.playOrgCenterAni(mRecentCenterView);
			mPagerRecent.setPageScrollHold(false);
		} else if (target == 2) {						
			if (mPreviewAni != null) {
				mPreviewAni.showSideItems(mPagerRecent, mRecentPosition);
			}
		} else if (target == 3) {
			if (mContext != null) {
				Animation hide_ani = AnimationUtils.loadAnimation(mContext,
						R.anim.page_preview_hide_ani);
				hide_ani.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// When the animation starts, the inner-handler message sent depends on
						// mIsHideDrag.
						if (mIsHideDrag) {
							sendInnerHandlerMsg(3, 2, 0, false);
						} else {
							sendInnerHandlerMsg(3, 1, 0, false);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// After the hide, the help step moves on: a pending Cancel is replaced by
						// an immediate one, the page fragment's helper is hidden, and the next
						// step is set and posted after 100 ms.
						mPageFragContainer.setVisibility(View.GONE);
						
						/* Contextual Help */
						if(HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
							HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
							if(helperStep == HelpStep.ViewPreview_Preview) {
								// The help handler is created on first use and reused after that.
								if(mHelpHandler == null) {
									mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
								}
								
								HelpStep.Cancel.removeMessageIfHas(mHelpHandler);							
								HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
								if(mPageFragment.mSNoteHelper != null) {
									mPageFragment.mSNoteHelper.hide();
								}
								
								HelpStep.ViewPreview_Folder.setStep(mActivity.getIntent());						
								HelpStep.ViewPreview_Folder.sendEmptyMessageDelayed(mHelpHandler, 100);
							}								
						}
						if(HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
							HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
							if(helperStep == HelpStep.AddPage_ExistNote_Preview_Move
								|| helperStep == HelpStep.AddPage_ExistNote_Preview_AddPage) {
								if(mHelpHandler == null) {
									mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
								}
								
								HelpStep.Cancel.removeMessageIfHas(mHelpHandler);							
								HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
								if(mPageFragment.mSNoteHelper != null) {
									mPageFragment.mSNoteHelper.hide();
								}
								
								HelpStep.AddPage_ExistNote_Folder.setStep(mActivity.getIntent());						
								HelpStep.AddPage_ExistNote_Folder.sendEmptyMessageDelayed(mHelpHandler, 100);
							}								
						}						
					}
				});
				mPageFragContainer.startAnimation(hide_ani);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The preview is closed before every click, including clicks on ids not handled below.
		closePreview();
		
		switch (view.getId())
		{
			case R.id.top_menu_recent_library_imageview:
				// Ignored while the cover is changing. Setting mMoveToLibrary makes the touch
				// handler consume all later events.
				if(mMoveListListener != null && !mIsCoverChangeing) { 
					mMoveToLibrary = true;
					if (settingOptionDialog != null && settingOptionDialog.isShowing()) {
						settingOptionDialog.dismiss();
					}
					
					mMoveListListener.onGotoList();
				}
				
				break;
			case R.id.top_menu_recent_search_imageview:
				startRecentSearchMenu();
				break;
			case R.id.top_menu_recent_create_note:			
				startRecentCreateNoteMenu();			
				break;		
			case R.id.top_menu_recent_more:
				if (mMorePopupMenu != null) {
					// The menu items are rebuilt each time, just before the popup shows.
					setMoreMenuItems(mMorePopupMenu);
					mMorePopupMenu.show();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Popup choices take the same path as options-menu choices.
		return optionsItemSelected(item);
	}

	/**
	 * Uses reflection on the popup's mPopup field to call setForceShowIcon(true). Any failure is
	 * caught and logged, and the menu is still inflated and returned, only without forced icons.
	 */
	private PopupMenu createPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(mContext, view);
        try {
            // Force the popup helper to show menu icons
            Field field = popup.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }        
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filemanager_context_recent_option, popup.getMenu());
        
        return popup;
	}
}
