/*
 * Runnable posted by the key listener after a list selection; when run it turns the focus
 * highlight on.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DelayedHighlightOne
  implements Runnable
{
  final KeyNavListener listener;

  DelayedHighlightOne(KeyNavListener keyNavListener)
  {
    this.listener = keyNavListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.setFocusHighlight(true);
  }
}
