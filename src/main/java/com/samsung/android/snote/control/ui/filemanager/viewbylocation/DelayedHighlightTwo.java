/*
 * Delayed Runnable that re-enables the fragment's focus highlight for the current key-navigation
 * path when it runs.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DelayedHighlightTwo
  implements Runnable
{
  final KeyNavListener listener;

  DelayedHighlightTwo(KeyNavListener keyNavListener)
  {
    this.listener = keyNavListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.setFocusHighlight(true);
  }
}
