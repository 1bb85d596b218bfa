package com.fenravan.dine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenravan.android.core.ServiceRegistry;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/**
 * Runs each test against the stand-in server, with DineApp created by Robolectric from the
 * manifest as on a device.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Empties the registry for the next DineApp, and drops Picasso's singleton, whose statistics
     * thread would not survive into the next test's looper.
     */
    @After
    public void clearRegistry() throws Exception {
        Field registry = ServiceRegistry.class.getDeclaredField("registry");
        registry.setAccessible(true);
        ((Map<?, ?>) registry.get(null)).clear();
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** Starts the activity that the intent names, as Android does, and runs its pending work. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the next activity that this one started, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
