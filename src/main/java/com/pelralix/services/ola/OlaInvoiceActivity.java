/*
 * Shows the fare summary of a finished Ola trip from the OlaBookingTracking passed in the "data"
 * extra: the total twice, the advance, the cash payable, the discount, distance and trip time, and
 * one generated line for each fare breakup item. Amounts are written as the rupee string resource,
 * a space and the raw value.
 */
package com.pelralix.services.ola;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;
import com.pelralix.services.ola.model.FareBreakup;
import com.pelralix.services.ola.model.OlaBookingTracking;

public class OlaInvoiceActivity extends BaseActivity {

    private OlaBookingTracking olaBookingTracking;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_invoice);
        initToolbar();
        setToolbarTitle("Payment");
        // The extra has to be present, since updateUI reads trip info from it without a check.
        olaBookingTracking = (OlaBookingTracking) getIntent().getSerializableExtra("data");
        updateUI();
    }

    private void updateUI() {
        linearLayout = (LinearLayout) findViewById(R.id.farebreakup);
        ((TextView)findViewById(R.id.total_amount)).setText(getString(R.string.rs) +" "+ olaBookingTracking.getTrip_info().getAmount());

        TextView amount = (TextView)findViewById(R.id.total_amount_value);
        amount.setText(getString(R.string.rs) +" "+ olaBookingTracking.getTrip_info().getAmount());

        ((TextView)findViewById(R.id.advance)).setText( getString(R.string.rs) +" "+olaBookingTracking.getTrip_info().getAdvance());
        ((TextView)findViewById(R.id.cash)).setText(getString(R.string.rs) +" "+ olaBookingTracking.getTrip_info().getPayable_amount());
        ((TextView)findViewById(R.id.discount)).setText("Discount : "+getString(R.string.rs) +" "+ olaBookingTracking.getTrip_info().getDiscount());
        ((TextView)findViewById(R.id.distance)).setText("Distance : "+ olaBookingTracking.getTrip_info().getDistance() + " kms");
        ((TextView)findViewById(R.id.time)).setText("Trip time : "+ olaBookingTracking.getTrip_info().getTrip_time()+" mins");
        // Old rows are cleared first, so calling updateUI again does not duplicate the breakup.
        linearLayout.removeAllViews();
        // Each item becomes one plain TextView, for example "Toll : " followed by the rupee sign
        // and its value.
        for (FareBreakup fareBreakup : olaBookingTracking.getFare_breakup()) {
            TextView textView = new TextView(this);
            textView.setText(fareBreakup.getDisplay_text()+" : "+ getString(R.string.rs) +" "+fareBreakup.getValue());
            linearLayout.addView(textView);
        }
    }
}
