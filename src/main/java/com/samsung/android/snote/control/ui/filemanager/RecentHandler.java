/*
 * Handles messages for MainHomeRecentFragment through a weak reference, and does nothing when the
 * fragment is gone. what 1 starts a delete, either as a direct confirm command or through the
 * fragment's dialog. what 2 dismisses the refresh progress dialog, and an arg1 of 100 also ends
 * refreshing and reloads recent data. what 3 either slides the preview in (arg1 0) or returns the
 * preview to centre (arg1 1). what 301 performs a queued move once. Every message is then passed
 * to super.handleMessage.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.interpolator.QuadEaseOut;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.library.log.Logger;

final class RecentHandler extends WeakReferenceHandler<MainHomeRecentFragment>
{
	public RecentHandler(MainHomeRecentFragment mainfragment)
	{
		super(mainfragment);
	}
	
	public RecentHandler(MainHomeRecentFragment mainfragment, Looper looper)
    {
		super(mainfragment, looper);
    }

	public final void handleMessage(Message message)
	{
		int argInt = 0;
		// A null result means the fragment is gone, so every case is skipped.
		MainHomeRecentFragment mainfragment = this.reference.get();
		
		if(mainfragment != null)
		{
			switch(message.what)
			{
				case 1:
					// With undo support, the delete is confirmed at once without asking the user.
					if(UndoManager.isSupportsUndo())
					{
		            	mainfragment.onCommand(DeleteDialog.EUnitCommand.eUC_File_ContextFileDelete_Confirm);
					}
					else
					{
						// The fragment's own confirm dialog, which reports back through onCommand.
						mainfragment.handlerDisplayDeleteDlg(mainfragment);
					}
		            break;
		            
				case 2:
					argInt = message.arg1;
					
					// The dialog is dismissed and cleared for any arg1, before arg1 is checked for
					// 100.
					if (mainfragment.mRefreshPdl != null && mainfragment.mRefreshPdl.isShowing())
					{
						mainfragment.mRefreshPdl.dismiss();
						mainfragment.mRefreshPdl = null;
					}
					
			        switch (argInt) {
			        	// Only 100 triggers further work. Other arg1 values just dismiss the
			        	// dialog.
			        	case 100:
			        		Logger.info("MainHomeRecentFragment", "PROGRESS_DIALOG_REFRESHING");
			        		// The refreshing flag is cleared before updateRecentData runs.
			        		RefreshManager.getInstance().setRefreshing(false);
			        		mainfragment.updateRecentData();
			        		break;
			        	default:
			            break;
			        }
			        break;
				case 3:
					argInt = message.arg1;
	
					// Slide the preview in from its start offset.
					if(argInt == 0)
					{
						// When the preview is not touchable, an arg1 of 0 does nothing.
						if (mainfragment.mIsPreviewTouchAble) 
						{
                            float translationY = mainfragment.mPreviewAni.getAniVeticalMoveMinCoorY();
                            mainfragment.mPageFragContainer.setTranslationY(translationY);
                            mainfragment.mPageFragContainer.setAlpha(0.5F);
                            mainfragment.mPageFragContainer.setVisibility(View.VISIBLE);
                            // The preview moves from the start of the move band to 0 and fades from 0.5 to 1
                            // over 250 ms.
                            mainfragment.mPageFragContainer.animate().translationY(0.0F).alpha(1.0F).setDuration(250L).setInterpolator(new QuadEaseOut()).setListener(new PreviewShowAnimatorListener(mainfragment));
						}
					}
					else if( argInt == 1)
					{	
			            // arg1 1 plays the return-to-centre animation and frees the pager for
			            // scrolling and touch again.
			            mainfragment.mPreviewAni.playOrgCenterAni(mainfragment.mRecentCenterView);
			            mainfragment.viewPager().setPageScrollHold(false);
			            mainfragment.viewPager().setTouched(false);
			        }
					break;
					
				case 301:
					// The pending item is cleared after moving, so a second 301 message does not
					// move it again.
					if (mainfragment.pendingMoveItem != null)
					{
						mainfragment.moveItem(mainfragment.pendingMoveItem);
						mainfragment.pendingMoveItem = null;
					}
					break;
			}
		}
		// Runs for every message, including unknown what values and a collected fragment.
		super.handleMessage(message);
	}
}
