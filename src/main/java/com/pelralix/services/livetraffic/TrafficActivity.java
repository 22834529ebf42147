/*
 * Lets the user pick a start and an end place with the Play Services place picker, then opens
 * LiveTrafficActivity for that route. Tapping either text view launches the picker under its own
 * request code, and onActivityResult uses that code to decide which side the result fills. The
 * picked address goes into the text view and the coordinates into a field. The show button reads
 * only those coordinate fields, so both picks must come back with RESULT_OK before it moves on;
 * otherwise a toast names the missing side.
 */
package com.pelralix.services.livetraffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;

public class TrafficActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two request codes must differ, since onActivityResult tells a From result from a To
     * result only by this number.
     */
    private static final int FROM_PLACE_PICKER_REQUEST = 100;
    private static final int TO_PLACE_PICKER_REQUEST = 101;
    private TextView fromEditText;
    private TextView toEditText;
    /**
     * These stay null until a pick for that side returns RESULT_OK. The show button checks them,
     * not the text views, so typed-looking text alone never counts as a chosen place.
     */
    private LatLng srcLatLng;
    private LatLng destLatLng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic);
        initToolbar();
        setToolbarTitle("Show Traffic");

        fromEditText = (TextView) findViewById(R.id.from_text);
        toEditText = (TextView) findViewById(R.id.to_text);
        fromEditText.setOnClickListener(this);
        toEditText.setOnClickListener(this);
        findViewById(R.id.btn_show_traffic).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The same builder serves both pickers, because the request code passed to
        // startActivityForResult alone marks which side a result belongs to.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        switch (view.getId()) {
            case R.id.from_text:
                try {
                    startActivityForResult(builder.build(this), FROM_PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.to_text:
                try {
                    startActivityForResult(builder.build(this), TO_PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_show_traffic:
                // The source is checked first, so with neither side chosen only the From toast
                // appears.
                if (srcLatLng == null) {
                    Toast.makeText(getBaseContext(), "Please enter From address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (destLatLng == null) {
                    Toast.makeText(getBaseContext(), "Please enter To address.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // LiveTrafficActivity must read these same four keys: two LatLng values for the
                // route ends, and two address strings taken from the text views as shown.
                Intent intent = new Intent(this, LiveTrafficActivity.class);
                intent.putExtra("src_latlng", srcLatLng);
                intent.putExtra("dest_latlng", destLatLng);
                intent.putExtra("src", fromEditText.getText().toString());
                intent.putExtra("dest", toEditText.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FROM_PLACE_PICKER_REQUEST) {
            // A cancelled or failed pick leaves the previous address and coordinates as they were.
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                fromEditText.setText(place.getAddress().toString());
                srcLatLng = place.getLatLng();
            }

        } else if (requestCode == TO_PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                destLatLng = place.getLatLng();
                toEditText.setText(place.getAddress().toString());
            }
        }
    }
}
