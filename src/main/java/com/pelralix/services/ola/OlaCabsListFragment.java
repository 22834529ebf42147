/*
 * Lists the Ola ride products for the pickup, and the drop if one is chosen, taken from the
 * hosting SelectOlaLocationActivity, and turns a tap on a product into a hand-off to the booking
 * screen. onCreateView keeps the inflated root and onActivityCreated sets up the RecyclerView, so
 * fetchNearByCabs only works after both have run. Each fetch reads pickup, drop and the auto flag
 * from the activity again and sends one of four product requests with the stored access token. A
 * request with a drop expects a ProductList with ride estimates, and one without a drop expects an
 * OlaNearByProducts list of categories. Each response or failure then switches the screen between
 * a progress row, the list and an empty message.
 */
package com.pelralix.services.ola;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.ola.adapter.OlaProductListAdapter;
import com.pelralix.services.ola.api.OlaApiClient;
import com.pelralix.services.ola.callback.UberCallback;
import com.pelralix.services.ola.model.CabBookRequest;
import com.pelralix.services.ola.model.OlaNearByProducts;
import com.pelralix.services.ola.model.OlaSelectedCabDetails;
import com.pelralix.services.ola.model.ProductList;
import com.pelralix.services.utils.MultiprocessPreferences;

import retrofit.Response;
import retrofit.Retrofit;

public class OlaCabsListFragment extends Fragment {

