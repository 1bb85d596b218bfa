/*
 * Contract through which the action bar title and subtitle are set on whatever implements it.
 */
package com.fenravan.dine.utils;

public interface ActionBarTitleHost {
    void setActionbarTitle(String title);
    void setActionbarSubTitle(String subTitle);
}
