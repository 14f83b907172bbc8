/*
 * Shows a tabbed properties dialog for the selected note object and forwards every edit to
 * PanelManager or ObjectManager. The tabs added depend on bits in objectType, and each tab's
 * layout is built lazily by mTabContentFactory, so layout fields stay null until their tab is
 * built. The layouts call back through the inner interface objects: most getters and setters go
 * straight to PanelManager, while colour, frame and sketch changes are posted as Message codes to
 * mPropertiesHandler and applied in setMessage. The show, hide and dismiss paths keep the floating
 * object panel in step through the isShowPanel and isDeselectObject flags.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ImageUtils;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelManager;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyCustomHorizontalScrollView;
import com.samsung.android.snote.view.object.panel.property.PropertyTabWidget;

import java.util.List;

/**
 * A Dialog subclass positioned by padding its root view, with one tab per editable property group
 * of the current object.
 */
public class PropertiesMainDialog extends Dialog
{

    /**
     * Root container whose padding, set in show(Rect) and onConfigurationChange, moves the content
     * to the requested top-left offset inside the window.
     */
    private LinearLayout mRootView;
    private TabHost mTabHost;
    private PropertyTabWidget mTabWidget;
    /**
     * Scroll view wrapping the tab strip; show() scrolls it once on first display.
     */
    private PropertyCustomHorizontalScrollView mTabWidgetHorizontalScrollView;
    private PropertiesArrangeLayout mArrangeLayout;
    private PropertiesFillLayout mFillLayout;
    private PropertiesFrameLayout mFrameLayout;
    private PropertiesFontLayout mFontLayout;
    private PropertiesLineLayout mLineLayout;
    private PropertiesParagraphLayout mParagraphLayout;
    private PropertiesSketchLayout mSketchLayout;
    /**
     * Palette handed in by the layout that opened the colour picker; colours picked by the spuit
     * dialog are written back to it.
     */
    private PropertiesColorPalette mColorPalette;
    private PropertiesColorSpuitDialog mColorSpuitDialog;
    /**
     * Context used for strings, dimensions and resources, and by every tab layout.
     */
    private final Context mContext;

    /**
     * What codes posted to mPropertiesHandler by the tab interfaces and handled in setMessage;
     * arg1 carries the colour, frame index or effect type.
     */
    public static final int MSG_PROEPRTY_CHANGE_BORDER_COLOR = 1000;
    public static final int MSG_PROEPRTY_CHANGE_FILL_COLOR = 1001;
    public static final int MSG_PROEPRTY_CHANGE_LINE_COLOR = 1002;
    public static final int MSG_PROEPRTY_CHANGE_FONT_COLOR = 1003;
    public static final int MSG_PROEPRTY_CHANGE_IMAGE_FRAME = 1004;
    public static final int MSG_PROEPRTY_CHANGE_SKETCH = 1005;

    /**
     * Tag of the tab now selected; null until specSetting runs in onCreate, after which the
     * dispatch methods compare against it on every event.
     */
    private String mCurrentTab;

    /**
     * Cleared on the first show() so the tab strip scroll runs only once per dialog.
     */
    private boolean isFirstShow = true;
    /**
     * Whether hide() and dismiss() should bring the object panel back; a touch outside the panel
     * or hiding for the colour picker clears it, and show() sets it again.
     */
    private boolean isShowPanel = true;
    /**
     * Set when a touch lands outside the panel rect, so dismiss() also closes the panel.
     */
    private boolean isDeselectObject = false;

    // Border width kept while the frame tab changes style; restored on the next getLineThick()
    private float mSaveLineThick = 0;
    /**
     * While true, saveLineThick may capture the border width; it is false after a capture until
     * getLineThick restores it or setEanblesaveLineThick resets it.
     */
    private boolean mEnableSaveLineThick = true;

    /**
     * Tab tags; they identify tabs for TabHost, for mTabContentFactory and for mCurrentTab.
     */
    private static final String SPEC_TAG_FILL = "FILL";
    private static final String SPEC_TAG_SKETCH = "SKETCH";
    private static final String SPEC_TAG_LINE = "LINE";
    private static final String SPEC_TAG_FRAME = "FRAME";
    private static final String SPEC_TAG_FONT = "FONT";
    private static final String SPEC_TAG_PARAGRAPH = "PARAGRAPH";
    private static final String SPEC_TAG_ARRANGE = "ARRANGE";

    /**
     * Object size cached from PanelManager at construction and replaced by the arrange tab's
     * setObjectRect, so the arrange layout reads back its own last edit.
     */
    private float objectWidth;
    private float objectHeight;

    /**
     * Bit set chosen by the caller: bits select tabs in addSpec, and bit 0x2000 switches the
     * arrange layout to no-resize.
     */
    private final int objectType;
    private final PanelManager mPanelManager;
    private final ObjectManager mObjectManager;

