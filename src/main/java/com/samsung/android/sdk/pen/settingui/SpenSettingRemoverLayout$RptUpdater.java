/*
 * Repeats size steps while the plus or minus button is held. Each run moves the current cutter's
 * size and the seek bar one step in the active direction, then schedules a new run 20 ms later.
 * The chain ends when both mAutoIncrement and mAutoDecrement are false at run time, or when a
 * NullPointerException is caught.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingRemoverLayout$RptUpdater

    implements Runnable

{

    final SpenSettingRemoverLayout removerLayout;



    @Override

    public void run()

    {

        try

        {

            // Increment is tested first, so if both flags are set, only increases happen.
            if(removerLayout.mAutoIncrement)

            {

                // At the maximum no step is taken, but the run is still rescheduled, so the chain
                // keeps polling until the flag is cleared.
                if(removerLayout.mCutterSizeSeekBar.getProgress() != removerLayout.mCutterSizeSeekBar.getMax())

                {

                    removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size + 1.0F * ((float)removerLayout.mCanvasSize / removerLayout.mStandardCanvasSize);

                    removerLayout.mCutterSizeSeekBar.incrementProgressBy(1);

                    removerLayout.mSettingInfo.size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size;

                }

                // A 20 ms delay gives up to about 50 steps per second.
                removerLayout.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout$RptUpdater(removerLayout), 20L);

            } else

            if(removerLayout.mAutoDecrement)

            {

                // Each step changes the size by the canvas-to-standard ratio, and the size is
                // copied to mSettingInfo after the seek bar moves.
                if(removerLayout.mCutterSizeSeekBar.getProgress() != 0)

                {

                    removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size - 1.0F * ((float)removerLayout.mCanvasSize / removerLayout.mStandardCanvasSize);

                    removerLayout.mCutterSizeSeekBar.incrementProgressBy(-1);

                    removerLayout.mSettingInfo.size = removerLayout.mCutterDataList[removerLayout.mCurrentCutterType].size;

                }

                removerLayout.repeatUpdateHandler.postDelayed(new SpenSettingRemoverLayout$RptUpdater(removerLayout), 20L);

            }

        }

        catch(NullPointerException nullpointerexception)

        {

            // After a caught exception nothing is reposted, so the repeat stops.
            nullpointerexception.printStackTrace();

        }

    }



    SpenSettingRemoverLayout$RptUpdater(SpenSettingRemoverLayout spensettingremoverlayout)

    {

        removerLayout = spensettingremoverlayout;

    }

}
