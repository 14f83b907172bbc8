/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.samsung.android.snote.control.ui.filemanager;

public interface RecentCallback
{
}