    /**
     * Only stores collaborators and styles the window; views are looked up later in onCreate.
     */
    public PropertiesMainDialog(Context context, int objectType, PanelManager manager, ObjectManager objectManager)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent background with top-left gravity makes the padding set on mRootView act as
        // the content's screen offset.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Panning instead of resizing keeps that padding-based position fixed when the keyboard
        // opens for the arrange tab's edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setCancelable(true);

        mContext = context;
        this.objectType = objectType;
        mPanelManager = manager;
        mObjectManager = objectManager;

        // Initial size comes from the panel, so the panel must already describe the selected
        // object when the dialog is built.
        objectWidth = mPanelManager.getObjectWidth();
        objectHeight = mPanelManager.getObjectHeight();
    }

    /**
     * Builds the tab host and replaces the object panel with this dialog; setup() must run before
     * tabs are added, and addSpec must run before specSetting, which sizes the tabs it added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insert_object_property_main);

        mRootView = (LinearLayout)findViewById(R.id.insert_object_property_main_root);
        mTabWidgetHorizontalScrollView = (PropertyCustomHorizontalScrollView)findViewById(R.id.insert_object_property_main_horizontal);
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabWidget = (PropertyTabWidget)findViewById(android.R.id.tabs);

        mTabHost.setup();
        // The panel is hidden while the dialog is up; hide() and dismiss() bring it back when
        // isShowPanel is still true.
        mPanelManager.hidePanel();
        mPanelManager.sendEventMessage(4, null);

        addSpec();
        specSetting();
    }

    /**
     * Marks the panel to be restored on hide or dismiss, then shows the window.
     */
    @Override
    public void show()
    {
        isShowPanel = true;
        super.show();
        if (isFirstShow)
        {
            isFirstShow = false;
            // After a 200 ms delay, so the tab strip has been laid out and has a width, the strip
            // jumps to its far end and smoothly scrolls back to the start.
            mTabWidgetHorizontalScrollView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mTabWidgetHorizontalScrollView.scrollTo(mTabWidget.getWidth(), 0);
                    mTabWidgetHorizontalScrollView.customSmoothScrollTo(0, 0);
                }

            }, 200);
        }
    }

    /**
     * Any key event while the arrange tab is current gives focus back to its edit text; the other
     * dispatch overrides do the same for touch and generic motion.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (mCurrentTab.equals(SPEC_TAG_ARRANGE))
        {
            mArrangeLayout.setEdittextFocus(true);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if (mCurrentTab.equals(SPEC_TAG_ARRANGE))
        {
            mArrangeLayout.setEdittextFocus(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (mCurrentTab.equals(SPEC_TAG_ARRANGE))
        {
            mArrangeLayout.setEdittextFocus(true);
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Dialog.onTouchEvent receives the touches that no view inside the window consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        boolean ret = true;
        // Every ACTION_DOWN dismisses the dialog; other actions go to the default handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Raw coordinates are screen coordinates, compared with the panel rect; a touch
            // outside it also deselects the object, while a touch inside it only closes the dialog
            // and restores the panel.
            Rect mObjectRect = mPanelManager.getPanelRect();

            // With no panel rect both flags keep their values, so the dialog closes and the panel
            // is re-shown.
            if (mObjectRect != null)
            {
                if(!mObjectRect.contains((int)event.getRawX(), (int)event.getRawY()))
                {
                    isShowPanel = false;
                    isDeselectObject = true;
                }
            }
            dismiss();
        }
        else
        {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    /**
     * Adds the tabs in a fixed order: arrange always, then frame (0x10), sketch (0x20), font
     * (0x100), paragraph (0x200), line (0x40) and fill (0x4) when their bit is set. For example
     * objectType 0x44 yields ARRANGE, LINE, FILL. All tabs share mTabContentFactory, which builds
     * each layout from its tag.
     */
    private void addSpec()
    {
        TabSpec spec;
        // Incremented for each tab and passed to createTab, which does not use it.
        int specCount = 0;

        // Arrange is added first, so it becomes the selected tab and matches the initial
        // mCurrentTab.
        spec = mTabHost.newTabSpec(SPEC_TAG_ARRANGE);
        spec.setIndicator(createTab(mContext.getString(R.string.string_arrange), specCount++));
        spec.setContent(mTabContentFactory);
        mTabHost.addTab(spec);

        if ((objectType & 0x10) == 0x10)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_FRAME);
            spec.setIndicator(createTab(mContext.getString(R.string.string_frame), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);

        }

        if ((objectType & 0x20) == 0x20)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_SKETCH);
            spec.setIndicator(createTab(mContext.getString(R.string.string_sketch), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);
        }

        if ((objectType & 0x100) == 0x100)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_FONT);
            spec.setIndicator(createTab(mContext.getString(R.string.string_font), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);
        }

        if ((objectType & 0x200) == 0x200)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_PARAGRAPH);
            spec.setIndicator(createTab(mContext.getString(R.string.string_paragraph), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);
        }

        if ((objectType & 0x40) == 0x40)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_LINE);
            spec.setIndicator(createTab(mContext.getString(R.string.string_line), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);
        }

        if ((objectType & 0x4) == 0x4)
        {
            spec = mTabHost.newTabSpec(SPEC_TAG_FILL);
            spec.setIndicator(createTab(mContext.getString(R.string.string_fill), specCount++));
            spec.setContent(mTabContentFactory);
            mTabHost.addTab(spec);
        }

    }

    /**
     * Inflates one tab header, using the title both as visible text and as the accessibility
     * description.
     */
    private View createTab(String title, int count)
    {
        View tabTitleView = null;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabTitleView = inflater.inflate(R.layout.insert_object_property_main_tab, null);
        TextView tabTitle = (TextView)tabTitleView.findViewById(R.id.insert_object_property_main_tab_Title);
        tabTitle.setText(title);
        tabTitleView.setBackgroundResource(R.drawable.selector_insert_object_property_tab_center);
        tabTitleView.setContentDescription(title);
        return tabTitleView;
    }

    /**
     * With four or more tabs the outer two get the left/right width and the rest the centre width;
     * with five tabs, indexes 0 and 4 use the left/right dimension and 1 to 3 the centre one.
     * Fewer tabs keep their layout widths.
     */
    private void specSetting()
    {
        int specCount = mTabWidget.getChildCount();
        mCurrentTab = SPEC_TAG_ARRANGE;
        if ( specCount >= 4)
        {
            for (int i = 0; i < specCount; i++)
            {
                if ( i == 0 || i == specCount-1)
                {
                    mTabWidget.getChildAt(i).getLayoutParams().width = (int)mContext.getResources().getDimension(R.dimen.insert_object_property_dialog_tab_title_left_right_width);
                }
                else
                {
                    mTabWidget.getChildAt(i).getLayoutParams().width = (int)mContext.getResources().getDimension(R.dimen.insert_object_property_dialog_tab_title_center_width);
                }
            }
        }

        // The listener reads mCurrentTab before overwriting it, so leaving the arrange tab drops
        // its edit text focus before the new tag is stored.
        mTabHost.setOnTabChangedListener(new OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                if (mCurrentTab.equals(SPEC_TAG_ARRANGE))
                {
                    mArrangeLayout.setEdittextFocus(false);
                }
                mCurrentTab = tabId;
            }
        });
    }


    /**
     * Shows the dialog, then offsets the content by the rect's left and top; a null rect means no
     * offset. Only left and top are used.
     */
    public void show(Rect rect)
    {
        show();

        if ( rect == null )
        {
            rect = new Rect();
            rect.left = 0;
            rect.top = 0;
        }

        mRootView.setPadding(rect.left, rect.top, 0, 0);
    }

    /**
     * The panel is re-shown first unless the colour picker path cleared isShowPanel.
     */
    @Override
    public void hide()
    {
        if(isShowPanel){
            mPanelManager.showPanel();
        }
        super.hide();
    }

    /**
     * Pending messages are removed first, so colour, frame or sketch changes still queued are
     * dropped rather than applied after the dialog closes.
     */
    @Override
    public void dismiss()
    {
        mPropertiesHandler.removeCallbacksAndMessages(null);
        // On the arrange tab the layout checks its entered value before the dialog goes away.
        if ( mArrangeLayout != null && mCurrentTab.equals(SPEC_TAG_ARRANGE))
        {
            mArrangeLayout.checkValue();
        }

        // The sketch layout and the colour picker are stopped here because they may outlive the
        // tab view.
        if ( mSketchLayout != null )
        {
            mSketchLayout.stopMakeSketchImage();
        }

        if ( mColorSpuitDialog != null )
        {
            mColorSpuitDialog.dismiss(false);
        }

        // Both flags may be true only if something set isShowPanel again after the outside touch;
        // in that case the panel is shown and then closed.
        if(isShowPanel){
            mPanelManager.showPanel();
        }
        if(isDeselectObject){
            mPanelManager.closePanel();
        }
        // The event message is sent on every dismiss, whether or not the panel is restored.
        mPanelManager.sendEventMessage(8, null);
        super.dismiss();
    }

    /**
     * Closes the dialog without checking the arrange value, restoring the panel, clearing queued
     * messages or sending the event message; it does nothing when the flag is false.
     */
    public void dismiss(boolean flagOrientationChange)
    {
        if(flagOrientationChange){
            if ( mSketchLayout != null )
            {
                mSketchLayout.stopMakeSketchImage();
            }

            if ( mColorSpuitDialog != null )
            {
                mColorSpuitDialog.dismiss(false);
            }
            super.dismiss();
        }
    }

    /**
     * Re-applies the offset after a configuration change, as show(Rect) does, and lets the font
     * layout update only if the font tab was built.
     */
    public void onConfigurationChange(Rect rect)
    {
        if ( rect == null )
        {
            rect = new Rect();
            rect.left = 0;
            rect.top = 0;
        }

        mRootView.setPadding(rect.left, rect.top, 0, 0);

        if ( mFontLayout != null )
        {
            mFontLayout.onConfigurationChange();
        }
    }

    /**
     * Relies on onCreate having built the arrange tab's layout; the arrange tab is the first tab
     * and is selected when added.
     */
    public void onResume()
    {
        mArrangeLayout.showIme();
    }

    /**
     * Builds the layout for a tab from its tag and stores it in the matching field, which is why
     * other code checks those fields for null. An unknown tag returns null.
     */
    private final TabContentFactory mTabContentFactory = new TabContentFactory()
    {
        @Override
        public View createTabContent(String tag)
        {
            View tabView = null;
            if (tag.compareTo(SPEC_TAG_ARRANGE) == 0)
            {
                mArrangeLayout = new PropertiesArrangeLayout(mContext, mArrangeInterface, objectType);
                // Bit 0x2000 of objectType turns off resizing in the arrange tab.
                if ((objectType & 0x2000) == 0x2000 )
                {
                    mArrangeLayout.setNoResize(true);
                }
                tabView = mArrangeLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_FILL) == 0)
            {
                mFillLayout = new PropertiesFillLayout(mContext, mFillInterface);
                tabView = mFillLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_FONT) == 0)
            {
                mFontLayout = new PropertiesFontLayout(mContext, mFontInterface);
                tabView = mFontLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_FRAME) == 0)
            {
                mFrameLayout = new PropertiesFrameLayout(mContext, mFrameInterface);
                tabView = mFrameLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_LINE) == 0)
            {
                mLineLayout = new PropertiesLineLayout(mContext, mLineInterface);
                tabView = mLineLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_PARAGRAPH) == 0)
            {
                mParagraphLayout = new PropertiesParagraphLayout(mContext, mParagraphInterface);
                tabView = mParagraphLayout.getView();
            }
            else if (tag.compareTo(SPEC_TAG_SKETCH) == 0)
            {
                mSketchLayout = new PropertiesSketchLayout(mContext, sketchImgInterface);
                tabView = mSketchLayout.getView();
            }

            return tabView;
        }
    };

    /**
     * Remembers the palette that asked for the picker, so setColor can write the picked colour
     * back to it, and opens the spuit dialog, which talks back through mColorPickerInterface.
     */
    public void createColorPickerDialog(PropertiesColorPalette colorPalette)
    {
        mColorPalette = colorPalette;

        mColorSpuitDialog = new PropertiesColorSpuitDialog(mContext, mColorPickerInterface);
        mColorSpuitDialog.show();
    }

    /**
     * Arrange tab callbacks: layer order, size, keep-ratio and crop go to the panel and object
     * managers, and size is also cached in objectWidth and objectHeight.
     */
    PropertiesArrangeLayout.ArrangeInterface mArrangeInterface = new PropertiesArrangeLayout.ArrangeInterface()
    {
        @Override
        public void setSendToBack()
        {
            mPanelManager.setSendToBack();
        }

        @Override
        public void setBringToFront()
        {
            mPanelManager.setBringToFront();
        }

        @Override
        public float getObjectWidth()
        {
            return objectWidth;
        }

        @Override
        public float getObjectHeight()
        {
            return objectHeight;
        }

        // Updates the cached size before forwarding, so the getters above return the new size at
        // once.
        @Override
        public void setObjectRect(float width, float height)
        {
            objectWidth = width;
            objectHeight = height;
            mPanelManager.setObjectRect(objectWidth, objectHeight);
        }

        @Override
        public void setKeepRatio(boolean isKeepRatio)
        {
            mPanelManager.setKeepRatio(isKeepRatio);
        }

        @Override
        public boolean getKeepRatio()
        {
            return mPanelManager.getKeepRatio();
        }

        public int getNoteWidth()
        {
            return mObjectManager.getNoteWidth();
        }

        public int getNoteHeight()
        {
            return mObjectManager.getNoteHeight();
        }

        // Starts cropping the current image object: it restores the object to its uncropped
        // bounds, then hands the crop rect to the panel for editing. The current object is cast to
        // SpenObjectImage, so this path is only valid for image objects.
        public void setCropObject()
        {
            SpenObjectImage currentObject = (SpenObjectImage)mObjectManager.getCurrentObject(0);

            if (currentObject != null)
            {

                // An object never cropped gets an empty crop rect and a first-crop flag; otherwise
                // its crop rect is recorded with its current rect.
                if (currentObject.getCropRect().isEmpty())
                {
                    mObjectManager.setCropRect(new Rect(), currentObject.getRect());
                    mObjectManager.setCropStateFirst(true);
                }
                else
                {
                    mObjectManager.setCropRect(currentObject.getCropRect(), currentObject.getRect());
                }

                // originRect will hold the full, uncropped image bounds in the same coordinates as
                // the panel rect.
                RectF originRect = new RectF();
                RectF currentRect = new RectF(mPanelManager.getPanelRect());
                RectF objectSrcRect = new RectF(0, 0, currentObject.getImage().getWidth() , currentObject.getImage().getHeight());
                Rect cropRect = currentObject.getCropRect();


                if (cropRect.isEmpty())
                {
                    originRect.set(currentRect);
                }
                else
                {
                    // Scale from image pixels to panel pixels. Example: panel 100..300 wide (200)
                    // and crop left 50, right 150 (100) give PWScale 2; with an image 400 px wide,
                    // left = 100 - 50*2 = 0 and right = 300 + (400-150)*2 = 800.
                    float PWScale = currentRect.width() / cropRect.width();
                    float PHScale = currentRect.height() / cropRect.height();

                    originRect.left = currentRect.left - cropRect.left * PWScale;
                    originRect.right = currentRect.right + (objectSrcRect.right - cropRect.right) * PWScale;
                    originRect.top = currentRect.top - cropRect.top * PHScale;
                    originRect.bottom = currentRect.bottom + (objectSrcRect.bottom - cropRect.bottom) * PHScale;


                    // The expansion above ignores rotation, so the full rect's centre is rotated
                    // around the panel centre by the object angle, and the whole rect is moved so
                    // its centre lands on that rotated point.
                    double radianNow = Math.toRadians(currentObject.getRotation());
                    float cx = currentRect.centerX();
                    float cy = currentRect.centerY();
                    PointF ps = new PointF(originRect.centerX(), originRect.centerY());
                    PointF p = new PointF();

                    p.x = (float)(Math.cos(radianNow) * (ps.x - cx) - Math.sin(radianNow) * (ps.y - cy)) + cx;
                    p.y = (float)(Math.sin(radianNow) * (ps.x - cx) + Math.cos(radianNow) * (ps.y - cy)) + cy;

                    originRect.left += p.x - ps.x;
                    originRect.right += p.x - ps.x;
                    originRect.top += p.y - ps.y;
                    originRect.bottom += p.y - ps.y;


                    // Reverse step: the panel rect's centre is rotated by the negative angle
                    // around the new full rect's centre, and the moved panel rect becomes the crop
                    // rect passed to setCropRect. The shifts are truncated to int.
                    radianNow = Math.toRadians(-currentObject.getRotation());
                    cropRect = mPanelManager.getPanelRect();
                    cx = originRect.centerX();
                    cy = originRect.centerY();
                    ps = new PointF(cropRect.centerX(), cropRect.centerY());

                    p.x = (float)(Math.cos(radianNow) * (ps.x - cx) - Math.sin(radianNow) * (ps.y - cy)) + cx;
                    p.y = (float)(Math.sin(radianNow) * (ps.x - cx) + Math.cos(radianNow) * (ps.y - cy)) + cy;

                    cropRect.left += (int)(p.x - ps.x);
                    cropRect.right += (int)(p.x - ps.x);
                    cropRect.top += (int)(p.y - ps.y);
                    cropRect.bottom += (int)(p.y - ps.y);
                }

                ((SpenObjectImage)mObjectManager.getCurrentObject(0)).setCropRect(new Rect(0, 0, 0, 0));
                ((SpenObjectImage)mObjectManager.getCurrentObject(0)).setRect(ObjectUtil.convertAbsolute(originRect, false), false);
                // fitPanel runs before setCropRect, so the panel rect read next matches the new
                // full bounds.
                mObjectManager.fitPanel();

                mObjectManager.updateNote();

                // The panel gets the full bounds, the image size in pixels, the crop rect, the
                // rotation and the handle icon bitmap to draw crop handles.
                mPanelManager.setCropRect(mPanelManager.getPanelRect(),
                        objectSrcRect, cropRect,
                        mPanelManager.getObjectRotate(),
                        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.handler_icon));

                // Leaves object editing for crop mode: the object is marked as being cropped, the
                // panel closes and the crop menu appears.
                mObjectManager.setCropObject((SpenObjectImage)mObjectManager.getCurrentObject(0));
                mObjectManager.closePanel();
                mObjectManager.showCropMenu();
            }
        }

        public Rect getPanelRect()
        {
            return mPanelManager.getPanelRect();
        }

        // Same full-bounds computation as setCropObject, rotation shift included, but read-only:
        // nothing on the object or panel changes. An empty crop rect returns the panel rect
        // unchanged.
        @Override
        public RectF getObjectOriginRect()
        {
            SpenObjectImage currentObject = (SpenObjectImage)mObjectManager.getCurrentObject(0);

            RectF originRect = new RectF();
            RectF currentRect = new RectF(mPanelManager.getPanelRect());
            RectF objectSrcRect = new RectF(0, 0, currentObject.getImage().getWidth() , currentObject.getImage().getHeight());
            Rect cropRect = currentObject.getCropRect();


            if (cropRect.isEmpty())
                originRect.set(currentRect);
            else
            {
                float PWScale = currentRect.width() / cropRect.width();
                float PHScale = currentRect.height() / cropRect.height();

                originRect.left = currentRect.left - cropRect.left * PWScale;
                originRect.right = currentRect.right + (objectSrcRect.right - cropRect.right) * PWScale;
                originRect.top = currentRect.top - cropRect.top * PHScale;
                originRect.bottom = currentRect.bottom + (objectSrcRect.bottom - cropRect.bottom) * PHScale;


                double radianNow = Math.toRadians(currentObject.getRotation());
                float cx = currentRect.centerX();
                float cy = currentRect.centerY();
                PointF ps = new PointF(originRect.centerX(), originRect.centerY());
                PointF p = new PointF();

                p.x = (float)(Math.cos(radianNow) * (ps.x - cx) - Math.sin(radianNow) * (ps.y - cy)) + cx;
                p.y = (float)(Math.sin(radianNow) * (ps.x - cx) + Math.cos(radianNow) * (ps.y - cy)) + cy;

                originRect.left += p.x - ps.x;
                originRect.right += p.x - ps.x;
                originRect.top += p.y - ps.y;
                originRect.bottom += p.y - ps.y;
            }
            return originRect;
        }

        @Override
        public RectF getObjectCurrentRect()
        {
            return new RectF(mPanelManager.getPanelRect());
        }
    };

    /**
     * Font tab callbacks: style, size, font and direction go straight to PanelManager, while
     * colour goes through the handler.
     */
    PropertiesFontLayout.FontInterface mFontInterface = new PropertiesFontLayout.FontInterface()
    {
        @Override
        public void setTextStyle(int textStyle, boolean isSelect)
        {
            mPanelManager.setTextStyle(textStyle, isSelect);
        }

        @Override
        public void setTextSize(int textSize)
        {
            // After a size change the paragraph tab, if built, checks its settings against the new
            // size it reads through getTextSize.
            mPanelManager.setTextSize(textSize);

            if ( mParagraphLayout != null )
            {
                mParagraphLayout.checkTextSize();
            }
        }

        @Override
        public void setTextFont(String font)
        {
            mPanelManager.setTextFont(font);
        }

        @Override
        public void setTextColor(int value)
        {
            // Colour changes are queued rather than applied directly; dismiss() drops any still
            // pending.
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_FONT_COLOR;
            msg.arg1 = value;

            mPropertiesHandler.sendMessage(msg);
        }

        @Override
        public int getTextStyle()
        {
            return mPanelManager.getTextStyle();
        }

        @Override
        public float getTextSize()
        {
            return mPanelManager.getTextSize();
        }

        @Override
        public List<String> getFontList()
        {
            return mPanelManager.getFontList();
        }

        public int getTextColor()
        {
            return mPanelManager.getTextColor();
        }

        @Override
        public String getFontText()
        {
            return mPanelManager.getTextFont();
        }

        @Override
        public void setTextDirection(int value)
        {
            mPanelManager.setTextDirection(value);
        }

        @Override
        public void createColorPicker(PropertiesColorPalette colorPalette)
        {
            createColorPickerDialog(colorPalette);

        }

        @Override
        public int getTextDirection()
        {
            return mPanelManager.getTextDirection();
        }

        // Returns the font set as the current default, as distinct from getFontText, which is the
        // selected object's font.
        @Override
        public String getBasicFontText()
        {
            return mObjectManager.getCurrentSettingFont();
        }
    };

    /**
     * Line tab callbacks: thickness and limits read from or written to PanelManager, colour queued
     * to the handler, and the pt constant taken from ObjectUtil.
     */
    PropertiesLineLayout.LineInterface mLineInterface = new PropertiesLineLayout.LineInterface()
    {
        @Override
        public void setLineThick(float thick)
        {
             mPanelManager.setLineSize(thick);
        }

        @Override
        public void setLineColor(int lineColor)
        {
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_LINE_COLOR;
            msg.arg1 = lineColor;

            mPropertiesHandler.sendMessage(msg);
        }

        @Override
        public float getLineThick()
        {
            return mPanelManager.getLineSize();
        }

        @Override
        public int getLineColor()
        {
            return mPanelManager.getLineColor();
        }

        @Override
        public void createColorPicker(PropertiesColorPalette colorPalette)
        {
            createColorPickerDialog(colorPalette);
        }

        @Override
        public int getMinLineSize()
        {
            return mPanelManager.getMinLineSize();
        }

        @Override
        public int getMaxLineSize()
        {
            return mPanelManager.getMaxLineSize();
        }

        @Override
        public float getPtConstant()
        {
            return ObjectUtil.getPtConstant();
        }
    };

    /**
     * Sketch tab callbacks: previews are computed synchronously through PanelManager, while
     * applying an effect is queued as MSG_PROEPRTY_CHANGE_SKETCH.
     */
    PropertiesSketchLayout.SketchInterface sketchImgInterface = new PropertiesSketchLayout.SketchInterface()
    {
        public Bitmap getSketchBitmap(Bitmap bm,int start, int end)
        {
            return mPanelManager.getSketchEffect(bm, start, end);
        }

        public void setSketchEffect(int effectType)
        {
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_SKETCH;
            msg.arg1 = effectType;

            mPropertiesHandler.sendMessage(msg);
        }

        public Bitmap getObjectBitmap()
        {
            return mPanelManager.getObjectBitmap();
        }

        public RectF getCropRect()
        {
            return mPanelManager.getCropRect();
        }
    };


    /**
     * Applies one queued property change by its what code; arg1 is the colour, frame index or
     * effect type. Unknown codes are ignored.
     */
    public void setMessage(Message msg)
    {
        int value;
        switch (msg.what)
        {
        case MSG_PROEPRTY_CHANGE_BORDER_COLOR:
            value = msg.arg1;
            mPanelManager.setBorderColor(value);
            break;
        case MSG_PROEPRTY_CHANGE_FILL_COLOR:
            value = msg.arg1;
            mPanelManager.setFill(value);
            break;
        case MSG_PROEPRTY_CHANGE_LINE_COLOR:
            value = msg.arg1;
            mPanelManager.setLineColor(value);
            break;
        case MSG_PROEPRTY_CHANGE_FONT_COLOR:
            value = msg.arg1;
            mPanelManager.setTextColor(value);
            break;
        case MSG_PROEPRTY_CHANGE_IMAGE_FRAME:
            value = msg.arg1;
            // The frame list is a typed array of drawables indexed by arg1; a missing resource id
            // reads as 0.
            TypedArray frameList = mContext.getResources().obtainTypedArray(R.array.insert_object_frame_list);

            if (frameList != null)
            {
                Bitmap frameBitmap = null;
                frameBitmap = BitmapFactory.decodeResource(mContext.getResources(), frameList.getResourceId(value, 0));
                Rect mPaddingRect = new Rect();
                Rect mNinePatchRect = new Rect();

                Drawable frameDrawable = frameList.getDrawable(value);

                // The typed array is recycled as soon as the bitmap and drawable are taken from
                // it.
                if(frameList != null)
                    frameList.recycle();
                frameList = null;

                // The nine-patch area is the drawable's bounds minus its padding. Example: a
                // 100x80 drawable with padding 10, 12, 10, 12 gives the rect (10, 12, 90, 68).
                if(frameDrawable != null && frameBitmap != null)
                {
                    frameDrawable.getPadding(mPaddingRect);

                    mNinePatchRect.left = mPaddingRect.left;
                    mNinePatchRect.top = mPaddingRect.top;
                    mNinePatchRect.right = frameDrawable.getIntrinsicWidth() - mPaddingRect.right;
                    mNinePatchRect.bottom = frameDrawable.getIntrinsicHeight() - mPaddingRect.bottom;

                    // Border widths come from dimension resources, one per side, packed as left,
                    // top, right, bottom in a RectF.
                    RectF imageBorderWidth = new RectF(mContext.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_border_width_left),
                            mContext.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_border_width_top),
                            mContext.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_border_width_right),
                            mContext.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_border_width_bottom));

                    mPanelManager.setImageBorder(frameBitmap, mNinePatchRect, value, imageBorderWidth);

                    // The bitmap is recycled as soon as setImageBorder returns, so it is not used
                    // beyond that call; on the failure path it is released through ImageUtils.
                    if (frameBitmap != null && !frameBitmap.isRecycled())
                    {
                        frameBitmap.recycle();
                    }
                }
                else
                {
                    ImageUtils.recycleBitmap(frameBitmap);
                }
            }
            break;
        case MSG_PROEPRTY_CHANGE_SKETCH:
            value = msg.arg1;
            // Effect level is 2 for every effect except type 70, which uses 4.
            int nLevel = 2;

            if (value == 70)
                nLevel = 4;

            mPanelManager.setSketchEffect(value, nLevel);
            break;
        default:
            break;
        }
    }

    /**
     * Colour picker callbacks: the picker hides this dialog and the panel while the user samples a
     * colour, then shows both again.
     */
    PropertiesColorSpuitDialog.ColorSpuitDialogInterface mColorPickerInterface = new PropertiesColorSpuitDialog.ColorSpuitDialogInterface()
    {

        @Override
        public void showPropertyDialog()
        {
            // show() sets isShowPanel again, undoing hidePropertyDialog, so a later hide or
            // dismiss restores the panel.
            show();
            mPanelManager.visiblePanel();
        }

        @Override
        public void setColor(int color)
        {
            if (mColorPalette != null)
                mColorPalette.setSpuitColor(color);
        }

        @Override
        public void hidePropertyDialog()
        {
            // Cleared before hide() so that hide() does not re-show the panel that is being made
            // invisible.
            isShowPanel = false;
            mPanelManager.invisiblePanel();
            hide();
        }
    };

    /**
     * Created with this dialog; every interface above posts its queued changes here, and dismiss()
     * clears them.
     */
    private final PropertiesHandler mPropertiesHandler = new PropertiesHandler(this);

    /**
     * Fill tab callbacks: fill colour read from PanelManager and written back through the handler.
     */
    PropertiesFillLayout.FillInterface mFillInterface = new PropertiesFillLayout.FillInterface()
    {

        @Override
        public void setFillColor(int fillColor)
        {
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_FILL_COLOR;
            msg.arg1 = fillColor;

            mPropertiesHandler.sendMessage(msg);
        }

        @Override
        public int getFillColor()
        {
            return mPanelManager.getFill();
        }

        @Override
        public void createColorPicker(PropertiesColorPalette colorPalette)
        {
            createColorPickerDialog(colorPalette);
        }

    };

    /**
     * Frame tab callbacks: border width, border colour and image frame, plus a save and restore of
     * the width around style changes.
     */
    PropertiesFrameLayout.FrameInterface mFrameInterface = new PropertiesFrameLayout.FrameInterface()
    {
        @Override
        public void setLineThick(int lineThick)
        {
            mPanelManager.setBorderWidth(lineThick);
        }

        @Override
        public void setLineColor(int lineColor)
        {
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_BORDER_COLOR;
            msg.arg1 = lineColor;

            mPropertiesHandler.sendMessage(msg);
        }

        @Override
        public float getLineThick()
        {
            // A width saved by saveLineThick is put back on the next read and saving is enabled
            // again; a saved width of 0 cannot be told apart from nothing saved, so it is never
            // restored.
            if(mSaveLineThick != 0){
                mPanelManager.setBorderWidth(mSaveLineThick);
                mEnableSaveLineThick = true;
                mSaveLineThick = 0;
            }
            return mPanelManager.getBorderWidth();
        }

        @Override
        public int getLineColor()
        {
            return mPanelManager.getBorderColor();
        }

        @Override
        public void saveLineThick()
        {
            // Only the first call while enabled captures the width, so repeated calls keep the
            // oldest value until getLineThick restores it.
            if(mEnableSaveLineThick){
                mSaveLineThick = mPanelManager.getBorderWidth();
                mEnableSaveLineThick = false;
            }
        }

        @Override
        public void setEanblesaveLineThick(boolean value)
        {
            mEnableSaveLineThick = value;
        }

        @Override
        public void createColorPicker(PropertiesColorPalette colorPalette)
        {
            createColorPickerDialog(colorPalette);
        }

        // Frame selection is queued as MSG_PROEPRTY_CHANGE_IMAGE_FRAME with the frame list index
        // in arg1.
        @Override
        public void setImageBorder(int index)
        {
            Message msg = Message.obtain();
            msg.what = MSG_PROEPRTY_CHANGE_IMAGE_FRAME;
            msg.arg1 = index;

            mPropertiesHandler.sendMessage(msg);
        }

        @Override
        public int getImageBorder()
        {
            return mPanelManager.getImageBorder();
        }

        @Override
        public float getPtConstant()
        {
            return ObjectUtil.getPtConstant();
        }
    };

    /**
     * Paragraph tab callbacks: line spacing, spacing mode and alignment go straight to
     * PanelManager; the text size is read so the layout can check spacing against it.
     */
    PropertiesParagraphLayout.ParagraphInterface mParagraphInterface = new PropertiesParagraphLayout.ParagraphInterface()
    {
        @Override
        public void setTextLineSpacing(float size, int direction)
        {
            mPanelManager.setTextLineSpacing(size, direction);
        }

        @Override
        public void setTextAlign(int arg)
        {
            mPanelManager.setTextAlign(arg);
        }

        @Override
        public float getTextLineSpacing()
        {
            return mPanelManager.getTextLineSpacing();
        }

        @Override
        public int getTextAlign()
        {
            return mPanelManager.getTextAlign();
        }

        @Override
        public int getTextLineSpacingMode()
        {
            return mPanelManager.getTextLineSpacingMode();
        }

        @Override
        public void setTextLineSpcingMode(int value)
        {
            mPanelManager.setTextLineSpacingMode(value);
        }

        @Override
        public float getTextSize()
        {
            return mPanelManager.getTextSize();
        }

    };

}
