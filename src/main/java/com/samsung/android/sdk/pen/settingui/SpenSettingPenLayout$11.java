package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$11 implements View.OnClickListener
{
    final SpenSettingPenLayout this$0;

    SpenSettingPenLayout$11(SpenSettingPenLayout this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v)
    {
        int backGroundTable = this.this$0.colorPaletteView.getCurrentTableIndex();
        // Leaving table 4 means a previous table exists again, so the left button is re-enabled.
        if (backGroundTable == 4)
        {
            this.this$0.mPaletteLeftButton.setEnabled(true);
        }
        this.this$0.colorPaletteView.setNextColorTable(backGroundTable);
        this.this$0.mColorPaletteView.setSelectBoxPos(this.this$0.mSettingInfo.color);
        backGroundTable = this.this$0.colorPaletteView.getCurrentTableIndex();
        // Table 3 is the last table reachable going forward, so the right button is disabled
        // there.
        if (backGroundTable == 3)
        {
            this.this$0.mPaletteRightButton.setEnabled(false);
        }
        // Description sets are indexed from table 1, so only tables 1 to 4 have a matching set.
        if ((backGroundTable > 0) && (backGroundTable < 5))
        {
            this.this$0.mColorPaletteView.mColorContentDescritionTable =
                    this.this$0.mColorPaletteView.mColorContentDescritionTableSet[(backGroundTable - 1)];
        }
        // The palette is 2 rows of 7 swatches; cell (row, column) is index row * 7 + column.
        for (int row = 0; row < 2; row++)
        {
            for (int column = 0; column < 7; column++)
            {
                this.this$0.arrImageView[(row * 7 + column)].
                        setContentDescription(this.this$0.mColorPaletteView.mColorContentDescritionTable[(row * 7 + column)]);
            }
        }
    }
}
