package com.samsung.android.sdk.pen.settingui;

/**
 * Repeats size steps every 20 ms while an auto flag stays set. Each run posts a new instance, and
 * the chain ends only when both flags are false.
 */
class SpenSettingRemoverLayout$RptUpdater

    implements Runnable

{

    final SpenSettingRemoverLayout this$0;



    @Override

    public void run()

    {

        try

        {

            // Increment takes priority when both flags are set.
            if(this$0.mAutoIncrement)

            {

                // At the limit the loop keeps posting without changing the value until the flag is
                // cleared.
                if(this$0.mCutterSizeSeekBar.getProgress() != this$0.mCutterSizeSeekBar.getMax())

                {

                    this$0.mCutterDataList[this$0.mCurrentCutterType].size = this$0.mCutterDataList[this$0.mCurrentCutterType].size + 1.0F * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

                    this$0.mCutterSizeSeekBar.incrementProgressBy(1);

                    this$0.mSettingInfo.size = this$0.mCutterDataList[this$0.mCurrentCutterType].size;

                }

                // The repost happens even at the limit, so the repeat resumes if the value moves
                // off the limit.
                this$0.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout$RptUpdater(this$0), 20L);

            } else

            if(this$0.mAutoDecrement)

            {

                if(this$0.mCutterSizeSeekBar.getProgress() != 0)

                {

                    this$0.mCutterDataList[this$0.mCurrentCutterType].size = this$0.mCutterDataList[this$0.mCurrentCutterType].size - 1.0F * ((float)this$0.mCanvasSize / this$0.mStandardCanvasSize);

                    this$0.mCutterSizeSeekBar.incrementProgressBy(-1);

                    this$0.mSettingInfo.size = this$0.mCutterDataList[this$0.mCurrentCutterType].size;

                }

                this$0.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout$RptUpdater(this$0), 20L);

            }

        }

        catch(NullPointerException nullpointerexception)

        {

            // A NullPointerException is logged and the chain ends, because nothing is reposted
            // after it.
            nullpointerexception.printStackTrace();

        }

    }



    SpenSettingRemoverLayout$RptUpdater(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        this$0 = spensettingremoverlayout;

    }

}
