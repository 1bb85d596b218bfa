// Stand-in for Google Play services' maps OnMapReadyCallback (no registry serves play-services-maps).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
