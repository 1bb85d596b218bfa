/*
 * Holds operations in insertion order and runs each one as soon as it has no waiting conditions
 * left; adding an operation or removing a condition name both start a pass. An "Internet Down"
 * notice suspends the queue, and the next other notice resumes it and runs a pass, so operations
 * pile up while offline.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs operations in order as soon as they wait for nothing; holds them while the internet is
 * down.
 */
public class TCWaitingQueue<T extends TCQueueOperation> extends BroadcastReceiver implements ITCEventListener {
    private final List<T> operations = new ArrayList<>();
    // 0 = running, 1 = suspended (offline), 2 = executing operations
    private int queueState = 0;

    public synchronized void add(T operation) {
        operations.add(operation);
        execute();
    }

    public synchronized void removeDependencies(String conditionName) {
        for (T operation : operations) {
            operation.treatWaitingCondition(conditionName);
        }
        execute();
    }

    private void execute() {
        // Skips when suspended, or while a pass is under way, such as when an operation adds
        // another from treatOperation; that new operation waits for the next trigger.
        if (queueState != 0) {
            return;
        }
        queueState = 2;
        // Iterates over a copy so operations can be removed; each is removed before it runs.
        for (T operation : new ArrayList<>(operations)) {
            if (operation.getWaitingConditions().isEmpty()) {
                operations.remove(operation);
                operation.treatOperation();
            }
        }
        queueState = 0;
    }

    public synchronized List<T> getOperations() {
        return new ArrayList<>(operations);
    }

    public synchronized void clearAllOperationInQueue() {
        operations.clear();
    }

    public int getQueueState() {
        return queueState;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if ("TCNotification: Internet Down".equals(intent.getAction())) {
            queueState = 1;
        } else if (queueState == 1) {
            queueState = 0;
            execute();
        }
    }

    @Override
    public void registerBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("TCNotification: Internet Up"));
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("TCNotification: Internet Down"));
    }
}
