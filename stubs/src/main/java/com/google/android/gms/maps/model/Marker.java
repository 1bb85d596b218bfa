// Stand-in for Google Play services' maps Marker: a pin kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private final GoogleMap owner;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, GoogleMap owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        owner.render();
    }

    public int getIconResource() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }

    /**
     * Only sets the flag read by isInfoWindowShown; Google's Marker also draws the info window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.removeMarker(this);
    }
}
