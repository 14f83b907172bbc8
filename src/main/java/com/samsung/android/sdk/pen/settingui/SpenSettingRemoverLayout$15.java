/*
 * Keeps the eraser size in step with the size seek bar. Each progress change rescales the size,
 * updates the number label and moves it above the thumb. It also pushes the new size to the
 * canvas's remover setting and enables or disables the plus and minus buttons at the ends of the
 * range. The size is progress plus one, times the ratio of the canvas size to the standard size:
 * progress 4 on a canvas twice the standard size gives (4 + 1) × 2 = 10.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

import java.util.Locale;

class SpenSettingRemoverLayout$15 implements android.widget.SeekBar.OnSeekBarChangeListener

{

    final SpenSettingRemoverLayout removerLayout;



    SpenSettingRemoverLayout$15(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }



    @Override

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)

    {

        // The per-type entry can be null, so it is updated only when present. The ×10/10 leaves
        // the value equal to (i + 1) × ratio.
        if(removerLayout.mCutterDataList[removerLayout.mCurrentCutterType] != null)

            removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size = ((float)i + 1.0F) * 10F / 10F * ((float)removerLayout.mCanvasSize / removerLayout.mStandardCanvasSize);

        // Records whether the change came from the user; onStopTrackingTouch resets it to false.
        removerLayout.requestLayoutDisable = flag;

        // Arabic and Persian locales show the number through convertToArabicNumber, and other
        // locales show plain digits. The label always shows progress plus one.
        if(Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa"))

            removerLayout.mEraserSizeTextView.setText(removerLayout.convertToArabicNumber(String.valueOf(i + 1)));

        else

            removerLayout.mEraserSizeTextView.setText(String.valueOf(i + 1));

        int textX;

        // the size label follows the seek bar thumb; one screen class gets its own offsets
        if(removerLayout.localDisplayMetrics.density == 2.0F && (float)(removerLayout.localDisplayMetrics.widthPixels < removerLayout.localDisplayMetrics.heightPixels ? removerLayout.localDisplayMetrics.widthPixels : removerLayout.localDisplayMetrics.heightPixels) == 1600F)

        {

            // The special screen class is a density of exactly 2.0 with a shorter side of exactly
            // 1600 pixels. Here x is the value for 33 plus the value for 165 scaled by progress/9:
            // progress 0 sits at the first value, and progress 9 at the sum of both.
            textX = removerLayout.mDrawableImg.getIntValueAppliedDensity(33F) + (int)((float)removerLayout.mDrawableImg.getIntValueAppliedDensity(165F) * ((float)i / 9F));

            // Two-digit labels shift left by the value for 4, less two pixels. Single-digit labels
            // move left one pixel at progress 0 and 4, and right one pixel at 2, 7 and 8.
            if(i + 1 >= 10)

            {

                textX -= removerLayout.mDrawableImg.getIntValueAppliedDensity(4F) - 2;

            } else

            {

                switch(i)

                {

                case 0:

                case 4:

                    textX--;

                    break;



                case 2:

                case 7:

                case 8:

                    textX++;

                    break;

                }

            }

        } else

        {

            // Other screens use a start of 30 and a span of 169, and two-digit labels shift left
            // by the full value for 4.
            int baseX = removerLayout.mDrawableImg.getIntValueAppliedDensity(30F) + (int)((float)removerLayout.mDrawableImg.getIntValueAppliedDensity(169F) * ((float)i / 9F));

            int adjustedX;

            if(i + 1 >= 10)

                adjustedX = baseX - removerLayout.mDrawableImg.getIntValueAppliedDensity(4F);

            else

                adjustedX = baseX;

            textX = adjustedX;

        }

        removerLayout.mEraserSizeTextView.setX(textX);

        removerLayout.mEraserSizeTextView.setY(removerLayout.mDrawableImg.getIntValueAppliedDensity(5F));

        int removerType;

        // Without a canvas view or its remover info, the type defaults to 1, which skips the
        // button-state updates below.
        if(removerLayout.mCanvasView != null)

        {

            SpenSettingRemoverInfo spensettingremoverinfo = removerLayout.mCanvasView.getRemoverSettingInfo();

            int type;

            if(spensettingremoverinfo != null)

            {

                // The canvas info and mSettingInfo get the same size. The canvas's current type is
                // copied into mSettingInfo before the info is handed back to the canvas.
                removerLayout.mSettingInfo.size = spensettingremoverinfo.size = ((float)i + 1.0F) * ((float)removerLayout.mCanvasSize / removerLayout.mStandardCanvasSize);

                removerLayout.mSettingInfo.type = type = spensettingremoverinfo.type;

                removerLayout.mCanvasView.setRemoverSettingInfo(spensettingremoverinfo);

            } else

            {

                type = 1;

            }

            removerType = type;

        } else

        {

            removerType = 1;

        }

        // The seek bar's accessibility description is set to the label text, so the localized
        // digits are what gets read out.
        removerLayout.mCutterSizeSeekBar.setContentDescription(removerLayout.mEraserSizeTextView.getText().toString());

        // Type 1 is the type set when the checkbox listener disables the seek bar. For other
        // types, reaching the maximum disables the plus button and ends any auto increase;
        // reaching zero does the same for the minus button. Clearing these flags halts
        // RptUpdater's repeat.
        if(removerType != 1)

        {

            if(removerLayout.mCutterSizeSeekBar.getProgress() == removerLayout.mCutterSizeSeekBar.getMax())

            {

                removerLayout.mCutterPlusButton.setSelected(false);

                removerLayout.mCutterPlusButton.setEnabled(false);

                if(removerLayout.mAutoIncrement)

                    removerLayout.mAutoIncrement = false;

            } else

            {

                removerLayout.mCutterPlusButton.setEnabled(true);

            }

            if(removerLayout.mCutterSizeSeekBar.getProgress() == 0)

            {

                removerLayout.mCutterMinusButton.setSelected(false);

                removerLayout.mCutterMinusButton.setEnabled(false);

                if(removerLayout.mAutoDecrement)

                    removerLayout.mAutoDecrement = false;

            } else

            {

                removerLayout.mCutterMinusButton.setEnabled(true);

            }

        }

    }



    @Override

    public void onStartTrackingTouch(SeekBar seekbar)

    {

    }



    @Override

    public void onStopTrackingTouch(SeekBar seekbar)

    {

        // Clears the user-drag flag set in onProgressChanged once the drag ends.
        removerLayout.requestLayoutDisable = false;

    }

}
