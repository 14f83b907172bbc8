/*
 * Deferred tag insertion posted by TextModeCallback: when run, it adds the stored text at the
 * stored mode to the voice memo panel captured at posting time, and does nothing if that panel was
 * null.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback;

final class DelayedTextAction
    implements Runnable
{

    DelayedTextAction(TextModeCallback textmodecallback, VoiceMemoCallback voicememocallback, String s, int i)
    {
        outer = textmodecallback;
        fragment = voicememocallback;
        text = s;
        mode = i;
    }

    @Override
    public final void run()
    {
        if(fragment != null)
            fragment.addTagAt(text, mode);
    }

    final TextModeCallback outer;
    final int mode;
    final String text;
    final VoiceMemoCallback fragment;
}
