package com.samsung.android.snote.view.object;

/**
 * Listener that a screen hands to ObjectTabHost through its public listener field.
 */
public interface ObjectTabHostListener {
}
