/*
 * Receives the result of a password prompt: file, folder, password, menu id and success.
 */
package com.samsung.android.snote.control.ui.dialog;

public interface PasswordCallback {
    void onPasswordEntered(String fileName, String folder, String password, int menuId, boolean success);
}
