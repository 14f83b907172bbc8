/*
 * Final class that declares no members, so it holds no state or behavior.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

public final class EventListeners
{
}
