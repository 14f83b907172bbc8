/*
 * Plain mutable holder with one public int field, baseRate.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenTextBox$DisplayInfo {
   public int baseRate;

   public SpenTextBox$DisplayInfo() {
   }
}
