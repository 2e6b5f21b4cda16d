/*
 * When run, asks the presenter to cancel the driver request; RequestingDriversBackAction sends the
 * same onCancelRequestClicked step.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public class CancelRequestClickAction extends ClickAction {
    public CancelRequestClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        super(activity);
    }

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onCancelRequestClicked();
    }
}
