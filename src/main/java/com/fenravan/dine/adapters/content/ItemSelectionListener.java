/*
 * Extends item click callbacks with a notice that a position's selection changed, carrying a
 * color.
 */
package com.fenravan.dine.adapters.content;

import com.fenravan.dine.adapters.SelectableAdapter;

public interface ItemSelectionListener extends SelectableAdapter.OnItemClickListener {
    void onSelectionChanged(int position, int color);
}
