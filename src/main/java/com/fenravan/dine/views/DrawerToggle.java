/*
 * Drawer toggle that keeps the standard open handling and then raises the opened drawer above its
 * sibling views.
 */
package com.fenravan.dine.views;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer Toggle helper class
 *
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    protected DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Moves the drawer to the end of the DrawerLayout's child list, so it draws over the main
        // content and gets touches before it.
        drawerView.bringToFront();
    }
}