    /**
     * Replaced on every successful response; setAdapter and the tap handler both read the current
     * instance.
     */
    OlaProductListAdapter carBookingProductListAdapter;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Copied from the activity at each fetch and sent on to the booking screen, so a tap uses the
     * value from the last fetch.
     */
    boolean isAuto = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root is kept because every later method finds the progress row, list and empty
        // message by id inside it.
        view = inflater.inflate(R.layout.fragment_ola_cabs, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.cabsList);
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not resize the RecyclerView, so the list is not measured again each time
        // the adapter is swapped.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Picks a request from two flags, auto and drop set. For example, auto with a drop sends both
     * coordinate pairs plus "auto" and "p2p" and goes to handleOlaRideResponse, while no auto and
     * no drop sends only the pickup and "p2p" and goes to handleOlaResponse. A failure of any of
     * the four calls ends in handleOlaErrorResponse.
     */
    public void fetchNearByCabs(){
        // A drop picked before any pickup (no location fix yet) waits for the pickup.
        if (((SelectOlaLocationActivity)getActivity()).pickUp == null) {
            return;
        }
        // Spinner shown, list and empty message hidden before the request, so results from an
        // earlier fetch are not shown while the new one loads.
        view.findViewById(R.id.progressbar_ll).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        view.findViewById(R.id.empty_cabs_message).setVisibility(View.GONE);
        double latitude = ((SelectOlaLocationActivity)getActivity()).pickUp.latitude;
        double longitude = ((SelectOlaLocationActivity)getActivity()).pickUp.longitude;
        isAuto = ((SelectOlaLocationActivity)getActivity()).isAuto;
        MultiprocessPreferences.MultiprocessSharedPreferences preferences=MultiprocessPreferences.getDefaultSharedPreferences(getActivity());
        // Without a stored login the token is an empty string and the request is still sent.
        String token = preferences.getString("ola_access_token", "");
        // The auto branch differs only in the extra "auto" argument; the drop test inside each
        // branch decides which response type comes back.
        if (isAuto) {
            if (((SelectOlaLocationActivity)getActivity()).drop != null) {
                double dlatitude = ((SelectOlaLocationActivity)getActivity()).drop.latitude;
                double dlongitude = ((SelectOlaLocationActivity)getActivity()).drop.longitude;
                OlaApiClient.getOlaV1APIClient().getProducts(token, "OLA_APP_TOKEN_PLACEHOLDER",
                        latitude, longitude, dlatitude, dlongitude, "auto", "p2p")
                        .enqueue(new UberCallback<ProductList>() {
                            @Override
                            public void onResponse(Response<ProductList> response, Retrofit retrofit) {
                                // The shared callback's own handling runs first, then this screen
                                // updates its views.
                                super.onResponse(response, retrofit);
                                handleOlaRideResponse(response);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                handleOlaErrorResponse();
                            }

                        });
            }else {
                OlaApiClient.getOlaV1APIClient().getProducts(token, "OLA_APP_TOKEN_PLACEHOLDER",
                        latitude, longitude, "auto", "p2p")
                        .enqueue(new UberCallback<OlaNearByProducts>() {
                            @Override
                            public void onResponse(Response<OlaNearByProducts> response, Retrofit retrofit) {
                                super.onResponse(response, retrofit);
                                handleOlaResponse(response);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                handleOlaErrorResponse();
                            }
                        });
            }
        } else {
            // Same split as the auto branch, without the "auto" argument.
            if (((SelectOlaLocationActivity)getActivity()).drop != null) {
                double dlatitude = ((SelectOlaLocationActivity)getActivity()).drop.latitude;
                double dlongitude = ((SelectOlaLocationActivity)getActivity()).drop.longitude;
                OlaApiClient.getOlaV1APIClient().getProducts(token, "OLA_APP_TOKEN_PLACEHOLDER",
                        latitude, longitude, dlatitude, dlongitude, "p2p")
                        .enqueue(new UberCallback<ProductList>() {
                            @Override
                            public void onResponse(Response<ProductList> response, Retrofit retrofit) {
                                super.onResponse(response, retrofit);
                                handleOlaRideResponse(response);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                handleOlaErrorResponse();
                            }

                        });
            }else{
                OlaApiClient.getOlaV1APIClient().getProducts(token, "OLA_APP_TOKEN_PLACEHOLDER",
                        latitude, longitude, "p2p")
                        .enqueue(new UberCallback<OlaNearByProducts>() {
                            @Override
                            public void onResponse(Response<OlaNearByProducts> response, Retrofit retrofit) {
                                super.onResponse(response, retrofit);
                                handleOlaResponse(response);
                            }
                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                handleOlaErrorResponse();

                            }
                        });
            }
        }
    }

    /**
     * The spinner is hidden and the empty message shown, so a failed fetch does not leave a blank
     * screen.
     */
    private void handleOlaErrorResponse() {
        view.findViewById(R.id.progressbar_ll).setVisibility(View.GONE);
        view.findViewById(R.id.empty_cabs_message).setVisibility(View.VISIBLE);
    }

    /**
     * Handles the pickup-only list: a non-null body fills the list with its categories, and a null
     * response or body shows the empty message in its place.
     */
    private void handleOlaResponse(Response<OlaNearByProducts> response) {
        view.findViewById(R.id.progressbar_ll).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (response != null && response.body() != null) {
            carBookingProductListAdapter = new OlaProductListAdapter(getActivity(), response.body().getCategories());
            setAdapter();
        } else {
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.empty_cabs_message).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Stricter than handleOlaResponse: the ride estimate list must exist and hold at least one
     * entry. A body whose ride estimate list is empty still shows the empty message, even though
     * the call succeeded.
     */
    private void handleOlaRideResponse(Response<ProductList> response) {
        view.findViewById(R.id.progressbar_ll).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (response != null && response.body() != null && response.body().getRide_estimate() != null && !response.body().getRide_estimate().isEmpty()) {
            view.findViewById(R.id.empty_cabs_message).setVisibility(View.GONE);
            carBookingProductListAdapter = new OlaProductListAdapter(getActivity(), response.body());
            setAdapter();
        } else {
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.empty_cabs_message).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Attaches the current adapter and a tap handler. The tapped position indexes both getProduct
     * and getRideEstimate on that same adapter, so the product and its estimate stay paired.
     */
    private void setAdapter() {
        recyclerView.setAdapter(carBookingProductListAdapter);
        carBookingProductListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A drop is needed because the booking request carries drop coordinates. A list
                // loaded for the pickup alone still shows, but a tap only asks for a drop.
                if (((SelectOlaLocationActivity)getActivity()).drop != null) {
                    OlaSelectedCabDetails selectedCabDetails = new OlaSelectedCabDetails();
                    // Addresses come from the activity's text fields as they read at tap time, not
                    // from the coordinates.
                    selectedCabDetails.setDropAddress(((SelectOlaLocationActivity)getActivity()).dropLocation.getText().toString());
                    selectedCabDetails.setPickupAddress(((SelectOlaLocationActivity)getActivity()).pickUpLocation.getText().toString());
                    CabBookRequest cabBookRequest = new CabBookRequest();
                    cabBookRequest.setPickup_lat(((SelectOlaLocationActivity)getActivity()).pickUp.latitude);
                    cabBookRequest.setPickup_lng(((SelectOlaLocationActivity)getActivity()).pickUp.longitude);
                    cabBookRequest.setDrop_lat(((SelectOlaLocationActivity)getActivity()).drop.latitude);
                    cabBookRequest.setDrop_lng(((SelectOlaLocationActivity)getActivity()).drop.longitude);
                    // The category sent for booking is the id of the tapped product.
                    cabBookRequest.setCategory(carBookingProductListAdapter.getProduct(position).getId());
                    selectedCabDetails.setCabBookRequest(cabBookRequest);
                    selectedCabDetails.setProduct(carBookingProductListAdapter.getProduct(position));
                    selectedCabDetails.setRideEstimate(carBookingProductListAdapter.getRideEstimate(position));
                    Intent intent = new Intent(getContext(), OlaBookingActivity.class);
                    intent.putExtra("data", selectedCabDetails);
                    // The auto flag travels as its own extra next to the serialized details.
                    intent.putExtra("isAuto", isAuto);
                    startActivity(intent);
                    // The picker activity is closed, so going back from the booking screen does
                    // not return to it.
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "Please select drop location.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(carBookingProductListAdapter);
    }
}
