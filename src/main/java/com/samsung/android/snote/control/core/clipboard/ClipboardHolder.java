/*
 * Lazily created shared holder for one clipboard item, given as a path, bitmap, URI or text, with
 * a cut flag and an index that starts at -1. getInstance is synchronized, so concurrent first
 * calls create one instance.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ClipboardHolder {
   public static ClipboardHolder instance = null;
   public String path = null;
   public Bitmap bitmap = null;
   public Uri uri = null;
   public String text = null;
   public boolean isCut;
   public int index = -1;

   public static synchronized ClipboardHolder getInstance() {
      if(instance == null) {
         instance = new ClipboardHolder();
      }

      return instance;
   }
}
