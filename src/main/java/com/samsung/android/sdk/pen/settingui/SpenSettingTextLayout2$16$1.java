/*
 * Runs one step of the height animation on the handler: it grows mCount by 5 and moves the layout
 * height that far from fromHeight toward toHeight, then snaps to toHeight and cancels the scroll
 * timer once the target is reached or passed.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout2$16$1
  implements Runnable
{
  final SpenSettingTextLayout2$16 task;
  private final int fromHeight;
  private final int toHeight;
  
  SpenSettingTextLayout2$16$1(SpenSettingTextLayout2$16 task, int fromHeight, int toHeight)
  {
    this.task = task;
    this.fromHeight = fromHeight;
    this.toHeight = toHeight;
  }
  
  @Override
  public void run()
  {
    // mCount is the progress counter kept on the layout. Starting from 0 and going from 300 to
    // 280, the steps set 295, 290, 285 and then 280, which triggers the snap and the cancel.
    this.task.layout.mCount = (5 + this.task.layout.mCount);
    if (this.fromHeight > this.toHeight)
    {
      int height = this.fromHeight - this.task.layout.mCount;
      this.task.layout.setLayoutHeight(height);
      if (height <= this.toHeight)
      {
        this.task.layout.setLayoutHeight(this.toHeight);
        if (this.task.layout.mScrollTimer != null) {
          this.task.layout.mScrollTimer.cancel();
        }
      }
    }
    else
    {
      int height = this.fromHeight + this.task.layout.mCount;
      this.task.layout.setLayoutHeight(height);
      if (height >= this.toHeight)
      {
        this.task.layout.setLayoutHeight(this.toHeight);
        if (this.task.layout.mScrollTimer != null) {
          this.task.layout.mScrollTimer.cancel();
        }
      }
    }
  }
}
