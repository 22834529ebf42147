/*
 * Stand-in for the place picker screen of play-services-places (not served; its backend is shut
 * down): the user types an address, its latitude and its longitude, and Select returns them as the
 * picked place (RESULT_OK). Back returns RESULT_CANCELED. The fields carry the tags "address",
 * "latitude" and "longitude", the button "select". Declared in the app's manifest.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

public class PlacePickerActivity extends Activity {

    private EditText address;
    private EditText latitude;
    private EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a place");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        address = field(layout, "address", "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(layout, "latitude", "Latitude (-90 to 90)", number);
        longitude = field(layout, "longitude", "Longitude (-180 to 180)", number);
        Button select = new Button(this);
        select.setTag("select");
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String tag, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setTag(tag);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private void select() {
        String text = address.getText().toString().trim();
        Double lat = parse(latitude, 90);
        Double lng = parse(longitude, 180);
        if (TextUtils.isEmpty(text)) {
            address.setError("Enter an address");
        } else if (lat != null && lng != null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(PlacePicker.EXTRA_ADDRESS, text)
                    .putExtra(PlacePicker.EXTRA_LATLNG, new LatLng(lat, lng)));
            finish();
        }
    }

    /** The field's number if it lies within ±limit, else null with an error shown on the field. */
    private Double parse(EditText field, double limit) {
        try {
            double value = Double.parseDouble(field.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        field.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }
}
