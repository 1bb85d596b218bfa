package com.fenravan.dine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;

import com.android.internal.policy.DecorView;
import android.widget.TextView;

import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.activities.SearchableActivity;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

import static org.junit.Assert.assertFalse;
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
        // The registry is a static map, so services registered by one test's DineApp would
        // otherwise be reused by the next.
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
        // The intent must name its component explicitly; an implicit intent has no component here
        // and fails.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The user's last known position, from which the app finds its nearest region. */
    public static void userAt(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        UserPreferences.setUserLastLocation(location, RuntimeEnvironment.getApplication());
    }

    /** Starts the next activity that this one started, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // activity started after it.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Opens the search form from a plain activity, types what and where, and submits it; returns the results screen. */
    public static Activity searchResults(String what, String where) throws Exception {
        // A bare Activity as host, so only the search flow's own screens take part.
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

    /**
     * Runs the main looper's pending work, failing when it never comes to rest, then draws the
     * windows as a device does at a frame.
     */
    public static void idle() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // The cap turns a task that keeps reposting itself, which would hang the test, into a
        // failure.
        for (int task = 0; !main.isIdle(); task++) {
            assertTrue("the main thread never comes to rest", task < 100000);
            main.runOneTask();
        }
        drawWindows();
    }

    /**
     * Draws every shown window as a device does at a frame: its pre-draw listeners run and may not
     * cancel the draw (a cancelled draw is drawn again and again and never shows), then its views draw.
     */
    public static void drawWindows() {
        // mViews is WindowManagerGlobal's private list of window roots. It is copied because
        // drawing can add or remove windows during the loop.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            // A DecorView stands for its window's context, usually the activity; any other root
            // stands for itself.
            Object owner = root instanceof DecorView ? ((Window) ReflectionHelpers.getField(root, "mWindow")).getContext() : root;
            // Windows that are hidden, have no size, or belong to a finishing or destroyed
            // activity are not drawn, as on a device.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0 || root.getHeight() == 0
                    || owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
                continue;
            }
            // dispatchOnPreDraw returns true when any listener cancels the draw.
            assertFalse("the draw of " + owner + " is cancelled", root.getViewTreeObserver().dispatchOnPreDraw());
            Picture picture = new Picture();
            // Recording into a Picture runs every view's draw code without needing a display.
            root.draw(picture.beginRecording(root.getWidth(), root.getHeight()));
            picture.endRecording();
        }
    }

    /**
     * Whether the view is seen on the screen: shown, with an area inside the window, and not under
     * a view with an opaque background that is drawn after it.
     */
    public static boolean onScreen(View view) {
        Rect area = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(area) || area.isEmpty()) {
            return false;
        }
        // At each level up, every sibling drawn after the branch holding the view may hide it.
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // Higher Z draws later; at equal Z, the later child index draws later. For
                // example, at Z 0 the child at index 2 draws over the one at index 1.
                boolean drawnAfter = sibling.getZ() > child.getZ()
                        || sibling.getZ() == child.getZ() && i > parent.indexOfChild(child);
                // Only a sibling that covers the whole visible area hides the view; a partial
                // overlap does not.
                if (drawnAfter && covers(sibling, area)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** How many toolbars under this view are seen on the screen. */
    public static int toolbarsOnScreen(View view) {
        int count = view instanceof Toolbar && onScreen(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += toolbarsOnScreen(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** Whether this view or one inside it has an opaque background over the whole area. */
    private static boolean covers(View view, Rect area) {
        if (!view.isShown()) {
            return false;
        }
        Rect own = new Rect();
        // Only OPAQUE backgrounds count, because a translucent one still lets the view show
        // through.
        if (view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE
                && view.getGlobalVisibleRect(own) && own.contains(area)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (covers(((ViewGroup) view).getChildAt(i), area)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits at most 400 rounds, each advancing the looper clock by 25 ms and sleeping 25 ms of
     * real time, so about 10 s of each.
     */
    public static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Replies come from the stand-in server on other threads; the clock moves on so that
        // layout passes run.
        for (int i = 0; i < 400 && !condition.get(); i++) {
            // idleFor moves Robolectric's clock forward, so posts delayed by up to 25 ms run as
            // well.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            drawWindows();
            Thread.sleep(25);
        }
        // One more idle after the loop, so work set off by the last reply settles before the
        // check.
        idle();
        assertTrue("timed out", condition.get());
    }

    /** The texts of the views with this id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        // Collected depth-first, which is the children's layout order.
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

    /**
     * Like await, but bounded by 15 s of wall time. It idles the looper between polls without
     * moving its clock on.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            idle();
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
