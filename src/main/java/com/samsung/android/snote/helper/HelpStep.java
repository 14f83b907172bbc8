/*
 * Lists every step of the in-app tutorials, each with a numeric code. Steps of one tutorial share
 * a block of ten (ViewPreview 0–2, Lock 10–13), and each step maps to its on-screen prompt.
 * Prompts are read through the activity held in HelpPopup's static mActivity, so that field must
 * be set before any message method runs. The ZoomPad open and close prompts can also be built as
 * HTML with an inline icon. The same code serves as the Handler message id for timed steps, and
 * getHelpStepNext adds one to it to find the next step.
 */
package com.samsung.android.snote.helper;

import static com.samsung.android.snote.helpPopups.HelpPopup.mActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewConfiguration;
import android.view.WindowManager.LayoutParams;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.helpPopups.HelpPopup.IListener;

public enum HelpStep {
	/**
	 * Sentinel with a negative code, so no tutorial block can reach it by stepping forward.
	 */
	Invalid(-1),
	// ViewPreview
	ViewPreview_Folder(0),
	ViewPreview_Preview(1),
	ViewPreview_View(2),

	// Lock
	Lock_Setting(10),
	Lock_OptionMenu(11),
	/**
	 * The empty body makes this constant an anonymous subclass, but it overrides nothing, so every
	 * predicate below keeps its base result for it.
	 */
	Lock_Dialog(12) {},
	Lock_Confirmation(13),

	// Library
	Library_RecentNote(20),
	Library_Show(21),

	// ChangeMode
	ChangeMode_Draw(30),
	ChangeMode_PenMode(31),
	ChangeMode_Pan(32),

	// ZoomIn
	ZoomIn_Zoom(40),
	ZoomIn_Zoom_Pan_Move(41),

	// PanFinger
	PanFinger_Sweep(50),
	PanFinger_DragBar(51),

	// PanPen
	PanPen_Sweep(60),

	// Toolbar
	Toolbar_Close(70),
	Toolbar_PinchZoomIn(71),
	Toolbar_PinchZoomOut(72),
	
	// AddPage
	AddPage_Arrow(80),
	AddPage_OptionItem(81),
	/**
	 * Template steps are spaced ten apart (800, 810, 820, 830), so getHelpStepNext cannot move
	 * between them. For example, 800 + 1 = 801 matches no step.
	 */
	AddPage_Templates_Option(800),
	AddPage_Templates_OptionMenu(810),
	AddPage_Templates_Select(820),
	AddPage_Templates_View(830),
	
	//AddIndex
	AddIndex_Option(90),
	AddIndex_Page_Option(91),
	AddIndex_OptionItem(92),
	AddIndex_Ok(93),
	
	//Edit Index
	EditIndex_Popup(100),
	EditIndex_SeeAllPages(101),
	EditIndex_IndexMenu(102),
	EditIndex_Page(103),
	EditIndex_Ok(104),
	
	//ResizeToolbarSetting
	ResizeToolbarSetting_ToolType(110),
	ResizeToolbarSetting_PenSetting(111),
	ResizeToolbarSetting_DragTitle(112),
	ResizeToolbarSetting_DragBar(113),
	
	//ShowGrid
	ShowGrid_Option(120),
	ShowGrid_Page_Option(121),
	ShowGrid_OptionMenu(122),
	ShowGrid_Ok(123),
	ShowGrid_OptionIcon(124),
		
	//UseGrid
	UseGrid_Drag(130),
	
	//ExpandPage
	ExpandPage_Scroll(140),
	ExpandPage_Expand(141),
	
	//CreateNewNote
	CreateNewNote_NewNote(161),
	
	// AddPageExistNote
	AddPage_ExistNote_Folder_AddPage(170),
	AddPage_ExistNote_NewPage(171),
	AddPage_ExistNote_Folder(172),
	AddPage_ExistNote_Preview_Move(173),
	AddPage_ExistNote_Preview_AddPage(174),
	AddPage_ExistNote_Preview_AddPage_View(175),
	
