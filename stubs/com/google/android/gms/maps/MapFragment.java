/*
 * Stand-in for the Google Maps SDK's MapFragment (platform fragment): shows the plain MapSurface
 * view instead of a rendered map and hands out its GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private MapSurface surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (surface == null) {
            surface = new MapSurface(inflater.getContext());
        }
        return surface.detached();
    }

    /** The map, or null until the fragment's view exists. */
    public final GoogleMap getMap() {
        return surface != null ? surface.map : null;
    }
}
