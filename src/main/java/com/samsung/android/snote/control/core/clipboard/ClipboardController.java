/*
 * Copies pen objects to the clipboard and pastes them, or text, back into the note. A copy either
 * forwards a single text box's text to the TaskCallback, or renders the objects to a bitmap, backs
 * them up to a file, saves a PNG thumbnail and flags the ObjectManager. Both copy paths store
 * type-specific copies in the static ObjectClipboard through cacheObjects. A paste first calls
 * getPasteRects with the touch point to fill pastePoint and pasteRects; pasteObjects then places
 * the clipboard objects, hands them to the ObjectManager and refills the clipboard. Text and web
 * content go in through insertTextBox and an ImageInsertTask.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClipboardController {
   public Context context;
   public ObjectPasteTask pasteMenu;
   private String imagePath;
   public final ObjectManager objectManager;
   private String objectPath;
   /**
    * Instance handle on the clipboard; the object list itself is static inside ObjectClipboard.
    */
   public ObjectClipboard objectClipboard = null;
   /**
    * Document-space paste anchor set by getPasteRects and reset to null at the end of
    * pasteObjects.
    */
   public PointF pastePoint = null;
   /**
    * Destination rects, one per clipboard object in list order, used by the general branch of
    * pasteObjects.
    */
   public ArrayList<Rect> pasteRects;
   /**
    * Last started insert task, kept so a new paste can cancel it.
    */
   private ImageInsertTask pasteTask;
   public final TaskCallback listener;
   public final NoteHelper noteHelper;

   /**
    * Resolves the object backup and thumbnail paths, then deletes any files already there, so the
    * first copy starts without leftovers.
    */
   public ClipboardController(Context context, NoteHelper noteHelper, ObjectManager objectManager, TaskCallback listener) {
      this.context = context;
      this.noteHelper = noteHelper;
      this.objectManager = objectManager;
      this.listener = listener;
      this.objectPath = ImageUtil.getObjectFilePath(this.context);
      this.imagePath = ImageUtil.getThumbnailFilePath(this.context);
      ImageUtil.deleteFileIfExists(this.objectPath);
      ImageUtil.deleteFileIfExists(this.imagePath);

   }

   public final void copyObject(SpenObjectBase object) {
      ArrayList<SpenObjectBase> selectedObjects = new ArrayList<>();
      selectedObjects.add(object);
      this.copyToClipboard2(selectedObjects);
   }

   public final void copyToClipboard2(ArrayList<SpenObjectBase> objectList) {
      // A single text box is copied as its text through onMessage and cached as an object, with no
      // files written.
      if(1 == objectList.size()) {
         SpenObjectBase obj = objectList.get(0);
         if(2 == obj.getType() && obj instanceof SpenObjectTextBox) {
            String textToCopy = ((SpenObjectTextBox)obj).getText();
            this.listener.onMessage(textToCopy);
            this.cacheObjects(true, objectList);
            return;
         }
      }

      // Writing files needs the note, both paths, the document and the canvas; if any is missing,
      // nothing is written or cached.
      if(this.noteHelper != null && this.objectPath != null && this.imagePath != null) {
         SpenNoteDoc noteDoc = this.noteHelper.noteDoc;
         SpenSurfaceView canvasView = this.noteHelper.getBaseHelper().canvasView;
         if(noteDoc != null && canvasView != null) {
            Bitmap drawObjectList = canvasView.drawObjectList(objectList);
            // A failed render stops the copy before any file, flag or cache changes.
            if(drawObjectList == null) {
               Logger.error(this, "copyToClipboard(): drawObjectList() failed to create a bitmap");
            } else {
               // The object backup comes first, then the downscaled PNG at full quality.
               // clipboardSendPending is set only after both writes are requested.
               noteDoc.backupObjectList(objectList, this.objectPath);
               Bitmap resizedBitmap = ImageUtil.downscaleToScreen(this.context, drawObjectList);
               ImageUtil.saveBitmap(resizedBitmap, this.imagePath, Bitmap.CompressFormat.PNG, 100);
               this.objectManager.clipboardSendPending = true;
               this.cacheObjects(true, objectList);
               // Only the downscaled bitmap is recycled here, after it has been written.
               if(resizedBitmap != null) {
                  resizedBitmap.recycle();
               }

            }
         }
      }
   }

   public final void insertText(String text) {
      this.insertTextBox(text, true, false);
   }

   /**
    * Returns the text box that received the text, or null when an account box gets no digits or an
    * exception ends the insert. insert tracks whether content actually changed and, together with
    * doCallBack, triggers onProgress(1).
    */
   public final SpenObjectTextBox insertTextBox(String text, boolean doCallBack, boolean setEdit) {
      SpenObjectTextBox textObject = null;
      boolean insert = false;
      SpenControlBase control = this.objectManager.getCurrentControl();
      boolean needRefresh;
      if(control != null && control instanceof SpenControlTextBox) {
         SpenControlTextBox textControl = (SpenControlTextBox)control;
         SpenObjectTextBox textBox = ((SpenControlTextBox)control).getObject();
         int accountTextboxType = ObjectType.TYPE_TEXT_ACCOUNT.value;
         int textboxType = textBox.getExtraDataInt("Type");
         // Account text boxes accept only digits.
         if(textboxType == accountTextboxType) {
            try {
               // Long.parseLong also accepts a leading sign, so a first character that is not a
               // digit is turned into the same failure. 123 is appended as is, while -5 falls
               // through to the digit filter and appends 5.
               Long.parseLong(text);
               if(!Character.isDigit(text.charAt(0))) {
                  throw new NumberFormatException(text);
               }
               insert = true;
               textControl.appendText(text);
               textObject = textBox;
            } catch (NumberFormatException e) {
               // Keep only the digits of a non-numeric text for an account text box
               StringBuffer stringBuffer = new StringBuffer();
               int i = 0;

               for(int len = text.length(); i < len; ++i) {
                  if(Character.isDigit(text.charAt(i))) {
                     stringBuffer.append(text.charAt(i));
                  }
               }

               // With no digit at all, for example abc, nothing is appended and null is returned.
               if(stringBuffer.length() <= 0) {
                  return textObject;
               }

               insert = true;
               // onProgress(2) is raised whenever the text had to be filtered, even when
               // doCallBack is false.
               this.listener.onProgress(2);
               textControl.appendText(stringBuffer.toString());
               textObject = textBox;
            } catch (Exception e) {
               return textObject;
            }
         } else {
            String oldText = textBox.getText();
            textControl.appendText(text);
            if(!textControl.isEditable()) {
               this.noteHelper.refreshCanvas();
            }

            String newText = textBox.getText();
            // Text that is unchanged after appending, such as an empty string, does not count as
            // an insert. A null old or new text always counts.
            needRefresh = oldText != null && newText != null && oldText.equals(newText);
            if(!needRefresh) {
               insert = true;
            }

            textObject = textBox;
         }
      } else {
         // Without an active text control, the text goes into the first main text box, which is
         // created empty first when there is none.
         this.noteHelper.closeControl();
         needRefresh = this.objectManager.getMainTextBoxes().size() != 0;
         if(needRefresh) {
            insert = this.objectManager.insertText(text);
         } else {
            this.objectManager.insertNewTextBox((String)null, false);
            insert = this.objectManager.insertText(text);
         }

         textObject = this.objectManager.getMainTextBoxes().get(0);
         // Unless the caller wants edit mode, the box is selected on the current page and the
         // canvas is redrawn.
         if(!setEdit) {
            this.noteHelper.getCurrentPageDoc().selectObject(this.objectManager.getMainTextBoxes().get(0));
            this.noteHelper.refreshCanvas();
         }
      }

      if(doCallBack && insert) {
         this.listener.onProgress(1);
      }

      return textObject;
   }

   public final void startPasteTask(String url, String[] html) {
      this.noteHelper.closeControl();
      // Only one insert task runs at a time: a pending one is cancelled before the new one starts.
      if(this.pasteTask != null) {
         this.pasteTask.cancel(true);
      }

      this.pasteTask = new ImageInsertTask(this, this.context, url, html, this.noteHelper, this.objectManager, this.listener);
      this.pasteTask.execute(new Void[0]);
   }

   /**
    * checkBucket is not consulted; the answer comes from the callback's onConfirm(true).
    */
   public final boolean onPasteRequested(boolean checkBucket) {
      return this.listener.onConfirm(true);
   }

   /**
    * With translated true, replaces the clipboard content with new objects of the matching type (1
    * stroke, 2 text box, 3 image, 4 container) copied from the selection, skipping any other type.
    * With false, empties the list and drops pasteRects. The enabled flag follows translated, and
    * the method returns false in every case.
    */
   public final boolean cacheObjects(boolean translated, ArrayList<SpenObjectBase> selectedObjects) {
      if(translated) {
         // Creating an ObjectClipboard makes sure the shared bucket exists before it is cleared.
         this.objectClipboard = new ObjectClipboard();
         ObjectClipboard.clear();
         Iterator<SpenObjectBase> iterator = selectedObjects.iterator();

         while(iterator.hasNext()) {
            SpenObjectBase obj = iterator.next();
            SpenObjectBase base = null;
            switch(obj.getType()) {
            case 1:
               base = new SpenObjectStroke();
               break;
            case 2:
               base = new SpenObjectTextBox();
               break;
            case 3:
               base = new SpenObjectImage();
               break;
            case 4:
               base = new SpenObjectContainer();
               break;
            default:
               continue;
            }

            base.copy(obj);
            this.objectClipboard.add2(base);
         }
      } else {
         ObjectClipboard.setObjectList((ArrayList)null);
         this.pasteRects = null;
      }

      ObjectClipboard.setEnabled(translated);
      return false;
   }

   /**
    * Needs getPasteRects to have run for this paste. The first two branches use pastePoint, and
    * the last reads pasteRects by index, so it needs one rect per clipboard object.
    */
   public final void pasteObjects() {
      ArrayList bucketObjs = ObjectClipboard.getObjectList();
      int size = bucketObjs.size();
      // A single text box keeps its size and gets pastePoint as its top-left corner.
      if(size == 1 && ObjectClipboard.getObjectList().get(0) instanceof SpenObjectTextBox && this.pastePoint != null) {
         RectF destRect = new RectF(this.pastePoint.x, this.pastePoint.y, this.pastePoint.x + ObjectClipboard.getObjectList().get(0).getRect().width(), this.pastePoint.y + ObjectClipboard.getObjectList().get(0).getRect().height());
         ((SpenObjectBase)bucketObjs.get(0)).setRect(destRect, false);
      } else if(this.pastePoint != null && ObjectManager.isAllTextBoxes(bucketObjs)) {
         // For a group of text boxes, one shared offset moves the group's top-left point onto
         // pastePoint. A top-left of (100, 50) and a pastePoint of (300, 80) give a vector of
         // (-200, -30), so every rect moves 200 right and 30 down.
         Point verticalDev = ObjectManager.getTopLeftPoint(bucketObjs);
         PointF vectorObjMid = new PointF((float)verticalDev.x - this.pastePoint.x, (float)verticalDev.y - this.pastePoint.y);
         Iterator iterator = bucketObjs.iterator();

         while(iterator.hasNext()) {
            SpenObjectBase objs = (SpenObjectBase)iterator.next();
            RectF rectObj = objs.getRect();
            rectObj.left -= vectorObjMid.x;
            rectObj.top -= vectorObjMid.y;
            rectObj.right -= vectorObjMid.x;
            rectObj.bottom -= vectorObjMid.y;
            objs.setRect(rectObj, false);
         }
      } else {
         // Any other content is moved so each object's top-left matches its paste rect, which
         // getPasteRects may have clamped to the screen. Image shapes then get their rect adjusted
         // by ImageUtil.
         for(int i = 0; i < size; ++i) {
            RectF rect = ((SpenObjectBase)bucketObjs.get(i)).getRect();
            rect.offsetTo((float)this.pasteRects.get(i).left, (float)this.pasteRects.get(i).top);
            if(ImageUtil.getObjectType((SpenObjectBase)bucketObjs.get(i)) == ObjectType.TYPE_IMAGE_SHAPE) {
               ImageUtil.adjustImageRect((SpenObjectImage)bucketObjs.get(i), rect);
            }

            ((SpenObjectBase)bucketObjs.get(i)).setRect(rect, false);
         }
      }

      // The bucket objects themselves are handed to the ObjectManager, and onProgress(0) follows
      // only when it reports a change.
      boolean added = this.objectManager.updateObjects(bucketObjs, true);
      if(added) {
         this.listener.onProgress(0);
      }

      // Refill the clipboard with fresh copies so the objects can be pasted again
      ArrayList pastedObjs = ObjectClipboard.getObjectList();
      // The list is copied before clearing because getObjectList returns the bucket's own list,
      // which clear empties. Each new copy stores the hash code of the pasted instance under Hash.
      ArrayList newObjs = new ArrayList(pastedObjs);
      this.objectClipboard = new ObjectClipboard();
      ObjectClipboard.clear();
      Iterator copyIterator = newObjs.iterator();

      while(copyIterator.hasNext()) {
         SpenObjectBase pastedObj = (SpenObjectBase)copyIterator.next();
         SpenObjectBase newCopiedObj = null;
         switch(pastedObj.getType()) {
         case 1:
            newCopiedObj = new SpenObjectStroke();
            break;
         case 2:
            newCopiedObj = new SpenObjectTextBox();
            break;
         case 3:
            newCopiedObj = new SpenObjectImage();
            break;
         case 4:
            newCopiedObj = new SpenObjectContainer();
            break;
         default:
            continue;
         }

         newCopiedObj.copy(pastedObj);
         newCopiedObj.setExtraDataInt("Hash", pastedObj.hashCode());
         this.objectClipboard.add2(newCopiedObj);
      }

      // With the anchor cleared, the next paste needs a fresh getPasteRects call.
      this.pastePoint = null;
   }

   /**
    * Converts the touch point to document coordinates and shifts every clipboard object's rect by
    * one shared vector that centers the first object on that point, so the group keeps its layout.
    * Returns null when the clipboard is empty or holds a null object.
    */
   public final ArrayList<Rect> getPasteRects(int touchX, int touchY) {
      ArrayList<Rect> result;
      if(this.objectClipboard != null && ObjectClipboard.getObjectList().size() > 0) {
         this.pasteRects = new ArrayList<>();
         this.pastePoint = new PointF((float)touchX, (float)touchY);
         this.pastePoint = ImageUtil.convertPointReversed(this.noteHelper, this.pastePoint);
         Point screenSize = ImageUtil.getNoteSize(this.context, this.noteHelper);
         Rect pasteRect = new Rect();
         PointF vectPosPres = new PointF();
         RectF firstObjRect = new RectF(ObjectClipboard.getObjectList().get(0).getRect());
         int k = (int)(this.pastePoint.x - firstObjRect.width() / 2.0F);
         int j = (int)(this.pastePoint.y - firstObjRect.height() / 2.0F);
         // With pastePoint (500, 400) and a 200x100 first rect at (50, 60), k is 400, j is 350 and
         // the vector is (350, 290).
         vectPosPres.set((float)k - firstObjRect.left, (float)j - firstObjRect.top);
         Iterator<SpenObjectBase> iterator = ObjectClipboard.getObjectList().iterator();

         while(iterator.hasNext()) {
            SpenObjectBase objs = iterator.next();
            if(objs == null) {
               Logger.error(this, "showPasteMenu, object from objectList is null");
               // pasteRects keeps the rects already added before the null object.
               return null;
            }

            pasteRect.set(Math.round(objs.getRect().left + vectPosPres.x), Math.round(objs.getRect().top + vectPosPres.y), Math.round(objs.getRect().right + vectPosPres.x), Math.round(objs.getRect().bottom + vectPosPres.y));
            // Objects allowed outside the view keep their rect; all others are clamped to the note
            // size.
            if(!objs.isOutOfViewEnabled()) {
               ImageUtil.clampRectToScreen(pasteRect, screenSize);
            }

            // pasteRect is reused on every pass, so a copy is stored.
            this.pasteRects.add(new Rect(pasteRect));
         }

         result = this.pasteRects;
      } else {
         Logger.error(this, "showPasteMenu, mObjectBucket null");
         result = null;
      }

      return result;
   }

   /** A copy can be written only while the note and both clipboard file paths are there. */
   public final boolean canCopy(boolean cut) {
      return this.noteHelper != null && this.objectPath != null && this.imagePath != null;
   }

   /** Empties the object clipboard and drops the paste rects. */
   public final void clear() {
      this.cacheObjects(false, null);
   }
}
