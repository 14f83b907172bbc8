/*
 * Plain holder for the clipboard's object and bitmap lists plus an enabled flag, read and written
 * directly by ObjectClipboard. The constructor creates both lists empty.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public final class ObjectBucket {
   ArrayList<SpenObjectBase> objects = null;
   ArrayList<Bitmap> bitmaps = null;
   boolean enabled = false;

   protected ObjectBucket() {
      this.objects = new ArrayList<>();
      this.bitmaps = new ArrayList<>();
   }
}
