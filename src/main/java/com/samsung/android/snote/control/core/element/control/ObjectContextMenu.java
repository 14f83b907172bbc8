/*
 * Builds the context-menu entries shown on a selected note object and dispatches the chosen entry
 * id to static handlers for image, text, stroke, list, photo-frame and clipboard selections. Each
 * handler runs the matching copy, cut, remove or type-specific action, then notifies menuListener
 * and may close activeControl. The set*Control methods record which control is active, and most
 * property getters and setters use whichever per-type control field is set, tested in a fixed
 * order. bindController must supply the object and clipboard controllers before any handler runs.
 * showProgressDialog should come before the create*Recognizer methods, which hand the dialog and
 * the static sharedObjectList to each new RecognitionTask.
 */
package com.samsung.android.snote.control.core.element.control;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.util.SpenFont;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.library.usage.UsageLogger;
import com.samsung.android.snote.control.core.clipboard.ClipboardController;
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.control.core.element.control.base.ObjectPropertyControl;
import com.samsung.android.snote.control.core.element.control.base.StrokeControl;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;
import com.samsung.android.snote.control.core.drawing.ui.listener.ActionListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.DrawableProvider;
import com.samsung.android.snote.control.core.drawing.ui.listener.ListResultListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RecognitionListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionResultCallback;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionTask;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionType;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.util.BitmapUtil;
import com.samsung.android.snote.library.util.usage.ClearUsage;
import com.samsung.android.snote.library.util.usage.CopyUsage;
import com.samsung.android.snote.library.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObjectContextMenu
{
    /**
     * Clipboard-side controller used for copyObject, copyToClipboard2, canCopy and clear. It stays
     * null until bindController runs, and every handler dereferences it without a check on copy
     * and cut.
     */
    ClipboardController objectController;
    /**
     * Consulted only by getMenuDrawable; while it is null every requested drawable comes back
     * null.
     */
    public DrawableProvider drawableProvider;
    final Context context;
    /**
     * Each item is one reusable instance that addMenuItem fills in. The handlers find the chosen
     * entry by comparing the incoming id with these items' ids, so an item only matches once its
     * id has been set.
     */
    final SpenContextMenuItemInfo copyItem = new SpenContextMenuItemInfo();
    final SpenContextMenuItemInfo cutItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo removeItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo translateItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo shareItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo clearItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo cropItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo closeItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo grabItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo resetCropItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo styleItem = new SpenContextMenuItemInfo();
    final SpenContextMenuItemInfo takePictureItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo moveItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo arrangeItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo flipItem = new SpenContextMenuItemInfo();
    /**
     * Unlike the other item fields this one is private and gets its id from the caller of
     * addGenericItem, so no handler here compares against it.
     */
    private final SpenContextMenuItemInfo genericItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo playYoutubeItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo playItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo retakeItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo pasteItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo imagesItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo cancelItem = new SpenContextMenuItemInfo();
    public final SpenContextMenuItemInfo doneItem = new SpenContextMenuItemInfo();
    /**
     * Accumulates entries in call order from addMenuItem and addMenuItemWithDrawable.
     * applyContextMenu passes it to a control in that same order, so the order of add calls is the
     * order the user sees.
     */
    public final ArrayList<SpenContextMenuItemInfo> menuItems = new ArrayList<SpenContextMenuItemInfo>();
    /**
     * Passed to requestAudioFocus when the take-picture entry opens an image object.
     */
    final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    /**
     * These listener objects are built once per menu and keep a reference back to it.
     */
    final RecognitionResultCallback recognitionListener = new RecognitionResultListener(this);
    final ImageRecognitionCallback recognizerListener = new RecognitionImageListener(this);
    /**
     * itemListener, menuListener, textListener and imageListener are public hooks that the owner
     * assigns. The handlers here use only menuListener, and only after a null check.
     */
    public RectListener itemListener;
    public ListResultListener menuListener;
    public ActionListener textListener;
    public RecognitionListener imageListener;
    /**
     * The control that the generic methods act on. setListControl, setTextControl and
     * setPhotoControl each overwrite it. showSelected, hideSelected and setContextMenu dereference
     * it without a check, so one of those setters must have run first.
     */
    public SpenControlBase activeControl;
    /**
     * Starts at 1.0 in the constructor.
     */
    public float zoomScale;
    /**
     * pendingRect and pendingName start null in the constructor and nothing in this class assigns
     * them afterwards.
     */
    Rect pendingRect;
    String pendingName;
    /**
     * Starts at -1 in the constructor, which reads as no selection.
     */
    public int selectedIndex;
    /**
     * Passed only to the formula recognizer, which receives it even while it is still null.
     */
    public Rect objectRect;
    /**
     * The per-type control fields. Accessors test them in a fixed order, so when more than one is
     * set the earliest in that method's order wins. The orders differ: getBorderWidth checks
     * image, text, photo frame, then list, while getExtraInt checks text first.
     */
    public TextBoxControl textObjectControl;
    public ImageControl imageObjectControl;
    public StrokeControl containerObjectControl;
    public ObjectPropertyControl listObjectControl;
    public ContainerControl photoFrameControl;
    /**
     * Used only by closeActiveControl, after the image, text, stroke and photo-frame controls.
     */
    public MenuControl mapControl;
    /**
     * The note-side manager for removal, selection, crop mode and events. bindController sets it,
     * and the handlers call it without a null check.
     */
    public ObjectManager noteController;
    public final NoteHelper noteEditor;
    /**
     * Created in the constructor and attached to every control through its setOnControlSizeChanged
     * call.
     */
    public RectListener sizeChangeListener;
    /**
     * imageBounds, objectBounds, cropBounds and rotationAngle are recorded by the reset-crop
     * branch just before crop mode starts: the bitmap bounds, the current control rect, the former
     * visible rect and the rotation.
     */
    RectF imageBounds;
    RectF objectBounds;
    RectF cropBounds;
    float rotationAngle;
    ImageRecognitionCallback recognitionEngine;
    RecognitionTask recognizer;
    ProgressDialog progressDialog;
    /**
     * Decoded once on first use by the reset-crop branch and reused after that.
     */
    Bitmap handlerIcon;
    SpenObjectImage selectedImage;
    /**
     * Static, so every instance shares it. Each create*Recognizer call passes whatever list it
     * holds at that moment, including null.
     */
    public static ArrayList<SpenObjectBase> sharedObjectList = null;
    SpenObjectContainer objectContainer;
    
    /**
     * Handles the entry chosen on an image selection. Each branch sets closeControl; then
     * menuListener gets (id, false, null, null); then activeControl is closed only when
     * closeControl is true. Ids that match no item still reach the listener.
     */
    static void handleImageMenu(final ObjectContextMenu menu, final int id) {
        boolean closeControl;
        if (menu.copyItem.id == id) {
            // Only the copy branch writes a usage log entry; cut does not.
            UsageLogger.insertLog(menu.context, CopyUsage.KEY);
            menu.objectController.copyObject(menu.imageObjectControl.getObject());
            closeControl = true;
        }
        else if (menu.cutItem.id == id) {
            // Cut copies and removes only when canCopy(true) allows it, but the control closes in
            // both cases.
            if (menu.objectController.canCopy(true)) {
                menu.objectController.copyObject(menu.imageObjectControl.getObject());
                menu.noteController.removeObject(menu.imageObjectControl.getObject());
            }
            closeControl = true;
        }
        else if (menu.removeItem.id == id) {
            menu.noteController.removeObject(menu.imageObjectControl.getObject());
            closeControl = true;
        }
        else if (menu.arrangeItem.id == id) {
            menu.noteController.openObjectWith(menu.imageObjectControl.getObject(), 2);
            closeControl = false;
        }
        else if (menu.moveItem.id == id) {
            // On a camera-restricted device this branch returns at once, so menuListener is not
            // notified and no control is closed.
            if (DeviceUtils.isCameraRestricted(menu.context)) {
                DeviceUtils.showRestrictedNotice(menu.context);
                return;
            }
            menu.noteController.openObject(menu.imageObjectControl.getObject());
            closeControl = false;
        }
        else if (menu.takePictureItem.id == id) {
            if (DeviceUtils.isCameraRestricted(menu.context)) {
                DeviceUtils.showRestrictedNotice(menu.context);
                return;
            }
            // The object is opened for a picture only when it has no "isTemplate" extra. Otherwise
            // nothing happens, though the listener is still notified.
            if (menu.imageObjectControl.getObject().getExtraDataString("isTemplate") == null) {
                ((AudioManager)menu.context.getSystemService("audio")).requestAudioFocus(menu.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                menu.noteController.openObjectWith(menu.imageObjectControl.getObject(), 5);
            }
            closeControl = false;
        }
        else if (menu.cropItem.id == id) {
            // The crop rects are copied before closeActiveControl, so these values are independent
            // of anything the close does. They are reapplied after the image is reselected, and
            // only when both were present.
            Rect imageCropRect = null;
            RectF objectCropRect = null;
            if (menu.imageObjectControl.getImageCropRect() != null) {
                imageCropRect = new Rect(menu.imageObjectControl.getImageCropRect());
            }
            if (menu.imageObjectControl.getObjectCropRect() != null) {
                objectCropRect = new RectF(menu.imageObjectControl.getObjectCropRect());
            }
            menu.closeActiveControl();
            // Reselects the image stored in selectedImage, which the reset-crop branch sets, then
            // redraws before the crop rects are restored.
            menu.noteEditor.getCurrentPageDoc().selectObject(menu.selectedImage);
            menu.noteEditor.updateScreen();
            if (imageCropRect != null && objectCropRect != null) {
                menu.imageObjectControl.setCropRects(imageCropRect, objectCropRect);
            }
            closeControl = false;
        }
        else if (menu.closeItem.id == id) {
            menu.imageObjectControl.close();
            closeControl = false;
        }
        else if (menu.resetCropItem.id == id) {
            // Works on the first object that ImageUtil.getFirstObject returns for index 0. If it
            // is missing or not an image, nothing changes and the control stays open.
            final SpenObjectBase selectedObject = ImageUtil.getFirstObject(menu.noteEditor, 0);
            if (selectedObject == null || !(selectedObject instanceof SpenObjectImage)) {
                closeControl = false;
            }
            else {
                final SpenObjectImage image = (SpenObjectImage)selectedObject;
                final RectF fullRect = new RectF();
                // The control rect comes from getRect2, so activeControl must be set here;
                // getRect2 returns null without it.
                final RectF controlRect = new RectF(menu.getRect2());
                // The bitmap is read only for its pixel size and is recycled straight away.
                final Bitmap bitmap = image.getImage();
                final float bitmapWidth = bitmap.getWidth();
                final float bitmapHeight = bitmap.getHeight();
                BitmapUtil.recycle(bitmap);
                final RectF bitmapRect = new RectF(0.0f, 0.0f, bitmapWidth, bitmapHeight);
                Rect cropRect = image.getCropRect();
                // With no crop rect at all this branch does nothing. With an empty crop rect the
                // full rect is just the control rect, since nothing is cut away.
                if (cropRect != null) {
                    if (cropRect.isEmpty()) {
                        fullRect.set(controlRect);
                    }
                    else {
                        // Grow the visible rect back to the whole image, keeping the control's scale
                        final float scaleX = controlRect.width() / cropRect.width();
                        // Worked example: a control spanning x 100..300 (width 200) shows crop x
                        // 50..150 (width 100) of a 400-pixel-wide bitmap. Then scaleX = 2, left =
                        // 100 - 50*2 = 0 and right = 2*(400-150) + 300 = 800, which gives width
                        // 800 = 400*2.
                        final float scaleY = controlRect.height() / cropRect.height();
                        fullRect.left = controlRect.left - cropRect.left * scaleX;
                        fullRect.right = scaleX * (bitmapRect.right - cropRect.right) + controlRect.right;
                        fullRect.top = controlRect.top - cropRect.top * scaleY;
                        fullRect.bottom = (bitmapRect.bottom - cropRect.bottom) * scaleY + controlRect.bottom;
                        // Move the grown rect so its centre follows the object's rotation
                        final double angle = Math.toRadians(image.getRotation());
                        final float centerX = controlRect.centerX();
                        final float centerY = controlRect.centerY();
                        final PointF fullCenter = new PointF(fullRect.centerX(), fullRect.centerY());
                        final PointF rotated = new PointF();
                        // Rotates the full rect's centre about the control centre: x' = cos*dx -
                        // sin*dy + cx and y' = sin*dx + cos*dy + cy. For example, at 90 degrees an
                        // offset of (10, 0) moves to (0, 10) from the centre.
                        rotated.x = (float)(Math.cos(angle) * (fullCenter.x - centerX) - Math.sin(angle) * (fullCenter.y - centerY)) + centerX;
                        final double sinPart = Math.sin(angle) * (fullCenter.x - centerX);
                        rotated.y = (float)(Math.cos(angle) * (fullCenter.y - centerY) + sinPart) + centerY;
                        // All four edges shift by the same delta, so the size is kept and only the
                        // position follows the rotation.
                        fullRect.left += rotated.x - fullCenter.x;
                        fullRect.right += rotated.x - fullCenter.x;
                        fullRect.top += rotated.y - fullCenter.y;
                        fullRect.bottom += rotated.y - fullCenter.y;
                        // Express the former visible rect in the unrotated frame of the full rect
                        cropRect = new Rect();
                        // Starts from the control rect rounded to integers, then rotates its
                        // centre by the negative angle about the full rect's centre. The int casts
                        // on the deltas truncate toward zero.
                        controlRect.round(cropRect);
                        final double inverseAngle = Math.toRadians(-image.getRotation());
                        final float fullCenterX = fullRect.centerX();
                        final float fullCenterY = fullRect.centerY();
                        final PointF cropCenter = new PointF(cropRect.centerX(), cropRect.centerY());
                        rotated.x = (float)(Math.cos(inverseAngle) * (cropCenter.x - fullCenterX) - Math.sin(inverseAngle) * (cropCenter.y - fullCenterY)) + fullCenterX;
                        final double inverseSinPart = Math.sin(inverseAngle) * (cropCenter.x - fullCenterX);
                        rotated.y = (float)(Math.cos(inverseAngle) * (cropCenter.y - fullCenterY) + inverseSinPart) + fullCenterY;
                        cropRect.left += (int)(rotated.x - cropCenter.x);
                        cropRect.right += (int)(rotated.x - cropCenter.x);
                        cropRect.top += (int)(rotated.y - cropCenter.y);
                        cropRect.bottom += (int)(rotated.y - cropCenter.y);
                    }
                    // The object's crop is cleared to a zero rect and its rect becomes the full
                    // rect, converted through ImageUtil.convertRect. This shows the whole bitmap
                    // before crop mode starts.
                    image.setCropRect(new Rect(0, 0, 0, 0));
                    image.setRect(ImageUtil.convertRect(fullRect, false, menu.noteEditor), false);
                    menu.noteController.reselectObjects();
                    menu.noteEditor.updateScreen();
                    // Saves the image, the bitmap bounds, the current control rect and the former
                    // visible rect for the crop mode that follows.
                    menu.selectedImage = image;
                    menu.imageBounds = new RectF(bitmapRect);
                    menu.objectBounds = new RectF(menu.getRect2());
                    menu.cropBounds = new RectF(cropRect);
                    // The rotation is -1 when no control is active.
                    menu.rotationAngle = menu.activeControl != null ? menu.activeControl.getObjectList().get(0).getRotation() : -1.0f;
                    if (menu.handlerIcon == null) {
                        menu.handlerIcon = BitmapFactory.decodeResource(menu.context.getResources(), R.drawable.handler_icon);
                    }
                    // After crop mode starts, the control rect is converted with
                    // ImageUtil.convertRect. Its float edges are truncated into a Rect, which goes
                    // to the edit listener together with TYPE_CROP.
                    menu.noteController.startCropMode();
                    final RectF screenRect = ImageUtil.convertRect(controlRect, false, menu.noteEditor);
                    final Rect rect = new Rect();
                    rect.left = (int)screenRect.left;
                    rect.top = (int)screenRect.top;
                    rect.right = (int)screenRect.right;
                    rect.bottom = (int)screenRect.bottom;
                    final ArrayList<Rect> rects = new ArrayList<Rect>();
                    rects.add(rect);
                    final ArrayList<ObjectType> types = new ArrayList<ObjectType>();
                    types.add(ObjectType.TYPE_CROP);
                    final ObjectManager objectManager = menu.noteController;
                    // applyTypes runs only when an edit listener is installed. Without one, crop
                    // mode starts but receives no crop rect.
                    if (objectManager.editListener != null) {
                        objectManager.editListener.applyTypes(types, rects, objectManager);
                    }
                }
                closeControl = false;
            }
        }
        else {
            closeControl = false;
        }
        // Notification happens for every id, before the optional close.
        if (menu.menuListener != null) {
            menu.menuListener.onResult(id, false, null, null);
        }
        if (closeControl && menu.activeControl != null) {
            menu.activeControl.close();
        }
    }
    
    /**
     * When no text control is set, the whole handler is skipped, including the menuListener
     * notification.
     */
    static void handleTextMenu(final ObjectContextMenu menu, final int id) {
        if (menu.textObjectControl != null) {
            boolean closeControl;
            if (menu.copyItem.id == id) {
                UsageLogger.insertLog(menu.context, CopyUsage.KEY);
                menu.objectController.copyObject(menu.textObjectControl.getObject());
                closeControl = true;
            }
            else if (menu.cutItem.id == id) {
                if (menu.objectController.canCopy(true)) {
                    menu.objectController.copyObject(menu.textObjectControl.getObject());
                    menu.noteController.removeObject((SpenObjectBase)menu.textObjectControl.getObject());
                }
                closeControl = true;
            }
            else if (menu.removeItem.id == id) {
                menu.noteController.removeObject((SpenObjectBase)menu.textObjectControl.getObject());
                closeControl = true;
            }
            else if (menu.translateItem.id == id) {
                // Translate stores the text box as lastObject and registers the manager's result
                // receiver for the translate-result broadcast. It then starts the translator
                // activity with the box text and a per-call caller tag.
                final ObjectManager objectManager = menu.noteController;
                final SpenObjectTextBox textBox = menu.textObjectControl.getObject();
                final String text = textBox.getText();
                objectManager.lastObject = textBox;
                final IntentFilter filter = new IntentFilter("com.sec.android.app.translator.TRANSLATE_RESULT");
                objectManager.context.registerReceiver(objectManager.resultReceiver, filter);
                final Intent intent = new Intent();
                intent.setAction("com.sec.android.app.translator.TRANSLATE");
                intent.putExtra("mode", "input");
                // The tag is kept in pendingText and also sent as the "caller" extra, so both
                // sides hold the same value. The millisecond timestamp makes calls at different
                // times get different tags.
                objectManager.pendingText = "textbox_translate_" + System.currentTimeMillis();
                intent.putExtra("caller", objectManager.pendingText);
                intent.putExtra("use_broadcast_receiver", true);
                intent.putExtra("source_text", text);
                intent.putExtra("auto_start_translation", true);
                try {
                    objectManager.context.startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                closeControl = true;
            }
            else {
                closeControl = false;
            }
            if (menu.menuListener != null) {
                menu.menuListener.onResult(id, false, null, null);
            }
            if (closeControl && menu.activeControl != null) {
                menu.activeControl.close();
            }
        }
    }
    
    /**
     * closeControl starts true, so copy, cut and remove all close the control and only unmatched
     * ids leave it open.
     */
    static void handleStrokeMenu(final ObjectContextMenu menu, final int id) {
        boolean closeControl = true;
        if (menu.copyItem.id == id) {
            UsageLogger.insertLog(menu.context, CopyUsage.KEY);
            menu.objectController.copyObject(menu.containerObjectControl.getObject());
        }
        else if (menu.cutItem.id == id) {
            if (menu.objectController.canCopy(true)) {
                menu.objectController.copyObject(menu.containerObjectControl.getObject());
                // Cut and remove delete the current selection through removeSelectedObject, not
                // the stroke control's own object.
                menu.noteController.removeSelectedObject();
            }
        }
        else if (menu.removeItem.id == id) {
            menu.noteController.removeSelectedObject();
        }
        else {
            closeControl = false;
        }
        if (menu.menuListener != null) {
            menu.menuListener.onResult(id, false, null, null);
        }
        if (closeControl && menu.activeControl != null) {
            menu.activeControl.close();
        }
    }
    
    /**
     * Handles a multi-object selection. Before cut or remove deletes the selection, voice-tag
     * paths and times are gathered and passed to menuListener so the caller still gets them
     * afterwards. For copy, a refused cut or an unmatched id both lists are null.
     */
    static void handleListMenu(final ObjectContextMenu menu, final int id) {
        ArrayList<Integer> voiceTagTimes = null;
        boolean closeControl = true;
        ArrayList<String> voiceTagPaths;
        if (menu.copyItem.id == id) {
            UsageLogger.insertLog(menu.context, CopyUsage.KEY);
            menu.objectController.copyToClipboard2(menu.listObjectControl.getObjectList());
            voiceTagPaths = null;
        }
        else if (menu.cutItem.id == id) {
            if (menu.objectController.canCopy(true)) {
                menu.objectController.copyToClipboard2(menu.listObjectControl.getObjectList());
                voiceTagPaths = new ArrayList<String>();
                voiceTagTimes = new ArrayList<Integer>();
                // The two lists grow in step, so index i of the paths pairs with index i of the
                // times.
                collectVoiceTags(menu.listObjectControl.getObjectList(), voiceTagPaths, voiceTagTimes);
                menu.noteController.removeSelectedObject();
            }
            else {
                voiceTagPaths = null;
            }
        }
        else if (menu.removeItem.id == id) {
            voiceTagPaths = new ArrayList<String>();
            voiceTagTimes = new ArrayList<Integer>();
            collectVoiceTags(menu.listObjectControl.getObjectList(), voiceTagPaths, voiceTagTimes);
            menu.noteController.removeSelectedObject();
        }
        else {
            voiceTagPaths = null;
            closeControl = false;
        }
        if (menu.menuListener != null) {
            menu.menuListener.onResult(id, false, voiceTagPaths, voiceTagTimes);
        }
        if (closeControl && menu.activeControl != null) {
            menu.activeControl.close();
        }
    }
    
    /**
     * closeControl starts true. A restricted take-picture id returns without notifying or closing,
     * and every other unmatched id keeps the control open.
     */
    static void handlePhotoFrameMenu(final ObjectContextMenu menu, final int id) {
        boolean closeControl = true;
        if (menu.copyItem.id == id) {
            UsageLogger.insertLog(menu.context, CopyUsage.KEY);
            menu.objectController.copyObject(menu.photoFrameControl.getObject());
        }
        else if (menu.cutItem.id == id) {
            if (menu.objectController.canCopy(true)) {
                menu.objectController.copyObject(menu.photoFrameControl.getObject());
                menu.noteController.removeObject(menu.photoFrameControl.getObject());
            }
        }
        else if (menu.removeItem.id == id) {
            menu.noteController.removeObject(menu.photoFrameControl.getObject());
        }
        else {
            if (menu.takePictureItem.id == id && DeviceUtils.isCameraRestricted(menu.context)) {
                DeviceUtils.showRestrictedNotice(menu.context);
                return;
            }
            closeControl = false;
        }
        if (menu.menuListener != null) {
            menu.menuListener.onResult(id, false, null, null);
        }
        if (closeControl && menu.activeControl != null) {
            menu.activeControl.close();
        }
    }
    
    /**
     * The listener is notified before the clipboard is cleared, and this handler never closes a
     * control.
     */
    static void handleClipboardMenu(final ObjectContextMenu menu, final int id) {
        if (menu.menuListener != null) {
            menu.menuListener.onResult(id, false, null, null);
        }
        if (menu.clearItem.id == id) {
            UsageLogger.insertLog(menu.context, ClearUsage.KEY);
            menu.objectController.clear();
        }
    }
    
    /**
     * The controllers stay null until bindController runs. Only the size-change listener is
     * created here, so every control setter can attach it.
     */
    public ObjectContextMenu(final Context context, final NoteHelper noteEditor) {
        this.zoomScale = 1.0f;
        this.pendingRect = null;
        this.pendingName = null;
        this.selectedIndex = -1;
        this.objectRect = null;
        this.recognitionEngine = null;
        this.recognizer = null;
        this.sizeChangeListener = new ControlSizeListener(this);
        this.context = context;
        this.noteEditor = noteEditor;
    }
    
    public final Drawable getMenuDrawable(final ObjectType objectType) {
        if (this.drawableProvider != null) {
            return this.drawableProvider.provideDrawable(objectType);
        }
        return null;
    }
    
    /**
     * Stores both controllers, then installs a visibility listener and a text-control listener on
     * the note controller, only when it is non-null. objectController is stored whether or not it
     * is null.
     */
    public final void bindController(final ObjectManager noteController, final ClipboardController objectController) {
        this.noteController = noteController;
        this.objectController = objectController;
        if (this.noteController != null && this.noteController != null) {
            final VisibilityListener visibilityListener = new VisibilityListener(this);
            this.noteController.setToolbarController(visibilityListener);
            final TextControlListener textControlListener = new TextControlListener(this);
            this.noteController.setCoverStateCallback(textControlListener);
        }
    }
    
    /**
     * An empty menuItems list leaves the control's current menu as it is.
     */
    public final void applyContextMenu(final SpenControlBase spenControlBase) {
        if (spenControlBase != null && this.menuItems.size() > 0) {
            spenControlBase.setContextMenu(this.menuItems);
        }
    }
    
    /**
     * Fills in the given item in place, enables it and appends it. Passing the same instance twice
     * appends it twice.
     */
    public final void addMenuItem(final SpenContextMenuItemInfo spenContextMenuItemInfo, final int id, final String name, final Drawable drawableNormalItem) {
        spenContextMenuItemInfo.id = id;
        spenContextMenuItemInfo.name = name;
        spenContextMenuItemInfo.drawableNormalItem = drawableNormalItem;
        spenContextMenuItemInfo.enable = true;
        this.menuItems.add(spenContextMenuItemInfo);
    }
    
    /**
     * The id is the copy string resource, which is what the handlers compare against; only the
     * first drawable is attached.
     */
    public final void addCopyItem(final int n, final String s, final Drawable drawable, final Drawable drawable2, final Drawable drawable3) {
        this.addMenuItem(this.copyItem, R.string.string_copy, s, drawable);
    }
    
    /**
     * The id is the cut string resource, for the same matching in the handlers.
     */
    public final void addCutItem(final int n, final String s, final Drawable drawable, final Drawable drawable2, final Drawable drawable3) {
        this.addMenuItem(this.cutItem, R.string.string_cut, s, drawable);
    }
    
    /**
     * The caller's number becomes the id, so matching depends on the caller.
     */
    public final void addGenericItem(final int n, final String s, final Drawable drawable, final Drawable drawable2, final Drawable drawable3) {
        this.addMenuItem(this.genericItem, n, s, drawable);
    }
    
    /**
     * Uses the take-picture string id, which renameTakePictureItem and restorePhotoFrame search
     * for.
     */
    public final void addTakePictureItem(final int n, final String s, final Drawable drawable, final Drawable drawable2, final Drawable drawable3) {
        this.addMenuItem(this.takePictureItem, R.string.string_take_picture, s, drawable);
    }
    
    /**
     * Appends a new item rather than one of the fields, so a handler acts on it only if its id
     * happens to equal one of the fields' ids.
     */
    public final void addMenuItemWithDrawable(final int n, final String s, final Drawable drawableNormalItem) {
        this.menuItems.add(new SpenContextMenuItemInfo(n, drawableNormalItem, s, true));
    }
    
    public final void setImageUri(final Uri imageUri, final boolean b) {
        if (this.imageObjectControl != null) {
            this.imageObjectControl.setImageUri(imageUri, b);
        }
    }
    
    /**
     * The image control takes priority over the photo frame. When neither is set the bitmap is
     * ignored.
     */
    public final void setImageBitmap(final Bitmap bitmap, final float n) {
        if (this.imageObjectControl != null) {
            this.imageObjectControl.applyBitmap(bitmap, n);
        }
        else if (this.photoFrameControl != null) {
            this.photoFrameControl.setBitmap(bitmap);
        }
    }
    
    /**
     * Renames the first take-picture item in the active control's menu and pushes the whole list
     * back to that control. Returns false when there is no menu or no such item.
     */
    public final boolean renameTakePictureItem(final int n, final String s) {
        final ArrayList<SpenContextMenuItemInfo> contextMenu = this.getContextMenu();
        if (contextMenu != null) {
            for (final SpenContextMenuItemInfo spenContextMenuItemInfo : contextMenu) {
                if (spenContextMenuItemInfo.id == R.string.string_take_picture) {
                    spenContextMenuItemInfo.name = s;
                    this.setContextMenu(contextMenu);
                    return true;
                }
            }
        }
        return false;
    }
    
    public final void hideSelection() {
        if (this.noteController != null) {
            this.noteController.hide();
        }
    }
    
    public final void updateBounds(final RectF rectF) {
        if (this.noteController != null) {
            this.noteController.setSorRect(rectF);
        }
    }
    
    public final void setListControl(final ObjectPropertyControl listObjectControl) {
        this.listObjectControl = listObjectControl;
        this.activeControl = this.listObjectControl;
        final LineMenuListener lineMenuListener = new LineMenuListener(this);
        this.listObjectControl.setOnMenuSelected(lineMenuListener);
        this.listObjectControl.setOnControlSizeChanged(this.sizeChangeListener);
    }
    
    /**
     * Finds the object by the key s, selects it and redraws. Only when the holder carries a bitmap
     * and a menu exists does it apply the bitmap and rename the take-picture item to s2.
     */
    public final void restorePhotoFrame(final ClipboardHolder clipboardHolder, final String s, final int n, final String s2) {
        final SpenObjectBase selectedObject = this.noteController.findChangingObject(s);
        if (selectedObject != null) {
            this.noteEditor.getCurrentPageDoc().selectObject(selectedObject);
            this.noteEditor.updateScreen();
            if (clipboardHolder.bitmap == null || this.getContextMenu() == null) {
                Logger.error(this, "Restore Photoframe Object info not found");
                return;
            }
            this.setImageBitmap(clipboardHolder.bitmap, 0.0f);
            final ArrayList<SpenContextMenuItemInfo> contextMenu = this.getContextMenu();
            if (contextMenu != null) {
                for (final SpenContextMenuItemInfo spenContextMenuItemInfo : contextMenu) {
                    if (spenContextMenuItemInfo.id == R.string.string_take_picture) {
                        spenContextMenuItemInfo.name = s2;
                        this.setContextMenu(contextMenu);
                        return;
                    }
                }
            }
        }
        else {
            Logger.error(this, "Restore Photoframe Object not found");
        }
    }
    
    /**
     * Reselects the object found by the key s and puts the holder's path into the text control. A
     * missing object and a missing path log different errors.
     */
    public final void restoreMapObject(final ClipboardHolder clipboardHolder, final String s) {
        final SpenObjectBase selectedObject = this.noteController.findChangingObject(s);
        if (selectedObject != null) {
            this.noteEditor.getCurrentPageDoc().selectObject(selectedObject);
            this.noteEditor.updateScreen();
            if (clipboardHolder.path != null) {
                this.setText(clipboardHolder.path);
                return;
            }
            Logger.error(this, "Restore Map Object info not found");
        }
        else {
            Logger.error(this, "Restore Map Object not found");
        }
    }
    
    /**
     * Reselects the object found by the key s and forwards the holder's uri and cut flag to the
     * image control. Nothing is applied when the uri is null.
     */
    public final void restoreChartObject(final ClipboardHolder clipboardHolder, final String s) {
        final SpenObjectBase selectedObject = this.noteController.findChangingObject(s);
        if (selectedObject != null) {
            this.noteEditor.getCurrentPageDoc().selectObject(selectedObject);
            this.noteEditor.updateScreen();
            if (clipboardHolder.uri != null) {
                this.setImageUri(clipboardHolder.uri, clipboardHolder.isCut);
                return;
            }
            Logger.error(this, "Restore Chart Object info not found");
        }
        else {
            Logger.error(this, "Restore Chart Object not found");
        }
    }
    
    /**
     * Does nothing unless a text control with an object is set.
     */
    public final void setText(final String text) {
        if (this.textObjectControl != null && this.textObjectControl.getObject() != null) {
            this.textObjectControl.setText(text);
        }
    }
    
    /**
     * A photo frame takes priority over a text box. Either way the date is also stored as a
     * decimal string under "DATE", so 12345 is stored as "12345".
     */
    public final void saveDate(final String s, final String s2, final String s3, final String s4, final int n, final String s5, final long date) {
        if (this.photoFrameControl != null) {
            final SpenObjectContainer object = this.photoFrameControl.getObject();
            if (object != null) {
                this.photoFrameControl.fillDate(s, s2, s3, s4, date);
                object.setExtraDataString("DATE", String.valueOf(date));
            }
        }
        else if (this.textObjectControl != null) {
            final SpenObjectTextBox object2 = this.textObjectControl.getObject();
            if (object2 != null) {
                this.textObjectControl.setTextData(s, s5);
                object2.setExtraDataString("DATE", String.valueOf(date));
            }
        }
    }
    
    /**
     * Checks the text box before the photo frame, the reverse of saveDate's order. A missing or
     * non-numeric "DATE" extra makes Long.valueOf throw, which is caught, so the result is 0.
     */
    public final long getObjectDate() {
        SpenObjectBase control = null;
        long longValue = 0L;
        if (this.textObjectControl != null) {
            control = (SpenObjectBase)this.textObjectControl.getObject();
        }
        else if (this.photoFrameControl != null) {
            control = (SpenObjectBase)this.photoFrameControl.getObject();
        }
        if (control != null) {
            final String extraDataString = control.getExtraDataString("DATE");
            try {
                longValue = Long.valueOf(extraDataString);
            }
            catch (Exception ex) {}
        }
        return longValue;
    }
    
    /**
     * Fetches the font list twice: once to log its count and once to return it.
     */
    public static List<String> getFontList() {
        Logger.debug("fontList", "mFont count : " + SpenFont.getFontList().size());
        return SpenFont.getFontList();
    }
    
    /**
     * Makes the text control active and wires its menu-selection and size-change callbacks. The
     * argument must not be null, since it is dereferenced at once.
     */
    public final void setTextControl(final TextBoxControl textObjectControl) {
        this.textObjectControl = textObjectControl;
        this.activeControl = (SpenControlBase)this.textObjectControl;
        final ColorMenuListener colorMenuListener = new ColorMenuListener(this);
        this.textObjectControl.setOnMenuSelected(colorMenuListener);
        this.textObjectControl.setOnControlSizeChanged(this.sizeChangeListener);
    }
    
    /**
     * Appends the file path and time of every voice-tag container to the two parallel lists. A
     * null list only logs and leaves both lists unchanged.
     */
    private static void collectVoiceTags(final ArrayList<SpenObjectBase> list, final ArrayList<String> list2, final ArrayList<Integer> list3) {
        if (list == null) {
            Logger.debug("findVoiceTag", "null");
            return;
        }
        for (final SpenObjectBase spenObjectBase : list) {
            if (ImageUtil.getObjectType(spenObjectBase) == ObjectType.TYPE_CONTAINER_VOICETAG) {
                list2.add(new String(spenObjectBase.getExtraDataString("filePath")));
                list3.add(spenObjectBase.getExtraDataInt("time"));
            }
        }
    }
    
    /**
     * Makes the photo-frame control active and wires its menu-selection and size-change callbacks.
     */
    public final void setPhotoControl(final ContainerControl photoFrameControl) {
        this.photoFrameControl = photoFrameControl;
        this.activeControl = (SpenControlBase)this.photoFrameControl;
        final ShadowMenuListener shadowMenuListener = new ShadowMenuListener(this);
        this.photoFrameControl.setOnMenuSelected(shadowMenuListener);
        this.photoFrameControl.setOnControlSizeChanged(this.sizeChangeListener);
    }
    
    /**
     * Passes only the bitmap to the photo frame, with null as the second source argument.
     */
    public final void setPhotoBitmap(final Bitmap bitmap, final String value) {
        if (this.photoFrameControl != null) {
            this.photoFrameControl.setImageSource(bitmap, null);
        }
    }
    
    /**
     * Truncates each float edge toward zero, so 10.7 becomes 10 and -0.5 becomes 0. The result is
     * null when no control is active.
     */
    public final Rect getRect2() {
        if (this.activeControl != null) {
            return new Rect((int)this.activeControl.getRect().left, (int)this.activeControl.getRect().top, (int)this.activeControl.getRect().right, (int)this.activeControl.getRect().bottom);
        }
        return null;
    }
    
    /**
     * Shows the menu only when it is hidden and the control accepts touch, so a disabled control
     * stays without a menu.
     */
    public final void showContextMenu() {
        if (this.activeControl != null && !this.activeControl.isContextMenuVisible() && this.activeControl.isTouchEnabled()) {
            this.activeControl.setContextMenuVisible(true);
        }
    }
    
    public final void hideContextMenu() {
        if (this.activeControl != null && this.activeControl.isContextMenuVisible()) {
            this.activeControl.setContextMenuVisible(false);
        }
    }
    
    /**
     * Hides the control view and marks each of its objects invisible, then redraws once so the
     * page reflects it.
     */
    public final void hideAllObjects() {
        if (this.activeControl != null) {
            this.activeControl.setVisibility(View.INVISIBLE);
            final Iterator<SpenObjectBase> iterator = this.activeControl.getObjectList().iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(false);
            }
            this.noteEditor.updateScreen();
        }
    }
    
    /**
     * The control's size is divided by the editor's zoom ratio through ImageUtil.dividePrecise.
     * The result is -1 when neither a text nor a list control is set.
     */
    public final float getTextSize() {
        if (this.textObjectControl != null) {
            return ImageUtil.dividePrecise(this.textObjectControl.getTextSize(), this.noteEditor.getZoomRatio());
        }
        if (this.listObjectControl != null) {
            return ImageUtil.dividePrecise(this.listObjectControl.getTextSize(), this.noteEditor.getZoomRatio());
        }
        return -1.0f;
    }
    
    /**
     * Returns -1 when neither a text nor a list control is set.
     */
    public final int getTextLineSpacingMode() {
        if (this.textObjectControl != null) {
            return this.textObjectControl.getTextLineSpacingMode();
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getTextLineSpacingMode();
        }
        return -1;
    }
    
    /**
     * -1 means no supported control. Any other width is scaled through ImageUtil.ratioTimesTen
     * with the current zoom ratio before it is returned.
     */
    public final float getBorderWidth() {
        float border_WIDTH = -1.0f;
        if (this.imageObjectControl != null) {
            border_WIDTH = this.imageObjectControl.getObject().getLineBorderWidth();
        }
        else if (this.textObjectControl != null) {
            border_WIDTH = this.textObjectControl.getObject().getLineBorderWidth();
        }
        else if (this.photoFrameControl != null) {
            border_WIDTH = this.photoFrameControl.getBorderWidth();
        }
        else if (this.listObjectControl != null) {
            border_WIDTH = this.listObjectControl.getBorderWidth();
        }
        if (border_WIDTH != -1.0f) {
            return ImageUtil.ratioTimesTen(border_WIDTH, this.noteEditor.getZoomRatio());
        }
        return border_WIDTH;
    }
    
    public final void setBorderWidth(final float n) {
        // Converts the value back with ImageUtil.ratioFromTen and the zoom ratio, then applies it
        // to the image, list or photo-frame control, whichever is found first.
        final float ratioFromTen = ImageUtil.ratioFromTen(n, this.noteEditor.getZoomRatio());
        if (this.imageObjectControl != null) {
            this.imageObjectControl.setBorderWidth(ratioFromTen);
        }
        else if (this.listObjectControl != null) {
            this.listObjectControl.setBorderWidth(ratioFromTen);
        }
        else if (this.photoFrameControl != null) {
            this.photoFrameControl.setBorderWidth(ratioFromTen);
        }
        else if (this.listObjectControl != null) {
            this.listObjectControl.setBorderWidth(ratioFromTen);
        }
    }
    
    /**
     * The same priority order as getObjectHeight: image, text, list, photo frame, then stroke
     * control. The result is -1 when none is set.
     */
    public final float getObjectWidth() {
        if (this.imageObjectControl != null) {
            return this.imageObjectControl.getObjectWidth();
        }
        if (this.textObjectControl != null) {
            return this.textObjectControl.getObject().getRect().width();
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getListRect().width();
        }
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObject().getRect().width();
        }
        if (this.containerObjectControl != null) {
            return this.containerObjectControl.getObject().getRect().width();
        }
        return -1.0f;
    }
    
    public final float getObjectHeight() {
        if (this.imageObjectControl != null) {
            return this.imageObjectControl.getObjectHeight();
        }
        if (this.textObjectControl != null) {
            return this.textObjectControl.getObject().getRect().height();
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getListRect().height();
        }
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObject().getRect().height();
        }
        if (this.containerObjectControl != null) {
            return this.containerObjectControl.getObject().getRect().height();
        }
        return -1.0f;
    }
    
    /**
     * Makes the active control visible, refits and redraws it, and re-enables touch. activeControl
     * must be set.
     */
    public final void showSelected() {
        this.activeControl.setVisibility(View.VISIBLE);
        this.activeControl.fit();
        this.activeControl.invalidate();
        this.activeControl.setTouchEnabled(true);
    }
    
    /**
     * Uses GONE and disables touch, whereas hideAllObjects uses INVISIBLE and also hides the
     * objects.
     */
    public final void hideSelected() {
        this.activeControl.setVisibility(View.GONE);
        this.activeControl.setTouchEnabled(false);
    }
    
    /**
     * Closes only the first control field that is set. With none set it closes the manager's
     * current control or hides the selection, and without a manager it closes the editor's base
     * control if there is one.
     */
    public final void closeActiveControl() {
        if (this.imageObjectControl != null) {
            this.imageObjectControl.close();
        }
        else if (this.textObjectControl != null) {
            this.textObjectControl.close();
        }
        else if (this.containerObjectControl != null) {
            this.containerObjectControl.close();
        }
        else if (this.photoFrameControl != null) {
            this.photoFrameControl.close();
        }
        else if (this.mapControl != null) {
            this.mapControl.close();
        }
        else if (this.listObjectControl != null) {
            this.listObjectControl.close();
        }
        else if (this.noteController != null) {
            final SpenControlBase selectedControl = this.noteController.getCurrentControl();
            if (selectedControl != null) {
                selectedControl.close();
            }
            else {
                this.noteController.hide();
            }
        }
        else {
            final SpenControlBase control = this.noteEditor.getBaseHelper().getControl();
            if (control != null) {
                control.close();
            }
        }
    }
    
    public final void applyAction(final int n, final Object o) {
        // Forwards only the event number n, with null as the event argument.
        this.noteController.dispatchEvent(n, null);
    }
    
    /**
     * The recognizers are plug-ins; the callers' handlers cover their load failures, which this
     * version's task reports through its own listener instead.
     */
    private static RecognitionTask loadRecognizer(final RecognitionTask task) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        return task;
    }
    
    /**
     * Builds a shape RecognitionTask with the shared object list and the current dialog, which is
     * null unless showProgressDialog ran. On any of the four declared failures the dialog is
     * dismissed and null is returned, so callers must handle null.
     */
    public final RecognitionTask createShapeRecognizer() {
        final RecognitionType uuid_SHAPE = RecognitionType.UUID_SHAPE;
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, uuid_SHAPE, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * Like the other recognizers, but it also passes objectRect as the region to recognise.
     */
    public final RecognitionTask createFormulaRecognizer() {
        final RecognitionType uuid_FORMULA = RecognitionType.UUID_FORMULA;
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, uuid_FORMULA, this.objectRect, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * Writes the three ints under the keys s, s2 and s3 to the first set control's object, in the
     * order text, image, photo frame, stroke control, then list. For a list, s3 also picks which
     * objects receive the values, and an unrecognised s3 writes nothing.
     */
    public final void setPenOrContainerInts(final int n, final int n2, final int n3, final String s, final String s2, final String s3) {
        if (this.textObjectControl != null) {
            this.textObjectControl.getObject().setExtraDataInt(s, n);
            this.textObjectControl.getObject().setExtraDataInt(s2, n2);
            this.textObjectControl.getObject().setExtraDataInt(s3, n3);
        }
        else if (this.imageObjectControl != null) {
            this.imageObjectControl.getObject().setExtraDataInt(s, n);
            this.imageObjectControl.getObject().setExtraDataInt(s2, n2);
            this.imageObjectControl.getObject().setExtraDataInt(s3, n3);
        }
        else if (this.photoFrameControl != null) {
            this.photoFrameControl.getObject().setExtraDataInt(s, n);
            this.photoFrameControl.getObject().setExtraDataInt(s2, n2);
            this.photoFrameControl.getObject().setExtraDataInt(s3, n3);
        }
        else if (this.containerObjectControl != null) {
            this.containerObjectControl.getObject().setExtraDataInt(s, n);
            this.containerObjectControl.getObject().setExtraDataInt(s2, n2);
            this.containerObjectControl.getObject().setExtraDataInt(s3, n3);
        }
        else if (this.listObjectControl != null) {
            final ObjectPropertyControl listObjectControl = this.listObjectControl;
            // FILL reaches type-2 objects and type-3 objects whose "Type" extra equals
            // TYPE_IMAGE_SHAPE.
            if (s3.equals("FILL")) {
                for (final SpenObjectBase spenObjectBase : listObjectControl.objectList) {
                    final int type = spenObjectBase.getType();
                    if (type == 2) {
                        spenObjectBase.setExtraDataInt(s, n);
                        spenObjectBase.setExtraDataInt(s2, n2);
                        spenObjectBase.setExtraDataInt(s3, n3);
                    }
                    else if (type == 3 && spenObjectBase.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_SHAPE.value) {
                        spenObjectBase.setExtraDataInt(s, n);
                        spenObjectBase.setExtraDataInt(s2, n2);
                        spenObjectBase.setExtraDataInt(s3, n3);
                    }
                }
            }
            else if (s3.equals("LINE")) {
                for (final SpenObjectBase spenObjectBase2 : listObjectControl.objectList) {
                    final int type2 = spenObjectBase2.getType();
                    if (type2 == 1) {
                        if (!((SpenObjectStroke)spenObjectBase2).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            spenObjectBase2.setExtraDataInt(s, n);
                            spenObjectBase2.setExtraDataInt(s2, n2);
                            spenObjectBase2.setExtraDataInt(s3, n3);
                        }
                    }
                    else if (type2 == 2) {
                        spenObjectBase2.setExtraDataInt(s, n);
                        spenObjectBase2.setExtraDataInt(s2, n2);
                        spenObjectBase2.setExtraDataInt(s3, n3);
                    }
                    else if (type2 == 3) {
                        if (spenObjectBase2.getExtraDataInt("Type") != ObjectType.TYPE_IMAGE_SHAPE.value) {
                            continue;
                        }
                        spenObjectBase2.setExtraDataInt(s, n);
                        spenObjectBase2.setExtraDataInt(s2, n2);
                        spenObjectBase2.setExtraDataInt(s3, n3);
                    }
                    else {
                        if (type2 != 4) {
                            continue;
                        }
                        final SpenObjectContainer spenObjectContainer = (SpenObjectContainer)spenObjectBase2;
                        if (spenObjectContainer.getExtraDataInt("Type") != ObjectType.TYPE_SOR_STROKEFRAME.value) {
                            continue;
                        }
                        spenObjectContainer.setExtraDataInt(s, n);
                        spenObjectContainer.setExtraDataInt(s2, n2);
                        spenObjectContainer.setExtraDataInt(s3, n3);
                    }
                }
            }
            else if (s3.equals("FRAME")) {
                for (final SpenObjectBase spenObjectBase3 : listObjectControl.objectList) {
                    if (spenObjectBase3.getType() == 3) {
                        final int extraDataInt = spenObjectBase3.getExtraDataInt("Type");
                        if (extraDataInt == ObjectType.TYPE_IMAGE_SHAPE.value || extraDataInt == ObjectType.TYPE_IMAGE_LIST.value || extraDataInt == ObjectType.TYPE_SOR_VIDEO.value || extraDataInt == ObjectType.TYPE_SOR_YOUTUBE.value || extraDataInt == ObjectType.TYPE_SOR_RATING.value || extraDataInt == ObjectType.TYPE_SOR_VIDEOFRAME.value) {
                            continue;
                        }
                        spenObjectBase3.setExtraDataInt(s, n);
                        spenObjectBase3.setExtraDataInt(s2, n2);
                        spenObjectBase3.setExtraDataInt(s3, n3);
                    }
                    else {
                        if (spenObjectBase3.getType() != 4) {
                            continue;
                        }
                        final int extraDataInt2 = spenObjectBase3.getExtraDataInt("Type");
                        final SpenObjectContainer spenObjectContainer2 = (SpenObjectContainer)spenObjectBase3;
                        if (extraDataInt2 != ObjectType.TYPE_SOR_PHOTOFRAME.value && extraDataInt2 != ObjectType.TYPE_IMAGE_FORMULAR.value) {
                            continue;
                        }
                        spenObjectContainer2.setExtraDataInt(s, n);
                        spenObjectContainer2.setExtraDataInt(s2, n2);
                        spenObjectContainer2.setExtraDataInt(s3, n3);
                    }
                }
            }
            else if (s3.equals("FONT")) {
                for (final SpenObjectBase spenObjectBase4 : listObjectControl.objectList) {
                    if (spenObjectBase4.getType() == 2) {
                        spenObjectBase4.setExtraDataInt(s, n);
                        spenObjectBase4.setExtraDataInt(s2, n2);
                        spenObjectBase4.setExtraDataInt(s3, n3);
                    }
                }
            }
        }
    }
    
    /**
     * Reads one int extra from the first set control in the order text, image, photo frame, stroke
     * control, list; a list answers through getExtraDataValue. The result is 0 when no control is
     * set, which matches an unset value.
     */
    public final int getExtraInt(final String s) {
        if (this.textObjectControl != null) {
            return this.textObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.imageObjectControl != null) {
            return this.imageObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObject().getExtraDataInt(s);
        }
        if (this.containerObjectControl != null) {
            return this.containerObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getExtraDataValue(s);
        }
        return 0;
    }
    
    /**
     * Uses the same lookup order and 0 fallback as getExtraInt.
     */
    public final int getFontExtraInt(final String s) {
        if (this.textObjectControl != null) {
            return this.textObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.imageObjectControl != null) {
            return this.imageObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObject().getExtraDataInt(s);
        }
        if (this.containerObjectControl != null) {
            return this.containerObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getExtraDataValue(s);
        }
        return 0;
    }
    
    /**
     * Uses the same lookup order and 0 fallback as getExtraInt.
     */
    public final int getPhotoExtraInt(final String s) {
        if (this.textObjectControl != null) {
            return this.textObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.imageObjectControl != null) {
            return this.imageObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObject().getExtraDataInt(s);
        }
        if (this.containerObjectControl != null) {
            return this.containerObjectControl.getObject().getExtraDataInt(s);
        }
        if (this.listObjectControl != null) {
            return this.listObjectControl.getExtraDataValue(s);
        }
        return 0;
    }
    
    /**
     * Creates a fresh non-cancelable dialog on every call and stores it, so the next
     * create*Recognizer call passes this dialog on.
     */
    public final void showProgressDialog() {
        (this.progressDialog = new ProgressDialog(this.context)).setMessage((CharSequence)this.context.getString(R.string.string_please_wait_dot_dot_dot));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }
    
    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
    
    /**
     * Same construction and failure handling as createShapeRecognizer, for text.
     */
    public final RecognitionTask createTextRecognizer() {
        final RecognitionType uuid_TEXT = RecognitionType.UUID_TEXT;
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, uuid_TEXT, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * Same construction and failure handling as createShapeRecognizer, for charts.
     */
    public final RecognitionTask createChartRecognizer() {
        final RecognitionType uuid_CHART = RecognitionType.UUID_CHART;
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, uuid_CHART, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * Same construction and failure handling as createShapeRecognizer, for combined shapes.
     */
    public final RecognitionTask createCombinationShapeRecognizer() {
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, RecognitionType.UUID_COMBINATION_SHAPE, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * Same construction and failure handling as createShapeRecognizer, for combined text.
     */
    public final RecognitionTask createCombinationTextRecognizer() {
        RecognitionTask recognitionTask;
        try {
            recognitionTask = loadRecognizer(new RecognitionTask(this.context, RecognitionType.UUID_COMBINATION_TEXT, this.noteEditor, ObjectContextMenu.sharedObjectList, this.progressDialog));
        }
        catch (IOException ex) {
            this.dismissProgressDialog();
            ex.printStackTrace();
            recognitionTask = null;
        }
        catch (ClassNotFoundException ex2) {
            this.dismissProgressDialog();
            ex2.printStackTrace();
            recognitionTask = null;
        }
        catch (InstantiationException ex3) {
            this.dismissProgressDialog();
            ex3.printStackTrace();
            recognitionTask = null;
        }
        catch (IllegalAccessException ex4) {
            this.dismissProgressDialog();
            ex4.printStackTrace();
            recognitionTask = null;
        }
        return recognitionTask;
    }
    
    /**
     * The active control's menu, or null when no control is active. renameTakePictureItem and
     * restorePhotoFrame rely on this null.
     */
    public final ArrayList<SpenContextMenuItemInfo> getContextMenu() {
        if (this.activeControl != null) {
            return this.activeControl.getContextMenu();
        }
        return null;
    }
    
    /**
     * activeControl must be set, since it is dereferenced without a check.
     */
    public final void setContextMenu(final ArrayList<SpenContextMenuItemInfo> contextMenu) {
        this.activeControl.setContextMenu(contextMenu);
    }
    
    public final void setNoteEnabled(final boolean enabled) {
        this.noteController.setEnabled(enabled);
    }
    
    /**
     * Only a photo frame has a mask size. The result is -1 otherwise.
     */
    public final float getObjectMaskWidth() {
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObjectMaskSizeWidth();
        }
        return -1.0f;
    }
    
    public final float getObjectMaskHeight() {
        if (this.photoFrameControl != null) {
            return this.photoFrameControl.getObjectMaskSizeHeight();
        }
        return -1.0f;
    }
    
    /**
     * True when the object is a stroke not drawn with the MagicPen name, or a container holding
     * such a stroke at any depth. For example, a container of [MagicPen stroke,
     * container[other-pen stroke]] gives true. Any other object type gives false.
     */
    public boolean hasDrawableStroke(final SpenObjectBase spenObjectBase) {
        // A constant false used to reset b2 on entering the container branch.
        final boolean b = false;
        boolean b2 = false;
        if (spenObjectBase.getType() == 1) {
            if (!((SpenObjectStroke)spenObjectBase).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                b2 = true;
            }
        }
        else if (spenObjectBase.getType() == 4) {
            b2 = b;
            // Scans the direct children. Strokes decide directly and nested containers are
            // searched recursively.
            for (final SpenObjectBase spenObjectBase2 : ((SpenObjectContainer)spenObjectBase).getObjectList()) {
                if (spenObjectBase2.getType() == 1) {
                    if (((SpenObjectStroke)spenObjectBase2).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        continue;
                    }
                    b2 = true;
                }
                else {
                    if (spenObjectBase2.getType() != 4) {
                        continue;
                    }
                    // A nested result can only set b2. An earlier true is kept even when a later
                    // child container has no drawable stroke.
                    b2 = b2 || this.hasDrawableStroke(spenObjectBase2);
                }
            }
        }
        return b2;
    }
}
