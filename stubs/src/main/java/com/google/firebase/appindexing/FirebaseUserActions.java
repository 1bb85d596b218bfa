// Stand-in for Firebase App Indexing's FirebaseUserActions: nothing is indexed on this host, so
// start and end of an action are accepted and dropped.
package com.google.firebase.appindexing;

public final class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public void start(Action action) {
    }

    public void end(Action action) {
    }
}
