/*
 * Hooks for filtering the menu list by a query and restoring the full list.
 */
package com.fenravan.dine.fragments.menumerchant;

public interface MenuSearchCallback {
    boolean search(String query);
    boolean clearSearch();
}
