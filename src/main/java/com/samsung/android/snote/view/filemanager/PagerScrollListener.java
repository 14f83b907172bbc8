/*
 * Interface for reporting page scroll amounts and for turning paging on or off.
 */
package com.samsung.android.snote.view.filemanager;

public abstract interface PagerScrollListener
{
  public abstract void onPageScrolled(float paramFloat1, float paramFloat2);

  public abstract void setPagingEnabled(boolean paramBoolean);
}
