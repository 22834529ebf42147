/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services maps (the
 * served versions extend androidx Fragment): a support Fragment holding a plain view and its
 * GoogleMap, handed to getMapAsync callers on the main looper.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null) {
                    googleMap = new GoogleMap(getView());
                }
                callback.onMapReady(googleMap);
            }
        });
    }
}
