// Stand-in for SuperSLiM's LayoutState (no registry serves superslim), under the shrunk name b
// that e calls: the views fetched during one layout pass, cached by adapter position.
package com.tonicartos.superslim;

import android.util.SparseArray;

public class b {
    private final SparseArray<android.view.View> viewCache = new SparseArray<>();

    /** Removes the cached view of the position, once it is laid out. */
    public void a(int position) {
        // Nothing fills this cache here.
        viewCache.remove(position);
    }

    /** A view of the pass. */
    public static class a {
        public final android.view.View a;

        public a(android.view.View view) {
            this.a = view;
        }
    }
}
