/*
 * Interface that supplies the child view found at a given integer index.
 */
package com.samsung.android.snote.view.filemanager;

import android.view.View;

public abstract interface ChildViewProvider
{
  public abstract View getViewAt(int paramInt);
}
