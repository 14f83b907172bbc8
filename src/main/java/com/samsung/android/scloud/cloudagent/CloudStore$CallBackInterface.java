/*
 * Declares an empty interface whose only contract comes from extending Parcelable.
 */
package com.samsung.android.scloud.cloudagent;

import android.os.Parcelable;

public interface CloudStore$CallBackInterface extends Parcelable
{
}
