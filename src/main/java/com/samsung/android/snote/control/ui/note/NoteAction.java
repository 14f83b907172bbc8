/*
 * Lists the broadcast actions the note screen reacts to, each paired with its intent action
 * string. The manager registers filters from these strings, and the receiver maps incoming strings
 * back to constants.
 */
package com.samsung.android.snote.control.ui.note;

enum NoteAction {
    ACTION_FINISH("com.samsung.android.snote.control.ui.note.NoteActivity.finish"),
    ACTION_LOCALE_CHANGED("android.intent.action.LOCALE_CHANGED"),
    ACTION_STATUSBAR_COLLAPESD("com.android.systemui.statusbar.COLLAPSED"),
    ACTION_INPUT_MODE_CHANGED("ResponseAxT9Info"),
    ACTION_MEDIA_MOUNTED("android.intent.action.MEDIA_MOUNTED"),
    ACTION_MEDIA_UNMOUNTED("android.intent.action.MEDIA_UNMOUNTED"),
    ACTION_DEBUG("com.samsung.android.snote.control.ui.note.NoteActivity.debug");
    
    final String action;

    private NoteAction(String str) {
        this.action = str;
    }

    /**
     * Linear search over all constants. An unknown string, or null, matches none and returns null,
     * which the receiver treats as "ignore".
     */
    public static NoteAction fromAction(String str) {
        for (NoteAction noteAction : values()) {
            if (noteAction.action.equals(str)) {
                return noteAction;
            }
        }
        return null;
    }
}
