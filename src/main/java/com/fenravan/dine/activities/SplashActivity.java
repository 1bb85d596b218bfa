/*
 * Routes app start: a first launch goes to onboarding, and later launches go to the main screen. A
 * location fix is requested at creation. If location services are off, it moves on at once;
 * otherwise it waits for the fix or an error callback before opening the main screen. Any fix
 * received is stored as the Nearby location.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenravan.dine.location.GeoLocationListener;
import com.fenravan.dine.location.LocationTracker;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;

public class SplashActivity extends AppCompatActivity implements GeoLocationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before routing in every case, so a fix can be stored as the Nearby location.
        LocationTracker.getInstance().requestLocation(this);

        if (UserPreferences.isFirstLaunch(getBaseContext())) {
            startActivity(new Intent(getBaseContext(), OnboardingSearchableActivity.class));
            finish();
        } else {
            // With location on, nothing happens here, and the location callbacks open the main
            // screen instead.
            if (!DineUtils.isLocationEnabled(this)){
                finish();
                startActivity(new Intent(getBaseContext(), MainActivity.class));
            }
        }
    }

    @Override
    public void locationFound(Location location) {

        UserPreferences.setUserNearbyLocationFromArray(new double[]{location.getLatitude(), location.getLongitude()}, this);
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
        // On a first launch onboarding was already started, so only the stored location matters
        // here.
        if (!UserPreferences.isFirstLaunch(getBaseContext())){
            finish();
            startActivity(new Intent(getBaseContext(), MainActivity.class));
        }
    }

    @Override
    public void locationError(ErrorType errorType) {
        // Without a fix a returning user goes on to the main screen all the same (with location
        // off, onCreate already did).
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
        if (!UserPreferences.isFirstLaunch(getBaseContext()) && !UserPreferences.userSaidNoLocation) {
            finish();
            startActivity(new Intent(getBaseContext(), MainActivity.class));
        }
    }
}
