/*
 * Wraps static methods of android.view.PointerIcon, reached through reflection, to set and remove
 * the hovering pen icon. The class is looked up once per instance in the constructor, and each
 * Method is looked up by name and parameter types on first use and then cached in its field. Both
 * setHoveringSpenIcon overloads record the requested type in the static mIconType. getIconType
 * exposes that value to other classes, such as SpenInView$SpenIconMoreHandler, without needing an
 * instance.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SpenInView$SPenHoverPointerIconWrapper {
   /**
    * Shared across instances and starts at 1. It changes only after a set call returns, because an
    * exception from invoke skips the assignment.
    */
   private static int mIconType = 1;
   private Class<?> mKlass;
   private Method mRemoveHoveringSpenCustomIcon;
   private Method mSetHoveringSpenIcon;
   private Method mSetHoveringSpenIcon2;

   public SpenInView$SPenHoverPointerIconWrapper() {
      try {
         // On ClassNotFoundException the stack trace is printed and mKlass stays null.
         this.mKlass = Class.forName("android.view.PointerIcon");
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

   }

   public static int getIconType() {
      return mIconType;
   }

   public void removeHoveringSpenCustomIcon(int iconType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      if(this.mRemoveHoveringSpenCustomIcon == null) {
         Class[] paramTypes = new Class[]{Integer.TYPE};
         this.mRemoveHoveringSpenCustomIcon = this.mKlass.getMethod("removeHoveringSpenCustomIcon", paramTypes);
      }

      Object[] args = new Object[]{iconType};
      // The receiver is null because the target method is static. Removing an icon leaves
      // mIconType unchanged.
      this.mRemoveHoveringSpenCustomIcon.invoke((Object)null, args);
   }

   public int setHoveringSpenIcon(int iconType, Drawable drawable, Point point) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      if(this.mSetHoveringSpenIcon == null) {
         Class[] paramTypes = new Class[]{Integer.TYPE, Drawable.class, Point.class};
         this.mSetHoveringSpenIcon = this.mKlass.getMethod("setHoveringSpenIcon", paramTypes);
      }

      Object[] args = new Object[]{iconType, drawable, point};
      // invoke returns the int result boxed, so it is cast to Integer and unboxed here.
      int result = ((Integer)this.mSetHoveringSpenIcon.invoke((Object)null, args)).intValue();
      mIconType = iconType;
      return result;
   }

   public void setHoveringSpenIcon(int iconType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      if(this.mSetHoveringSpenIcon2 == null) {
         Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
         this.mSetHoveringSpenIcon2 = this.mKlass.getMethod("setHoveringSpenIcon", paramTypes);
      }

      // Passes -1 as the second int argument of the two-int overload.
      Object[] args = new Object[]{iconType, Integer.valueOf(-1)};
      this.mSetHoveringSpenIcon2.invoke((Object)null, args);
      mIconType = iconType;
   }
}
