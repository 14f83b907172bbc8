/*
 * Three constants naming tag actions: NONE, DELETE and EDIT.
 */
package com.samsung.android.snote.control.ui.commom;

public enum TagAction {
    NONE,
    DELETE,
    EDIT
}
