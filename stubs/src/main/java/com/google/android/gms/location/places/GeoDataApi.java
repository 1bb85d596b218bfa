// Stand-in for Google Play services' Places GeoDataApi: address predictions come from the platform
// Geocoder, and a place id carries its own "lat,lng".
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    /**
     * Ignores bounds and filter, which Play services uses to bias and restrict predictions.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        new Geocoder(client.getContext()).getFromLocationName(query, 5, addresses -> {
            for (Address a : addresses) {
                predictions.add(new AutocompletePrediction(a.getAddressLine(0),
                        a.getLatitude() + "," + a.getLongitude()));
            }
        });
        return new PendingResult<>(new AutocompletePredictionBuffer(new Status(0), predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String id : placeIds) {
            // An id not shaped "lat,lng" throws here instead of giving a failed status.
            String[] latLng = id.split(",");
            places.add(new Place(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))));
        }
        return new PendingResult<>(new PlaceBuffer(new Status(places.isEmpty() ? 13 : 0), places));
    }
}
