/*
 * Dialog button handler that removes the voice tag for the fragment's lastFilePath from the
 * document, passing on the flag given at construction. It then redraws the canvas, sets
 * lastFilePath to null and dismisses the dialog.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.DialogInterface;

final class RemoveVoiceTagClickListener implements DialogInterface.OnClickListener
{
	final VoiceMemoFragment fragment;
    final boolean removeAfterConfirm;

    RemoveVoiceTagClickListener(VoiceMemoFragment voiceMemoFragment, boolean removeAfterConfirm)
    {
    	super();
        this.fragment = voiceMemoFragment;
    	this.removeAfterConfirm = removeAfterConfirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	this.fragment.voiceService.removeVoiceTagFromDoc(this.fragment.lastFilePath, this.removeAfterConfirm);
        this.fragment.noteManager.invalidateCanvas();
        this.fragment.lastFilePath = null;
        dialog.dismiss();
    }
}
