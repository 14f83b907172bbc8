/*
 * Moves the color palette back one table, mirroring the forward button. It re-places the selection
 * box on the pen color, adjusts the arrows' enabled states and relabels the 14 swatches.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$12 implements View.OnClickListener
{
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$12(SpenSettingPenLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        int backGroundTable = this.layout.colorPaletteView.getCurrentTableIndex();
        // Leaving table 3 re-enables the right arrow, and landing on table 4 after
        // setBackColorTable disables the left one.
        if (backGroundTable == 3)
        {
            this.layout.mPaletteRightButton.setEnabled(true);
        }
        this.layout.colorPaletteView.setBackColorTable(backGroundTable);
        this.layout.mColorPaletteView.setSelectBoxPos(this.layout.mSettingInfo.color);
        backGroundTable = this.layout.colorPaletteView.getCurrentTableIndex();
        if (backGroundTable == 4)
        {
            this.layout.mPaletteLeftButton.setEnabled(false);
        }
        // Only table indices 1..4 pick a description set (index minus 1); the loop then labels
        // swatch row*7+column from that table.
        if ((backGroundTable > 0) && (backGroundTable < 5))
        {
            this.layout.mColorPaletteView.mColorContentDescritionTable =
                    this.layout.mColorPaletteView.mColorContentDescritionTableSet[(backGroundTable - 1)];
        }
        for (int row = 0; row < 2; row++)
        {
            for (int column = 0; column < 7; column++)
            {
                this.layout.arrImageView[(row * 7 + column)].
                        setContentDescription(this.layout.mColorPaletteView.mColorContentDescritionTable[(row * 7 + column)]);
            }
        }
    }
}
