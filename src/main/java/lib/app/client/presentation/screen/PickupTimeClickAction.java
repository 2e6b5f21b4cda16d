/*
 * Sends onPickupTimeClicked when run; the tests show a TimePickerDialog whose chosen time replaces
 * the pickup time text.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public class PickupTimeClickAction extends ClickAction {
    public PickupTimeClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        super(activity);
    }

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onPickupTimeClicked();
    }
}
