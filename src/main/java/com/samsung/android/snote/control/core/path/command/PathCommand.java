/*
 * Base type for the path command classes. reset does nothing here, and each subclass calls it
 * before creating its own list.
 */
package com.samsung.android.snote.control.core.path.command;

public class PathCommand
{
  public void reset() {}
}
