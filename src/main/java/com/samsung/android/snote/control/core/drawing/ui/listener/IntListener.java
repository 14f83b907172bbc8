/*
 * Callback that takes one integer, named id in its signature.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

public interface IntListener
{
    void onIndex(int id);
}
