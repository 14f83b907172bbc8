/*
 * Orders overlays by ascending z-index for sorting. Null elements, equal indexes and an exception
 * from getZIndex all yield 0, so such pairs are treated as equal.
 */
package com.amap.api.engine;

import java.util.Comparator;

final class OverlayComparator implements Comparator<Object> {

   final TileOverlayView owner;

   OverlayComparator(TileOverlayView view) {
      this.owner = view;
   }

   @Override
   public final int compare(Object first, Object second) {
      Overlay overlayA = (Overlay)first;
      Overlay overlayB = (Overlay)second;
      int value = 0;
      if(overlayA != null && overlayB != null) {
         try {
            if(overlayA.getZIndex() > overlayB.getZIndex()) {
               value = 1;
            } else if(overlayA.getZIndex() < overlayB.getZIndex()) {
               value = -1;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return value;
   }
}
