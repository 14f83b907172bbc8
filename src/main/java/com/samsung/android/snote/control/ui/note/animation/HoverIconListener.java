/*
 * Marker interface with no methods; AnimationEndEffect only stores an instance of it through its
 * setter.
 */
package com.samsung.android.snote.control.ui.note.animation;

public interface HoverIconListener {
}
