/*
 * Runnable that redraws the owning ObjectManager's note canvas through its note helper when run.
 */
package com.samsung.android.snote.control.core.clipboard;

final class NotifyRefreshRunnable implements Runnable
{
    final ObjectManager owner;

    NotifyRefreshRunnable(ObjectManager owner)
    {
    	this.owner = owner;
    }

    
    @Override
    public void run()
    {
        owner.noteHelper.refreshCanvas();
    }
    
}
