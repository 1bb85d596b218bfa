// Stand-in for Google Play services' Places AutocompleteFilter: the Geocoder-backed predictions
// of this stand-in are not filtered, so the settings are accepted and not kept.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_ADDRESS = 2;

    public static class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
