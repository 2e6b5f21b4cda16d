/*
 * Kept as one enum constant because it holds no state, so every view can share the same listener.
 */
package lib.app.client.presentation.screen;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch, so nothing behind the view gets it. */
public enum BlockingTouchListener implements View.OnTouchListener {
    INSTANCE;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
