/*
 * Sets up the library for one site and container and sends hits on request. The constructor hands
 * the application context to the logger, the state and the singleton receivers, builds sampling
 * and the container factory, and passes on to the factory each downloaded configuration whose url
 * equals this instance's. execute checks each tag's rules against the app's variables, then the
 * predefined ones, and dispatches a resolved copy of every matching tag.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Entry point of the tag manager for one site and container: loads the container and, on each
 * execute, sends a hit for every tag whose rules match the app's variables.
 */
public class ZentaTix {
    private final TCContainerFactory containerFactory;
    private final TCSampling sampling;
    private final String configurationURL;
    private TCContainer container;

    public ZentaTix(int siteID, int containerID, Context context) {
        Context appContext = context.getApplicationContext();
        TCLogger.getInstance().appContext = appContext;
        TCState.getInstance().setApplicationContext(appContext);
        TCNetworkManager.getInstance().registerBroadcastReceiver(appContext);
        TCDispatcher.getInstance().registerBroadcastReceiver(appContext);
        TCCustomURL_210.getInstance().registerBroadcastReceiver(appContext);
        sampling = new TCSampling(appContext, siteID, containerID);
        configurationURL = new TCContainerConfiguration(siteID, containerID, true).downloadURL();
        containerFactory = new TCContainerFactory(siteID, containerID, appContext);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every configuration download is broadcast to all instances; the url test keeps
                // another site's or container's configuration out of this one.
                if (configurationURL.equals(intent.getStringExtra("url"))) {
                    containerFactory.containerForConfigurationString(intent.getStringExtra("data"), ZentaTix.this);
                }
            }
        }, new IntentFilter("TCNotification: Configuration Received"));
        setContainer(containerFactory.defaultContainer());
    }

    public void setContainer(TCContainer container) {
        this.container = container;
        if (container != null) {
            sampling.setContainerVersion(container.version);
        }
    }

    public void forceReload() {
        containerFactory.reloadContainer();
    }

    public void execute(TCAppVars appVars) {
        // Sampling runs even when no container is loaded and the hit is dropped.
        sampling.sample();
        if (container == null) {
            TCLogger.getInstance().logMessage("No container loaded, hit dropped", 6);
            return;
        }
        TCDynamicResolver resolver = new TCDynamicResolver();
        resolver.addStore(appVars.getDynamicStore());
        resolver.addStore(TCPredefinedVariables.getInstance());
        for (TCTag tag : container.tags) {
            boolean matches = true;
            for (TCRule rule : tag.rules) {
                // &= evaluates every rule even after one fails; a tag without rules always
                // matches.
                matches &= rule.match(resolver);
            }
            if (matches) {
                TCTag hitTag = tag.copy();
                // The copy shares the app's additional parameters, so "#name#" keys absent from
                // the tag resolve to the all-vendors values.
                hitTag.dynamicStore.additionalParameters = appVars.getDynamicStore().additionalParameters;
                resolver.solveDynamicVariablesInTag(hitTag);
                TCDispatcher dispatcher = TCDispatcher.getInstance();
                dispatcher.dispatchHitToOperationQueue(new TCHit(hitTag, dispatcher.getNextID()));
            }
        }
    }
}
