package com.zentatix.lib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zentatix.lib.enums.ETCLogOutput;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs messages at Android log priorities (2 verbose to 7 assert) and keeps the hits still queued
 * when the app goes to the background.
 */
public class TCLogger {
    /**
     * Kept in the app's private files directory.
     */
    private static final String OFFLINE_FILE = "TCOfflineHits";
    private static volatile TCLogger INSTANCE = null;

    /**
     * Set by the ZentaTix constructor. Until then, broadcasting logs is skipped and the offline
     * file cannot be located.
     */
    Context appContext;
    private boolean logNotification = false;

    public static TCLogger getInstance() {
        if (INSTANCE == null) {
            synchronized (TCLogger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCLogger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Written to the console when the debug level is set and not above the message's level; with
     * the notification log on, also broadcast as "TCNotification: Log".
     */
    public void logMessage(String message, int level) {
        TCState state = TCState.getInstance();
        // A log level of 0 silences the console. At level 4, messages at 4 to 7 print and those at
        // 2 and 3 do not.
        if (state.getLogLevel() > 0 && level >= state.getLogLevel()
                && state.getLogOutputs().contains(ETCLogOutput.CONSOLE)) {
            Log.println(level, "ZentaTix", message);
        }
        if (logNotification && appContext != null) {
            Intent intent = new Intent("TCNotification: Log");
            intent.putExtra("data", message);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    public void setLogNotification(Boolean flag) {
        logNotification = flag;
    }

    public void writeDispatcherOfflineData(List<TCDispatchOperation> operations) {
        // Restoring first keeps earlier saved hits, since restoring deletes the file. New hits are
        // appended after the old ones.
        ArrayList<TCHit> hits = restoreDispatcherOfflineData();
        for (TCDispatchOperation operation : operations) {
            hits.add(operation.hit);
        }
        // Every hit must be Serializable for writeObject; otherwise the exception is logged and no
        // file is written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(offlineFile()))) {
            out.writeObject(hits);
        } catch (Exception e) {
            // Level 6 is the error priority.
            logMessage("Cannot save offline hits: " + e, 6);
        }
    }

    /**
     * The saved hits, removed from storage; empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<TCHit> restoreDispatcherOfflineData() {
        ArrayList<TCHit> hits = new ArrayList<>();
        File file = offlineFile();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // A read failure leaves the list empty.
                hits = (ArrayList<TCHit>) in.readObject();
            } catch (Exception e) {
                logMessage("Cannot read offline hits: " + e, 6);
            }
            // Deleted even after a failed read, so an unreadable file is dropped rather than read
            // again.
            file.delete();
        }
        return hits;
    }

    private File offlineFile() {
        return new File(appContext.getFilesDir(), OFFLINE_FILE);
    }
}
