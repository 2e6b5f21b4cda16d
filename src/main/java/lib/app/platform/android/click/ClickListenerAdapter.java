/*
 * Lets any Runnable, such as a ClickAction, serve as a click listener; the clicked view is
 * ignored, so one adapter can serve several views.
 */
package lib.app.platform.android.click;

import android.view.View;

/** Runs its action on each click. */
public class ClickListenerAdapter implements View.OnClickListener {
    public final Runnable action;

    public ClickListenerAdapter(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
