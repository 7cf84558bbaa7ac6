package com.daldetro.barfaknewyearnight;

import ActionView.action.BackAction;
import ActionView.action.DrawerAction;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * Drawer toggle that keeps MainActivity.actionView in step with the drawer: a back arrow while it
 * is open, the drawer icon while it is closed. The toolbar's own indicator is turned off, since
 * actionView is the drawer button.
 */
public class ActionBarDrawerToggleSample extends ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;

    public ActionBarDrawerToggleSample(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        setDrawerIndicatorEnabled(false);
    }

    /**
     * Runs when an open or close (dragged or programmatic) has settled; subclasses may override
     * onDrawerOpened and onDrawerClosed without calling super.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (newState != DrawerLayout.STATE_IDLE || MainActivity.actionView == null) {
            return;
        }
        boolean open = drawerLayout.isDrawerOpen(GravityCompat.START);
        boolean showsBack = MainActivity.actionView.getAction() instanceof BackAction;
        if (open && !showsBack) {
            MainActivity.actionView.setAction(new BackAction(), 1);
        } else if (!open && showsBack) {
            MainActivity.actionView.setAction(new DrawerAction(), 1);
        }
    }
}
