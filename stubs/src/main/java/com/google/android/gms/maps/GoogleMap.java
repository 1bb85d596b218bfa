// Stand-in for Google Play services' maps GoogleMap: keeps its markers, polygons, camera, settings
// and listeners so the app's map code runs. No tiles are drawn: each marker shows as its icon,
// placed around the camera target by the Web Mercator projection, and can be tapped.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float maxZoom = 21;
    private int nextMarkerId;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private FrameLayout view;

    GoogleMap() {
    }

    void attach(FrameLayout mapView) {
        view = mapView;
        view.setOnClickListener(v -> {
            if (mapClickListener != null) {
                // Reports the camera target, not the tapped point as Play services does.
                mapClickListener.onMapClick(camera.target);
            }
        });
        render();
    }

    /**
     * Redraws the markers as icons offset from the centre of the view by their distance from the
     * camera target, in dp at the camera zoom (256 dp for the whole world at zoom 0).
     */
    public void render() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        float density = view.getResources().getDisplayMetrics().density;
        double worldSize = 256 * Math.pow(2, camera.zoom) * density;
        double[] center = project(camera.target, worldSize);
        for (Marker marker : markers) {
            ImageView pin = new ImageView(view.getContext());
            pin.setImageResource(marker.getIconResource());
            pin.setContentDescription(marker.getTitle());
            double[] point = project(marker.getPosition(), worldSize);
            pin.setTranslationX((float) (point[0] - center[0]));
            pin.setTranslationY((float) (point[1] - center[1]));
            pin.setOnClickListener(v -> {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    // Play services also centres the camera on the marker here.
                    marker.showInfoWindow();
                }
            });
            view.addView(pin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private static double[] project(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{(latLng.longitude + 180) / 360 * worldSize,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize};
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** The stand-in has no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The stand-in draws no tiles, so every type looks the same. */
    public void setMapType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, this);
        markers.add(marker);
        render();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        // Polygons are kept but never drawn.
        polygons.add(polygon);
        return polygon;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        render();
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        render();
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.min(update.zoom, maxZoom);
        camera = new CameraPosition(update.target, zoom);
        render();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once; Play services animates the move.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The stand-in draws no info windows, so they are never tapped. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
