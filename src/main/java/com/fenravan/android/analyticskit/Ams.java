package com.fenravan.android.analyticskit;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.fenravan.android.analyticskit.processors.AbstractEventProcessor;
import com.fenravan.android.analyticskit.targets.ProcessorTarget;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.ui.screenshot.ScreenShotMode;
import com.fenravan.android.analyticskit.util.Logger;

import java.util.Map;

/**
 * <p/>
 * Holds the {@link RuntimeConfig}, {@link AnalyticManager} and {@link ClickManager}.
 * <p/>
 * {@link Ams#init(Application, RuntimeConfig, ScreenShotMode)} should be called before {@link Ams#get()}.
 */
public class Ams implements IAms {
  /**
   * Set by the first init call and kept for the rest of the process.
   */
  private static Ams sInstance;
  private IComponent componentLib;
  private final RuntimeConfig config;

  private AnalyticManager analyticManager;
  private final ClickManager clickManager;

  /**
   * AMS api instance, using {@link ScreenShotMode#VOLUME}.
   */
  public static void init(Application application, RuntimeConfig config) {
    init(application, config, ScreenShotMode.VOLUME);
  }

  /**
   * AMS api instance. Only the first call creates the instance.
   */
  public static void init(Application application,
                          RuntimeConfig config,
                          ScreenShotMode screenShotMode) {
    // Only the first call takes effect. Config and screenShotMode from later calls are dropped,
    // and Logger.init does not run again.
    if (sInstance == null) {
      // Logger gets the config before the constructor, which may log from initComponentLib.
      Logger.init(config);
      sInstance = new Ams(application, config, screenShotMode);
    }
  }

  public static Ams get() {
    if (sInstance == null) {
      // Any use before init fails here rather than later on a null instance.
      throw new IllegalStateException("Ams is not initialized: Call Ams.init(context, appIdentifier, apiUrl, isDebug)");
    }
    return sInstance;
  }

  private Ams(Application application, RuntimeConfig config, ScreenShotMode screenShotMode) {
    // Runs before ClickManager is built, so componentLib is already set, or left null, when it is
    // handed over.
    initComponentLib();
    this.config = config;
    analyticManager = new AnalyticManager(application, config, screenShotMode);
    clickManager = new ClickManager(config, componentLib);
  }

  private void initComponentLib() {
      try {
          // The component library is loaded by reflection, so it is optional. On any failure,
          // including a class that does not implement IComponent, componentLib stays null and
          // ClickManager receives null.
          Class<?> clazz = Class.forName("com.fenravan.android.analyticskit.Component");
          componentLib = (IComponent) clazz.newInstance();

      } catch (Exception e) {
          Logger.log("Components lib not available.");
      }
  }

  //region <AnalyticsManager API>

  /**
   * Get instance of analytics manager
   *
   * @return AnalyticManager instance
   */
  private AnalyticManager getAnalyticManager() {
    return analyticManager;
  }

  /**
   * Get instance of click manager
   *
   * @return ClickManager instance
   */
  private ClickManager getClickManager() {
    return clickManager;
  }
  /**
   * Add new processor for event
   *
   * @param processor processor implementation
   */
  public void addProcessor(AbstractEventProcessor processor) {
    getAnalyticManager().addProcessor(processor);
  }

  /**
   * Add new targets for receiving analytic processor callbacks
   *
   * @param analyticsTarget implementation of {@link ProcessorTarget}
   */
  public void addAnalyticsTarget(ProcessorTarget analyticsTarget) {
    getAnalyticManager().addAnalyticsTarget(analyticsTarget);
  }

  /**
   * Set app specific context builder.
   *
   * @param eventContextBuilder implementation of {@link AbstractEventContextBuilder}
   */
  public void setAppContextBuilder(AbstractEventContextBuilder eventContextBuilder) {
    getAnalyticManager().setAppContextBuilder(eventContextBuilder);
  }

