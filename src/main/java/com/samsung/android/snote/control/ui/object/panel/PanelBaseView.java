/*
 * Builds the contextual panel and menu for the currently selected objects and handles the menu
 * choices. onCreatePanel receives the selected types and rectangles and asks PanelGenerator for a
 * panel: one list panel for a multi-selection, otherwise a panel chosen by type. It registers that
 * panel with PanelManager, and createMenu then adds the entries that fit the type and the device.
 * When an entry is tapped, PanelManager calls onSelectedContextMenu with the entry's string
 * resource id, which opens the properties dialog, shows a toast, or adds a fragment for map,
 * camera, gallery or chart work. The per-type panel fields are static and so shared by every
 * instance; onClosePanel and onDestroyPanel reset them together with the dialogs.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelContainer;
import com.samsung.android.snote.control.core.object.panel.PanelGenerator;
import com.samsung.android.snote.control.core.object.panel.PanelImage;
import com.samsung.android.snote.control.core.object.panel.PanelList;
import com.samsung.android.snote.control.core.object.panel.PanelListener;
import com.samsung.android.snote.control.core.object.panel.PanelManager;
import com.samsung.android.snote.control.core.object.panel.PanelPaste;
import com.samsung.android.snote.control.core.object.panel.PanelStroke;
import com.samsung.android.snote.control.core.object.panel.PanelText;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.utils.PackageInfo;

import java.util.ArrayList;

/**
 * The object layer calls this class to create, close and destroy panels. PanelManager calls it for
 * menu clicks, because every createMenu branch that builds a menu registers this instance through
 * setOnSelectedContextMenu.
 */
public class PanelBaseView implements ObjectListener.ObjectPanelListener, PanelListener.OnSelectedContextMenu
{
    /**
     * Holds the image-list dialog. It is created in two places: directly by createMenu when
     * ListType is 3, or by the card, weather and check-list entries. It follows panel resizes
     * through the size-change listener and is dismissed in onClosePanel only while it is showing.
     */
    private PanelImageListDialog mPanelImageListDialog;

    protected PanelManager mPanelManager;
    /**
     * Stays null when the constructor or onCreatePanel gets a manager of another type. Most menu
     * builders and handlers use it without a null check, so callers must pass an ObjectManager.
     */
    protected ObjectManager mObjectManager;
    protected Activity mActivity;
    /**
     * The panel fields are static and shared by all instances. createPanel sets only the field for
     * the current type and leaves the others as they were. Code that tests several of them, such
     * as the take-picture branch, depends on onClosePanel having nulled them between selections.
     */
    protected static PanelText mPanelText;
    protected static PanelImage mPanelImage;
    protected static PanelPaste mPanelPaste;
    protected static PanelStroke mPanelStroke;
    protected static PanelContainer mPanelContainer;
    protected static PanelList mPanelList;
    /**
     * Non-null from the property entry until onClosePanel or onDestroyPanel. While it is set, the
     * size-change listener repositions it and onResume forwards to it.
     */
    protected PropertiesMainDialog mPropertiesMainDialog;
    public static final String PACKAGE_NAME_TRANSLATE = "com.sec.android.app.translator";

    /**
     * Creates a PanelManager bound to the activity and gives it the object manager, which may be
     * null. initListener must run after that, because it registers callbacks on mPanelManager.
     */
    public PanelBaseView(Activity activity, Object manager)
    {
        this.mActivity = activity;
        this.mPanelManager = new PanelManager(this.mActivity);

        // The manager arrives as Object, and only an ObjectManager is kept. Any other value is
        // logged and leaves mObjectManager unchanged, which is null on first construction.
        if (manager instanceof ObjectManager) {
            this.mObjectManager = (ObjectManager)manager;
        } else {
            Log.i(toString(), "mObjectManager is not ObjcetManager Type");
        }

        this.mPanelManager.setObjectManager(this.mObjectManager);

        initListener();
    }

    /**
     * Returns true when no panel was built and false when a panel and its menu were set up. The
     * object manager is rebound on every call because the caller passes the current one. Example:
     * two selected strokes give size 2, so a PanelList is built, isNoObject becomes false and
     * createMenu adds setting, transform and base entries.
     */
    @Override
    public boolean onCreatePanel(ArrayList<ObjectType> objTypeList, ArrayList<Rect> objRectList, Object manager)
    {
        if (manager instanceof ObjectManager) {
            this.mObjectManager = (ObjectManager)manager;
        } else {
            Log.i(toString(), "mObjectManager is not ObjcetManager Type");
        }

        this.mPanelManager.setObjectManager(this.mObjectManager);

        boolean isNoObject = true;

        // Clears entries left from the previous selection so the add*Menu calls below start from
        // an empty menu.
        this.mPanelManager.clearContextualMenu();
        PanelGenerator panelGen = new PanelGenerator(mActivity);
        // Any selection of two or more objects gets one list panel, whatever the mix of types. A
        // null panel returns true right away and builds no menu. An empty list goes to
        // createPanel, whose get(0) needs at least one element.
        if (objTypeList.size() > 1) {
            this.mPanelList = (PanelList)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, this.mObjectManager);

            if (this.mPanelList == null) {
                return true;
            }

            mPanelManager.setListPanel(mPanelList);
            isNoObject = false;
        } else {
            // createPanel's result is used directly: true means no panel was registered, so the
            // menu step is skipped.
            isNoObject = createPanel(objTypeList, objRectList, panelGen);
        }

