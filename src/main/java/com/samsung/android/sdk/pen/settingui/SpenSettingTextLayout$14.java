/*
 * Moves the colour palette to its next table and keeps the paging buttons and the swatch
 * accessibility labels in step with it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingTextLayout$14 implements View.OnClickListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$14(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void onClick(View view) {
      if(this.layout.mColorPaletteView != null) {
         int tableIndex = this.layout.mColorPaletteView.getCurrentTableIndex();
         // Leaving table 4 makes a backward step possible again, so the left button is re-enabled
         // before the move.
         if(tableIndex == 4) {
            this.layout.mPaletteLeftButton.setEnabled(true);
         }

         this.layout.mColorPaletteView.setNextColorTable(tableIndex);
         this.layout.mColorPaletteView.setSelectBoxPos(this.layout.mSettingInfo.color);
         tableIndex = this.layout.mColorPaletteView.getCurrentTableIndex();
         // Table 3 is treated as the last table in this direction, so the right button is disabled
         // once it is reached.
         if(tableIndex == 3) {
            this.layout.mPaletteRightButton.setEnabled(false);
         }

         // Description sets are indexed from 0 for tables 1 to 4; any other index keeps the
         // current set.
         if(tableIndex > 0 && tableIndex < 5) {
            this.layout.mColorPaletteView.mColorContentDescritionTable = this.layout.mColorPaletteView.mColorContentDescritionTableSet[tableIndex - 1];
         }

         for(int row = 0; row < 2; ++row) {
            for(int column = 0; column < 7; ++column) {
               // The 2 rows of 7 swatches map to a flat index; for example, row 1, column 3 is
               // swatch 10.
               this.layout.arrImageView[row * 7 + column].setContentDescription(this.layout.mColorPaletteView.mColorContentDescritionTable[row * 7 + column]);
            }
         }
      }

   }
}
