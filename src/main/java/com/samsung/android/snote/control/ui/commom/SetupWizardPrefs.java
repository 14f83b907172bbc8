/*
 * Reads and writes the private "setupWizard" preferences holding template, file and cover
 * settings. Getters read through prefs, so openPrefs, openEditor or isEnabled must be called
 * first; setters stage values in the editor that openEditor creates, and nothing is stored until
 * commit.
 */
package com.samsung.android.snote.control.ui.commom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class SetupWizardPrefs {

	private final Context context;


	public SetupWizardPrefs(Context context) {
		this.context = context;
	}

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;


	public final void openPrefs() {
		prefs = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
	}

	/**
	 * Also reopens prefs so getters work after this call; the editor stays open for the setters,
	 * which is why the lint warning about an uncommitted edit is suppressed.
	 */
	@SuppressLint("CommitPrefEdits")
	public final void openEditor() {
		prefs = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final void commit() {
		// commit writes synchronously and returns whether it succeeded; that result is dropped
		// here.
		editor.commit();
	}

	public final boolean isEnabled() {
		final boolean result;

		// Opens the preferences itself, so this can be called before openPrefs.
		prefs = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
		result = prefs.getBoolean("isEnabled", false);

		return result;
	}

	public final void setEnabled(final boolean isEnabled) {
		editor.putBoolean("isEnabled", isEnabled);
	}

	public final void setTemplate(final String isTemplate) {
		editor.putString("isTemplate", isTemplate);
	}

	public final void setTemplateType(final int isType) {
		editor.putInt("isTempalteType", isType);
	}

	public final void setSelectedNum(final int isNum) {
		editor.putInt("isSelNum", isNum);
	}

	public final void setFilePath(final String isPath) {
		editor.putString("filepath", isPath);
	}

	public final void setFileName(final String isName) {
		editor.putString("filename", isName);
	}

	/**
	 * Each cover is stored under "isCover" plus its number, so no 2 writes key "isCover2".
	 */
	public final void setCover(final int no, final int isCover) {
		editor.putInt("isCover" + no, isCover);
	}

	/**
	 * Writes entries 0 to count-1, so count must not exceed isCover.length; for example count 3
	 * writes isCover0, isCover1 and isCover2.
	 */
	public final void setCovers(final int[] isCover, final int count) {

		for (int i = 0; i < count; i++) {
			editor.putInt("isCover" + i, isCover[i]);
		}
	}

	public final String getTemplate() {
		// String getters return null when never set; number getters default to 0.
		return prefs.getString("isTemplate", null);
	}

	public final int getTemplateType() {
		return prefs.getInt("isTempalteType", 0);
	}

	public final int getSelectedNum() {
		return prefs.getInt("isSelNum", 0);
	}

	public final String getFilePath() {
		return prefs.getString("filepath", null);
	}

	public final String getFileName() {
		return prefs.getString("filename", null);
	}

	public final int getCover(final int no) {
		return prefs.getInt("isCover" + no, 0);
	}

}
