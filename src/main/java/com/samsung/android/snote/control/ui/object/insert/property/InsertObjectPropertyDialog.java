/*
 * A borderless, transparent, top-left dialog that shows one tab of property panels per flag bit
 * set, after an always-present Arrange tab. TabContentFactoryImpl builds each tab's panel when
 * TabHost asks for it and stores it back into this dialog's fields. The bridge fields give those
 * panels access to the editor. Colors travel through showColorPicker and DialogPropertyListener,
 * and object edits through ObjectPropertyHandler. restoreOnHide decides whether hide and dismiss
 * bring back the editor's context menu. touchedOutside makes dismiss close the active control.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyCustomHorizontalScrollView;
import com.samsung.android.snote.view.object.panel.property.PropertyTabWidget;

/**
 * 
 * Insert object property dialog
 *
 */
public final class InsertObjectPropertyDialog 
	extends Dialog
{
	//property
    public LinearLayout rootLayout;
    /**
     * Set by TabContentFactoryImpl when the Arrange content is built and null before that, which
     * dismiss checks.
     */
    public ArrangePanel arrangePanel;
    public FontPropertyPanel fontPanel;
    public ParagraphSpacingPanel paragraphPanel;

	//internal
	final Context context;
	/**
	 * Bit mask choosing tabs: 16 frame, 32 sketch, 256 font, 512 paragraph, 64 line, 4 fill. Bit
	 * 8192 hides the no-resize view in the Arrange panel.
	 */
	final int flags;
	
	final ObjectContextMenu editor;
	final ObjectManager controller;
    final NoteHelper noteInfo;
	
    PropertyCustomHorizontalScrollView tabScroll;

    
    TabHost tabHost;
    PropertyTabWidget tabWidget;
    /**
     * Tag of the selected tab. It starts at ARRANGE and TabChangeListener updates it. Dismiss
     * commits a focused size field only while it is ARRANGE.
     */
    String currentTab;
    /**
     * Index of the tab last styled as selected, so TabChangeListener can restyle it as normal.
     */
    int currentTabIndex = 0;
    /**
     * Lets show post the tab scroll animation only once.
     */
    private boolean firstShow = true;
    
	/**
	 * When true, hide and dismiss call showContextMenu on the editor. Show resets it to true, and
	 * an outside touch or refresh clears it.
	 */
	boolean restoreOnHide = true;
	/**
	 * Set by a touch outside the object's rect so that dismiss also closes the active control.
	 */
	private boolean touchedOutside = false;
	
	    
    float scrollValue = 0.0f;
    boolean scrollFlag = true;

	SketchPanel sketchPanel;
	FillPropertyPanel fillPanel;
	FramePanel framePanel;
	LinePropertyPanel linePanel;
	
	float originalX;
	float originalY;
	
	/**
	 * Latest color picker. Dismiss and dismissPanel close it without applying.
	 */
	private ColorPickerDialog colorDialog;

	/**
	 * Constructor
	 * @param context Context
	 * @param flags Panel control flags
	 * @param editor Object for editing
	 * @param controller Object controller
	 * @param noteInfo note editor info
	 */
	public InsertObjectPropertyDialog(Context context, int flags,
			ObjectContextMenu editor, ObjectManager controller, NoteHelper noteInfo) {
		super(context);
		this.context = context;
		this.flags = flags;
		this.editor = editor;
		this.controller = controller;
		this.noteInfo = noteInfo;

		originalX = editor.getObjectWidth();
		originalY = editor.getObjectHeight();
		
		// requestWindowFeature must run before the content view is set, which happens later in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setCancelable(true);

		// Bound to the editor so queued property messages act on its object; dismiss clears its
		// queue.
		this.handler = new ObjectPropertyHandler(context, editor);
		
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_object_property_main);
		this.rootLayout = (LinearLayout)findViewById(R.id.insert_object_property_main_root);
		this.tabScroll = (PropertyCustomHorizontalScrollView) findViewById(R.id.insert_object_property_main_horizontal);
		// 1 is View.OVER_SCROLL_IF_CONTENT_SCROLLS.
		this.tabScroll.setOverScrollMode(1);
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.tabWidget = (PropertyTabWidget) findViewById(android.R.id.tabs);
		// setup must precede addTab because this TabHost is found by id inside the layout.
		this.tabHost.setup();
		
		// Hides the context menu while the dialog is up; dismiss later calls applyAction(8) after
		// this applyAction(4).
		this.editor.hideContextMenu();
		this.editor.applyAction(4, null);
		
		// Index for the next tab indicator. Arrange takes 0, the only index createTabView styles
		// as selected. Fill passes tabCount without incrementing, since it is always added last.
		int tabCount = 1; 
		
		TabHost.TabSpec spec = this.tabHost.newTabSpec("ARRANGE");
		spec.setIndicator(createTabView(context.getString(R.string.string_arrange), 0));
		spec.setContent(this.tabContentFactory);
		this.tabHost.addTab(spec);
		
		if ((this.flags & 16) == 16) {
			 TabHost.TabSpec frameSpec = this.tabHost.newTabSpec("FRAME");
			 frameSpec.setIndicator(createTabView(context.getString(R.string.string_frame), tabCount++));
			 frameSpec.setContent(this.tabContentFactory);
			 this.tabHost.addTab(frameSpec);
		}
		 
		if ((this.flags & 32) == 32) {
			TabHost.TabSpec sketchSpec = this.tabHost.newTabSpec("SKETCH");
			sketchSpec.setIndicator(createTabView(context.getString(R.string.string_effects), tabCount++));
			sketchSpec.setContent(this.tabContentFactory);
			this.tabHost.addTab(sketchSpec);
		}
		if ((this.flags & 256) == 256) {
			TabHost.TabSpec fontSpec = this.tabHost.newTabSpec("FONT");
			fontSpec.setIndicator(createTabView(context.getString(R.string.string_font),tabCount++));
			fontSpec.setContent(this.tabContentFactory);
			this.tabHost.addTab(fontSpec);
		}
		if ((this.flags & 512) == 512) {
			TabHost.TabSpec paragraphSpec = this.tabHost.newTabSpec("PARAGRAPH");
			paragraphSpec.setIndicator(createTabView(context.getString(R.string.string_paragraph),tabCount++));
			paragraphSpec.setContent(this.tabContentFactory);
			this.tabHost.addTab(paragraphSpec);
		}

        if ((this.flags & 64) == 64) {
			TabHost.TabSpec lineSpec = this.tabHost.newTabSpec("LINE");
			lineSpec.setIndicator(createTabView(context.getString(R.string.string_line), tabCount++));
			lineSpec.setContent(this.tabContentFactory);
			this.tabHost.addTab(lineSpec);
		 }
        if ((this.flags & 4) == 4) {
			 TabHost.TabSpec fillSpec = this.tabHost.newTabSpec("FILL");
			 fillSpec.setIndicator(createTabView(context.getString(R.string.string_fill), tabCount));
			 fillSpec.setContent(this.tabContentFactory);
			 this.tabHost.addTab(fillSpec);
		 }
		
		// With four or more tabs, the first and last titles get the side width and the others the
		// center width. E.g. Arrange, Frame, Font, Fill gives side, center, center, side.
		int count = this.tabHost.getTabWidget().getChildCount();
		this.currentTab = "ARRANGE";
		if (count >= 4) {
			for (int i = 0; i < count; i++) {
				if (i == 0 || i == count - 1) {
					this.tabWidget.getChildAt(i).getLayoutParams().width = (int) this.context.getResources().getDimension(
					R.dimen.insert_object_property_dialog_tab_title_left_right_width);
				} else {
					this.tabWidget.getChildAt(i).getLayoutParams().width = (int)this.context.getResources().getDimension(
					R.dimen.insert_object_property_dialog_tab_title_center_width);
				}
			}
		}
		// Registered after the tabs are added, so selecting the first tab during addTab does not
		// reach the listener.
		this.tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
	
    @Override
    public final void show() {
    	// Reset on every show so a later hide or dismiss restores the context menu unless
    	// something clears it again.
    	this.restoreOnHide = true;
        super.show();
    	// On first show, scroll the tabs to the end and animate them back
        if (firstShow) {
        	firstShow = false;
        	// Skipped for right-to-left layouts. It is posted 200 ms later because
        	// DialogScrollRunnable reads the tab widget's width, which is zero until layout.
        	if(tabScroll != null && !CommonUtils.isRtlLayout(context)) {
        		this.tabScroll.postDelayed(new DialogScrollRunnable(this), 200);
        	}
        }

    }
    
    @Override
   	public final boolean dispatchKeyEvent(KeyEvent event) {
   		return super.dispatchKeyEvent(event);
   	}
    @Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
    @Override
   	public final boolean dispatchGenericMotionEvent(MotionEvent event) {
   		return super.dispatchGenericMotionEvent(event);
   	}
    /**
     * Dialog receives touches its views did not consume, so any ACTION_DOWN here dismisses. A down
     * outside the editor's rect, in screen coordinates, keeps the menu closed and closes the
     * active control. A null rect still dismisses, with the menu restored.
     */
    @Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = true;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			Rect r = this.editor.getRect2();
			if((r != null) && (r.contains((int)event.getRawX(), (int)event.getRawY()) == false)) {
				this.restoreOnHide = false;
				this.touchedOutside = true;
			}
			dismiss();
		}  else {
			isHandled = super.onTouchEvent(event);
		}
		return isHandled;
	}
	
	/**
	 * Inflates a tab title. Only index 0 starts with the selected background and default typeface,
	 * matching Arrange being current at start. The cast requires the layout's root to be a
	 * TextView.
	 */
	private View createTabView(final String strTitle, final int tagIndex) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view = inflater.inflate(R.layout.insert_object_property_main_tab, null);
		TextView tv = ((TextView) view.findViewById(R.id.insert_object_property_main_tab_Title));
		tv.setText(strTitle);
		view.setContentDescription(strTitle);
		
		if (tagIndex == 0) {
			((TextView) view).setTypeface(Typeface.DEFAULT);
			view.setBackgroundResource(R.drawable.selector_insert_object_property_tab_selected);
  		} 
		else {
			view.setBackgroundResource(R.drawable.selector_insert_object_property_tab_normal);
  		}	
		return view;
	}

	/**
	 * Restores only the context menu; panels and the handler queue are left as they are.
	 */
	@Override
	public final void hide() {
		if (this.restoreOnHide) {
			this.editor.showContextMenu();
		}		
		super.hide();
	}

	@Override
	public final void dismiss() {
		// Drops queued property messages so none runs on the editor after the dialog closes.
		this.handler.removeCallbacksAndMessages(null);
		// Commits a width or height still being typed, with 0 for width and 1 for height.
		if (this.arrangePanel != null && this.currentTab.equals("ARRANGE")) {//Arrange resize on dismiss
			ArrangePanel panel = this.arrangePanel;
			if (panel.widthEdit.hasFocus()) {
				panel.applyTextChange(panel.widthEdit, 0);
			} else if (panel.heightEdit.hasFocus()) {
				panel.applyTextChange(panel.heightEdit, 1);
			}
		}
		if (this.sketchPanel != null) {
			this.sketchPanel.cancelLoading();
		}
		if (colorDialog != null) {
			colorDialog.dismissWithoutApply(false);
		}
		// The menu is restored first, then the active control is closed on an outside touch, then
		// applyAction(8) runs before the window goes away.
		if (this.restoreOnHide) {
			this.editor.showContextMenu();
		}
		if(touchedOutside) {
			this.editor.closeActiveControl();
		}
		this.editor.applyAction(8, null);
		super.dismiss();
	}
	
	/**
	 * Dismiss the property panel
	 */
	public final void dismissPanel(boolean saveSettings) {
		// Closes only the sketch loading and the color picker, then the window. It skips the
		// handler purge, size commit, context menu and applyAction(8) that dismiss performs.
		if (sketchPanel != null) {
			this.sketchPanel.cancelLoading();
		}
		if (colorDialog != null) {
			colorDialog.dismissWithoutApply(false);
		}
		
		super.dismiss();
	}
	
	/**
	 * Shared by every tab spec; it picks the panel to build from the tag.
	 */
	private final TabHost.TabContentFactory tabContentFactory = new TabContentFactoryImpl(this);
	
	/**
	 * Assigned in the constructor.
	 */
	ObjectPropertyHandler handler;
	
	/**
	 * These bridges are created during field initialization, before the constructor body runs, and
	 * each holds this dialog.
	 */
	PanelCanvas arrangeListener = new ObjectSizeBridge(this);
	ArrangeView fontListener = new TextPropertyBridge(this);
	LinePropertyHost linePanelListener = new StrokePropertyBridge(this);
	SketchCallback sketchListener = new ImageFilterBridge(this);
	PropertyPanelHost fillListener = new FillPropertyBridge(this);
	FramePanelHost frameListener = new BorderPropertyBridge(this);
	SpinnerModel paragraphListener = new TextPropertyListener(this);
	
	/**
	 * Remembers the palette so DialogPropertyListener can push a picked color back into it. The
	 * picker starts at the palette's current color. Each call replaces colorDialog, so dismiss
	 * closes only the latest picker.
	 */
	public final void showColorPicker(PropertiesColorPalette p) {
		this.colorPalette = p;
		colorDialog = new ColorPickerDialog(context, noteInfo, controller, this.dialogListener);
		colorDialog.currentColor = colorPalette.getCurrentColor();
		colorDialog.show();		
	}
	PropertyPanelCallback dialogListener = new DialogPropertyListener(this);
	PropertiesColorPalette colorPalette;
}
