/*
 * Records analytics for an Android app by registering Activities, support Fragments and Views as
 * pages, each held in a table keyed by an id built from class names. Registration wraps the owning
 * Activity's window callback: a short tap is resolved to a tagged view and sent as a touch event,
 * and key events are handed to the screenshot manager. Activity lifecycle callbacks activate,
 * deactivate or remove pages, and a resume of an auto-send page emits a page event. Back-stack
 * changes emit a page event for the newly shown fragment. Every event is stamped with app
 * identifier, version and device info and passed to each processor in the order added.
 */
package com.fenravan.android.analyticskit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenravan.android.analyticskit.annotations.Introspector;
import com.fenravan.android.analyticskit.backend.IRequester;
import com.fenravan.android.analyticskit.backend.Requester;
import com.fenravan.android.analyticskit.backend.models.DeviceInfo;
import com.fenravan.android.analyticskit.backend.models.ImageUploadResponse;
import com.fenravan.android.analyticskit.backend.models.Page;
import com.fenravan.android.analyticskit.backend.models.Version;
import com.fenravan.android.analyticskit.processors.EventProcessorAnalytics;
import com.fenravan.android.analyticskit.processors.EventProcessorCMS;
import com.fenravan.android.analyticskit.processors.IEventProcessor;
import com.fenravan.android.analyticskit.targets.ProcessorTarget;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.ui.EventTouchInspector;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.ui.context.EventContext;
import com.fenravan.android.analyticskit.ui.screenshot.HierarchyInspector;
import com.fenravan.android.analyticskit.ui.screenshot.ScreenShotMode;
import com.fenravan.android.analyticskit.ui.screenshot.ScreenshotActionListener;
import com.fenravan.android.analyticskit.ui.screenshot.ScreenshotManager;
import com.fenravan.android.analyticskit.util.BasicCallback;
import com.fenravan.android.analyticskit.util.Logger;
import com.fenravan.android.analyticskit.util.WindowCallbackWrapper;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the app's lifecycle listener, the back-stack listener of registered support
 * activities, the requester handed to the debug processor, and the listener called back by the
 * screenshot manager.
 */
@SuppressWarnings("ALL")
class AnalyticManager implements Application.ActivityLifecycleCallbacks, FragmentManager.OnBackStackChangedListener, IRequester, ScreenshotActionListener {

    /**
     * Supplies the API and config URLs, the app identifier stamped on events and uploads, and the
     * debug flag that enables the CMS processor and configuration refresh.
     */
    private final RuntimeConfig config;
    private final IConfigurationManager mConfigurationManager;
    /**
     * Used by onActivityResumed; the other methods call Introspector.get() directly.
     */
    private Introspector mIntrospector = Introspector.get();

    /**
     * Events fan out to these processors in insertion order. The analytics processor is added
     * first, and the CMS processor is added only in debug.
     */
    private List<IEventProcessor> mProcessors = new ArrayList<>();
    /**
     * Keyed by buildPageContainerId, so a second page with the same id replaces the first.
     * Hashtable iteration order is not registration order, which matters for
     * getCurrentPageContainer.
     */
    private Hashtable<String, PageContainer> pages = new Hashtable<>();
    /**
     * Holds the application context; getIdName and the hierarchy inspector dereference it.
     */
    private WeakReference<Context> sContext;
    /**
     * Back-stack entry count seen at the last registration or back-stack change;
     * onBackStackChanged compares the new count against it to tell push from pop.
     */
    private int lastStackCount = 0;
    private Requester mRequester;
    private final DeviceInfo deviceInfo;
    private Version mAppVersion;

    /**
     * Only touch tracking checks this flag; key events still reach the screenshot manager while
     * paused.
     */
    private boolean mIsTouchTrackingPaused = false;
    /**
     * Position of the last ACTION_DOWN. These are fields of the manager, so every wrapped window
     * shares them.
     */
    private float startX;
    private float startY;

    private ScreenshotManager screenshotManager;

    @Override
    public void triggerScreenShot() {
        final PageContainer pageContainer = this.getCurrentPageContainer();
        if(pageContainer!=null){
            final WeakReference<Object> objectWeakReference = pageContainer.getObjectWeakReference();
            if(objectWeakReference!=null){
                inspectPage(objectWeakReference.get());
            }
        }
    }


