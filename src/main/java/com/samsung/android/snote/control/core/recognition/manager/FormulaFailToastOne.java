/*
 * Runnable that shows a short toast saying the formula could not be recognised.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.widget.Toast;

import com.samsung.android.snote.R;

final class FormulaFailToastOne implements Runnable
{
    final RecognitionRunnable mRunnable;

    FormulaFailToastOne(final RecognitionRunnable runnable)
    {
        mRunnable = runnable;
    }

    @Override
    public final void run()
    {
        // RecognitionRunnable posts this when there are no input strokes or more than 75.
        Toast.makeText(mRunnable.mTask.mContext, mRunnable.mTask.mContext.getString(R.string.string_fail_to_recognise_formula), Toast.LENGTH_SHORT).show();
    }
}
