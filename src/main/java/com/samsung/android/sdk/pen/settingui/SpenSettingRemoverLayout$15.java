package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

import java.util.Locale;

/**
 * Keeps the cutter size, the size label, the canvas remover info and the plus/minus button states
 * in step with the seek bar.
 */
class SpenSettingRemoverLayout$15 implements android.widget.SeekBar.OnSeekBarChangeListener

{

    final SpenSettingRemoverLayout this$0;



    SpenSettingRemoverLayout$15(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }



    @Override

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)

    {

        // Progress is zero-based, so the shown size is i + 1, scaled by canvas size over standard
        // size. For example, i = 4 with a 2:1 ratio gives 10.
        if(this$0.mCutterDataList[this$0.mCurrentCutterType] != null)

            this$0.mCutterDataList[this$0.mCurrentCutterType].size = ((float)i + 1.0F) * 10F / 10F * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

        // Set from the user-change flag and cleared again in onStopTrackingTouch.
        this$0.requestLayoutDisable = flag;

        // Arabic and Persian locales show the number in their own digits.
        if(Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa"))

            this$0.mEraserSizeTextView.setText(this$0.convertToArabicNumber(String.valueOf(i + 1)));

        else

            this$0.mEraserSizeTextView.setText(String.valueOf(i + 1));

        int textX;

        // the size label follows the seek bar thumb; one screen class gets its own offsets
        if(this$0.localDisplayMetrics.density == 2.0F && (float)(this$0.localDisplayMetrics.widthPixels < this$0.localDisplayMetrics.heightPixels ? this$0.localDisplayMetrics.widthPixels : this$0.localDisplayMetrics.heightPixels) == 1600F)

        {

            // The thumb spans 165 density units over progress 0..9. For example, i = 9 gives 33 +
            // 165. Two-digit labels shift left to stay centred, and single steps get one-pixel
            // nudges.
            textX = this$0.mDrawableImg.getIntValueAppliedDensity(33F) + (int)((float)this$0.mDrawableImg.getIntValueAppliedDensity(165F) * ((float)i / 9F));

            if(i + 1 >= 10)

            {

                textX -= this$0.mDrawableImg.getIntValueAppliedDensity(4F) - 2;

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

            // The same tracking for other screens: 30 plus 169 units across progress 0..9.
            int baseX = this$0.mDrawableImg.getIntValueAppliedDensity(30F) + (int)((float)this$0.mDrawableImg.getIntValueAppliedDensity(169F) * ((float)i / 9F));

            int adjustedX;

            if(i + 1 >= 10)

                adjustedX = baseX - this$0.mDrawableImg.getIntValueAppliedDensity(4F);

            else

                adjustedX = baseX;

            textX = adjustedX;

        }

        this$0.mEraserSizeTextView.setX(textX);

        this$0.mEraserSizeTextView.setY(this$0.mDrawableImg.getIntValueAppliedDensity(5F));

        int removerType;

        if(this$0.mCanvasView != null)

        {

            SpenSettingRemoverInfo spensettingremoverinfo = this$0.mCanvasView.getRemoverSettingInfo();

            int type;

            if(spensettingremoverinfo != null)

            {

                // The size is written to both the canvas info and the local copy, then pushed back
                // so the canvas uses it.
                this$0.mSettingInfo.size = spensettingremoverinfo.size = ((float)i + 1.0F) * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

                this$0.mSettingInfo.type = type = spensettingremoverinfo.type;

                this$0.mCanvasView.setRemoverSettingInfo(spensettingremoverinfo);

            } else

            {

                // With no canvas or no info, type 1 is assumed, and that skips the button limit
                // checks below.
                type = 1;

            }

            removerType = type;

        } else

        {

            removerType = 1;

        }

        this$0.mCutterSizeSeekBar.setContentDescription(this$0.mEraserSizeTextView.getText().toString());

        // For types other than 1, the plus and minus buttons are disabled at the ends of the
        // range, and any auto-repeat stops there.
        if(removerType != 1)

        {

            if(this$0.mCutterSizeSeekBar.getProgress() == this$0.mCutterSizeSeekBar.getMax())

            {

                this$0.mCutterPlusButton.setSelected(false);

                this$0.mCutterPlusButton.setEnabled(false);

                if(this$0.mAutoIncrement)

                    this$0.mAutoIncrement = false;

            } else

            {

                this$0.mCutterPlusButton.setEnabled(true);

            }

            if(this$0.mCutterSizeSeekBar.getProgress() == 0)

            {

                this$0.mCutterMinusButton.setSelected(false);

                this$0.mCutterMinusButton.setEnabled(false);

                if(this$0.mAutoDecrement)

                    this$0.mAutoDecrement = false;

            } else

            {

                this$0.mCutterMinusButton.setEnabled(true);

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

        this$0.requestLayoutDisable = false;

    }

}
