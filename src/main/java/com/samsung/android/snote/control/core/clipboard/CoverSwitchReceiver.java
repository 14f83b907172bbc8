/*
 * Listens for cover switch changes and, when the cover closes, calls closeCover on the host of the
 * given CoverManager. Opening the cover only reaches the superclass handler.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.library.log.Logger;

final class CoverSwitchReceiver extends ScoverManager.CoverStateListener {
   final CoverManager controller;

   CoverSwitchReceiver(CoverManager ctrl) {
      this.controller = ctrl;
   }

   @Override
   public final void onCoverSwitchStateChanged(boolean open) {
      super.onCoverSwitchStateChanged(open);
      if(!open) {
         Logger.info(this, "SCover closed, stop sor");
         this.controller.host.closeCover();
      }

   }
}
