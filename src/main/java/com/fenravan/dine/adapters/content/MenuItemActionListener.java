/*
 * Callbacks for adding or removing a menu item, with its index and the guest number.
 */
package com.fenravan.dine.adapters.content;

import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;

public interface MenuItemActionListener {
    void onItemAdded(MenuItemsEntity item, int index, int guest);
    void onItemRemoved(MenuItemsEntity item, int index, int guest);
}
