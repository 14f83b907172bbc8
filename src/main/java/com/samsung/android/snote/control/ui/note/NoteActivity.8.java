/*
 * Help-mode support for the note screen: a nested Handler finds the views a tutorial step points
 * at and routes the user's touches to them. When a step's target view is missing,
 * getNullChkHelpView re-posts that step's message at once so the lookup runs again, and
 * moveStrokeFrameView chooses which insert step to re-post for photo and video steps. The other
 * helpers search option-list rows, popup menus, canvas children and stroke frames by type or text.
 * All of them read the static mContext, and the touch overlay reads the two text-box fields, so
 * these must be set before the handler runs.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.model.plugin.objectruntime.VideoFrameView;

public class NoteActivity extends YouTubeBaseActivity implements GestureListener, GestureManager.ServiceConnectionListener,
        NoteActionBar.ActionBarListener, HelpPopup.IListener 
{
	/**
	 * Shared with the nested handler for view lookups and string resources; getPropertiesDialog
	 * casts it to NoteActivity, so it must hold that activity in help mode.
	 */
	private static Activity mContext = null;    

    /**********************************************************************
     * Help-mode handler: locates views and forwards touches for the tutorial
     **********************************************************************/

    public static class SnoteHelperHandler extends Handler {
    	
    	/**
    	 * When the second box is set, its rectangle replaces the first one's in the overlay's hit
    	 * test.
    	 */
    	SpenControlTextBox mSpenCtrBoxFst = null;
    	SpenControlTextBox mSpenCtrBoxSnd = null;
    	PropertiesMainDialog propertiesDialog = null;
    		
    	
    	/**
    	 * Photo steps re-post PictureVideo_Insert and video steps re-post
    	 * PictureVideo_Insert_Video, each with no delay; any other step does nothing.
    	 */
    	private void moveStrokeFrameView(HelpStep helpstep){
    		switch(helpstep){
    		case PictureVideo_Drag_Photo:
    		case PictureVideo_Touch_Photo:
    		case PictureVideo_Tap_Photo_Frame:
    			getNullChkHelpView(null, HelpStep.PictureVideo_Insert);
    			break;
    		case PictureVideo_Drag_Video:
    		case PictureVideo_Tap_Video_Frame_Play:
    		case PictureVideo_Tap_Video_Frame_Stop:
    		case PictureVideo_Tap_Record_Video:
    			getNullChkHelpView(null, HelpStep.PictureVideo_Insert_Video);
    			break;

    		default:
    			break;
    		}
    	}
    	
		/**
		 * Returns true only when v is null and a step is given. Any pending message for that step
		 * on this handler is removed first, so the retry is queued once rather than piling up. A
		 * non-null view returns false and changes nothing.
		 */
		private Boolean getNullChkHelpView(View v, HelpStep helpStep){
			Boolean ret = false;
			if(v == null){
				if(helpStep != null){
					helpStep.removeMessageIfHas(this);
					helpStep.sendEmptyMessageDelayed(this, 0);
					ret = true;
				}
			}
			return ret;
		}
		/**
		 * 
		 * @param listViewParent list view id
		 * @return index, return -1 if no row title contains the string.
		 */
		private int getOptionMenuIndexInHelp(int listViewParent, int helpStrId){
			ListView listView = (ListView)mContext.findViewById(listViewParent);

			int pos = -1;
			
	    	Context context = listView.getContext();
	    	Resources resources = context.getResources();
	    	
	    	// On a phone in landscape the list stacks from the bottom and keeps scrolling, so that
	    	// end of the menu is the part shown.
	    	if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	    			&& !Common.isTablet(resources)) {
	        	listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	        	listView.setStackFromBottom(true);
	    	} else {
	        	listView.setStackFromBottom(false);
	    	}
			
			// Only rows that are laid out count, so the index is relative to the visible rows.
			// Every row must have a title TextView. The first substring match wins: if row 2 of
			// rows 0 to 3 contains the string, the result is 2.
			for(int i=0; i<listView.getChildCount(); i++){
				final TextView textChild = (TextView) listView.getChildAt(i).findViewById(R.id.note_option_list_row_title);		
				final String size = textChild.getText().toString();
				
				if (size.contains(mContext.getString(helpStrId))){	
					pos = i;
					break;
				}
			}			
			return pos;	
		}

		private void setTouchSpenCtrText(NoteActivity parent, View successView) {

			final View v = successView;

			// A full-screen empty layout is added over the content, so every touch lands on this
			// overlay first.
			LinearLayout linear = new LinearLayout(mContext);

			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			parent.addContentView(linear, params);

			linear.setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v2, MotionEvent event) {

							int get_x = (int)event.getX();
							int get_y = (int)event.getY();

							// mSpenCtrBoxFst must be set before the first touch reaches the
							// overlay.
							RectF getRect = mSpenCtrBoxFst.getRect();

							if(mSpenCtrBoxSnd != null)
							{
								getRect = mSpenCtrBoxSnd.getRect();
							}

							// Coordinates are cut to ints. Only DOWN and UP inside the rectangle
							// reach successView; moves and outside touches are dropped. Returning
							// true consumes every event, so the views underneath never get them.
							if(getRect.contains(get_x, get_y))
							{									
								if(event.getAction() == MotionEvent.ACTION_DOWN){																	
									v.dispatchTouchEvent(event);
								}

								else if(event.getAction() == MotionEvent.ACTION_UP){									
									v.dispatchTouchEvent(event);
								}
							}
							return true;
						}
					}
			);
		}

		/**
		 * Returns the index of the first SpenControlTextBox child, or -1 if there is none.
		 */
		private int getSpenContextViewPos(RelativeLayout canvasLayout){
			int spenPosition = -1;
			View v = null;
			for(int i=0; i<canvasLayout.getChildCount(); i++){
				v = canvasLayout.getChildAt(i);

				if(v instanceof SpenControlTextBox){	
					spenPosition = i;
					break;
				}
			}
			return spenPosition;		
		}


		private Dialog getPropertiesDialog(){
			NoteCanvas cur = ((NoteActivity)mContext).getHelpModeCanvas();

			propertiesDialog = cur.getHelpModePropertiesPanel(); 

			// Cancelling the panel acts like pressing back on the activity.
			propertiesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					((NoteActivity)mContext).onBackPressed();

				}
			});
			return propertiesDialog;
		}
				

		/**
		 * Uses the first view root whose name contains "PopupWindow" and returns null if there is
		 * none. It then goes down two first-child levels and returns row pos, which is null when
		 * pos is out of range.
		 */
		private View getObjContentMenu(int pos){
			int windowNameNum = 0;

			// Contextual Menu(ACTION MODEMenu, ListView child)
			WindowManagerGlobal windowManager = WindowManagerGlobal.getInstance();
			String windowNameList[] = windowManager.getViewRootNames();

			View contextualMenu = null;

			for (windowNameNum = 0; windowNameNum < windowNameList.length; windowNameNum++) {						
				if (windowNameList[windowNameNum].contains("PopupWindow")) {							
					contextualMenu = windowManager.getRootView(windowNameList[windowNameNum]);
					break;
				}
			}

			ViewGroup parentView = (ViewGroup) contextualMenu;
			if(parentView == null)
				return null;

			parentView = (ViewGroup) parentView.getChildAt(0);			//RelativeLayout
			parentView = (ViewGroup) parentView.getChildAt(0);			//ListView
			return parentView.getChildAt(pos);							//ListView's pos
		}	

		/**
		 * An ImageButton at index i selects the child just before it, and a VideoFrameView selects
		 * itself. For children [frame, ImageButton] the result is index 0. If neither type is
		 * found, the index stays -1 and getChildAt yields null.
		 */
		private View getStrokeFrameView(HelpStep helpstep, ViewGroup childView){
			int photoStrokeParentIdx = -1;
			// Photo's... stroke frame view
			View child = null;

			for(int i=0; i<childView.getChildCount(); i++){					
				child = (View) childView.getChildAt(i);
				if(child instanceof ImageButton){			
					photoStrokeParentIdx = i-1;
					break;
				}
				else if(child instanceof VideoFrameView){
					photoStrokeParentIdx = i;
					break;
				}
			}		

			child = (View) childView.getChildAt(photoStrokeParentIdx);
			if(photoStrokeParentIdx == -1 && child == null){
				child = null;
			}
			return child;
		}
    }
}
