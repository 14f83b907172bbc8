/*
 * Declares CloudStore as a final class with no fields or methods.
 */
package com.samsung.android.scloud.cloudagent;

public final class CloudStore
{
}
