/*
 * Sends onVehicleClassClicked when run; in the tests a list dialog changes the class and with it
 * the fare.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public class VehicleClassClickAction extends ClickAction {
    public VehicleClassClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        super(activity);
    }

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onVehicleClassClicked();
    }
}
