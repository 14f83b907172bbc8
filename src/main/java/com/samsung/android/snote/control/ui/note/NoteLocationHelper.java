/*
 * Gets a location for a note in edit mode. First it gives the note the best enabled provider's
 * last known fix, then asks the GPS and network providers for one update each. Both updates go to
 * a shared listener on the main looper. That listener stores the fix and calls
 * stopLocationUpdates, which removes the listener and drops the LocationManager, so the next
 * request looks the service up again. Nothing happens until a caller sets noteHolder; the observer
 * and retry runnable built here hold this helper and read that same field.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.database.ContentObserver;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class NoteLocationHelper
{

    /**
     * Set from outside; while it is null, requestLocationUpdate does nothing.
     */
    NoteHost noteHolder = null;

    // module to add location information
    private LocationManager locationManager = null;
    final ContentObserver changeObserver;
    private final Runnable retryRunnable;
    private final LocationListener locationListener;

    public NoteLocationHelper()
    {
        this.retryRunnable = new NoteLocationRetryRunnable(this);
        this.locationListener = new NoteLocationListener(this);
        this.changeObserver = new NoteLocationObserver(this, new Handler(Looper.getMainLooper()));
    }

    public final void requestLocationUpdate(boolean recovery)
    {
        if (noteHolder != null)
        {
            NoteHelper noteModel = noteHolder.getNoteModel();

            if (noteModel != null && noteModel.isEditMode())
            {
                // If the note does not need a location or location tagging is off, any request
                // still pending is cancelled as well.
                if (!noteModel.isNeedToUpdateLocation() || !CommonUtils.isLocationTagEnabled())
                {
                    stopLocationUpdates();
                    return;
                }

                Logger.debug("NoteLocation", "requestLocationUpdate");

                // Any exception or error here is printed and swallowed, leaving the note with
                // whatever location it had. Examples are a security exception from the location
                // calls, or a failure from a null provider.
                try
                {
                    if (locationManager == null)
                    {
                        locationManager = (LocationManager) noteHolder.getActivity().getSystemService(
                                Activity.LOCATION_SERVICE);
                    }

                    String provider;
                    Criteria criteria = new Criteria();
                    // Empty criteria with enabledOnly true picks the best enabled provider. Its
                    // cached fix is stored at once, so the note has a location before a fresh
                    // update arrives.
                    provider = locationManager.getBestProvider(criteria, true);
                    Location previousLocation = locationManager.getLastKnownLocation(provider);

                    if (previousLocation != null)
                    {
                        noteModel.setCurrentLocation(previousLocation);
                    }

                    if (locationManager != null)
                    {
                        // Both providers report to the same listener. Whichever delivers first
                        // triggers stopLocationUpdates, which removes the listener from both.
                        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener,
                                Looper.getMainLooper());
                        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener,
                                Looper.getMainLooper());
                    }

                } catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        }
    }

    public final void stopLocationUpdates()
    {
        // Does nothing when no request is active. After removal the manager is set to null, so a
        // second call is a no-op.
        if (locationManager != null)
        {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }
}
