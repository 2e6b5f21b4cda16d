/*
 * When run through ClickAction, sends onDropoffClicked to the presenter, the same step that
 * DropoffAddressClickAction sends.
 */
package lib.app.client.presentation.screen;

import lib.app.client.presentation.view.ConfirmBookingView;

public class AddDropoffClickAction extends ClickAction {
    public AddDropoffClickAction(PresentationActivity<ConfirmBookingView.Callback> activity) {
        super(activity);
    }

    @Override
    public void applyTo(ConfirmBookingView.Callback callback) {
        callback.onDropoffClicked();
    }
}
