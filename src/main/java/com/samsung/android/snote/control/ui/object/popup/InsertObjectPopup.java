/*
 * Builds the context menu and follow-up dialogs for objects selected on a note page, acting both
 * as the menu's result listener and as an object edit listener. applyTypes is the entry point: it
 * rebinds the shared ObjectContextMenu held in pen to the current ObjectManager and clears its
 * items. It then either builds a control for a multi-object selection or runs a per-type
 * CreateCallback looked up by ObjectType value; unless that stage returns true, applyMenu adds
 * items, using a per-type SegmentListener for single selections. When an item is picked, onResult
 * receives its string resource id, which doubles as the item id, and opens the matching fragment,
 * dialog, intent or property panel. releaseControls, clear, dismissDialog and dismissPopups close
 * what is open, while hide drops every reference, and show checks for a missing menu before using
 * it.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectEditListener;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.MenuControl;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.control.core.element.control.base.ObjectPropertyControl;
import com.samsung.android.snote.control.core.element.control.base.StrokeControl;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;
import com.samsung.android.snote.control.core.drawing.ui.listener.ActionListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RecognitionListener;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;
import com.samsung.android.snote.control.ui.object.insert.property.ArrangePanel;
import com.samsung.android.snote.control.ui.object.insert.property.InsertObjectPropertyDialog;
import com.samsung.android.snote.control.ui.object.insert.property.KeyboardRunnable;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every callback and listener field below is constructed with this instance, so each one receives
 * the popup that owns the maps it is stored in.
 */
public class InsertObjectPopup implements ListResultListener, ObjectEditListener
{
    /**
     * Creation-stage callbacks, stored in primaryHandlers by the constructor; several object types
     * share one instance, for example defaultHandler serves twelve type values.
     */
    private final CreateCallback defaultHandler = new ObjectResultCallback(this);
    private final CreateCallback textHandler = new ImageResultCallback(this);
    private final CreateCallback listHandler = new ShapeResultCallback(this);
    private final CreateCallback pasteHandler = new ObjectMenuCallback(this);
    private final CreateCallback strokeHandler = new ObjectCreateCallback(this);
    private final CreateCallback noneHandler = new ChartCreateCallback(this);
    /**
     * Menu-stage listeners, stored in menuHandlers; imageHandler is the only one shared, covering
     * the basic, idea sketch, clipart and shape image types.
     */
    private final SegmentListener imageHandler = new SegmentChangeListener(this);
    private final SegmentListener hyperlinkHandler = new ClearAction(this);
    private final SegmentListener mapHandler = new LocationAction(this);
    private final SegmentListener chartHandler = new ChartAction(this);
    private final SegmentListener imageListHandler = new ListAction(this);
    private final SegmentListener youtubeHandler = new CropAction(this);
    private final SegmentListener videoHandler = new ResetAction(this);
    private final SegmentListener videoFrameHandler = new ResetAndClearAction(this);
    private final SegmentListener textBasicHandler = new TranslateAction(this);
    private final SegmentListener pasteItemHandler = new StrokeAction(this);
    private final SegmentListener strokeItemHandler = new StrokeStyleAction(this);
    private final SegmentListener photoFrameHandler = new ImageSourceAction(this);
    private final SegmentListener strokeFrameHandler = new CameraAction(this);
    private final SegmentListener locationHandler = new MapAction(this);
    private final SegmentListener cropHandler = new ShapeAction(this);
    /**
     * These two go to pen.textListener and pen.imageListener in the constructor rather than into
     * either type map.
     */
    private final ActionListener pageActionListener = new PageAction(this);
    private final RecognitionListener recognitionListener = new RecognitionAction(this);
    protected ClipboardHelper objectView;
    protected NoteHelper noteController;
    protected NoteActionBar noteView;
    protected ObjectManager objectManager;
    protected InsertObjectPropertyDialog propertyDialog;
    protected Activity activity;
    /**
     * templateDialogHolder and imageDialogHolder decide how onResult routes the take picture item;
     * chartTypeHolder is only cleared in this class.
     */
    protected ContainerControl templateDialogHolder;
    protected ImageControl imageDialogHolder;
    protected TextBoxControl chartTypeHolder;
    /**
     * Set by applyTypes for multi-object selections; applyMenu passes it to pen.applyContextMenu
     * when non-null, and the stroke case of the property flags asks it hasNoPenStroke.
     */
    protected ObjectPropertyControl activeDialogHolder;
    protected MenuControl menuControl;
    /**
     * Read by the stroke case of the property flags through isMagicPen; releaseControls and hide
     * set it to null.
     */
    protected StrokeControl strokeControl;
    /**
     * Shared context menu: created once in the constructor, rebound on every applyTypes call and
     * set to null by hide.
     */
    protected ObjectContextMenu pen;
    /**
     * Holds whichever popup is open, a YouTubeDialog or an ImageListDialog; dismissDialog and
     * dismissPopups act only on the first kind, clear only on the second, and releaseControls
     * hides either.
     */
    PopupObject youtubeDialog;
    /**
     * Both maps are keyed by ObjectType.value; SparseArray.get returns null for an unregistered
     * value, which tryPrimaryHandler and applyMenu treat as having no handler.
     */
    private SparseArray<SegmentListener> menuHandlers;
    private SparseArray<CreateCallback> primaryHandlers;

