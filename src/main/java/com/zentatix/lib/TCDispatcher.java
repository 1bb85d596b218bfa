/*
 * A singleton that queues hits as operations and broadcasts each ready hit as a hit-execute
 * notification. dispatchHitToOperationQueue builds an operation, attaches waiting conditions from
 * the tag, applies any condition already marked YES, and queues it. The queue later calls
 * treatOperation, which calls back into processValidHit. From local broadcasts it saves and clears
 * the queue on background, re-queues saved hits on foreground, and marks "#TC_IDFA#" as met when
 * that notification arrives. registerBroadcastReceiver must run first, because processValidHit
 * needs its context.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCDispatcher extends BroadcastReceiver implements ITCEventListener {
    // ----------------------------------------------------------------------------------------
    // MARK: - Singleton
    // ----------------------------------------------------------------------------------------
    private static volatile TCDispatcher INSTANCE = null;
    // ----------------------------------------------------------------------------------------
    // MARK: - Private variables
    // ----------------------------------------------------------------------------------------
    private volatile Context appContext;
    /**
     * Backs getNextID, which pre-increments, so the first ID returned is 1.
     */
    private int ID = 0;
    private int totalHitSent = 0;
    public final TCWaitingQueue<TCDispatchOperation> queue;

    /**
     * Maps a condition name to "YES" or "NO"; "#TC_IDFA#" starts as NO and changes only on the
     * IDFA notification.
     */
    private final HashMap<String, String> conditionList;
    // ----------------------------------------------------------------------------------------
    // MARK: - Init : private
    // ----------------------------------------------------------------------------------------
    private TCDispatcher() {
        queue = new TCWaitingQueue<>();
        conditionList = new HashMap<>();

        conditionList.put("#TC_IDFA#", "NO");
    }

    public static TCDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (TCDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCDispatcher();
                }
            }
        }

        return INSTANCE;
    }
    // ---------------------------------------------------------------------------------------
    // MARK: - Public methods
    // ----------------------------------------------------------------------------------------
    public void dispatchHitToOperationQueue(TCHit hit) {
        TCDispatchOperation op = new TCDispatchOperation(hit);

        // Conditions are compiled and already-met ones applied before queue.add, so the operation
        // enters the queue with those conditions treated.
        compileRequiredConditions(op);
        checkConditionsAndAddDependenciesForHit(op);
        TCLogger.getInstance().logMessage("Adding hit: " + hit.ID + " to the queue", 3);
        queue.add(op);
    }

    /**
     * Scans every shadow value of the tag. Only "#TC_IDFA#" adds a condition; the latitude and
     * longitude cases just call the state getter and add none. Tags with library ID "26" get that
     * condition whatever their values.
     */
    private void compileRequiredConditions(TCDispatchOperation op) {
        TCHit hit = op.hit;
        TCTag tag = hit.tag;

        for (Map.Entry<String, TCShadowValue> entry : tag.dynamicStore.dynamicStore.entrySet()) {
            TCShadowValue sv = entry.getValue();
            String key = sv.variableValue;
            TCWaitingCondition cond;

            switch (key) {
                case "#TC_LATITUDE#": {
                    TCState state = TCState.getInstance();
                    state.getLatitude();
                    cond = null;
                    break;
                }
                case "#TC_LONGITUDE#": {
                    TCState state = TCState.getInstance();
                    state.getLatitude();
                    cond = null;
                    break;
                }
                case "#TC_IDFA#":
                    cond = new TCWaitingCondition("#TC_IDFA#");
                    break;
                default:
                    cond = null;
                    break;
            }

            if (cond != null) {
                op.addWaitingCondition(cond);
            }
        }

        if (tag.libID.equals("26")) {
            TCWaitingCondition cond = new TCWaitingCondition("#TC_IDFA#");
            op.addWaitingCondition(cond);
        }
    }

    private void checkConditionsAndAddDependenciesForHit(TCDispatchOperation op) {
        for (TCWaitingCondition existingCondition : op.getWaitingConditions()) {
            // Each condition's state comes from conditionList; a YES is applied to the operation
            // at once.
            String s = conditionList.get(existingCondition.getConditionName());

            if (s.equalsIgnoreCase("YES")) {
                op.treatWaitingCondition(existingCondition.getConditionName());
            }
        }
    }

    /**
     * The hit travels as a Parcelable extra, and receivers of the hit-execute action do the vendor
     * work; totalHitSent counts these broadcasts.
     */
    public void processValidHit(TCHit hit) {
        Intent hitExtIntent = new Intent("TCNotification: Hit Execute");

        hitExtIntent.putExtra("data", (Parcelable) hit);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(hitExtIntent);

        totalHitSent++;
        TCLogger.getInstance().logMessage("Processing valid hit ID : " + hit.ID, 3);
    }

    void replaceWaitingParametersForDependency(String dependency) {
        // Delegates to the queue so that waiting operations depending on this name can proceed.
        queue.removeDependencies(dependency);
    }

    public List<TCDispatchOperation> getQueue() {
        return queue.getOperations();
    }

    public void clearAllOperationInQueue() {
        queue.clearAllOperationInQueue();
    }

    public int getNextID() {
        ID++;
        return ID;
    }

    public int getTotalHitSent() {
        return totalHitSent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "TCNotification: On Foreground":
                    restoreOfflineHits();
                    break;
                case "TCNotification: On Background":
                    // Unless the queue state is 2, pending operations are written to offline
                    // storage and then cleared; in state 2 they stay queued.
                    if (queue.getQueueState() != 2) {
                        TCLogger.getInstance().writeDispatcherOfflineData(queue.getOperations());
                        queue.clearAllOperationInQueue();
                    }
                    break;
                case "TCNotification: IDFA Available":
                    // YES is stored before releasing waiting operations, so hits queued later are
                    // satisfied at once in checkConditionsAndAddDependenciesForHit.
                    conditionList.put("#TC_IDFA#", "YES");
                    replaceWaitingParametersForDependency("#TC_IDFA#");
                    break;
            }
        }
    }

    /**
     * Restored hits go through dispatchHitToOperationQueue again, so their conditions are rebuilt
     * against the current state.
     */
    private void restoreOfflineHits() {
        List<TCHit> offlineHits = TCLogger.getInstance().restoreDispatcherOfflineData();
        if (offlineHits != null && offlineHits.size() > 0) {
            TCLogger.getInstance().logMessage("Restored " + offlineHits.size() + " offline hits", 4);

            for (TCHit aHit : offlineHits) {
                dispatchHitToOperationQueue(aHit);
            }
        }
    }

    @Override
    public void registerBroadcastReceiver(Context appContext) {
        // The null check on appContext stops repeated calls from registering the receivers twice;
        // the queue registers its own receivers with the same context.
        if (this.appContext == null) {
            this.appContext = appContext;
            this.queue.registerBroadcastReceiver(appContext);
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this, new IntentFilter("TCNotification: On Background"));
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this, new IntentFilter("TCNotification: On Foreground"));
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this, new IntentFilter("TCNotification: IDFA Available"));
        }
    }
}
