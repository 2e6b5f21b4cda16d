/*
 * Helpers that set a screen's content and turn the layout's toolbar into its action bar. The
 * screen title is shown in a title view of the toolbar's own.
 */
package com.app.client.base.util;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cr.com.beego.alajuela.pasajero.R;

/** Sets up a screen's content and its toolbar. */
public class ActivityHelper {
    public static void setContentView(Activity activity, int layout) {
        activity.setContentView(layout);
    }

    /** The layout's toolbar becomes the action bar; its own title view shows the screen's title. */
    public static void initToolbar(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // The action bar's own title is turned off so the title does not appear twice.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(activity.getTitle());
    }

    public static void setHomeButtonVisible(AppCompatActivity activity, boolean visible) {
        // Call this after initToolbar, which installs the action bar that this method acts on.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }
}