    /**
     * Per-page record: a weak reference so the manager does not keep Activities or Fragments
     * alive, plus the flags read by lifecycle and back-stack handling.
     */
    private class PageContainer {

        /**
         * Starts true, is cleared on pause or when the referenced object is found collected, and
         * is set again on resume.
         */
        private boolean active = true;
        private WeakReference<Object> objectWeakReference;

        boolean mAutoSend;
        private String id;
        /**
         * Stays -1 unless the id ends in an underscore and digits.
         */
        private int tabIndex = -1;

        PageContainer(String id, WeakReference<Object> objectWeakReference, boolean autoSend) {
            this.objectWeakReference = objectWeakReference;
            this.mAutoSend = autoSend;
            this.id = id;
        }

        WeakReference<Object> getObjectWeakReference() {
            return objectWeakReference;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        void setActive(boolean active) {
            this.active = active;
        }

        boolean isActive() {
            return active;
        }

        boolean isAutoSend() {
            return mAutoSend;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public String toString() {
            return String.format("id:%s, active:%s", id, isActive());
        }
    }

    private static final String TAG = AnalyticManager.class.getName();
    /**
     * Matches ids produced for pager fragments. For example, "MainActivityTabFragment_2" matches
     * and yields tab index 2.
     */
    private static final String REGEX_FRAGMENT = ".*_\\d+";
    /**
     * Matches the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<viewId>:<position>". The text after the last colon is the position.
     */
    private static final String VIEWPAGER_FRAGMENT_TAG = "android:switcher:\\d+:\\d+";

    /**
     * Builds the requester, device info and version from the application context before anything
     * reads them. The screenshot manager gets this object as its listener. Lifecycle callbacks are
     * registered last, after every field they read has been set.
     */
    public AnalyticManager(@NonNull final Application application, @NonNull final RuntimeConfig config, ScreenShotMode mode) {
        this.config = config;
        this.sContext = new WeakReference<>(application.getApplicationContext());

        this.mRequester = new Requester(application.getApplicationContext(), config.getApiUrl(), config.getConfigUrl());
        deviceInfo = DeviceInfo.getDeviceInfo(sContext.get());
        mAppVersion = Version.getAppVersion(sContext.get());

        this.screenshotManager = new ScreenshotManager(sContext, config, mode, this);

        mConfigurationManager = new ConfigurationManager(config, application.getApplicationContext());
        addProcessor(new EventProcessorAnalytics(config, mConfigurationManager));

        if (config.isDebug()) {
            addProcessor(new EventProcessorCMS(this, config));
        }

        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Accepts only Activity, support Fragment or View and throws otherwise. Registering a page
     * whose id already exists replaces its container with a fresh active one.
     */
    public final void register(final Object object) {
        if (object instanceof Activity || object instanceof Fragment || object instanceof View) {
            addPageContainer(object);
            updateCallback(object);
            Logger.log(TAG, "probe inserted.");
        } else {
            throw new RuntimeException("Page must be an Activity, a Fragment or a View");
        }
    }

    /**
     * Wraps the Activity itself rather than the window's current callback, so registering again
     * replaces an earlier wrapper instead of stacking a new one. A null callback, which happens
     * for a Fragment without an Activity, is logged before wrapping. For support activities it
     * also resets lastStackCount to the current back-stack size.
     */
    private void updateCallback(Object object) {
        final Window window = getWindowFromObject(object);
        if (window != null) {
            Window.Callback currentCallback = getCallBackFromObject(object);
            if (currentCallback == null) {
                Log.e(TAG, "updateCallback: was null");
            }
            window.setCallback(initCallbackWrapper(currentCallback));
        }

        if (getActivityFromObject(object) instanceof AppCompatActivity) {
            final FragmentManager sfm = ((AppCompatActivity) getActivityFromObject(object)).getSupportFragmentManager();
            List<Fragment> fragments = sfm.getFragments();
            lastStackCount = 0;
            // The back-stack count is read only when the fragment list is non-null; otherwise the
            // baseline stays 0.
            if (fragments != null) {
                lastStackCount = sfm.getBackStackEntryCount();
            }
            // Removing before adding keeps repeated registration of the same activity from
            // attaching this listener twice.
            sfm.removeOnBackStackChangedListener(this);
            sfm.addOnBackStackChangedListener(this);
        }
    }

    public void pauseTracking() {
        mIsTouchTrackingPaused = true;
    }

    public void startTracking() {
        mIsTouchTrackingPaused = false;
    }


    /**
     * Returns a wrapper that observes input and then always delegates to the wrapped callback, so
     * tracking never consumes a touch or key event.
     */
    private Window.Callback initCallbackWrapper(@NonNull Window.Callback oldCallback) {
        return new WindowCallbackWrapper(oldCallback) {

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (!mIsTouchTrackingPaused) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startX = event.getX(0);
                        startY = event.getY(0);
                    }

                    // Worked example: down at (10,10) and up at (60,90) gives differences of 50
                    // and 80, so the tap is tracked. Up at (150,10) gives 140 and is treated as a
                    // swipe; in that case the start position is not reset.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float difX = Math.abs(startX - event.getX(0));
                        float difY = Math.abs(startY - event.getY(0));
                        // If User Swipes then there is a significant difference in X/Y between down and up
                        // event.  If it is only a slight difference lets assume they wanted to tap and register event.
                        if (difX < 100 && difY < 100) {
                            trackUIEvent(event);
                            // The start position is cleared only after a tracked tap.
                            startX = 0;
                            startY = 0;
                        }
                    }
                }
                return super.dispatchTouchEvent(event);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // The screenshot manager sees every key event first, whatever the pause flag says.
                screenshotManager.dispatch(event);
                return super.dispatchKeyEvent(event);
            }
        };
    }

    /**
     * An Activity is itself a Window.Callback, so the Activity that owns the page is returned. For
     * a View, its context is cast to Activity.
     */
    private Window.Callback getCallBackFromObject(Object object) {
        Window.Callback window = null;
        if (object instanceof Activity) {
            window = (Activity) object;
        } else if (object instanceof Fragment) {
            window = ((Fragment) object).getActivity();
        } else if (object instanceof View) {
            window = ((Activity) ((View) object).getContext());
        }
        return window;
    }


    /**
     * The first settings entry is the auto-send flag, and null settings mean no auto-send. Pager
     * fragments also record their position as the tab index.
     */
    private void addPageContainer(Object page) {
        // Nullable boolean values
        boolean settings[] = Introspector.get().getSettings(page);
        boolean autoSend = settings != null && settings[0];

        String id = buildPageContainerId(page);
        PageContainer container = new PageContainer(id, new WeakReference<>(page), autoSend);
        // Ids ending in "_<digits>" come from ViewPager tags, so the digits after the last
        // underscore become the tab index.
        if (id.matches(REGEX_FRAGMENT)) {
            // Parses the digits after the last underscore. For example,
            // "MainActivityTabFragment_2" gives 2.
            container.setTabIndex(Integer.valueOf(id.substring(id.lastIndexOf("_") + 1, id.length())));
        }
        pages.put(id, container);
    }

    /**
     * An Activity or View gets its class simple name, and null gets an empty string. An attached
     * Fragment gets its activity name followed by its own name, plus "_<position>" when it has a
     * pager tag: TabFragment in MainActivity with tag "android:switcher:100:2" becomes
     * "MainActivityTabFragment_2". A detached Fragment gets only its own name.
     */
    private String buildPageContainerId(Object object) {
        String id;
        if (object == null) {
            id = "";
        } else {
            id = object.getClass().getSimpleName();
            if (object instanceof Fragment) {
                final Fragment fragment = (Fragment) object;
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    id = activity.getClass().getSimpleName().concat(id);
                    if (fragment.getTag() != null && fragment.getTag().matches(VIEWPAGER_FRAGMENT_TAG)) {
                        id = String.format("%s_%s", id, fragment.getTag().substring(fragment.getTag().lastIndexOf(":") + 1, fragment.getTag().length()));
                    }
                }

            }
        }
        return id;
    }


    /**
     * Uses the same id rule as registration, so a Fragment is found only while attached to an
     * Activity of the same class as when it was registered.
     */
    private PageContainer getPageContainer(Object object) {
        String id = buildPageContainerId(object);
        return pages.get(id);
    }


    /**
     * Looks up the Activity's own id first. Failing that, it takes the first fragment that has a
     * view and a true user-visible hint, tries activity plus fragment name, and then the
     * pager-suffixed form. The search stops at that first fragment whether or not a container is
     * found.
     */
    private PageContainer getPageContainer(Window.Callback callback) {
        PageContainer container;
        String id = callback.getClass().getSimpleName();
        container = pages.get(id);

        if (container == null && callback instanceof AppCompatActivity) {// Only support-library Fragments are searched
            List<Fragment> fragments = ((AppCompatActivity) callback).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.getView() != null && fragment.getUserVisibleHint()) {

                        id = id.concat(fragment.getClass().getSimpleName());
                        container = pages.get(id);

                        String tag = fragment.getTag();

                        if (container == null && tag != null && tag.matches(VIEWPAGER_FRAGMENT_TAG)) {
                            id = String.format("%s_%s", id, tag.substring(tag.lastIndexOf(":") + 1, tag.length()));
                            container = pages.get(id);
                        }
                        break;
                    }
                }

            }
        }
        return container;
    }

    /**
     * Scans every container and keeps the last active one in Hashtable iteration order. Fragments
     * whose user-visible hint is false are skipped, which leaves the visible pager tab. A
     * container whose object was collected is not skipped, because null is not a Fragment.
     */
    private PageContainer getCurrentPageContainer() {
        PageContainer container = null;
        for (PageContainer currentContainer : pages.values()) {
            if (currentContainer.isActive()) {
                final Object object = currentContainer.getObjectWeakReference().get();
                if (object instanceof Fragment && !((Fragment) object).getUserVisibleHint()) {
                    continue;
                }
                container = currentContainer;
            }
        }
        return container;
    }

    /**
     * Returns null for a detached Fragment and for any object that is not an Activity, Fragment or
     * View, including null. Callers treat null as "nothing to do".
     */
    private Window getWindowFromObject(Object object) {
        if (object instanceof Activity) {
            return ((Activity) object).getWindow();
        } else {
            if (object instanceof Fragment) {
                FragmentActivity activity = ((Fragment) object).getActivity();
                if (activity != null) {
                    return activity.getWindow();
                }
            }
            if (object instanceof View) {
                Activity activity = (Activity) ((View) object).getContext();
                if (activity != null) {
                    return activity.getWindow();
                }
            }
        }
        return null;
    }

    /**
     * Returns the argument unchanged when it is neither a Fragment nor a View. For a detached
     * Fragment the result is null.
     */
    private Object getActivityFromObject(Object object) {
        Object activity = object;
        if (object instanceof Fragment) {
            activity = ((Fragment) object).getActivity();
        } else if (object instanceof View) {
            activity = ((Activity) ((View) object).getContext());
        }
        return activity;
    }

    /**
     * Builds an "impression" event with the given translations as its context. It is sent straight
     * to the requester and also passed through every processor, which stamp the same app, version
     * and device values again.
     */
    public void sendAppInstallTracking(final Map<String, Object> translations, String contextId) {
        final AnalyticEvent event = new AnalyticEvent(contextId);
        final EventContext eventContext = new EventContext();
        eventContext.setTranslations(translations);
        event.setContextMap(eventContext);
        event.setType("impression");
        event.setApplication(config.getAppIdentifier());
        event.setVersion(mAppVersion);
        event.setDeviceInfo(deviceInfo);

        // Send Normally
        this.sendEvent(event);
        // Also send in CMS format if necessary
        this.processEvent(event);
    }

    /**
     * Custom events carry type "other" and are not tied to any page.
     */
    public void trackCustom(@NonNull String id, @NonNull AbstractEventContextBuilder builder) {
        final AnalyticEvent event = new AnalyticEvent(id, builder);
        event.setType("other");
        this.processEvent(event);
    }

    /**
     * Sends nothing unless the activity is registered. The event name is the menu item's resource
     * entry name, so an item with id R.id.action_share is named "action_share".
     */
    public void trackMenu(@NonNull MenuItem item, @NonNull AppCompatActivity activity, @Nullable AbstractEventContextBuilder builder) {
        final PageContainer container = getPageContainer(activity);
        if (container != null) {
            final AnalyticEvent event = new AnalyticEvent(getIdName(item.getItemId()), container.getId(), builder);
            event.setType("touch");
            this.processEvent(event);
        }
    }

    private void trackUIEvent(@NonNull final MotionEvent event) {
        Logger.log(TAG, String.format("trackUIEvent(@NonNull final MotionEvent event) - %s", event.toString()));
        this.trackUIEvent(event, null);
    }

    /**
     * With no target given, it finds the view under the touch: current page, then its window, then
     * its decor view, then EventTouchInspector. It returns silently at the first step that yields
     * nothing. The view's analytic tag supplies the click builder, and only builders marked
     * auto-send produce an event.
     */
    private void trackUIEvent(@NonNull final MotionEvent event, View target) {

        if (target == null) {
            PageContainer container = getCurrentPageContainer();
            if (container == null) return;
            WeakReference<Object> objectReference = container.getObjectWeakReference();
            if (objectReference == null) return;
            Object object = objectReference.get();
            Window window = getWindowFromObject(object);
            if (window == null) return;
            ViewGroup root = getRootView(object, window);
            if (root == null) return;

            target = EventTouchInspector.getView(event, root);
            if (target == null) return;
        }

        final AbstractClickContextBuilder builder = (AbstractClickContextBuilder) target.getTag(R.id.analytic_tag);
        Logger.log(TAG, String.format("%s ( %s )", target.toString(), builder.toString()));

        // send tracking if annotated view was touched
        if (builder.isAutoSend()) {
            trackClickContext(builder);
        }
    }

    /**
     * Explicit clicks are typed "other", while taps found by the window wrapper use
     * trackClickContext and are typed "touch".
     */
    public void trackCustomClick(@NonNull AbstractClickContextBuilder builder) {
        this.trackContext(builder, "other");
    }

    void trackClickContext(@NonNull AbstractClickContextBuilder builder) {
        this.trackContext(builder, "touch");
    }

    /**
     * The event is named by the builder's context id and attached to its parent builder id. A null
     * builder produces nothing.
     */
    private void trackContext(@NonNull AbstractClickContextBuilder builder, @NonNull String type) {
        if (builder != null) {
            final AnalyticEvent event = new AnalyticEvent(builder.getContextId(), builder.getParentContextBuilderId(), builder);
            event.setType(type);
            this.processEvent(event);
        }
    }

    /**
     * Sends an event only when the object is registered and the Introspector gives it a page id.
     * The page id is the event name, and the container id tells processors which context builder
     * applies.
     */
    public void trackPage(@NonNull Object object) {

        PageContainer container = getPageContainer(object);
        if (container != null) {
            String id = Introspector.get().getPageId(object);
            if (id != null) {
                this.trackPage(id, container.getId());
            }
        }
    }

    private void trackPage(@NonNull String eventName, @NonNull String contextBuilderId) {
        Logger.log(TAG, String.format("trackPage: (%s,%s)", eventName, contextBuilderId));
        this.track(eventName, contextBuilderId, null);
    }

    /**
     * Page events carry no view and no explicit type.
     */
    private void track(@NonNull String eventName, @NonNull String contextBuilderId, @Nullable View view) {
        final AnalyticEvent event = new AnalyticEvent(eventName, contextBuilderId, view);
        this.processEvent(event);
    }

    /**
     * Acts only when the current page's owner is a FragmentActivity and the stack size changed. A
     * push, such as 1 to 2, takes the last fragment in the list (size - 1); a pop, such as 2 to 1,
     * takes size - 2. Index 0 is never tracked. If the page's object was collected, its container
     * is marked inactive instead.
     */
    @Override
    public void onBackStackChanged() {

        PageContainer container = getCurrentPageContainer();
        if (container != null) {
            final WeakReference<Object> objectWeakReference = container.getObjectWeakReference();
            if (objectWeakReference != null) {
                final Object object = objectWeakReference.get();
                if (object != null) {

                    final Object owner = getActivityFromObject(object);
                    final FragmentActivity activity = owner instanceof FragmentActivity ? (FragmentActivity) owner : null;
                    if (activity != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        List<Fragment> fragments = fm.getFragments();
                        int newStackCount = 0;
                        if (fragments != null)
                            newStackCount = fm.getBackStackEntryCount();

                        if (lastStackCount != newStackCount) {
                            int offset = lastStackCount < newStackCount ? 1 : 2;
                            int index = fragments.size() - offset;
                            if (index > 0) {
                                Object newPage = fragments.get(index);
                                if (container.isAutoSend()) {
                                    this.trackPage(newPage);
                                }
                            }
                        }
                        // The baseline is updated on every change seen for a FragmentActivity,
                        // whether or not an event was sent.
                        lastStackCount = newStackCount;
                    }
                } else {
                    // Page object was collected, mark it inactive
                    pages.get(container.getId()).setActive(false);
                }
            }
        }
    }

    /**
     * Stamping happens here, so every processed event carries the app identifier, version and
     * device info no matter how it was built.
     */
    private void processEvent(AnalyticEvent event) {
        Logger.log(TAG, String.format("processing %s", event.toString()));
        event.setApplication(config.getAppIdentifier());
        event.setVersion(mAppVersion);
        event.setDeviceInfo(deviceInfo);

        for (IEventProcessor processor : mProcessors) {
            processor.processEvent(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    /**
     * Only registered activities are handled. A page coming back from pause is reactivated; if it
     * has no page id the method returns before tracking, rewrapping or registering sensors.
     * Support activities are registered again and their fragment containers reactivated. Auto-send
     * pages then get a page event and, in debug, a configuration refresh.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        PageContainer container = getPageContainer(activity);
        if (container != null) {
            Logger.log(TAG, "onActivityResumed:" + container.getId());
            WeakReference<Object> objectWeakReference = container.getObjectWeakReference();
            if (objectWeakReference != null) {
                final Object object = objectWeakReference.get();
                if (object != null) {
                    if (!container.isActive()) {
                        container.setActive(true);
                        String id = mIntrospector.getPageId(object);
                        if (id == null) {
                            return;
                        }
                        if (activity instanceof AppCompatActivity) {
                            // Re-registering replaces the stored container with a new active one,
                            // rewraps the callback and resets the back-stack baseline.
                            register(object);

                            // Activate any tabs associated with activity
                            List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
                            if (fragments != null) {
                                for (Fragment fragment : fragments) {
                                    String fragmentId = buildPageContainerId(fragment);
                                    PageContainer fragContainer = pages.get(fragmentId);
                                    if (fragContainer != null) {
                                        fragContainer.setActive(true);
                                    }
                                }
                            }
                        }
                    }

                    if (container.isAutoSend()) {
                        String id = mIntrospector.getPageId(object);
                        if (id != null) {
                            this.trackPage(id, container.getId());

                            /* Update Configuration */
                            if(config.isDebug()){
                                mConfigurationManager.refreshConfiguration();
                            }
                        }
                    }

                    // Rewraps only when another callback was installed after registration, which
                    // avoids wrapping a wrapper.
                    Window window = getWindowFromObject(activity);
                    if (window != null && !(window.getCallback() instanceof WindowCallbackWrapper))
                        window.setCallback(initCallbackWrapper(activity));

                    /* Register Sensors */
                    screenshotManager.registerSensors();

                }
            }
        }
    }

    /**
     * Deactivates the activity's pages so getCurrentPageContainer ignores them. Sensors registered
     * on resume are unregistered here, keeping the two calls paired.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        Logger.log(TAG, "onActivityPaused:" + activity.getClass().getSimpleName());
        doActivityLifecycleActions(activity, 1);

        /* Unregister Sensors */
        screenshotManager.unregisterSensors();

    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    /**
     * Removes the activity's pages and clears their context builders from every processor.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(TAG, "onActivityDestroyed:" + activity.getClass().getSimpleName());
        doActivityLifecycleActions(activity, 2);
    }

    // action: 1 = paused (deactivate pages), 2 = destroyed (remove pages and context builders)
    private void doActivityLifecycleActions(@NonNull final Activity activity, int action) {
        Iterator<String> iterator = pages.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            // Handle Fragment & Activity pages belonging to this activity
            if (id.matches(activity.getClass().getSimpleName() + ".*")) {
                switch (action) {
                    case 2:
                        iterator.remove();
                        for (IEventProcessor processor : mProcessors) {
                            processor.clearContextBuilder(id);
                        }

                        if (activity instanceof AppCompatActivity) {
                            final FragmentManager sfm = ((AppCompatActivity) activity).getSupportFragmentManager();
                            sfm.removeOnBackStackChangedListener(this);
                        }
                        break;
                    case 1:
                        pages.get(id).setActive(false);
                        break;
                }
            }
        }
    }

    /**
     * Resolves a resource id to its entry name through the application context's resources.
     */
    private String getIdName(int id) {
        return this.sContext.get().getResources().getResourceEntryName(id);
    }

    /**
     * Takes a screenshot of the page's window and uploads it asynchronously. Only after a
     * successful upload is the view hierarchy inspected and posted as a screen, using the image id
     * from the response. For a support activity, its fragments are included in the inspection. A
     * FileNotFoundException from these calls is printed and otherwise ignored.
     */
    public final void inspectPage(final Object weakReferenceObject) {
        try {

            // Screenshot current Window
            final Window window = getWindowFromObject(weakReferenceObject);
            if(window!=null){
                Bitmap bitmap;
                if ((bitmap = HierarchyInspector.takeScreenshot(window)) != null) {

                    // Upload image to obtain an ID
                    mRequester.uploadScreenshot(config.getAppIdentifier(), bitmap, new BasicCallback<ImageUploadResponse>() {
                        @Override
                        public void onSuccess(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                            Log.v("Upload - Success", response.message());

                            // Inspecting Page contents after upload was successful
                            final String pageName = Introspector.get().getPageId(weakReferenceObject);
                            final List<Fragment> fragments = new ArrayList<>();
                            if(weakReferenceObject instanceof AppCompatActivity){
                                List<Fragment> activityFragments = ((AppCompatActivity)weakReferenceObject).getSupportFragmentManager().getFragments();
                                if(activityFragments != null){
                                    fragments.addAll(activityFragments);
                                }
                            }
                            final Page page = HierarchyInspector.getInstance(sContext.get()).inspectPage(pageName, window, getRootView(weakReferenceObject, window), fragments);
                            page.setApplication(config.getAppIdentifier());
                            page.setImage(response.body().getId());
                            mRequester.createScreen(page);
                        }
                    });
                    // Runs right after uploadScreenshot returns; the success callback never reads
                    // the bitmap.
                    bitmap.recycle();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the builder under the page's container id with every processor, so events of that
     * page can use it. Unregistered objects are only logged.
     */
    public void addContextBuilder(@NonNull AbstractEventContextBuilder builder, @NonNull Object object) {
        PageContainer container = getPageContainer(object);
        if (container == null) {
            Log.e(TAG, "No Activity or Fragment was found. If you are adding Application Context, use @see{ AnalyticManager.get().setAppContextBuilder() }");
        } else {
            addContextBuilder(container.getId(), builder);
        }
    }

    /**
     * The app-wide builder is stored under a fixed key shared by all processors.
     */
    public void setAppContextBuilder(@NonNull AbstractEventContextBuilder builder){
        addContextBuilder("APP_CONTEXT_BUILDER", builder);
    }

    private void addContextBuilder(String id, AbstractEventContextBuilder builder) {
        for (IEventProcessor processor : mProcessors) {
            processor.setContextBuilder(id, builder);
        }
    }

    public void addProcessor(IEventProcessor processor) {
        mProcessors.add(processor);
    }

    /**
     * Adds the target to each analytics processor; CMS processors are left alone.
     */
    void addAnalyticsTarget(ProcessorTarget target) {
        for (IEventProcessor processor : mProcessors) {
            if (processor instanceof EventProcessorAnalytics) {
                ((EventProcessorAnalytics) processor).addTarget(target);
            }
        }
    }

    /**
     * Called directly for install tracking and by the debug processor. It goes straight to the
     * requester and bypasses the processor list.
     */
    @Override
    public void sendEvent(AnalyticEvent event) {
        mRequester.sendEvent(event);
    }

    /**
     * The window's decor view is used as the root for both touch lookup and hierarchy inspection.
     */
    private ViewGroup getRootView(@Nullable final Object weakReferenceObject, @Nullable Object window) {
        return (ViewGroup) ((Window)window).getDecorView();
    }
}
