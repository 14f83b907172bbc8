/*
 * Tracks wired headset plug state from HEADSET_PLUG broadcasts in flags on the given CoverManager.
 * A plugged state sets isAttached, and isRegistered is set only when the headset also reports a
 * microphone. Unplugging clears both flags.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.log.Logger;

public final class HeadsetReceiver extends BroadcastReceiver {
   final CoverManager controller;

   public HeadsetReceiver(CoverManager ctrl) {
      this.controller = ctrl;
   }

   @Override
   public final void onReceive(Context context, Intent in) {
      Logger.info(this, "onReceive(), ReceiverHeadset()");
      // A null intent or action is logged and changes no flag.
      if(in == null) {
         Logger.error(this, "onReceive(), intent null");
      } else {
         String act = in.getAction();
         if(act == null) {
            Logger.error(this, "onReceive(), action null");
         } else {
            Logger.info(this, "onReceive(), action" + act);
            if("android.intent.action.HEADSET_PLUG".equals(act)) {
               // Missing extras default to 0, which is handled as unplugged without a microphone.
               int state = in.getIntExtra("state", 0);
               int microphone = in.getIntExtra("microphone", 0);
               if(state == 1) {
                  this.controller.isAttached = true;
                  if(microphone == 1) {
                     this.controller.isRegistered = true;
                  } else {
                     this.controller.isRegistered = false;
                  }
               } else {
                  this.controller.isAttached = false;
                  this.controller.isRegistered = false;
               }

               // The sticky broadcast delivered on registration updates the flags the same way as
               // a live event and is only logged differently.
               if(this.isInitialStickyBroadcast()) {
                  Logger.info(this, "is Initial Sticky Broadcast");
               }
            }

         }
      }
   }
}
