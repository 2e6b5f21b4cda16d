/*
 * Splits the confirm-booking screen from its presenter: the presenter pushes state through the
 * setters and address views, and the screen sends each tap back through one Callback method, each
 * matched by an Action class.
 */
package lib.app.client.presentation.view;

import com.app.client.domain.controller.Controller;

import lib.app.client.model.VehicleClass;
import lib.app.client.presentation.address.AddressView;

/** The confirm-booking screen as its presenter sees it. */
public interface ConfirmBookingView {
    /**
     * Returned as AddressView so the presenter sets addresses without knowing the Android view
     * type.
     */
    AddressView getPickupAddressView();

    AddressView getDropoffAddressView();

    void setAddDropoffVisible(boolean visible);

    void setPickupTime(String title);

    /**
     * The hint flag tells the screen whether notes is real text or the placeholder; the tests
     * start with the placeholder text.
     */
    void setNotes(String notes, boolean hint);

    void setCoupon(boolean visible, String discount, String currency);

    void setVehicleClassVisible(boolean visible);

    void setVehicleClass(String title, String subtitle, VehicleClass category);

    void setPaymentMethod(String summary);

    void setPaymentMethodsVisible(boolean visible);

    void setTripInfo(String message);

    void setConfirmEnabled(boolean enabled);

    void setLoading(boolean loading);

    /**
     * The tests show this driving the requesting-drivers overlay and its message while an order is
     * pending.
     */
    void setRequestingDrivers(boolean requestingDrivers, String message);

    /** The presenter: one step for each action that the screen dispatches. */
    interface Callback extends Controller {
        void onConfirmClicked();

        void onPaymentMethodsClicked();

        void onVehicleClassClicked();

        void onCouponClicked();

        void onPickupTimeClicked();

        void onNotesClicked();

        void onDropoffClicked();

        void onCancelRequestClicked();

        void onBackClicked();
    }
}
