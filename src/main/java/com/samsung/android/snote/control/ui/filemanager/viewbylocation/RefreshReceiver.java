/*
 * Broadcast receiver the fragment registers for its refresh action; each broadcast reloads,
 * re-sorts and redisplays the grouped files through reloadData.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver
  extends BroadcastReceiver
{
  final ViewByFragment fragment;

  RefreshReceiver(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.fragment.reloadData();
  }
}
