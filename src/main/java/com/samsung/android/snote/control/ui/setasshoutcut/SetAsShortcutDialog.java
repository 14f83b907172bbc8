/*
 * Asks the user for a shortcut name, offering the note's file name, then asks the launcher to
 * place a home-screen shortcut that reopens the note. show splits notePath into a folder and a
 * base name and opens an InputShorcutNameDialog. When input completes, it broadcasts an uninstall
 * and then an install of a shortcut whose intent targets CheckShortcutActivity, with the folder,
 * file name and page index as extras. The owner forwards onPause and onResume to the name dialog,
 * and may register a listener that is told once the broadcasts are sent.
 */
package com.samsung.android.snote.control.ui.setasshoutcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.dialog.InputShorcutNameDialog;

public class SetAsShortcutDialog {
	public interface OnSetAsShortcutDialogListener {
		public void onDialogDismiss();
	}

	/**
	 * This stays null until show gets a path with both a slash and a dot. Until then onPause and
	 * onResume do nothing.
	 */
	private InputShorcutNameDialog inputDialog = null;
	private OnSetAsShortcutDialogListener mListener = null;
	
	public SetAsShortcutDialog() {}
	    
    public void show(final Context context, final String notePath) {
    	// -1 is passed as the page index.
    	show(context, notePath, -1);
    }
    
    public void show(final Context context, final String notePath, final int pageIndex) {
    	if (notePath != null) {
	    	// Example: "/Notes/Trip.spd" gives noteNameFirst 6 and noteNameLast 11, so the name is
	    	// "Trip" and the folder is "/Notes/".
	    	final int noteNameFirst = notePath.lastIndexOf("/");
	    	final int noteNameLast = notePath.lastIndexOf(".");
	    	
	    	if (noteNameFirst != -1 && noteNameLast != -1) {
	    		final String noteName = notePath.substring(noteNameFirst + 1, noteNameLast);
	    		
	    		inputDialog = new InputShorcutNameDialog(context, noteName);
	    		
	    		InputShorcutNameDialog.OnInputDialogListner inputDialogListener = new InputShorcutNameDialog.OnInputDialogListner() {
	    			@Override
	    			public void onInputCompletion(String output) {
						Intent shortcut = new Intent();
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, output);
						 
						ComponentName comp = new ComponentName(context.getPackageName(), "com.samsung.android.snote.control.ui.filemanager.fromotherapp.CheckShortcutActivity");//Component above, it should be the activity's name you want to run at the start of your shortcut  
					
						Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setType("application/shortcut").setComponent(comp);
						// This second setType overwrites the first, so the intent carries the type
						// "SHORTCUT".
						shortcutIntent.setType("SHORTCUT");
						// The folder keeps its trailing slash. The name always gets ".spd",
						// whatever extension the path had.
						shortcutIntent.putExtra("path", notePath.subSequence(0, noteNameFirst + 1));
						shortcutIntent.putExtra("name", noteName + ".spd");
						shortcutIntent.putExtra("pageindex", pageIndex);
						
						Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.mipmap.snote_shortcut);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
						
						// The uninstall goes out first with the same name and intent, so a
						// launcher that finds a matching shortcut can remove it before the install
						// adds a new one.
						shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");						
						context.sendBroadcast(shortcut);
						shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");						
						context.sendBroadcast(shortcut);
	    				
	    				// The listener is called only here, after input completes. Closing the
	    				// name dialog without completing it never reaches this.
	    				if (mListener != null) {
	    					mListener.onDialogDismiss();
	    				}
	    			}	    			
	    		};
	    		inputDialog.setOnInputDialogListener(inputDialogListener);
	    		inputDialog.showDialog();
	    	}
    	}
    }
    
    public void setOnSetAsShortcutDialogListener(final OnSetAsShortcutDialogListener listener) {
    	mListener = listener;
    }
    
    public void onPause() {
    	if (inputDialog != null)
    		inputDialog.onPause();
    }
    
    public void onResume() {
    	if (inputDialog != null)
    		inputDialog.onResume();
    }
}
