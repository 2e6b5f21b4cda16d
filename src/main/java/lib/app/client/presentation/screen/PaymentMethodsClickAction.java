/*
 * Sends onPaymentMethodsClicked when run; in the tests this opens a list dialog whose picked item
 * becomes the payment text.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public class PaymentMethodsClickAction extends ClickAction {
    public PaymentMethodsClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        super(activity);
    }

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onPaymentMethodsClicked();
    }
}
