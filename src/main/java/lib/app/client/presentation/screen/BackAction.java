/*
 * A stateless singleton that sends onBackClicked; as an enum constant it holds no activity
 * reference.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public enum BackAction implements Action<ConfirmBookingView.Callback> {
    INSTANCE;

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onBackClicked();
    }
}