        // Build the contextual menu for the created panel
        if (!isNoObject) {
            createMenu(objTypeList);
        }

        return isNoObject;
    }

    /**
     * Handles the single-object path. It picks the panel by the first type, stores it in the
     * matching static field and registers it with PanelManager through the matching setter. It
     * returns true both when PanelGenerator gives null and when the type has no case, so the
     * caller skips createMenu. Each cast assumes PanelGenerator returns the class that fits the
     * type.
     */
    protected boolean createPanel(ArrayList<ObjectType> objTypeList, ArrayList<Rect> objRectList, PanelGenerator panelGen) {
        boolean isNoObject = false;

        switch (objTypeList.get(0)) {
        // All these image kinds share PanelImage and setImagePanel; createMenu is where they
        // differ.
        case TYPE_IMAGE_BASIC:
        case TYPE_IMAGE_IDEASKETCH:
        case TYPE_IMAGE_CLIPART:
        case TYPE_IMAGE_HYPERLINK:
        case TYPE_IMAGE_MAP:
        case TYPE_IMAGE_SHAPE:
        case TYPE_IMAGE_CHART:
            mPanelImage = (PanelImage)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (mPanelImage == null) {
                return true;
            }
            mPanelManager.setImagePanel(mPanelImage);
            break;
        // Image lists use a container panel rather than an image panel. createMenu reads ListType
        // from that container's object.
        case TYPE_IMAGE_LIST:
            mPanelContainer = (PanelContainer)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (mPanelContainer == null) {
                return true;
            }
            mPanelManager.setContainerPanel(mPanelContainer);
            break;
        // YouTube, video, video-frame and rating objects also use PanelImage. createMenu adds play
        // or record entries only for the first three; rating gets no case there.
        case TYPE_SOR_YOUTUBE:
        case TYPE_SOR_VIDEO:
        case TYPE_SOR_VIDEOFRAME:
        case TYPE_SOR_RATING:
            mPanelImage = (PanelImage)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (mPanelImage == null) {
                return true;
            }
            mPanelManager.setImagePanel(mPanelImage);
            break;
        case TYPE_TEXT_BASIC:
            this.mPanelText = (PanelText)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (this.mPanelText == null) {
                return true;
            }
            mPanelManager.setTextPanel(mPanelText);
            break;
        case TYPE_PASTE:
            this.mPanelPaste = (PanelPaste)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);

            if (this.mPanelPaste == null) {
                return true;
            }

            mPanelManager.setPastePanel(mPanelPaste);
            break;
        // A single stroke gets a PanelStroke. createMenu and the property flags ask it whether the
        // pen is transparent.
        case TYPE_STROKE_COMMON:
            this.mPanelStroke = (PanelStroke)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);

            if (this.mPanelStroke == null) {
                return true;
            }

            mPanelManager.setStrokePanel(mPanelStroke);
            break;
        // Photo and stroke frames are containers. The take-picture handler checks mPanelContainer
        // before mPanelImage.
        case TYPE_SOR_PHOTOFRAME:
        case TYPE_SOR_STROKEFRAME:
            this.mPanelContainer = (PanelContainer)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (this.mPanelContainer == null) {
                return true;
            }

            mPanelManager.setContainerPanel(this.mPanelContainer);
            break;
        case TYPE_TEXT_LOCATION:
            mPanelText = (PanelText)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (this.mPanelText == null) {
                return true;
            }
            mPanelManager.setTextPanel(mPanelText);
            break;
        // Crop mode reuses PanelImage, but createMenu gives it only cancel and done entries.
        case TYPE_CROP:
            mPanelImage = (PanelImage)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);
            if (mPanelImage == null) {
                return true;
            }
            mPanelManager.setImagePanel(mPanelImage);
            break;
        // TYPE_NONE alone still gets a list panel, and createMenu gives it only the base entries.
        case TYPE_NONE:
            this.mPanelList = (PanelList)panelGen.onCreatePanel(objTypeList, objRectList, mPanelManager, mObjectManager);

            if (this.mPanelList == null) {
                return true;
            }

            mPanelManager.setListPanel(mPanelList);
            break;
        // Types with no case here, such as the date and time pickers or date containers, get no
        // panel. Subclasses can override createPanel to handle them.
        default :
            isNoObject = true;
            break;
        }

        return isNoObject;
    }

    /**
     * Registers two callbacks on PanelManager: one returns an image path for an object type, the
     * other reacts when the panel control changes size.
     */
    private void initListener()
    {
        PanelListener.OnImageFilePathListener pathListener = new PanelListener.OnImageFilePathListener()
        {
            @Override
            public String onImageFilePathListener(ObjectType objectType)
            {
                // Every type except TYPE_SOR_VIDEO returns null from this listener.
                String path = null;

                if (objectType.equals(ObjectType.TYPE_SOR_VIDEO))
                {
                    path = mActivity.getResources().getString(R.drawable.handler_icon);
                }

                return path;
            }
        };

        mPanelManager.setOnImageFilePathListener(pathListener);

        // Keeps both open dialogs next to the panel after a resize. The properties dialog is
        // placed again from the panel rect, while the list dialog gets the new rect directly.
        PanelListener.OnControlSizeChanged onControlSizeChangeListener = new PanelListener.OnControlSizeChanged()
        {
            @Override
            public void onControlSizeChanged(RectF newRectF)
            {
                if (mPropertiesMainDialog != null)
                {
                    // Uses the same getGravitySpace call and pixel dimensions as the first show in
                    // onSelectedContextMenu, so a resized dialog lands where a new one would.
                    Rect adjustedRect = ObjectUtil.getGravitySpace(mActivity, mPanelManager.getPanelRect(),
                            getDimen(R.dimen.insert_object_property_dialog_width),
                            getDimen(R.dimen.insert_object_property_dialog_height),
                            getDimen(R.dimen.insert_object_property_dialog_cap));
                    mPropertiesMainDialog.onConfigurationChange(adjustedRect);
                }

                // Only a showing list dialog is moved; a dialog that exists but is not showing is
                // left alone.
                if (mPanelImageListDialog != null && mPanelImageListDialog.isShowing()) {
                    mPanelImageListDialog.onRectChange(newRectF);
                }
            }
        };

        this.mPanelManager.setOnControlSizeChangeListener(onControlSizeChangeListener);
    }

    /**
     * Adds entries in a fixed order per case: setting first, then type-specific actions, then the
     * base cut, copy and delete entries. It then attaches the panel with setContextualMenu and
     * registers this object as the click handler. The null checks only skip attaching a panel; the
     * handler is still registered.
     */
    protected void createMenu(ArrayList<ObjectType> objTypeList) {
        // TYPE_NONE gets only the base entries.
        if (objTypeList.get(0) == ObjectType.TYPE_NONE) {
            addBaseMenu();

            if (this.mPanelList != null) {
                mPanelManager.setContextualMenu(mPanelList);
            }
            mPanelManager.setOnSelectedContextMenu(this);
        } else
            if (objTypeList.size() > 1) {
                // isRecog stays true only when every selected type is TYPE_STROKE_COMMON, and only
                // then is transform added. Example: [STROKE, STROKE] gives setting, transform,
                // base, while [STROKE, IMAGE_BASIC] gives setting, base.
                boolean isRecog = true;
                int size = objTypeList.size();
                for (int i = 0; i < size; i++) {
                    if (!objTypeList.get(i).equals(ObjectType.TYPE_STROKE_COMMON)) {
                        isRecog = false;
                        break;
                    }
                }

                if (isRecog) {
                    addSettingMenu();
                    addTransformMenu();
                    addBaseMenu();

                    if (this.mPanelList != null) {
                        mPanelManager.setContextualMenu(mPanelList);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                } else {
                    addSettingMenu();
                    addBaseMenu();

                    if (this.mPanelList != null) {
                        mPanelManager.setContextualMenu(mPanelList);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                }
            } else
                switch (objTypeList.get(0)) {
                case TYPE_IMAGE_BASIC:
                case TYPE_IMAGE_IDEASKETCH:
                    addSettingMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_CLIPART:
                    // In help mode, clipart gets no entries and no handler is registered.
                    if (NoteActivity.getHelpMode()) {
                        break;
                    }

                    addSettingMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_HYPERLINK:
                    addSettingMenu();
                    addWebMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_MAP:
                    addSettingMenu();
                    // Open map is added only when the object has a geo string and some activity
                    // can handle ACTION_VIEW on that URI, so the menu never offers an action
                    // nothing can open.
                    String geo = mObjectManager.getObjectExtraDataString("geo");
                    if (geo != null) {
                        Uri geoUri = Uri.parse(geo);
                        boolean isEnableActivity = ObjectUtil.isEnableActivity(mActivity, Intent.ACTION_VIEW, geoUri,
                                null);
                        if (isEnableActivity) {
                            addOpenMapMenu();
                        }
                    }
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_SHAPE:
                    addSettingMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_CHART:
                    addSettingMenu();
                    // Edit chart is offered only when PackageInfo reports the chart builder is
                    // present.
                    if (PackageInfo.chartBuilderExists(mActivity))
                        addEditChartMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_IMAGE_LIST:
                    // ListType 3 skips the menu and opens the list dialog over the panel rect at
                    // once. Other values get the matching edit entry from addImageListMenu plus
                    // the base entries.
                    int containerType = this.mPanelContainer.getObject().getExtraDataInt("ListType");
                    if (containerType == 3) {
                        this.mPanelImageListDialog = new PanelImageListDialog(mActivity, this.mObjectManager,
                                this.mPanelManager);
                        this.mPanelImageListDialog.show(this.mPanelManager.getPanelRect());
                    } else {
                        addImageListMenu();
                        addBaseMenu();
                    }

                    if (this.mPanelContainer != null) {
                        mPanelManager.setContextualMenu(this.mPanelContainer);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_SOR_YOUTUBE:
                    addSettingMenu();
                    addPlayYoutubeMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_SOR_VIDEO:
                    addSettingMenu();
                    addPlayVideoMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                // A video frame offers retake before play; a plain video offers only play.
                case TYPE_SOR_VIDEOFRAME:
                    addSettingMenu();
                    addRecordVideoMenu();
                    addPlayVideoMenu();
                    addBaseMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_TEXT_BASIC:
                    addSettingMenu();
                    // Translate needs both an activity for the translate action and non-empty text
                    // in the selected object.
                    boolean isEnableActivity = ObjectUtil.isEnableActivity(mActivity,
                            "com.sec.android.app.translator.TRANSLATE", null, null);
                    if (isEnableActivity) {
                        String selectedText = this.mPanelText.getObject().getText();
                        if (selectedText != null && selectedText.length() > 0) {
                            addTranslateMenu();
                        }
                    }
                    addBaseMenu();
                    if (this.mPanelText != null) {
                        mPanelManager.setContextualMenu(mPanelText);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                // With an empty clipboard, nothing is added and no handler is registered. This
                // case never adds base entries.
                case TYPE_PASTE:
                    if (!mObjectManager.isClipboardEmpty()) {
                        addPasteMenu();

                        if (this.mPanelPaste != null) {
                            mPanelManager.setContextualMenu(mPanelPaste);
                        }
                        mPanelManager.setOnSelectedContextMenu(this);
                    }
                    break;
                case TYPE_STROKE_COMMON:
                    addSettingMenu();

                    // Strokes drawn with a transparent pen get no transform entry, and neither do
                    // strokes when no stroke panel exists.
                    if ((this.mPanelStroke != null) && (!mPanelStroke.isTransparentPen())) {
                        addTransformMenu();
                    }

                    addBaseMenu();

                    if (this.mPanelStroke != null) {
                        mPanelManager.setContextualMenu(mPanelStroke);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_SOR_PHOTOFRAME:
                    addSettingMenu();
                    if (ObjectUtil.isEnableActivity(mActivity, MediaStore.ACTION_IMAGE_CAPTURE, null, null))
                        addTakePictureMenu();
                    if (ObjectUtil.isEnableActivity(mActivity, Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"))
                        addImagesMenu();

                    addBaseMenu();
                    if (this.mPanelContainer != null) {
                        mPanelManager.setContextualMenu(this.mPanelContainer);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                // Stroke frames offer the camera but never the gallery entry.
                case TYPE_SOR_STROKEFRAME:
                    addSettingMenu();
                    if (ObjectUtil.isEnableActivity(mActivity, MediaStore.ACTION_IMAGE_CAPTURE, null, null))
                        addTakePictureMenu();
                    addBaseMenu();
                    if (this.mPanelContainer != null) {
                        mPanelManager.setContextualMenu(this.mPanelContainer);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                case TYPE_TEXT_LOCATION:
                    addSettingMenu();
                    // Open map on location text is added when Common.IsChineseModel() is false,
                    // with no activity check. The handler then uses the geo data or a
                    // MapConnector.
                    if (!Common.IsChineseModel()) {
                        addOpenMapMenu();
                    }
                    addBaseMenu();
                    if (this.mPanelText != null) {
                        mPanelManager.setContextualMenu(this.mPanelText);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                // Crop gets only cancel and done, so cut, copy and delete are absent while
                // cropping.
                case TYPE_CROP:
                    addCancelMenu();
                    addCropMenu();
                    if (this.mPanelImage != null) {
                        mPanelManager.setContextualMenu(this.mPanelImage);
                    }
                    mPanelManager.setOnSelectedContextMenu(this);
                    break;
                default:
                    break;
                }
    }

    protected String getString(int id) {
        return this.mActivity.getString(id);
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels, which is what getGravitySpace
     * receives.
     */
    protected int getDimen(int id) {
        return this.mActivity.getResources().getDimensionPixelSize(id);
    }

    /**
     * Uses the theme-less Resources.getDrawable, which is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    protected Drawable getDrawable(int id) {
        return this.mActivity.getResources().getDrawable(id);
    }

    /**
     * Cut and copy appear only when isClipboardAllowed(false) is true; delete is always added.
     * Every base menu therefore has at least one entry.
     */
    protected void addBaseMenu() {
        if (this.mObjectManager.isClipboardAllowed(false)) {
            this.mPanelManager.setContextualCutName(R.string.string_cut, getString(R.string.string_cut),
                    getDrawable(R.drawable.quick_popup_icon_cut),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
            this.mPanelManager.setContextualCopyName(R.string.string_copy, getString(R.string.string_copy),
                    getDrawable(R.drawable.quick_popup_icon_copy),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
        }

        this.mPanelManager.setContextualDeleteName(R.string.string_delete, getString(R.string.string_delete),
                getDrawable(R.drawable.quick_popup_icon_delete),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    protected void addSettingMenu() {
        this.mPanelManager.setContextualSettingName(R.string.string_property, getString(R.string.string_property),
                getDrawable(R.drawable.quick_popup_icon_property),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addTransformMenu() {
        this.mPanelManager.setContextualTransformName(R.string.string_transform_into,
                getString(R.string.string_transform_into), getDrawable(R.drawable.quick_popup_icon_transform),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addTranslateMenu() {
        this.mPanelManager.setContextualTranslateName(R.string.string_translate, getString(R.string.string_translate),
                getDrawable(R.drawable.quick_popup_icon_translator),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * The hyperlink entry is a custom entry with a null icon. Only its label and button
     * backgrounds are supplied.
     */
    private void addWebMenu() {
        this.mPanelManager.setContextualCustomName(R.string.string_hyperlink, getString(R.string.string_hyperlink), null,
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * A custom entry: onSelectedContextMenu recognises it by R.string.string_open_map.
     */
    private void addOpenMapMenu() {
        this.mPanelManager.setContextualCustomName(R.string.string_open_map, getString(R.string.string_open_map),
                getDrawable(R.drawable.quick_popup_icon_location),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * A custom entry dispatched by R.string.string_edit_chart in onSelectedContextMenu.
     */
    private void addEditChartMenu() {
        this.mPanelManager.setContextualCustomName(R.string.string_edit_chart, getString(R.string.string_edit_chart),
                getDrawable(R.drawable.quick_popup_icon_chart),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * A TYPE_PASTE panel can end up with no entries when the clipboard is not allowed, although
     * createMenu still attaches the panel and the handler.
     */
    private void addPasteMenu() {
        if (this.mObjectManager.isClipboardAllowed(false))
            this.mPanelManager.setContextualPasteName(R.string.string_paste, getString(R.string.string_paste),
                    getDrawable(R.drawable.quick_popup_icon_paste),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addPlayVideoMenu() {
        this.mPanelManager.setContextualPlayVideoName(R.string.string_play, getString(R.string.string_play),
                getDrawable(R.drawable.quick_popup_icon_play),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addRecordVideoMenu() {
        this.mPanelManager.setContextualRecordVideoName(R.string.string_retake, getString(R.string.string_retake),
                getDrawable(R.drawable.quick_popup_icon_record),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addPlayYoutubeMenu() {
        this.mPanelManager.setContextualPlayYoutubeName(R.string.string_play_youtube,
                getString(R.string.string_play_youtube), getDrawable(R.drawable.quick_popup_icon_play),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addImagesMenu() {
        this.mPanelManager.setContextualImagesName(R.string.string_images_not_abb,
                getString(R.string.string_images_not_abb), getDrawable(R.drawable.quick_popup_icon_images),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * When the isRetake extra exists, the label becomes retake but the id stays
     * string_take_picture. Both labels therefore reach the same take-picture handler.
     */
    private void addTakePictureMenu() {
        if (this.mObjectManager.getObjectExtraDataString("isRetake") == null)
            this.mPanelManager.setContextualTakePictureName(R.string.string_take_picture,
                    getString(R.string.string_take_picture), getDrawable(R.drawable.quick_popup_icon_camera),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
        else
            this.mPanelManager.setContextualTakePictureName(R.string.string_take_picture,
                    getString(R.string.string_retake), getDrawable(R.drawable.quick_popup_icon_camera),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * The crop entry's id and label are string_done; no handler case in onSelectedContextMenu
     * matches that id.
     */
    private void addCropMenu() {
        this.mPanelManager.setContextualCropName(R.string.string_done, getString(R.string.string_done),
                getDrawable(R.drawable.quick_popup_icon_done),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addCancelMenu() {
        this.mPanelManager.setContextualCancelName(R.string.string_cancel, getString(R.string.string_cancel),
                getDrawable(R.drawable.quick_popup_icon_cancel),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * Maps ListType to an entry: 0 gives edit card with an icon, 1 gives edit weather with an
     * icon, and 2 gives check list with a null icon. Any other value returns without adding
     * anything. Example: type 1 adds string_edit_weather with the weather icon, which
     * onSelectedContextMenu handles by opening the list dialog.
     */
    private void addImageListMenu() {
        int menuNameID = 0;
        Drawable drawableID = null;
        int type = this.mObjectManager.getObjectExtraDataInt("ListType");

        switch (type) {
        case 0:
            menuNameID = R.string.string_edit_card;
            drawableID = getDrawable(R.drawable.quick_popup_icon_anniversary);
            break;
        case 1:
            menuNameID = R.string.string_edit_weather;
            drawableID = getDrawable(R.drawable.quick_popup_icon_weather);
            break;
        case 2:
            menuNameID = R.string.string_check_list;
            break;
        default:
            return;
        }

        this.mPanelManager.setContextualCustomName(menuNameID, getString(menuNameID), drawableID,
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    /**
     * Closes the panel through PanelManager. Any cleanup of this class's fields happens only if
     * onClosePanel is called back.
     */
    public void forceClosePanel() {
        this.mPanelManager.forceClosePanel();
    }

    /**
     * Dismisses both dialogs, deselects the panel and nulls every static panel. This lets the next
     * createPanel and the null checks in createMenu and the handlers see only the new selection.
     */
    @Override
    public void onClosePanel()
    {
        if (this.mPropertiesMainDialog != null)
        {
            this.mPropertiesMainDialog.dismiss(true);
            this.mPropertiesMainDialog = null;
        }

        // The list dialog reference is cleared only when it was showing. Otherwise it stays until
        // it is replaced or onDestroyPanel runs.
        if (this.mPanelImageListDialog != null && this.mPanelImageListDialog.isShowing()) {
            this.mPanelImageListDialog.dismiss(true);
            this.mPanelImageListDialog = null;
        }
        this.mPanelManager.deselectPanel();

        this.mPanelText = null;
        this.mPanelImage = null;
        this.mPanelPaste = null;
        this.mPanelStroke = null;
        this.mPanelContainer = null;
        this.mPanelList = null;
    }

    /**
     * Dispatches on the string resource id of the tapped entry; only nameID decides the action
     * here. Ids with no case, such as delete, copy, transform or done, do nothing in this method.
     */
    @Override
    public void onSelectedContextMenu(int nameID, boolean isImageList, ArrayList<String> selectedTagName, ArrayList<Integer> selectedTagPosition)
    {
        switch (nameID) {
        case R.string.string_property:
            int tmpTypeValue;
            ArrayList<ObjectType> objectTypeList = this.mObjectManager.getObjectTypeList();

            if (objectTypeList != null)
            {
                // ORs together the bits for every selected type. Each known type adds a fixed set,
                // and unknown types add whatever expansionProperty returns. Example: [IMAGE_BASIC]
                // gives 0x33. [IMAGE_BASIC, STROKE with a non-transparent pen] gives 0x33 | 0x41 =
                // 0x73, which the multi-selection masks below reduce to 0x51.
                tmpTypeValue = 0;

                // Collect the PropertiesMainDialog property flags for every selected object type
                for (ObjectType objectType : objectTypeList)
                {
                    boolean bType =  false;
                    int typeValue = 0;

                    switch (objectType)
                    {
                    case TYPE_IMAGE_BASIC:
                    case TYPE_IMAGE_IDEASKETCH:
                    case TYPE_IMAGE_CLIPART:
                    case TYPE_IMAGE_MAP:
                    case TYPE_IMAGE_CHART:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x10;
                        typeValue |= 0x20;
                        typeValue |= 0x02;
                        break;
                    case TYPE_STROKE_COMMON:
                        bType = true;
                        typeValue |= 0x01;

                        // A stroke adds 0x40 when its own panel is not a transparent pen or,
                        // failing that, when the list panel is not all transparent. With neither
                        // panel present, only 0x01 is added.
                        if (this.mPanelStroke != null && !this.mPanelStroke.isTransparentPen()) {
                            typeValue |= 0x40;
                        } else if (this.mPanelList != null && !this.mPanelList.isAllTransparentPen()) {
                            typeValue |= 0x40;
                        }
                        break;
                    case TYPE_IMAGE_SHAPE:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x40;
                        typeValue |= 0x04;
                        break;
                    case TYPE_TEXT_BASIC:
                    case TYPE_TEXT_LOCATION:
                    case TYPE_TEXT_DATEPICKER :
                    case TYPE_TEXT_ENDTIMEPICKER :
                    case TYPE_TEXT_STARTTIMEPICKER :
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x100;
                        typeValue |= 0x200;
                        typeValue |= 0x40;
                        typeValue |= 0x04;
                        break;
                    case TYPE_SOR_VIDEOFRAME:
                    case TYPE_SOR_VIDEO:
                    case TYPE_SOR_YOUTUBE:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x1000;
                        break;
                    case TYPE_SOR_PHOTOFRAME:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x10;
                        typeValue |= 0x20;
                        break;
                    case TYPE_SOR_STROKEFRAME:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x40;
                        typeValue |= 0x20;
                        break;
                    case TYPE_CONTAINER_DATE:
                    case TYPE_CONTAINER_VOICETAG:
                        bType = true;
                        typeValue |= 0x01;
                        typeValue |= 0x2000;
                        break;
                    default:
                        tmpTypeValue |= expansionProperty(objectType);
                        break;
                    }

                    if (bType) {
                        tmpTypeValue |= typeValue;
                    }
                }

                // If any keep-ratio object is found, 0x1000 is set as well. That is the same bit
                // the video and YouTube types add.
                if (this.mObjectManager.findKeepRatioObject()) {
                    tmpTypeValue |= 0x1000;
                }

                // With two or more objects, bits 0x02 and 0x20 are removed even when a single type
                // supplied them.
                if (objectTypeList.size() > 1) {
                    tmpTypeValue &= ~0x02;
                }

                if (objectTypeList.size() > 1) {
                    tmpTypeValue &= ~0x20;
                }

                // When the result is 0, for example for types whose expansionProperty returns 0,
                // no dialog is shown. The dialog is placed the same way the size-change listener
                // places it.
                if (tmpTypeValue != 0) {
                    this.mPropertiesMainDialog = new PropertiesMainDialog(this.mActivity, tmpTypeValue, mPanelManager, mObjectManager);
                    // Clearing FLAG_DIM_BEHIND stops the window behind the dialog from being
                    // dimmed.
                    this.mPropertiesMainDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    if (this.mPropertiesMainDialog != null) {
                        Rect adjustedRect = ObjectUtil.getGravitySpace(mActivity, mPanelManager.getPanelRect(),
                                getDimen(R.dimen.insert_object_property_dialog_width),
                                getDimen(R.dimen.insert_object_property_dialog_height),
                                getDimen(R.dimen.insert_object_property_dialog_cap));
                        this.mPropertiesMainDialog.show(adjustedRect);
                    }
                }
            }
            break;
        // The cut entry only shows a toast here. With more than one selected object, the plural
        // string gets the count; otherwise the single-item string is used.
        case R.string.string_cut:
            if (this.mObjectManager.getSelectedObjectList() != null)
            {
                if (this.mObjectManager.getSelectedObjectList().size() > 1) {
                    Toast.makeText(this.mActivity, this.mActivity.getString(R.string.string_pd_items_cut,
                            this.mObjectManager.getSelectedObjectList().size()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.mActivity, getString(R.string.string_1_item_cut), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        // With a geo string, the map is opened through ACTION_VIEW. Without one, a MapConnector is
        // added as a fragment with no container and no tag. When Common.IsChineseModel() is true
        // and the ChargeNoticeDialog with mode 1 is needed and shown, the action waits for its OK
        // button. In every other case it runs at once.
        case R.string.string_open_map:
            String geo = this.mObjectManager.getObjectExtraDataString("geo");
            if (Common.IsChineseModel())
            {
                ChargeNoticeDialog dialog = new ChargeNoticeDialog(this.mActivity, 1);
                if (dialog != null && dialog.needShowDialog() && dialog.createAndShow())
                {
                    dialog.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener()
                    {
                        public void okClicked()
                        {
                            // The geo string is read again when OK is tapped rather than captured,
                            // so the value current at click time is used.
                            String geo = mObjectManager.getObjectExtraDataString("geo");
                            Intent intent;
                            if (geo != null) {
                                Uri geoUri = Uri.parse(geo);
                                intent = new Intent(Intent.ACTION_VIEW, geoUri);
                                mActivity.startActivity(intent);
                            } else {
                                MapConnector mapConnector = new MapConnector();
                                mapConnector.setActivity(mActivity);
                                mapConnector.setData(mPanelManager);
                                FragmentManager fm = mActivity.getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.add(mapConnector, null);
                                ft.commit();
                            }
                        }
                    });
                }
                else
                {
                    Intent intent;
                    if (geo != null) {
                        Uri geoUri = Uri.parse(geo);
                        intent = new Intent(Intent.ACTION_VIEW, geoUri);
                        mActivity.startActivity(intent);
                    } else {
                        MapConnector mapConnector = new MapConnector();
                        mapConnector.setActivity(mActivity);
                        mapConnector.setData(mPanelManager);
                        FragmentManager fm = mActivity.getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(mapConnector, null);
                        ft.commit();
                    }
                }
            }
            else
            {
                Intent intent;
                if (geo != null) {
                    Uri geoUri = Uri.parse(geo);
                    intent = new Intent(Intent.ACTION_VIEW, geoUri);
                    mActivity.startActivity(intent);
                } else {
                    MapConnector mapConnector = new MapConnector();
                    mapConnector.setActivity(mActivity);
                    mapConnector.setData(mPanelManager);
                    FragmentManager fm = mActivity.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(mapConnector, null);
                    ft.commit();
                }
            }
            break;
        // Prefers the container panel over the image panel. The camera fragment is added only when
        // that object carries an isTemplate extra; otherwise the tap does nothing.
        case R.string.string_take_picture:
            if (this.mPanelContainer != null) {
                SpenObjectContainer panelContainerObject = this.mPanelContainer.getObject();
                if (panelContainerObject.getExtraDataString("isTemplate") != null) {
                    CameraConnector cameraConnceter = new CameraConnector();
                    cameraConnceter.setActivity(this.mActivity);
                    cameraConnceter.setData(this.mPanelManager);
                    FragmentManager fm = mActivity.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(cameraConnceter, null);
                    ft.commit();
                }
            }
            else if (this.mPanelImage != null) {
                SpenObjectImage panelImageObject = this.mPanelImage.getObject();
                if (panelImageObject.getExtraDataString("isTemplate") != null) {
                    CameraConnector cameraConnceter = new CameraConnector();
                    cameraConnceter.setActivity(this.mActivity);
                    cameraConnceter.setData(this.mPanelManager);
                    FragmentManager fm = mActivity.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(cameraConnceter, null);
                    ft.commit();
                }
            }
            break;
        // The gallery fragment is added without a container. FragmentTransaction.commit throws
        // IllegalStateException after the activity has saved its state, so that case is caught,
        // printed and the pick is skipped.
        case R.string.string_images_not_abb:
            ImageConnector imageConnecter = new ImageConnector();
            imageConnecter.setActivity(this.mActivity);
            imageConnecter.setData(this.mPanelManager);
            FragmentManager fm = this.mActivity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(imageConnecter, null);

            try {
                ft.commit();
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            }
            break;
        // The three image-list entries from addImageListMenu all open the same list dialog at the
        // current panel rect.
        case R.string.string_edit_weather:
        case R.string.string_edit_card:
        case R.string.string_check_list:
            this.mPanelImageListDialog = new PanelImageListDialog(this.mActivity, this.mObjectManager, this.mPanelManager);
            this.mPanelImageListDialog.show(this.mPanelManager.getPanelRect());
            break;
        // Passes the object's chart_type string and its chart_data and user_data byte arrays, any
        // of which may be null, to a MagicConnector added as a container-less fragment.
        case R.string.string_edit_chart:
            MagicConnector magicConnecter = new MagicConnector();
            String dataname = mObjectManager.getObjectExtraDataString("chart_type");
            byte[] data = mObjectManager.getObjectExtraDataByteArray("chart_data");
            byte[] userdata = mObjectManager.getObjectExtraDataByteArray("user_data");
            magicConnecter.setData(dataname, data, userdata, mPanelManager);

            FragmentManager afm = mActivity.getFragmentManager();
            FragmentTransaction aft = afm.beginTransaction();
            aft.add(magicConnecter, null);
            aft.commit();
            break;
        }
    }

    /**
     * A hook for subclasses that returns extra property bits for types not handled in
     * onSelectedContextMenu's switch. This base version adds nothing, so such types alone never
     * open the dialog.
     */
    protected int expansionProperty(ObjectType objectType)
    {
        return 0;
    }


    /**
     * Refits the panel after a configuration change. The null check covers calls after
     * onDestroyPanel has dropped mPanelManager.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPanelManager != null) {
            mPanelManager.fitPanel();
        }
    }


    /**
     * Drops every reference, including the activity and the static panels. The object manager is
     * detached from PanelManager before that reference is dropped. Dialogs are only dereferenced
     * here, not dismissed. Afterwards only onConfigurationChanged checks for the null manager, so
     * nothing else should be called on this instance.
     */
    @Override
    public void onDestroyPanel() {
        this.mActivity = null;

        this.mPanelImage = null;

        this.mPanelText = null;

        this.mPanelList = null;

        this.mPanelContainer = null;

        this.mPanelPaste = null;

        this.mPanelStroke = null;

        this.mPanelManager.setObjectManager(null);

        this.mPanelManager = null;

        this.mObjectManager = null;

        this.mPropertiesMainDialog = null;

        this.mPanelImageListDialog = null;
    }

    /**
     * Forwards the resume to the properties dialog, but only while one is open.
     */
    public void onResume() {
        if (mPropertiesMainDialog != null)
            this.mPropertiesMainDialog.onResume();
    }
}
