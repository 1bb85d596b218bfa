/*
 * Base for vendor senders: each registered vendor receives every "Hit Execute" broadcast, keeps
 * only hits whose tag carries its libID, and lets the subclass prepare and send them.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A vendor sends the executed hits of the tags carrying its libID.
 */
public abstract class TCVendor extends BroadcastReceiver implements ITCEventListener {
    protected String libID;
    protected Context appContext;
    protected int sentHit;

    protected abstract void initVendor(TCHit hit);

    protected abstract void processHit(TCHit hit);

    @Override
    public void onReceive(Context context, Intent intent) {
        TCHit hit = intent.getParcelableExtra("data");
        // Subclasses must set libID before hits arrive; initVendor runs before processHit on every
        // matching hit, not only the first.
        if (hit != null && libID.equals(hit.tag.libID)) {
            initVendor(hit);
            processHit(hit);
        }
    }

    @Override
    public void registerBroadcastReceiver(Context appContext) {
        this.appContext = appContext;
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this, new IntentFilter("TCNotification: Hit Execute"));
    }
}
