/*
 * Sends the launcher install-shortcut broadcast once a name is confirmed. The outer intent carries
 * the label, the icon and an inner launch intent. The inner intent targets
 * FromOtherAppShortcutActivity in this package and passes the note's folder, file name and page
 * index as extras. The creator's callback, if set, is told afterward.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.R;

final class ShortcutNameListener implements NameConfirmListener {
    final ShortcutCreator creator;
    final Context context;
    final String filePath;
    final int slashPos;
    final String baseName;
    final int pageIndex;

    ShortcutNameListener(ShortcutCreator creator, Context context, String filePath, int slashPos, String baseName, int pageIndex) {
        this.creator = creator;
        this.context = context;
        this.filePath = filePath;
        this.slashPos = slashPos;
        this.baseName = baseName;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onNameConfirmed(String customName) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", customName);
        ComponentName component = new ComponentName(this.context.getPackageName(), 
            "com.samsung.android.snote.control.ui.note.FromOtherAppShortcutActivity");
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setComponent(component);
        intent.setType("SHORTCUT");
        // Folder including its trailing slash: "/notes/trip.spd" with slashPos 6 gives "/notes/".
        intent.putExtra("path", this.filePath.subSequence(0, this.slashPos + 1));
        // Built from the path's base name rather than customName, so the label can change without
        // affecting which file opens; ".spd" is appended whatever the original extension was.
        intent.putExtra("name", this.baseName + ".spd");
        intent.putExtra("pageindex", this.pageIndex);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.context, R.mipmap.snote_shortcut));
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        this.context.sendBroadcast(shortcutIntent);
        
        // sendBroadcast returns before the broadcast is delivered, so the shortcut may not exist
        // yet when this runs.
        if (this.creator.callback != null) {
            this.creator.callback.onShortcutCreated();
        }
    }
}
