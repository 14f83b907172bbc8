package com.samsung.android.snote.control.core.element.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;
import com.samsung.android.snote.control.core.common.ObjectType;

/**
 * Hides the recognized container and wraps it together with the result image
 * in a new container, which is then added through the ObjectManager.
 */
final class RecognitionImageListener implements ImageRecognitionCallback {
    /**
     * Back reference to the context menu, required by recognition callbacks.
     */
    final ObjectContextMenu owner;
    
    /**
     * Creates new instance of recognition callback, by the specified owner.
     * @param parent context menu that owns this callback
     */
    RecognitionImageListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onBitmapReady(Bitmap srcBitmap, Rect destRect) {
        // The parent container must already have been set by onRecognized, or this fails on null.
        ObjectManager core = owner.noteController;
        SpenObjectContainer parent = owner.objectContainer;
        SpenObjectContainer container = new SpenObjectContainer();
        SpenObjectImage image = new SpenObjectImage();

        container.setExtraDataInt("Type", ObjectType.TYPE_IMAGE_FORMULAR.value);

        // The original container is hidden, not removed, and moves into the new container, so it
        // can be shown again later.
        parent.setVisibility(false);
        RectF screenRect = ImageUtil.convertRect(new RectF(destRect), false, core.noteHelper);
        image.setRect(ImageUtil.clampToNoteBounds(screenRect, core.noteHelper), true);
        // A mutable copy is stored, so the image does not share the caller's bitmap.
        image.setImage(srcBitmap.copy(srcBitmap.getConfig(), true));
        
        container.appendObject(parent);
        container.appendObject(image);
        
        // The rect is read after both objects have been added, so it spans the hidden original and
        // the result image.
        RectF rect = container.getRect();
        container.setExtraDataString("restoreRect.top", Float.toString(rect.top));
        container.setExtraDataString("restoreRect.left", Float.toString(rect.left));
        container.setExtraDataString("restoreRect.right", Float.toString(rect.right));
        container.setExtraDataString("restoreRect.bottom", Float.toString(rect.bottom));
        
        // The container is attached before it is inserted.
        core.setSelectedObject(container);
        core.updateObject(container);
    }

    @Override
    public void onComplete() {
        // The cast requires the owner's context to be an Activity. The clean-up runs on the UI
        // thread.
        Activity activity = (Activity) owner.context;
        activity.runOnUiThread(new ControlRefreshRunnable(this));
    }
}