	//PictureVideo
	PictureVideo_Insert(180),
	PictureVideo_Insert_Tap_Image(181),
	PictureVideo_Tap_Photo_Frame(182),
	PictureVideo_Drag_Photo(183),
	PictureVideo_Touch_Photo(184),
	PictureVideo_Insert_Video(185),
	PictureVideo_Tap_Video(186),
	PictureVideo_Tap_Record_Video(187),
	PictureVideo_Drag_Video(188),
	PictureVideo_Tap_Video_Frame_Play(189),
	PictureVideo_Tap_Video_Frame_Stop(190),
	
	//SelectionMode
	SelectionMode_Mode(200),
	SelectionMode_Tool(201),
	SelectionMode_Tool_Change(202),
	SelectionMode_Drag(203),
	SelectionMode_Drag_Resize(204),
	SelectionMode_Drag_Mode(205),
	SelectionMode_Transform_Tool(206),
	SelectionMode_Transform_Text(207),
	
	//EraseHandwriting
	EraseHandwriting_Select_Eraser_Mode(210),
	EraseHandwriting_Obj_Eraser(211),
	  
	//EditLayout
	EditLayout_Obj_Select(230),
	EditLayout_Open_Properties(231),
	EditLayout_Obj_Back(232),
	EditLayout_Obj_Front(233),
	
	//UseTextMode
	UseTextMode_Text_Mode(220),
	UseTextMode_Use_Keyboard(221),
	UseTextMode_Insert_TextBox(222),
	UseTextMode_InsertBox_Use_Keyboard(223),
	UseTextMode_Complete(224),
	  
	//ZoomPad
	ZoomPad_Open(240),
	ZoomPad_TextInPad(241),
	ZoomPad_ShownInScreen(242),
	ZoomPad_Close(243),
    // Others
    Cancel(1199);

	/**
	 * Resolves the img tags that applyImages inserts. It converts this constant's code back
	 * through valueOf(int) to pick an icon, and only ZoomPad_Open and ZoomPad_Close have one. Each
	 * step carries its own getter because the icon depends on the step.
	 */
	private final Html.ImageGetter mImgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = 0;

			if (source.equals("drawable")) {
				switch(HelpStep.valueOf(value)) {
				case ZoomPad_Open:
					id = R.drawable.ic_snote_zoompad;
					break;
				case ZoomPad_Close:
					id = R.drawable.ic_snote_close;
					break;
				default :
					break;
				}
				
			} 

