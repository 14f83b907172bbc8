/*
 * Static clipboard backed by one shared ObjectBucket: a constructor call made while refCount is 0
 * creates the bucket, and every call increments the count. The static methods dereference the
 * bucket, so an ObjectClipboard must be built first. getObjectList hands out the bucket's live
 * list, which add2 and callers change in place.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public final class ObjectClipboard {
   private static int refCount = 0;
   private static ObjectBucket bucket = null;

   public ObjectClipboard() {
      if(refCount == 0) {
         bucket = new ObjectBucket();
      }

      ++refCount;
   }

   protected static void clear() {
      bucket.objects.clear();
      bucket.bitmaps.clear();
   }

   public static void setObjectList(ArrayList<SpenObjectBase> list) {
      ObjectBucket b = bucket;
      // The bucket is emptied and then filled with the given list; null only empties it.
      b.objects.clear();
      if(list != null) {
         b.objects.addAll(list);
      }
   }

   public static ArrayList<SpenObjectBase> getObjectList() {
      return bucket.objects;
   }

   public final void add2(SpenObjectBase obj) {
      getObjectList().add(obj);
   }

   public static boolean hasObjects() {
      ObjectBucket b = bucket;
      // Content counts only while enabled is set, as cacheObjects does for a copy.
      return b.enabled && b.objects != null && !b.objects.isEmpty();
   }

   public static void setEnabled(boolean enabled) {
      bucket.enabled = enabled;
   }
}
