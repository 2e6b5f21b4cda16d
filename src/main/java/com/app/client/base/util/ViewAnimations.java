/*
 * Small helpers that set a view's visibility and play a fade or vertical scale alongside it. All
 * of them go through animate, which can skip a view that is already in the target state.
 */
package com.app.client.base.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

/** Shows and hides views: the visibility changes at once, the animation only shows the change. */
public class ViewAnimations {
    public static void fadeIn(Context context, View view, int duration, boolean onlyOnChange) {
        animate(view, AnimationUtils.loadAnimation(context, android.R.anim.fade_in), duration, View.VISIBLE, onlyOnChange);
    }

    /**
     * The visibility argument lets the caller choose INVISIBLE, which keeps the view's space, or
     * GONE.
     */
    public static void fadeOut(Context context, View view, int duration, int visibility, boolean onlyOnChange) {
        animate(view, AnimationUtils.loadAnimation(context, android.R.anim.fade_out), duration, visibility, onlyOnChange);
    }

    public static void expand(View view, int duration) {
        // Scales the height from 0 to 1 around the default top-left pivot, so the view grows
        // downward. collapse plays the reverse and ends with the view GONE.
        animate(view, new ScaleAnimation(1, 1, 0, 1), duration, View.VISIBLE, true);
    }

    public static void collapse(View view, int duration) {
        animate(view, new ScaleAnimation(1, 1, 1, 0), duration, View.GONE, true);
    }

    /** With onlyOnChange, a view that has the visibility already is left alone. */
    public static void animate(View view, Animation animation, int duration, int visibility, boolean onlyOnChange) {
        if (onlyOnChange && view.getVisibility() == visibility) return;
        animation.setDuration(duration);
        view.startAnimation(animation);
        // The visibility is set right after the animation starts, so a caller that reads it sees
        // the final state at once.
        view.setVisibility(visibility);
    }
}
