// Stand-in for the comScore SDK's ClearableReference (no registry serves the SDK): a reference
// that can be dropped.
package com.comscore.android.vce;

class ClearableReference<T> {
    private T referent;

    ClearableReference(T referent) {
        this.referent = referent;
    }

    T get() {
        return referent;
    }

    void clear() {
        referent = null;
    }
}
