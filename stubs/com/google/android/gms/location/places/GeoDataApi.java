package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GeoDataApi: autocomplete answered by android.location.Geocoder
 * (up to five addresses named like the query inside the bounds). Blocks like a geocoder lookup, so
 * callers run it off the main thread.
 */
public class GeoDataApi {
    private static final int MAX_RESULTS = 5;
    private static final int NETWORK_ERROR = 7;

    GeoDataApi() {
    }

    /** The filter (unused by the app, which passes null) is ignored. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, Object filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        Status status;
        try {
            List<Address> addresses = new Geocoder(client.getContext()).getFromLocationName(query, MAX_RESULTS,
                    bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude);
            if (addresses != null) {
                for (Address address : addresses) {
                    // The place id is the address's "latitude,longitude", unlike the opaque place
                    // ids of the real Places API.
                    predictions.add(new AutocompletePrediction(fullText(address),
                            address.getLatitude() + "," + address.getLongitude()));
                }
            }
            status = new Status(0);
        } catch (IOException e) {
            status = new Status(NETWORK_ERROR);
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(predictions, status));
    }

    private static String fullText(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : address.getFeatureName();
    }
}