    public InsertObjectPopup(Activity hostActivity, Object objectManagerArg, ClipboardHelper clipboardHelper, NoteHelper noteHelper, NoteActionBar actionBar)
    {
        this.activity = hostActivity;
        this.noteController = noteHelper;
        this.objectView = clipboardHelper;
        this.noteView = actionBar;
        // The manager arrives as Object and is kept only if it is an ObjectManager; otherwise the
        // error is logged, objectManager stays null and pen is still bound with that null.
        if (objectManagerArg instanceof ObjectManager)
        {
            this.objectManager = (ObjectManager)objectManagerArg;
        }
        else
        {
            Logger.logError(this.toString(), "mObjectManager is not ObjcetManager Type");
        }
        // The context menu is created once per popup; later applyTypes calls rebind it instead of
        // creating a new one.
        this.pen = new ObjectContextMenu(this.activity, this.noteController);
        this.primaryHandlers = new SparseArray<CreateCallback>();
        // TYPE_SOR_RATING appears only in this map, so a lone rating object gets no items from
        // applyMenu; TYPE_NONE also appears only here, but applyMenu handles it before consulting
        // menuHandlers.
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_BASIC.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_IDEASKETCH.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_CLIPART.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_HYPERLINK.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_MAP.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_SHAPE.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_CHART.value, this.defaultHandler);
        // The list, photo frame and stroke frame types share listHandler, and basic and location
        // text share textHandler.
        this.primaryHandlers.put(ObjectType.TYPE_IMAGE_LIST.value, this.listHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_YOUTUBE.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_VIDEO.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_VIDEOFRAME.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_RATING.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_TEXT_BASIC.value, this.textHandler);
        this.primaryHandlers.put(ObjectType.TYPE_PASTE.value, this.pasteHandler);
        this.primaryHandlers.put(ObjectType.TYPE_STROKE_COMMON.value, this.strokeHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_PHOTOFRAME.value, this.listHandler);
        this.primaryHandlers.put(ObjectType.TYPE_SOR_STROKEFRAME.value, this.listHandler);
        this.primaryHandlers.put(ObjectType.TYPE_TEXT_LOCATION.value, this.textHandler);
        this.primaryHandlers.put(ObjectType.TYPE_CROP.value, this.defaultHandler);
        this.primaryHandlers.put(ObjectType.TYPE_NONE.value, this.noneHandler);
        // Consulted by applyMenu only for a single-type selection other than TYPE_NONE.
        this.menuHandlers = new SparseArray<SegmentListener>();
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_BASIC.value, this.imageHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_IDEASKETCH.value, this.imageHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_CLIPART.value, this.imageHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_SHAPE.value, this.imageHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_HYPERLINK.value, this.hyperlinkHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_MAP.value, this.mapHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_CHART.value, this.chartHandler);
        this.menuHandlers.put(ObjectType.TYPE_IMAGE_LIST.value, this.imageListHandler);
        this.menuHandlers.put(ObjectType.TYPE_SOR_YOUTUBE.value, this.youtubeHandler);
        this.menuHandlers.put(ObjectType.TYPE_SOR_VIDEO.value, this.videoHandler);
        this.menuHandlers.put(ObjectType.TYPE_SOR_VIDEOFRAME.value, this.videoFrameHandler);
        this.menuHandlers.put(ObjectType.TYPE_TEXT_BASIC.value, this.textBasicHandler);
        this.menuHandlers.put(ObjectType.TYPE_PASTE.value, this.pasteItemHandler);
        this.menuHandlers.put(ObjectType.TYPE_STROKE_COMMON.value, this.strokeItemHandler);
        this.menuHandlers.put(ObjectType.TYPE_SOR_PHOTOFRAME.value, this.photoFrameHandler);
        this.menuHandlers.put(ObjectType.TYPE_SOR_STROKEFRAME.value, this.strokeFrameHandler);
        this.menuHandlers.put(ObjectType.TYPE_TEXT_LOCATION.value, this.locationHandler);
        this.menuHandlers.put(ObjectType.TYPE_CROP.value, this.cropHandler);
        // dataManager is read from objectView, so the ClipboardHelper passed in must be non-null.
        this.pen.bindController(this.objectManager, this.objectView.dataManager);
        // applyTypes leaves these pen fields alone, so the provider and listeners set here stay
        // for the popup's lifetime.
        VideoIconProvider videoIconProvider = new VideoIconProvider(this);
        this.pen.drawableProvider = videoIconProvider;
        PropertyDialogPositioner positioner = new PropertyDialogPositioner(this);
        this.pen.itemListener = positioner;
        this.pen.textListener = this.pageActionListener;
        this.pen.imageListener = this.recognitionListener;
    }

    /**
     * Returns true when no menu should be built: either ControlManager produced no control for a
     * multi-object selection, or the single-type stage reported true, which includes types with no
     * creation callback. objectTypes must not be empty, because the single-object path reads its
     * first element.
     */
    @Override
    public final boolean applyTypes(ArrayList<ObjectType> objectTypes, ArrayList<Rect> objectRects, Object objectArg)
    {
        boolean result = false;
        // A non-ObjectManager argument is logged, and the previously held objectManager is kept
        // and rebound.
        if (objectArg instanceof ObjectManager)
        {
            this.objectManager = (ObjectManager)objectArg;
        }
        else
        {
            Logger.logError(this.toString(), "mObjectManager is not ObjcetManager Type");
        }
        this.pen.bindController(this.objectManager, this.objectView.dataManager);
        // Items left from the previous selection are cleared before either menu stage runs.
        this.pen.menuItems.clear();
        // A fresh ControlManager is built on each call and handed to whichever creation path runs.
        ControlManager controlManager = new ControlManager(this.activity, this.noteController);
        // Multi-object selections skip the per-type callbacks; the control built for them is kept
        // in activeDialogHolder for applyMenu.
        if (objectTypes.size() > 1)
        {
            this.activeDialogHolder = (ObjectPropertyControl)controlManager.createControl(objectTypes, objectRects, this.pen, this.objectManager);
            if (this.activeDialogHolder == null)
            {
                // A null control ends the call with true, so applyMenu is skipped and no items are
                // added.
                result = true;
            }
            else
            {
                this.pen.setListControl(this.activeDialogHolder);
            }
        }
        else
        {
            result = this.tryPrimaryHandler(objectTypes, objectRects, controlManager);
        }
        if (!result)
        {
            this.applyMenu(objectTypes);
        }
        return result;
    }

    /**
     * Looks up the callback for the first type only; flag starts true, so an unregistered type
     * also suppresses applyMenu, and a registered callback's own return value decides otherwise.
     * For example, TYPE_IMAGE_BASIC runs defaultHandler and returns whatever its createObject
     * returns.
     */
    protected boolean tryPrimaryHandler(ArrayList<ObjectType> objectTypes, ArrayList<Rect> objectRects, ControlManager controlManager)
    {
        boolean flag = true;
        CreateCallback action = this.primaryHandlers.get(objectTypes.get(0).value);
        if (action != null)
        {
            flag = action.createObject(objectTypes, objectRects, controlManager);
        }
        return flag;
    }

    /**
     * Picks one of four paths: a first type of TYPE_NONE, a mixed or not-ready multi-selection, an
     * all-stroke selection with the engine ready, or a single object handled by its
     * SegmentListener. The three shared paths end alike: edit items, activeDialogHolder applied
     * when set, and this registered as pen.menuListener so onResult receives item picks.
     */
    protected void applyMenu(ArrayList<ObjectType> objectTypes)
    {
        // Checked before the size, so a TYPE_NONE first entry takes this path even inside a
        // multi-type list.
        if (objectTypes.get(0) == ObjectType.TYPE_NONE)
        {
            this.addEditItems();
            if (this.activeDialogHolder != null)
            {
                this.pen.applyContextMenu(this.activeDialogHolder);
            }
            this.pen.menuListener = this;
        }
        else if (objectTypes.size() > 1)
        {
            // Scans for any type other than TYPE_STROKE_COMMON, and breakClear becomes true at the
            // first one; for [stroke, text] the scan stops at index 1 with breakClear true.
            int ret = objectTypes.size();
            int i = 0;
            boolean breakClear = false;
            while (i < ret)
            {
                if (!objectTypes.get(i).equals(ObjectType.TYPE_STROKE_COMMON))
                {
                    breakClear = true;
                    break;
                }
                ++i;
            }
            // The condition reduces to breakClear or the engine not being ready, so the
            // stroke-only path in the else branch runs only when every type is TYPE_STROKE_COMMON
            // and PackageUtils.isVoEngineReady returns true.
            if (!breakClear != true || !PackageUtils.isVoEngineReady(this.activity))
            {
                // breakImageList is true when at least one type is not TYPE_IMAGE_LIST; a
                // selection made only of image lists skips the property and convert items and gets
                // just the edit items.
                boolean breakImageList = false;
                ret = objectTypes.size();
                int i2 = 0;
                while (i2 < ret)
                {
                    if (!objectTypes.get(i2).equals(ObjectType.TYPE_IMAGE_LIST))
                    {
                        breakImageList = true;
                        break;
                    }
                    ++i2;
                }
                if (breakImageList)
                {
                    this.addPropertyItem();
                    // conversion is offered only when no object has segment type 0
                    boolean isText = true;
                    // Segment types are read from objectManager.selectedObjects, not from
                    // objectTypes.
                    ArrayList<SpenObjectBase> objectList = this.objectManager.selectedObjects;
                    Iterator<SpenObjectBase> item = objectList.iterator();
                    while (item.hasNext())
                    {
                        if (item.next().getExtraDataInt("snapNoteSegmentType") == 0)
                        {
                            isText = false;
                            break;
                        }
                    }
                    if (isText)
                    {
                        this.addConvertItem();
                    }
                }
                this.addEditItems();
                if (this.activeDialogHolder != null)
                {
                    this.pen.applyContextMenu(this.activeDialogHolder);
                }
                this.pen.menuListener = this;
            }
            else
            {
                // Stroke-only path: the property item is always added here, while the transform
                // item depends on the two scans that follow.
                this.addPropertyItem();
                boolean temp = false;
                ObjectContextMenu contextMenu = this.pen;
                // The first scan walks the page document's selected objects and sets temp at the
                // first one that contextMenu.hasDrawableStroke accepts.
                ArrayList<SpenObjectBase> fileList = contextMenu.noteEditor.getCurrentPageDoc().getSelectedObject();
                Iterator<SpenObjectBase> it = fileList.iterator();
                // continue inside this do-while jumps to the while (true) test, so the loop moves
                // on past a non-drawable object; the break after the if exits either when temp was
                // just set or when the iterator is exhausted.
                do
                {
                    if (it.hasNext())
                    {
                        SpenObjectBase strokeObject = it.next();
                        if (!contextMenu.hasDrawableStroke(strokeObject))
                        {
                            continue;
                        }
                        temp = true;
                    }
                    break;
                }
                while (true);
                // This clears the list returned by getSelectedObject once the scan is done; later
                // steps read objectManager.selectedObjects, not this list.
                fileList.clear();
                // With temp false, meaning no drawable stroke among the page's selected objects,
                // the transform item is skipped entirely.
                if (temp)
                {
                    // transform is offered once an object without stroke type 1 is found
                    for (SpenObjectBase strokeObject : this.objectManager.selectedObjects)
                    {
                        if (strokeObject.hasExtraDataInt("strokeType") && strokeObject.getExtraDataInt("strokeType") == 1)
                        {
                            continue;
                        }
                        this.addTransformItem();
                        break;
                    }
                }
                this.addEditItems();
                if (this.activeDialogHolder != null)
                {
                    this.pen.applyContextMenu(this.activeDialogHolder);
                }
                this.pen.menuListener = this;
            }
        }
        else
        {
            // Single-object path: a type with no listener, such as TYPE_SOR_RATING, adds nothing,
            // and this branch does not set pen.menuListener.
            SegmentListener  action = this.menuHandlers.get(objectTypes.get(0).value);
            if (action != null)
            {
                action.onSegmentSelected(this);
            }
        }
    }

    /**
     * The resource helpers resolve through activity, so they need a live host; hide sets activity
     * to null.
     */
    protected final String getString(int resId)
    {
        return this.activity.getString(resId);
    }

    protected final int getDimensionPixelSize(int resId)
    {
        return this.activity.getResources().getDimensionPixelSize(resId);
    }

    protected final Drawable getDrawable(int resId)
    {
        return this.activity.getResources().getDrawable(resId);
    }

    /**
     * Cut and copy are added only when objectView.isClipboardAllowed(false) is true; delete is
     * added in every case, so each path that calls this gets at least the delete item.
     */
    protected final void addEditItems()
    {
        if (this.objectView.isClipboardAllowed(false))
        {
            this.pen.addCutItem(R.string.string_cut, this.getString(R.string.string_cut), this.getDrawable(R.drawable.quick_popup_icon_cut), this.getDrawable(R.drawable.snote_popup_option_btn_center_normal), this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
            this.pen.addCopyItem(R.string.string_copy, this.getString(R.string.string_copy), this.getDrawable(R.drawable.quick_popup_icon_copy), this.getDrawable(R.drawable.snote_popup_option_btn_center_normal), this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
        }
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_delete);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_delete);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.removeItem, R.string.string_delete, title, icon);
    }

    /**
     * Registers the property item in pen's shareItem slot under R.string.string_property, which
     * onResult matches to build and show InsertObjectPropertyDialog.
     */
    protected final void addPropertyItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_property);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_property);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.shareItem, R.string.string_property, title, icon);
    }

    /**
     * Private; applyMenu's stroke path calls it directly, and other classes in the package reach
     * it through addSegmentItems.
     */
    private void addTransformItem()
    {
        this.pen.addGenericItem(R.string.string_transform_into, this.getString(R.string.string_transform_into), this.getDrawable(R.drawable.quick_popup_icon_transform), this.getDrawable(R.drawable.snote_popup_option_btn_center_normal), this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * Placed in pen's grabItem slot; called from the multi-object path and through
     * applyStrokeStyle.
     */
    private void addConvertItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_convert_to_edit_abb);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_tracing);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.grabItem, R.string.string_convert_to_edit_abb, title, icon);
    }

    /** Adds the convert item for the stroke menu; ObjectPopupMenu keeps its own addConvertItem. */
    void applyStrokeStyle()
    {
        this.addConvertItem();
    }

    /** Adds the transform item for a snap note segment; ObjectPopupMenu keeps its own addTransformItem. */
    static void addSegmentItems(InsertObjectPopup popup)
    {
        popup.addTransformItem();
    }

    /**
     * As in the other add methods, the string resource id serves both as the label and as the id
     * later passed to onResult.
     */
    void addCropItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_crop);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_crop);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.cropItem, R.string.string_crop, title, icon);
    }

    /**
     * The hyperlink item has no icon: null is passed as its drawable.
     */
    void addHyperlinkItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_hyperlink);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItemWithDrawable(R.string.string_hyperlink, title, null);
    }

    /**
     * Added only when both the coarse and the fine location permission are held; without either,
     * no map item exists for onResult to receive.
     */
    void addOpenMapItem()
    {
        if (CommonUtils.hasPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION")
                && CommonUtils.hasPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION"))
        {
            ObjectContextMenu contextMenu = this.pen;
            String title = this.getString(R.string.string_open_map);
            Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_location);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
            contextMenu.addMenuItemWithDrawable(R.string.string_open_map, title, icon);
        }
    }

    /**
     * The string_edit_chart id leads onResult to open ChartFragment with the object's chart
     * extras.
     */
    void addEditChartItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_edit_chart);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_chart);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItemWithDrawable(R.string.string_edit_chart, title, icon);
    }

    /**
     * The ListType extra selects title and icon: 0 gives the card item, 1 the weather item, 2 the
     * check list item with no icon, and any other value, such as 3, adds nothing. All three ids
     * lead onResult to open ImageListDialog.
     */
    void addListItem()
    {
        int titleId;
        Drawable icon;
        switch (this.objectManager.getExtraInt("ListType"))
        {
            case 0:
                titleId = R.string.string_edit_card;
                icon = this.getDrawable(R.drawable.quick_popup_icon_anniversary);
                break;
            case 1:
                titleId = R.string.string_edit_weather;
                icon = this.getDrawable(R.drawable.quick_popup_icon_weather);
                break;
            case 2:
                titleId = R.string.string_check_list;
                icon = null;
                break;
            default:
                return;
        }
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(titleId);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItemWithDrawable(titleId, title, icon);
    }

    /**
     * onResult answers this id by calling showYoutubePlayer.
     */
    void addPlayYoutubeItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_play_youtube);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_play);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.playYoutubeItem, R.string.string_play_youtube, title, icon);
    }

    /**
     * Uses pen's playItem slot, separate from playYoutubeItem, though both show the same play
     * icon.
     */
    void addPlayItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_play);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_play);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.playItem, R.string.string_play, title, icon);
    }

    /**
     * Requires both that DeviceUtils reports the camera as not restricted and that the CAMERA
     * permission is held.
     */
    void addRetakeItem()
    {
        if (!DeviceUtils.isCameraRestricted(this.activity)
                && CommonUtils.hasPermission(this.activity, "android.permission.CAMERA"))
        {
            ObjectContextMenu contextMenu = this.pen;
            String title = this.getString(R.string.string_retake);
            Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_record);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
            contextMenu.addMenuItem(contextMenu.retakeItem, R.string.string_retake, title, icon);
        }
    }

    void addTranslateItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_translate);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_translator);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.translateItem, R.string.string_translate, title, icon);
    }

    /**
     * Gated by the same clipboard check as cut and copy in addEditItems.
     */
    void addPasteItem()
    {
        if (this.objectView.isClipboardAllowed(false))
        {
            ObjectContextMenu contextMenu = this.pen;
            String title = this.getString(R.string.string_paste);
            Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_paste);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
            this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
            contextMenu.addMenuItem(contextMenu.pasteItem, R.string.string_paste, title, icon);
        }
    }

    /**
     * Always registers under string_take_picture; only the label switches to the retake text when
     * the isRetake extra is non-null, so onResult handles both labels in one case. Without the
     * CAMERA permission neither is added.
     */
    void addTakePictureItem()
    {
        if (CommonUtils.hasPermission(this.activity, "android.permission.CAMERA"))
        {
            if (this.objectManager.getExtraString("isRetake") == null)
            {
                this.pen.addTakePictureItem(R.string.string_take_picture, this.getString(R.string.string_take_picture), this.getDrawable(R.drawable.quick_popup_icon_camera), this.getDrawable(R.drawable.snote_popup_option_btn_center_normal), this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
            }
            else
            {
                this.pen.addTakePictureItem(R.string.string_take_picture, this.getString(R.string.string_retake), this.getDrawable(R.drawable.quick_popup_icon_camera), this.getDrawable(R.drawable.snote_popup_option_btn_center_normal), this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
            }
        }
    }

    /**
     * onResult answers this id by adding ImageConnectorFragment.
     */
    void addImagesItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_images_not_abb);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_images);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.imagesItem, R.string.string_images_not_abb, title, icon);
    }

    void addCancelItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_cancel);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_cancel);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.cancelItem, R.string.string_cancel, title, icon);
    }

    void addDoneItem()
    {
        ObjectContextMenu contextMenu = this.pen;
        String title = this.getString(R.string.string_done);
        Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_done);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
        this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
        contextMenu.addMenuItem(contextMenu.doneItem, R.string.string_done, title, icon);
    }

    /**
     * Closes open panels and drops control references but, unlike hide, keeps pen, activity and
     * objectManager, so a later applyTypes call can reuse the popup.
     */
    @Override
    public void releaseControls()
    {
        if (this.propertyDialog != null)
        {
            this.propertyDialog.dismissPanel(true);
            this.propertyDialog = null;
        }
        if (this.youtubeDialog != null)
        {
            this.youtubeDialog.hide2(true);
            this.youtubeDialog = null;
        }
        if (this.pen != null)
        {
            ObjectContextMenu contextMenu = this.pen;
            // The else-if chain closes at most one control, checking image before text; the
            // container, photo frame, map and list branches only clear their field. The
            // assignments after the chain then clear all six fields and activeControl, whichever
            // branch ran.
            if (contextMenu.imageObjectControl != null)
            {
                contextMenu.imageObjectControl.close();
                contextMenu.imageObjectControl = null;
            }
            else if (contextMenu.textObjectControl != null)
            {
                contextMenu.textObjectControl.close();
                contextMenu.textObjectControl = null;
            }
            else if (contextMenu.containerObjectControl != null)
            {
                contextMenu.containerObjectControl = null;
            }
            else if (contextMenu.photoFrameControl != null)
            {
                contextMenu.photoFrameControl = null;
            }
            else if (contextMenu.mapControl != null)
            {
                contextMenu.mapControl = null;
            }
            else if (contextMenu.listObjectControl != null)
            {
                contextMenu.listObjectControl = null;
            }
            contextMenu.imageObjectControl = null;
            contextMenu.textObjectControl = null;
            contextMenu.containerObjectControl = null;
            contextMenu.photoFrameControl = null;
            contextMenu.mapControl = null;
            contextMenu.listObjectControl = null;
            contextMenu.activeControl = null;
        }
        this.imageDialogHolder = null;
        this.chartTypeHolder = null;
        this.activeDialogHolder = null;
        this.templateDialogHolder = null;
        this.menuControl = null;
        this.strokeControl = null;
    }

    /**
     * Adds 4096 when any selected object whose getType() is 3 resolves to a video, YouTube or
     * video frame type, or to a shape whose shapeType is SHAPE_TYPE_LINE; it clears bits 2 and 32
     * when more than one type is present. Example: a lone basic image keeps 0x33, while the same
     * bits with two types become 0x11.
     */
    private int adjustMenuFlags(int menuFlags, ArrayList<ObjectType> objectTypes)
    {
        boolean isSupportedFileFound = false;
        ObjectManager objectManager = this.objectManager;
        if (objectManager.selectedObjects != null && !objectManager.selectedObjects.isEmpty())
        {
            ObjectType objectType;
            Iterator<SpenObjectBase> i = objectManager.selectedObjects.iterator();
            // The loop runs until the iterator is exhausted rather than stopping at the first
            // match, and isSupportedFileFound only ever moves from false to true.
            while (true)
            {
                if (i.hasNext())
                {
                    SpenObjectBase object = i.next();
                    if (object.getType() == 3)
                    {
                        objectType = ImageUtil.getObjectType(object);
                        switch (objectType)
                        {
                            case TYPE_SOR_VIDEO:
                            case TYPE_SOR_YOUTUBE:
                            case TYPE_SOR_VIDEOFRAME:
                                isSupportedFileFound = true;
                                break;
                            case TYPE_IMAGE_SHAPE:
                                if (object.getExtraDataInt("shapeType") == ObjectUtil.SHAPE_TYPE_LINE)
                                {
                                    isSupportedFileFound = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                else
                {
                    break;
                }
            }
        }
        if (isSupportedFileFound == true)
        {
            menuFlags |= 4096;
        }
        if (objectTypes.size() > 1)
        {
            menuFlags &= ~2;
        }
        if (objectTypes.size() > 1)
        {
            menuFlags &= ~32;
        }
        return menuFlags;
    }

    /**
     * Dispatches on the string resource id that the add methods used as the item id; ids without a
     * case fall to default and do nothing here.
     */
    @Override
    public void onResult(int id, boolean manager, ArrayList<String> currentMapInformation, ArrayList<Integer> placeName)
    {
        switch (id)
        {
            case R.string.string_play_youtube:
                this.showYoutubePlayer();
                break;
            case R.string.string_images_not_abb:
            {
                // The fragment is added without a container view or tag, and it receives activity,
                // pen and objectManager through fields set before the commit.
                ImageConnectorFragment thumbFragment = new ImageConnectorFragment();
                Activity hostActivity = this.activity;
                thumbFragment.hostActivity = hostActivity;
                ObjectContextMenu editor = this.pen;
                ObjectManager objectManager = this.objectManager;
                thumbFragment.editor = editor;
                thumbFragment.objectManager = objectManager;
                FragmentManager fragmentManager = this.activity.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(thumbFragment, null);
                // commit throws IllegalStateException once the activity has saved its state; here
                // the exception is caught and printed, and the fragment is not added.
                try
                {
                    transaction.commit();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case R.string.string_take_picture:
            {
                ObjectManager objectManager2;
                String isTemplate;
                // With templateDialogHolder set, a null isTemplate extra retakes the stroke frame
                // on the canvas layout, and a non-null one opens ImagePickerFragment. With only
                // imageDialogHolder set, just the non-null case opens the picker; with neither
                // set, nothing happens.
                if (this.templateDialogHolder != null)
                {
                    objectManager2 = this.objectManager;
                    isTemplate = objectManager2.getExtraString("isTemplate");
                    if (isTemplate == null)
                    {
                        this.objectManager.retakeStrokeFrame(this.noteController.getCanvasLayout());
                    }
                    else
                    {
                        ImagePickerFragment imagePicker = new ImagePickerFragment();
                        Activity hostActivity2 = this.activity;
                        imagePicker.hostActivity = hostActivity2;
                        ObjectContextMenu object = this.pen;
                        ObjectManager manger = this.objectManager;
                        imagePicker.setControllers(object, manger);
                        FragmentManager manager2 = this.activity.getFragmentManager();
                        FragmentTransaction trans = manager2.beginTransaction();
                        trans.add(imagePicker, null);
                        trans.commit();
                    }
                }
                else
                {
                    if (this.imageDialogHolder != null)
                    {
                        objectManager2 = this.objectManager;
                        isTemplate = objectManager2.getExtraString("isTemplate");
                        if (isTemplate != null)
                        {
                            ImagePickerFragment imagePicker = new ImagePickerFragment();
                            Activity hostActivity2 = this.activity;
                            imagePicker.hostActivity = hostActivity2;
                            ObjectContextMenu object = this.pen;
                            ObjectManager manger = this.objectManager;
                            imagePicker.setControllers(object, manger);
                            FragmentManager manager2 = this.activity.getFragmentManager();
                            FragmentTransaction trans = manager2.beginTransaction();
                            trans.add(imagePicker, null);
                            trans.commit();
                        }
                    }
                }
                break;
            }
            case R.string.string_open_map:
            {
                // When CommonUtils.isKnoxMode returns true, a long toast is shown through a light
                // themed context wrapper instead of opening anything.
                if (CommonUtils.isKnoxMode(this.activity) == true)
                {
                    Context wrapper = new ContextThemeWrapper(this.activity, android.R.style.Theme_DeviceDefault_Light);
                    Toast.makeText(wrapper, R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // A stored geo string is parsed into a URI and sent as an ACTION_VIEW intent;
                    // without one, MapFragment2 is added instead, with pen as listener and
                    // objectManager as info.
                    String geo = this.objectManager.getExtraString("geo");
                    if (geo != null)
                    {
                        Uri geoLocation = Uri.parse(geo);
                        Intent mapCall = new Intent("android.intent.action.VIEW", geoLocation);
                        this.activity.startActivity(mapCall);
                    }
                    else
                    {
                        MapFragment2 mapView = new MapFragment2();
                        mapView.activity = this.activity;
                        ObjectContextMenu editor = this.pen;
                        ObjectManager objectManager = this.objectManager;
                        mapView.listener = editor;
                        mapView.info = objectManager;
                        FragmentManager fragmentManager = this.activity.getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(mapView, null);
                        transaction.commit();
                    }
                }
                break;
            }
            case R.string.string_edit_chart:
            {
                // The chart type and the two byte arrays are read from objectManager extras and
                // handed to the fragment as fields before the commit.
                ChartFragment chartFragment = new ChartFragment();
                ObjectManager objectManager2 = this.objectManager;
                String chartType = objectManager2.getExtraString("chart_type");
                byte[] chartData = objectManager2.getExtraByteArray("chart_data");
                byte[] userData = objectManager2.getExtraByteArray("user_data");
                ObjectContextMenu editor = this.pen;
                ObjectManager objectManager = this.objectManager;
                chartFragment.listener = editor;
                chartFragment.chartType = chartType;
                chartFragment.chartData = chartData;
                chartFragment.userData = userData;
                chartFragment.info = objectManager;
                FragmentManager fragmentManager = this.activity.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(chartFragment, null);
                transaction.commit();
                break;
            }
            case R.string.string_check_list:
            case R.string.string_edit_card:
            case R.string.string_edit_weather:
                // The list dialog is stored in youtubeDialog, so clear() later recognises it as an
                // ImageListDialog and hides it; it is anchored at pen.getRect2().
                this.youtubeDialog = new ImageListDialog(this.activity, this.objectManager, this.pen);
                this.youtubeDialog.showAt(this.pen.getRect2());
                break;
            case R.string.string_property:
            {
                ObjectManager objectManager3 = this.objectManager;
                ArrayList<ObjectType> objectTypes = null;
                // With no objects, objectTypes stays null, menuFlags2 stays 0 and no property
                // dialog is shown.
                if (objectManager3.selectedObjects != null && !objectManager3.selectedObjects.isEmpty()) {
                    objectTypes = new ArrayList<ObjectType>();
                    int i = 0;
                    int ret = objectManager3.selectedObjects.size();
                    while (i < ret) {
                        objectTypes.add(ImageUtil.getObjectType(objectManager3.selectedObjects.get(i)));
                        ++i;
                    }
                }
                int menuFlags2 = 0;
                if (objectTypes != null) {
                    // bit flags selecting the controls shown in the property dialog
                    int result = 0;
                    // Each type ORs in its bits. Example: basic text plus a shape gives
                    // 1|0x100|0x200|0x40|4 = 0x345, the shape adds nothing new, and
                    // adjustMenuFlags keeps 0x345 because bits 2 and 0x20 are already clear,
                    // adding 0x1000 only if that shape is a type 3 line object.
                    for (ObjectType type : objectTypes) {
                        switch (type) {
                            case TYPE_TEXT_BASIC:
                            case TYPE_TEXT_LOCATION:
                                result = result | 1 | 0x100 | 0x200 | 0x40 | 4;
                                break;

                            case TYPE_IMAGE_BASIC:
                            case TYPE_IMAGE_CLIPART:
                            case TYPE_IMAGE_MAP:
                                result = result | 1 | 0x10 | 0x20 | 2;
                                break;

                            case TYPE_IMAGE_SHAPE:
                                result = result | 1 | 0x40 | 4;
                                break;

                            case TYPE_SOR_PHOTOFRAME:
                                result = result | 1 | 0x10 | 0x20;
                                break;
                                
                            case TYPE_SOR_VIDEO:
                            case TYPE_SOR_YOUTUBE:
                            case TYPE_SOR_VIDEOFRAME:
                                result = result | 1 | 0x1000;
                                break;
                            case TYPE_SOR_STROKEFRAME:
                                result = result | 1 | 0x40 | 0x20;
                                break;
                            // Strokes always get bit 1 and get 0x40 when strokeControl exists and
                            // is not a magic pen. Otherwise they get 0x40 when activeDialogHolder
                            // exists and hasNoPenStroke returns false.
                            case TYPE_STROKE_COMMON:
                                result |= 1;
                                if (this.strokeControl != null && !this.strokeControl.isMagicPen()) {
                                    result |= 0x40;
                                } else if (this.activeDialogHolder != null && !this.activeDialogHolder.hasNoPenStroke()) {
                                    result |= 0x40;
                                }
                                break;
                            case TYPE_CONTAINER_MONTBLANC_YEAR:
                                result = result | 1 | 0x100 | 0x40 | 4;
                                break;

                            // Types without their own case take their bits from getMenuFlags.
                            default:
                                result |= this.getMenuFlags(type);
                                break;
                        }
                    }
                    menuFlags2 = this.adjustMenuFlags(result, objectTypes);
                }
                // menuFlags2 stays 0 when nothing is selected, or when every type falls to
                // default, getMenuFlags adds nothing and no 4096 bit applies; in that case no
                // dialog is created.
                if (menuFlags2 != 0) {
                    this.propertyDialog = new InsertObjectPropertyDialog(this.activity, menuFlags2, this.pen, this.objectManager, this.noteController);
                    // Clearing FLAG_DIM_BEHIND keeps the window behind the panel from being
                    // dimmed.
                    this.propertyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    if (this.propertyDialog != null) {
                        InsertObjectPropertyDialog popupDialog = this.propertyDialog;
                        Rect anchorRect = this.pen.getRect2();
                        // computePopupRect receives the anchor and the dialog's width, height and
                        // gap in pixels; its left and top become the root layout's padding after
                        // show(), and a null result falls back to zero padding.
                        Rect point = ImageUtil.computePopupRect(this.activity, anchorRect, this.getDimensionPixelSize(R.dimen.insert_object_property_dialog_width),
                                this.getDimensionPixelSize(R.dimen.insert_object_property_dialog_height),
                                this.getDimensionPixelSize(R.dimen.insert_object_property_dialog_gap));
                        popupDialog.show();
                        if (point == null) {
                            point = new Rect();
                            point.left = 0;
                            point.top = 0;
                        }

                        if (popupDialog.rootLayout != null) {
                            popupDialog.rootLayout.setPadding(point.left, point.top, 0, 0);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

    }
    
    /**
     * Returns true only when youtubeDialog is a showing YouTubeDialog that was just dismissed; the
     * field keeps its reference either way.
     */
    public final boolean dismissDialog()
    {
        boolean result = false;
        if (this.youtubeDialog != null && this.youtubeDialog instanceof YouTubeDialog)
        {
            if (((YouTubeDialog)this.youtubeDialog).isShowing())
            {
                ((YouTubeDialog)this.youtubeDialog).dismiss();
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns no bits here, so types without their own case in onResult add nothing to the
     * property flags unless a subclass overrides this.
     */
    protected int getMenuFlags(ObjectType type)
    {
        return 0;
    }
    
    /** Shows the object's context menu again when object editing comes back. */
    @Override
    public void show()
    {
        if (this.pen != null)
        {
            this.pen.showContextMenu();
        }
    }

    /**
     * Drops every reference and unbinds pen from the manager and data manager. Open dialogs are
     * only forgotten here, not dismissed, so releaseControls has to run first to close them.
     */
    @Override
    public void hide()
    {
        this.activity = null;
        this.imageDialogHolder = null;
        this.chartTypeHolder = null;
        this.activeDialogHolder = null;
        this.templateDialogHolder = null;
        this.menuControl = null;
        this.strokeControl = null;
        this.pen.bindController(null, null);
        this.pen = null;
        this.objectManager = null;
        this.propertyDialog = null;
        this.youtubeDialog = null;
    }
    
    /**
     * Acts only on an ImageListDialog; a YouTube dialog held in the same field stays open.
     */
    @Override
    public final void clear()
    {
        if (this.youtubeDialog != null && this.youtubeDialog instanceof ImageListDialog)
        {
            this.youtubeDialog.hide2(true);
            this.youtubeDialog = null;
        }
    }

    /**
     * Reads the YoutubeID value through getSorString and shows YouTubeDialog at the object's rect,
     * first panning the canvas when that rect extends below the multi-window area.
     */
    public final void showYoutubePlayer()
    {
        if (CommonUtils.isKnoxMode(this.activity) == true)
        {
            Context wrapper = new ContextThemeWrapper(this.activity, android.R.style.Theme_DeviceDefault_Light);
            Toast.makeText(wrapper, R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_LONG).show();
        }
        else
        {
            String videoId = this.objectManager.getSorString("YoutubeID");
            this.youtubeDialog = new YouTubeDialog(this.activity, this.pen, videoId, this.noteView);
            Rect focusedAreaRect = ImageUtil.getMultiWindowRect(this.activity);
            Rect youtubeRect = this.pen.getRect2();
            // temp is the overflow below the focused area. Example: area bottom 1000, rect top 700
            // and bottom 1200 give temp 200; with pan.y 50 the pan becomes 250, the frame buffer
            // is refreshed and the rect is read again. Panning is skipped when pan.y is 0 or less,
            // when temp is 0 or less, or when temp reaches rect.top.
            if (!focusedAreaRect.contains(youtubeRect))
            {
                float temp = youtubeRect.bottom - focusedAreaRect.bottom;
                PointF pan = this.noteController.getBaseHelper().canvasView.getPan();
                if (pan.y > 0.0f && temp > 0.0f && temp < youtubeRect.top)
                {
                    pan.y += temp;
                    this.noteController.getBaseHelper().setCanvasPan(pan);
                    this.noteController.getBaseHelper().updateScreenFrameBuffer();
                    youtubeRect = this.pen.getRect2();
                }
            }
            this.youtubeDialog.showAt(youtubeRect);
        }
    }

    /**
     * With a property dialog open, posts a KeyboardRunnable for its arrange panel after 300 ms on
     * a Handler bound to the calling thread's looper.
     */
    public final void dismissPopups()
    {
        if (this.propertyDialog != null)
        {
            ArrangePanel arrangePanel = this.propertyDialog.arrangePanel;
            Handler handler = new Handler();
            KeyboardRunnable keyboardRunnable = new KeyboardRunnable(arrangePanel);
            handler.postDelayed(keyboardRunnable, 300L);
        }
        if (this.youtubeDialog != null && this.youtubeDialog instanceof YouTubeDialog)
        {
            Activity context = this.activity;
            // The YouTube dialog is dismissed when the YouTube API service check returns anything
            // other than SUCCESS, and left open otherwise.
            if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context) != YouTubeInitializationResult.SUCCESS)
            {
                ((YouTubeDialog)this.youtubeDialog).dismiss();
            }
        }
    }
}
