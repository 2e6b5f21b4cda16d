/*
 * Click filter wrapped around another listener, timing taps with the uptime clock.
 */
package com.app.ui.kit.listener;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

/** Passes a click on, and drops one that follows the last within the double-tap time. */
public class SafeClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public long lastClick = Long.MIN_VALUE;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // With a timeout of 300 ms, a tap at 1000 passes and one at 1200 is dropped. Dropped taps
        // do not move lastClick, so a tap at 1300 passes.
        if (now < lastClick + ViewConfiguration.getDoubleTapTimeout()) return;
        lastClick = now;
        listener.onClick(view);
    }
}
