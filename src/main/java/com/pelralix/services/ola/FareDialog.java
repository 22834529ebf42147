/*
 * Dialog fragment that shows a fare breakdown for the Fare passed in its arguments under "fare".
 * The view is inflated in onCreateView, and the data is read and bound in onActivityCreated.
 * updateData depends on both rootView and fare, so it must run after those steps.
 */
package com.pelralix.services.ola;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.ola.model.Fare;

import java.text.DecimalFormat;

public class FareDialog extends DialogFragment
{
    View rootView;
    private Fare fare;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set. That is why it
        // is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fare_dialog, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getArguments returns null if the fragment was created without arguments, and this line
        // then throws.
        fare = (Fare) getArguments().getSerializable("fare");
        rootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        updateData();
    }

    /**
     * "##.##" prints at most two decimals and drops trailing zeros: "40.0" becomes "40" and
     * "100.456" becomes "100.46". Double.valueOf throws if any fare string is null or not numeric.
     */
    private void updateData()
    {
        ((TextView) rootView.findViewById(R.id.basefare)).setText("Base fare : " + getString(R.string.rs) + " " + new DecimalFormat("##.##").format(Double.valueOf(fare.getBase_fare())));
        ((TextView) rootView.findViewById(R.id.basefaredetail)).setText(getString(R.string.rs) + " " + new DecimalFormat("##.##").format(Double.valueOf(fare.getCost_per_distance())) + "/km and " + getString(R.string.rs) + " " + new DecimalFormat("##.##").format(Double.valueOf(fare.getRide_cost_per_minute())) + "/min\nBase fare include first " + fare.getMinimum_distance() + " kms");

    }
}
