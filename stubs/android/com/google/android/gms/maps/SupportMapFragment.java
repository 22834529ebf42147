/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services maps (the
 * served versions extend androidx Fragment): a support Fragment holding its GoogleMap, handed to
 * getMapAsync callers on the main looper, and a plain light placeholder view in which the map
 * writes its markers' titles and whether traffic is on (no map is drawn).
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        placeholder.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        placeholder.setGravity(Gravity.CENTER);
        return placeholder;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null) {
                    googleMap = new GoogleMap((TextView) getView());
                }
                callback.onMapReady(googleMap);
            }
        });
    }
}