  /**
   * Method allow to track install
   */
  @Override
  public void sendAppInstallTracking(Map<String, Object> additionalContext, String appInstallUrl) {
    getAnalyticManager().sendAppInstallTracking(additionalContext, appInstallUrl);
  }

  @Override
  public void register(Object screenContextBuilder) {
    getAnalyticManager().register(screenContextBuilder);
  }

  /**
   * Call if any additional context provider need to be added
   *
   * @param eventContextBuilder implementation of {@link AbstractEventContextBuilder}
   * @param target              implementation with which events triggered from.
   */
  public void addContextBuilder(AbstractEventContextBuilder eventContextBuilder, Object target) {
    getAnalyticManager().addContextBuilder(eventContextBuilder, target);
  }

  //endregion

  //region <PageManager API>

  /**
   * Track a page.
   *
   * @param target page to track, for example an Activity or Fragment
   */
  @Override
  public void trackPage(Object target) {
    getAnalyticManager().trackPage(target);
  }

  //endregion

  //region <ClickManager API>

  /**
   * Add interaction to view for example onClick etc.
   *
   * @param view           selected view
   * @param contextBuilder context builder to collect additional properties for the event.
   */
  @Override
  public void addView(View view, AbstractClickContextBuilder contextBuilder) {
    // checkAccessible defaults to true.
    addView(view, contextBuilder, true);
  }

  /**
   * Add interaction to view for example onClick etc.
   *
   * @param view            selected view
   * @param contextBuilder  context builder to collect additional properties for the event. refer {@link
   *                        AbstractClickContextBuilder AbstractClickContextBuilder}
   * @param checkAccessible passed on to the click manager.
   */
  @Override
  public void addView(View view, AbstractClickContextBuilder contextBuilder, boolean checkAccessible) {
    getClickManager().add(view, contextBuilder, checkAccessible);
  }

  /**
   * @param viewId         id of view
   * @param view           holder view for pattern matching to replace with values
   * @param contextBuilder context builder to collect additional properties for the event.
   */
  @Override
  public void mapView(String[] viewId, View view, Object contextBuilder) {
    getClickManager().mapViewWithId(viewId, view, contextBuilder);
  }

  /**
   * Track interaction on view event provider by call from view for example onClick etc.
   */
  @Override
  public void trackView(View view) {
    // Passes null as the additional builder.
    trackView(view, null);
  }

  /**
   * Track the given builder if it is known to the click manager.
   */
  @Override
  public void trackView(AbstractClickContextBuilder eventContextBuilder) {
    // The builder is tracked only when the click manager finds it. Otherwise the call does
    // nothing.
    if (getClickManager().find(eventContextBuilder) != null) {
      getAnalyticManager().trackClickContext(eventContextBuilder);
    }
  }

  @Override
  public void trackView(View view, AbstractClickContextBuilder additionalEventContextBuilder) {
    // Unlike the builder-only overload, the result of find is passed on to tracking even when it
    // is null.
    AbstractClickContextBuilder contextBuilder =
        getClickManager().find(view, additionalEventContextBuilder);
    getAnalyticManager().trackClickContext(contextBuilder);
  }
  //endregion

  //region <Other API>



  /**
   * Track custom property.
   *
   * @param element                   custom element type
   * @param eventContextBuilder event properties
   */
  @Override
  public void trackCustom(String element, AbstractEventContextBuilder eventContextBuilder) {
    getAnalyticManager().trackCustom(element, eventContextBuilder);
  }

  /**
   * Track a selected menu item.
   */
  @Override
  public void trackMenu(MenuItem menuItem, AppCompatActivity activity, AbstractEventContextBuilder eventContextBuilder) {
    getAnalyticManager().trackMenu(menuItem, activity, eventContextBuilder);
  }

  /**
   * @return the runtime configuration.
   */
  public RuntimeConfig getRuntimeConfig() {
    return config;
  }
  //endregion
}
