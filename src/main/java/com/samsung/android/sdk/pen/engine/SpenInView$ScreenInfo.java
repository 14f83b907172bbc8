/*
 * Plain holder for a screen's width, height and density, with no behaviour of its own.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenInView$ScreenInfo {
   public float density;
   public int height;
   public int width;
}
