/*
 * Receives the single updates requested by the location helper, stores the fix on the host's note
 * model, then stops updates from both providers.
 */
package com.samsung.android.snote.control.ui.note;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;

final class NoteLocationListener implements LocationListener
{
    final NoteLocationHelper locationHelper;
    NoteLocationListener(NoteLocationHelper helper)
    {
        this.locationHelper = helper;
    }
    @Override
    public final void onLocationChanged(Location location)
    {
        Logger.debug("NoteLocation", "onLocationChanged");
        // noteHolder is read without a null check, so the host must still be set when an update
        // arrives.
        NoteHelper noteModel = this.locationHelper.noteHolder.getNoteModel();
        if (location != null && noteModel != null)
        {
            noteModel.setCurrentLocation(location);
        }
        // Runs even when nothing was stored, so a null fix or a missing model still ends the
        // request.
        locationHelper.stopLocationUpdates();
    }
    /**
     * Provider state changes are ignored; only delivered fixes are acted on.
     */
    @Override
    public final void onProviderDisabled(String provider)
    {
    }
    @Override
    public final void onProviderEnabled(String provider)
    {
    }
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
