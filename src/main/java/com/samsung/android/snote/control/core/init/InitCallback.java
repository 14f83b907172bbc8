/*
 * A single-method hook that ResourceInitTask invokes on the UI thread once initialization ends.
 */
package com.samsung.android.snote.control.core.init;

public abstract interface InitCallback
{
  public abstract void onInitFinished();
}