			// Setting the bounds to the intrinsic size is needed because Html places the returned
			// drawable in an image span that draws at those bounds. Without them the icon would
			// have no size.
			Drawable d = mActivity.getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			
			return d;
		}
	};

	/**
	 * Unique across all constants. It is the lookup key for valueOf(int), the what code for
	 * Handler messages, and the base for getHelpStepNext.
	 */
	public final int value;
	
	HelpStep(int step) {
		value = step;
	}
	
	/**
	 * Base defaults for every step. No constant shown overrides these, so all steps report false.
	 */
	public boolean isMotion() {
		return false;
	}
	
	public boolean isChangePopupPosition() {
		return false;
	}
	
	/**
	 * Always the inverse of isChangePopupPosition, so with the shown defaults it returns true for
	 * every step.
	 */
	public boolean isChangeMessagePopupPosition() {
		return !isChangePopupPosition();
	}
	
	/**
	 * Each step maps to one string resource. A few of them pick between two resources based on the
	 * device. Steps with no case fall to default and return null, so callers must handle null.
	 * Examples are Invalid, AddIndex_Ok, EditIndex_SeeAllPages, EditIndex_Ok, ShowGrid_Ok, all
	 * ResizeToolbarSetting and ExpandPage steps, and AddPage_OptionItem.
	 */
	public String getHelpMessage(IListener listener) {
		switch(this) {
		// View Preview
		case ViewPreview_Folder:
			return getHelpMessageFromStrings(listener, R.string.string_drag_down_the_notebook);
			
		case ViewPreview_Preview:
			return getHelpMessageFromStrings(listener, R.string.string_select_the_page_you_wish_to_open_from_the_preview_list);
			
		case ViewPreview_View:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);
			
		// Lock
		case Lock_Setting:
			return getHelpMessageFromStrings(listener, R.string.string_select_the_settings_icon_on_the_notebook);
			
		case Lock_OptionMenu:
			return getHelpMessageFromStrings(listener, R.string.string_select_the_lock_option);
			
		case Lock_Dialog:
			return getHelpMessageFromStrings(listener, R.string.string_create_a_password_to_lock_your_notebook);
			
		case Lock_Confirmation:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);
			
		// Library
		case Library_RecentNote:
			return getHelpMessageFromStrings(listener, R.string.helper_library_recentnote);
			
		case Library_Show:
			return getHelpMessageFromStrings(listener, R.string.string_select_a_notebook);
			
		// Change Mode
		case ChangeMode_Draw:
			return getHelpMessageFromStrings(listener, R.string.string_swipe_left_to_draw_a_line);
			
		case ChangeMode_PenMode:
			return getHelpMessageFromStrings(listener, R.string.string_tap_here_to_change_mode);
			
		case ChangeMode_Pan:
			return getHelpMessageFromStrings(listener, R.string.string_swipe_left_to_pan_the_canvas);
			
		// ZoomIn
		case ZoomIn_Zoom:
			// The wording depends on the device: one string is for devices with the S Pen feature
			// and the other for devices without it.
			return getHelpMessageFromStrings(
					listener,
					Common.hasSPenFeature(mActivity.getApplicationContext())
							? R.string.string_zoom_in_on_the_page_by_using_two_fingers
							: R.string.string_zoom_in_on_the_page_by_using_two_fingers_without_pen);

        case ZoomIn_Zoom_Pan_Move:
            return getHelpMessageFromStrings(listener, R.string.pan_finger_help_drag_bar);

        // Toolbar
        case Toolbar_PinchZoomIn:
        return getHelpMessageFromStrings(listener, R.string.string_zoom_in_by_pinching_3_fingers_together_mr);

	    case Toolbar_PinchZoomOut:
        return getHelpMessageFromStrings(listener, R.string.string_zoom_out_by_spreading_3_fingers_apart_mr);
		
		// PanFinger
		case PanFinger_Sweep:
			return getHelpMessageFromStrings(listener, R.string.string_swipe_left_or_right_on_the_panning_bar_to_pan);
			
		case PanFinger_DragBar:
			return getHelpMessageFromStrings(listener, R.string.string_sweep_with_two_fingers);
			
		// PanPen
		case PanPen_Sweep:
			return getHelpMessageFromStrings(listener, R.string.string_sweep_to_pan_across_the_page);
			
		// Toolbar
		case Toolbar_Close:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_hide_toolbar);
			
