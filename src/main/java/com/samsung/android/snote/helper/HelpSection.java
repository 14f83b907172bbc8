/*
 * Maps the tutorial section names that arrive as strings to enum constants, each holding its
 * string key in value. parse finds a section from its key, and isHelpMode asks SNoteHelper whether
 * an Intent is in help mode for that section.
 */
package com.samsung.android.snote.helper;

import android.content.Intent;

public enum HelpSection {
        ViewPreview("view_preview"),
        Lock("set_lock"),
        Library("library"),
        ChangeMode("change_mode_edit"),
        ZoomIn("zoom_in"),
        PanFinger("pan_finger"),
        PanPen("pan_pen"),
        Toolbar("show_hide_toolbar"),
        AddPage("add_page_edit"),
        AddIndex("add_index_edit"),
		EditIndex("edit_index_edit"),
        ResizeToolbarSetting("resize_toolbar_setting"),
        ShowGrid("show_grid"),
        
        UseGrid("use_grid"), 
	
        CreateNewNote("create_new_note"),
        AddPageExistNote("add_page_exist_note"),
        
        SelectionMode("selection_mode"), 
        EraseHandwriting("erase_handwriting"),
        EditLayout("edit_layout"),
       
        UseTextMode("use_text_mode"),
        PictureVideo("picture_video"),
        
		UsePenSetting("use_pen_setting"),
        
        ZoomPad("zoom_pad");
	
		/**
		 * The key that parse matches; each constant has a distinct key, so the first match is the
		 * only one.
		 */
		public final String value;
	
		HelpSection(String section) {
			value = section;
		}
	
		/**
		 * Scans the constants in declaration order. It returns null for an unknown key and also
		 * for a null argument, because value.equals(null) is false.
		 */
		public static HelpSection parse(String section) {
			for (HelpSection helpSection : HelpSection.values()) {
				if (helpSection.value.equals(section)) {
					return helpSection;
				}
			}
			return null;
		}
		
		public boolean isHelpMode(Intent i) {
			return SNoteHelper.isHelpMode(i, this);
		}
	}
