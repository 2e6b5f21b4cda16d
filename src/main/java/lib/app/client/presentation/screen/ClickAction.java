/*
 * Bridges clicks and presenter steps: a subclass picks one Callback method in applyTo, and as a
 * Runnable it can be wrapped by ClickListenerAdapter.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

/** A tap on the confirm-booking screen; running it dispatches it to the screen's presenter. */
public abstract class ClickAction implements Runnable, Action<ConfirmBookingView.Callback> {
    public final PresentationActivity<ConfirmBookingView.Callback> activity;

    public ClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passing this lets the subclass's applyTo choose the method, and the activity's callback
        // is read at run time, not when the action was built.
        activity.dispatch(this);
    }
}
