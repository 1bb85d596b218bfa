/*
 * Checks what starting the app sets up. After the application is created, each listed service can
 * be fetched from the shared registry, and the search base address points at a server on the local
 * machine. The launcher intent names the splash screen, whose next started activity is onboarding.
 */
package com.fenravan.dine;

import android.content.Context;
import android.content.Intent;

import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.login.webservice.OAuthClient;
import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.dine.activities.OnboardingSearchableActivity;
import com.fenravan.dine.activities.SplashActivity;
import com.fenravan.dine.location.LocationHelper;
import com.fenravan.dine.location.LocationTracker;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.YpDineAutocompleteClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void appStartRegistersEveryServiceInTheOneRegistry() {
        // The list mixes login services and the app's own clients; a missing one fails with its
        // simple name as the message.
        for (Class<?> service : new Class<?>[] {AppProperties.class, LocationHelper.class,
                LocationTracker.class, DslWebService.class, LocWebService.class,
                YpDineAutocompleteClient.class, YIDLoginClient.class, OAuthClient.class,
                SingleAppApi.class}) {
            assertNotNull(service.getSimpleName(), ServiceRegistry.get(service));
        }
        // The property must start with the loopback address, so requests go to the local server
        // that the test base starts rather than out to the network.
        assertTrue(ServiceRegistry.get(AppProperties.class).getProperty("dsl.baseurl.prod")
                .startsWith("http://127.0.0.1:"));
    }

    @Test
    public void firstLaunchOpensOnboarding() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        // start has already run the splash screen's pending main-looper work, so its next intent
        // is recorded. Only the intent is checked; the onboarding activity itself is never
        // created.
        Intent next = Shadows.shadowOf(start(main)).getNextStartedActivity();
        assertEquals(OnboardingSearchableActivity.class.getName(), next.getComponent().getClassName());
    }
}