// AddPage
		case AddPage_Arrow:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_add_page);
			
		// AddPage_Templates
		case AddPage_Templates_Option:
			// On devices with a hardware menu key, the prompt points to the page options button.
			// Otherwise it points to the on-screen more options entry.
			return ViewConfiguration.get(listener.getActivity()).hasPermanentMenuKey() ? getHelpMessageFromStrings(listener,
					R.string.string_tap_the_page_options_button) : getHelpMessageFromStrings(listener,
							R.string.string_more_options);

		case AddPage_Templates_OptionMenu:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_add_a_template);

		case AddPage_Templates_Select:
			return getHelpMessageFromStrings(listener, R.string.string_select_a_template);

		case AddPage_Templates_View:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);
			
		//AddIndex
		case AddIndex_Option:
			return getHelpMessageFromStrings(listener, R.string.string_more_options);
			
		case AddIndex_Page_Option:
			return getHelpMessageFromStrings(listener, R.string.string_page_options);
						
		case AddIndex_OptionItem:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_index_this_page);
			
		//EditIndex
		case EditIndex_Popup:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_see_all_pages);
			
		case EditIndex_IndexMenu:
			return getHelpMessageFromStrings(listener, R.string.string_select_index_menu_to_edit_page_group_indexes);
			
		case EditIndex_Page:
			return getHelpMessageFromStrings(listener, R.string.string_select_one_page_on_the_list_to_set_the_start_page_as_group);
			
		//ShowGrid
		case ShowGrid_OptionIcon:
			return getHelpMessageFromStrings(listener, R.string.string_tap_the_page_option);
				
		case ShowGrid_Option:
			// Uses the same menu-key test as AddPage_Templates_Option, so both tutorials word the
			// options step the same way.
			return ViewConfiguration.get(listener.getActivity()).hasPermanentMenuKey() ? getHelpMessageFromStrings(listener,
					R.string.string_tap_the_page_options_button) : getHelpMessageFromStrings(listener,
							R.string.string_more_options);
			
		case ShowGrid_Page_Option:
			return getHelpMessageFromStrings(listener, R.string.string_page_options);
			
		case ShowGrid_OptionMenu:
			return getHelpMessageFromStrings(listener, R.string.string_select_show_grid_from_the_menu);
		
		//UseGrid
		case UseGrid_Drag:
			return getHelpMessageFromStrings(listener, R.string.string_tap_and_drag_to_any_point);

		// AddPageExistNote
		case AddPage_ExistNote_Folder_AddPage:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_add_a_new_page);
			
		case AddPage_ExistNote_NewPage:
			return getHelpMessageFromStrings(listener, R.string.string_new_page_is_added_as_the_last_page_of_this_note);
			
		case AddPage_ExistNote_Folder:
			return getHelpMessageFromStrings(listener, R.string.string_drag_down_the_notebook);
			
		case AddPage_ExistNote_Preview_Move:
			return getHelpMessageFromStrings(listener, R.string.string_swipe_left_or_right_to_preview_your_notes);
			
		case AddPage_ExistNote_Preview_AddPage:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_add_a_new_page);
			
		case AddPage_ExistNote_Preview_AddPage_View:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);	

		// CreateNewNote
		case CreateNewNote_NewNote:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_create_a_note);	
		
		//UseTextMode
		case UseTextMode_Text_Mode:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_change_to_text_mode);
			
		case UseTextMode_Use_Keyboard:
			return getHelpMessageFromStrings(listener, R.string.string_enter_text_using_the_keyboard);

		case UseTextMode_Insert_TextBox:
			return getHelpMessageFromStrings(listener, R.string.string_tap_anywhere_on_the_note_to_insert_an_additional_text_box);

		case UseTextMode_InsertBox_Use_Keyboard:
			return getHelpMessageFromStrings(listener, R.string.string_enter_text_using_the_keyboard);

		case UseTextMode_Complete:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);
			
		//EraseHandwriting
		case EraseHandwriting_Select_Eraser_Mode:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_use_the_eraser_tool); 
			
		case EraseHandwriting_Obj_Eraser:
			return getHelpMessageFromStrings(listener, R.string.string_swipe_or_tap_your_handwriting_to_erase_it);
		
		//SelectionMode
		case SelectionMode_Mode:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_change_to_selection_mode);
			
		case SelectionMode_Tool:
			return getHelpMessageFromStrings(listener, R.string.string_tap_again_to_select_a_selection_tool); 
			
		case SelectionMode_Tool_Change:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_change_to_rectangle_tool);
			
		case SelectionMode_Drag:
			return getHelpMessageFromStrings(listener, R.string.string_touch_and_drag_to_select_handwritings);
			
		case SelectionMode_Drag_Resize:
			return getHelpMessageFromStrings(listener, R.string.string_touch_the_handler_and_drag_to_resize_handwritings); 
			
		case SelectionMode_Drag_Mode:
			return getHelpMessageFromStrings(listener, R.string.string_touch_and_drag_to_move_handwritings); 
			
		case SelectionMode_Transform_Tool:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_transform_the_handwriting_into_a_refined_shape_or_text); 
			
		case SelectionMode_Transform_Text:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_transform_handwritings_into_text); 
			
		//EditLayout
		case EditLayout_Obj_Select:
			return getHelpMessageFromStrings(listener,R.string.string_tap_and_hold_to_select_the_object);
		
		case EditLayout_Open_Properties:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_open_properties);
		
		case EditLayout_Obj_Back:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_send_the_selected_object_to_the_back); 
		
		case EditLayout_Obj_Front:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_bring_the_selected_object_to_the_front); 
		
		//PictureVideo
		case PictureVideo_Insert:
			return getHelpMessageFromStrings(listener, R.string.string_tap_the_insert_button); 
			
		case PictureVideo_Insert_Tap_Image:
			return getHelpMessageFromStrings(listener, R.string.string_tap_Images); 
			
		case PictureVideo_Tap_Photo_Frame:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_insert_photo_frame); 
			
		case PictureVideo_Drag_Photo:
			return getHelpMessageFromStrings(listener, R.string.string_draw_your_own_picture_frame_with_a_single_stroke); 
			
		case PictureVideo_Touch_Photo:
			return getHelpMessageFromStrings(listener, R.string.string_tap_inside_the_frame_to_take_a_picture); 
			
		case PictureVideo_Insert_Video:
			return getHelpMessageFromStrings(listener, R.string.string_tap_the_insert_button);
			
		case PictureVideo_Tap_Video:
			return getHelpMessageFromStrings(listener, R.string.string_tap_Videos);
			
		case PictureVideo_Tap_Record_Video:
			return getHelpMessageFromStrings(listener, R.string.string_tap_to_insert_a_video_frame);
			
		case PictureVideo_Drag_Video:
			return getHelpMessageFromStrings(listener, R.string.string_tap_and_drag_to_create_video_frame);
			
		case PictureVideo_Tap_Video_Frame_Play:
			return getHelpMessageFromStrings(listener, R.string.string_tap_inside_the_frame_to_record_a_video); 
			
		case PictureVideo_Tap_Video_Frame_Stop:
			return getHelpMessageFromStrings(listener, R.string.string_tap_inside_the_frame_to_stop_recording); 
		
		//ZoomPad
	    case ZoomPad_Open:
		    return getHelpMessageFromStrings(listener, R.string.string_tap_to_open_the_zoompad);
	    case ZoomPad_TextInPad:
		    return getHelpMessageFromStrings(listener, R.string.string_enter_handwriting_text_in_zoom_pad);
	    case ZoomPad_ShownInScreen:
		    return getHelpMessageFromStrings(listener, R.string.string_it_is_shown_that_a_text_is_inputted_suitable_to_the_ratio_of_the_screen);
	    case ZoomPad_Close:
		    return getHelpMessageFromStrings(listener, R.string.string_tap_to_close_zoompad);
		// Cancelling reuses the completion text, so ending a tutorial early shows the same message
		// as finishing it.
		case Cancel:
			return getHelpMessageFromStrings(listener, R.string.string_tutorial_complete);
		default:
			return null;
		}
	}
		
	/**
	 * Builds the icon-bearing prompt that is only used for the two ZoomPad steps. Any other step
	 * returns null, and the plain text from getHelpMessage applies instead.
	 */
	public Spanned getHelpImageMessage(IListener listener) {
		switch(this) {
    
		case ZoomPad_Open:
		return getHelpMessageFromImageString(listener, R.string.string_tap_to_open_the_zoompad);
	
	    case ZoomPad_Close:
		return getHelpMessageFromImageString(listener, R.string.string_tap_to_close_zoompad);
		
		default:
			return null;
		}
	}
	 
	/**
	 * The listener argument is not read here. The text always comes from the shared mActivity's
	 * application context.
	 */
	public String getHelpMessageFromStrings(IListener listener, int rstr) {
		return mActivity.getApplicationContext().getString(rstr);
	}
	
	/**
	 * The resource text first has its placeholders turned into img tags. Html.fromHtml then parses
	 * it and calls mImgGetter for each tag, so the icon chosen depends on this step.
	 */
	public Spanned getHelpMessageFromImageString(IListener listener, int rstr) {
		
		String strSource = mActivity.getApplicationContext().getString(rstr);
		return Html.fromHtml(applyImages(strSource), mImgGetter, null);
	}
	
	/**
	 * Replaces every "%s" placeholder, not just the first one. For example, "Tap %s to open"
	 * becomes "Tap <img src=\"drawable\"> to open". The getter recognises exactly that src value.
	 */
	public String applyImages(String message) {
		String strResult;
		strResult = message.replace("%s",   "<img src=\"drawable\">");
	
		return strResult;
	}
	
	/**
	 * Adds one to the code and looks it up, so it only moves within a block of consecutive codes.
	 * For example, Lock_Setting (10) gives Lock_OptionMenu (11). Lock_Confirmation (13) gives null
	 * because nothing has code 14, which marks the end of that tutorial.
	 */
	public HelpStep getHelpStepNext() {
		return valueOf(value + 1);
	}

	/**
	 * Compares codes, not declaration order, and includes both ends. For example, ZoomPad_Close
	 * (243) is within ZoomPad_Open..ZoomPad_Close. The two orders differ: EditLayout (230–233) is
	 * declared before UseTextMode (220–224).
	 */
	@Deprecated
	public boolean inRange(HelpStep lf, HelpStep rf) {
		return (lf.value <= value && value <= rf.value) ? true : false;
	}

	/**
	 * Treats this step's code as the Handler message what, so only messages posted with that code
	 * are counted.
	 */
	public boolean hasMessage(Handler h) {
		return h.hasMessages(value);
	}

	/**
	 * Keeps removing until the handler reports no message with this code left. Afterwards no
	 * message for this step is pending on that handler.
	 */
	public void removeMessageIfHas(Handler h) {
		while(hasMessage(h))
			h.removeMessages(value);
	}

	/**
	 * Keeps the caller's flags and adds FLAG_TOUCHABLE_WHEN_WAKING to them.
	 */
	public int getWindowParamsFlag(int flags, IListener listener) {
		return flags | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;
	}

	/**
	 * Records this step in the Intent through SNoteHelper, so the next screen can resume the
	 * tutorial at the same step.
	 */
	public void setStep(Intent i) {
		SNoteHelper.putStep(i, this);
	}
	
	/**
	 * Cancels any pending message for this step first, so calling it again restarts the delay
	 * instead of queuing a second message. For example, two calls 500 ms apart with a 1000 ms
	 * delay deliver once, 1500 ms after the first call.
	 */
	public void sendEmptyMessageDelayed(Handler h, int delayMillis) {
		removeMessageIfHas(h);
		h.sendEmptyMessageDelayed(value, delayMillis);
	}
	
	/**
	 * This overload takes an int code, unlike the compiler-generated valueOf(String). It scans
	 * values() linearly and returns null when no code matches, so callers such as getHelpStepNext
	 * and mImgGetter must handle null.
	 */
	public static HelpStep valueOf(int step) {
		for (HelpStep helpStep : HelpStep.values()) {
			if (helpStep.value == step) {
				return helpStep;
			}
		}
		return null;
	}

	/**
	 * Base defaults. No constant shown overrides them, so every step reports false for
	 * drag-and-drop, resize and select/unselect checks.
	 */
	public boolean isDragAndDropObjectStep() {
		return false;
	}
	
	public boolean isResizeObjectStep() {
		return false;
	}

	public boolean isSelectUnselectObject() {
		return false;
	}
	     
}
