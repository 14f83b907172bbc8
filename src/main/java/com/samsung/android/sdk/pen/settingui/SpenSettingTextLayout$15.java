/*
 * Moves the colour palette back one table, the reverse of the next-table handler, and updates the
 * paging buttons and swatch descriptions the same way.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout$15 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$15(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      if(this.layout.mColorPaletteView != null) {
         int tableIndex = this.layout.mColorPaletteView.getCurrentTableIndex();
         // Leaving table 3 re-enables the right button, since a forward step is possible again.
         if(tableIndex == 3) {
            this.layout.mPaletteRightButton.setEnabled(true);
         }

         this.layout.mColorPaletteView.setBackColorTable(tableIndex);
         // Re-places the selection box so the current colour stays marked in the new table.
         this.layout.mColorPaletteView.setSelectBoxPos(this.layout.mSettingInfo.color);
         tableIndex = this.layout.mColorPaletteView.getCurrentTableIndex();
         // Table 4 is the end in this direction, so the left button is disabled there.
         if(tableIndex == 4) {
            this.layout.mPaletteLeftButton.setEnabled(false);
         }

         if(tableIndex > 0 && tableIndex < 5) {
            this.layout.mColorPaletteView.mColorContentDescritionTable = this.layout.mColorPaletteView.mColorContentDescritionTableSet[tableIndex - 1];
         }

         // Relabels all 14 swatch views from the current description table at index row * 7 +
         // column.
         for(int row = 0; row < 2; ++row) {
            for(int column = 0; column < 7; ++column) {
               this.layout.arrImageView[row * 7 + column].setContentDescription(this.layout.mColorPaletteView.mColorContentDescritionTable[row * 7 + column]);
            }
         }
      }

   }
}
