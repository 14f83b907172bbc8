/*
 * Shows a short toast, from the UI thread it is posted to, that the formula was not recognised.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.widget.Toast;

import com.samsung.android.snote.R;

final class FormulaFailToastTwo implements Runnable
{
    final RecognitionRunnable mRunnable;

    FormulaFailToastTwo(final RecognitionRunnable runnable)
    {
        mRunnable = runnable;
    }

    @Override
    public final void run()
    {
        // Posted by RecognitionRunnable when the formula engine leaves the output list empty.
        Toast.makeText(mRunnable.mTask.mContext, mRunnable.mTask.mContext.getString(R.string.string_fail_to_recognise_formula), Toast.LENGTH_SHORT).show();
    }
}
