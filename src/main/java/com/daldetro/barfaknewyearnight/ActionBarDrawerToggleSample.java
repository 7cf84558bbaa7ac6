package com.daldetro.barfaknewyearnight;

import ActionView.action.BackAction;
import ActionView.action.DrawerAction;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that keeps MainActivity.actionView in step with the drawer: a back arrow while it
 * is open, the drawer icon while it is closed. The toolbar's own indicator is turned off, since
 * actionView is the drawer button.
 */
public class ActionBarDrawerToggleSample extends ActionBarDrawerToggle {

    public ActionBarDrawerToggleSample(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        setDrawerIndicatorEnabled(false);
    }

    /**
     * Switches the icon once when the drawer passes half way, whether it is dragged or opened and
     * closed in code. Subclasses may override onDrawerOpened and onDrawerClosed without super.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (MainActivity.actionView == null) {
            return;
        }
        boolean open = slideOffset > 0.5f;
        boolean showsBack = MainActivity.actionView.getAction() instanceof BackAction;
        if (open && !showsBack) {
            MainActivity.actionView.setAction(new BackAction(), 1);
        } else if (!open && showsBack) {
            MainActivity.actionView.setAction(new DrawerAction(), 1);
        }
    }
}
