/*
 * Dialog button listener with an empty onClick, so a click runs no code of its own.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
