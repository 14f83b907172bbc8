package com.samsung.android.snote.control.ui.note.common;

import android.view.View;

import com.samsung.android.snote.control.core.object.ObjectUtil;

/**
 * Frees the drawables of a bar or fragment view tree when the note screen lets it go. With
 * recycleRoot false only the children are freed and the root keeps its own background.
 */
public class NoteRecursiveRecycle {
    public static void recursiveRecycle(View root, boolean recycleRoot) {
        if (root == null) {
            return;
        }
        if (recycleRoot) {
            ObjectUtil.recursiveRecycle(root);
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ObjectUtil.recursiveRecycle(group.getChildAt(i));
            }
        }
    }
}
