package com.fenravan.dine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.activities.SearchableActivity;
import com.fenravan.dine.utils.IntentLauncher;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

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

    /** Opens the search form from a plain activity, types what and where, and submits it; returns the results screen. */
    public static Activity searchResults(String what, String where) throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentLauncher.startSearchable(home, false, false);
        Activity form = follow(home);
        assertTrue(form instanceof SearchableActivity);
        return submitSearch(form, what, where);
    }

    /** Types what and where into this search form and submits it; returns the results screen. */
    public static Activity submitSearch(Activity form, String what, String where) throws Exception {
        ((TextView) form.findViewById(R.id.search_what)).setText(what);
        ((TextView) form.findViewById(R.id.search_where)).setText(where);
        form.findViewById(R.id.search_submit).performClick();
        Activity results = follow(form);
        assertTrue(results instanceof SearchActivity);
        return results;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Replies come from the stand-in server on other threads; the clock moves on so that
        // layout passes run.
        for (int i = 0; i < 400 && !condition.get(); i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        idle();
    }

    /** The texts of the views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
