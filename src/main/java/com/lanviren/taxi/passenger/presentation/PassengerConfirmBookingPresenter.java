/*
 * Controller of the confirm-booking screen. It builds a Booking from the pickup and dropoff names
 * in the Intent plus the server's first tariff and payment method. After every change it redraws
 * the whole booking through show(), which also quotes the fare again. Pickers and text prompts
 * each change one booking field. Confirming places the order: the screen shows progress, then the
 * drivers request, and when the trip is accepted it opens the trip summary and closes.
 */
package com.lanviren.taxi.passenger.presentation;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;

import cr.com.beego.alajuela.pasajero.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import lib.app.client.presentation.view.ConfirmBookingView;

/** Shows the booking that the screen was opened with (place names in the Intent), changes and orders it. */
public class PassengerConfirmBookingPresenter implements ConfirmBookingView.Callback {
    public static final String EXTRA_PICKUP = "pickup";
    public static final String EXTRA_DROPOFF = "dropoff";

    public final PassengerConfirmBookingActivity view;
    public final PassengerServices services;
    /**
     * The one booking this screen edits and sends; every handler changes it in place.
     */
    public final PassengerServices.Booking booking = new PassengerServices.Booking();

    /** Finishes the screen at once when its pickup is missing or unknown to the server. */
    public PassengerConfirmBookingPresenter(PassengerConfirmBookingActivity view) {
        this.view = view;
        services = ((PassengerApp) view.getApplication()).services;
        booking.pickup = services.place(view.getIntent().getStringExtra(EXTRA_PICKUP));
        booking.dropoff = services.place(view.getIntent().getStringExtra(EXTRA_DROPOFF));
        // The first entries become the defaults, so the server's tariff and payment lists must not
        // be empty.
        booking.tariff = services.tariffs().get(0);
        booking.payment = services.paymentMethods().get(0);
        // An unknown dropoff name leaves dropoff null, which only means that none has been chosen
        // yet.
        if (booking.pickup == null) view.finish();
    }

    @Override
    public void start() {
        view.setVehicleClassVisible(true);
        view.setPaymentMethodsVisible(true);
        show();
        // Set only after the first show(), once the screen holds the whole booking.
        view.state.ready = true;
    }

    /** Shows the whole booking, its fare quoted anew; it can be confirmed once it has a dropoff. */
    public void show() {
        view.getPickupAddressView().setAddress(booking.pickup.name);
        view.getDropoffAddressView().setAddress(booking.dropoff == null ? null : booking.dropoff.name);
        view.setAddDropoffVisible(booking.dropoff == null);
        view.setPickupTime(booking.time == null ? view.getString(R.string.ConfirmBooking_Now) : booking.time);
        // Empty notes count as none, so the placeholder text is shown and the flag marks it as a
        // hint.
        boolean noNotes = booking.notes == null || booking.notes.isEmpty();
        view.setNotes(noNotes ? view.getString(R.string.ConfirmBooking_Notes) : booking.notes, noNotes);
        if (booking.coupon == null) view.setCoupon(true, null, null);
        else view.setCoupon(true, String.valueOf(booking.coupon.amount), booking.coupon.currency);
        view.setVehicleClass(booking.tariff.name, booking.tariff.subName, booking.tariff.vehicleClass);
        view.setPaymentMethod(booking.payment);
        // Without a dropoff the fare is metered. With one, the quote's Money text fills the
        // estimate.
        view.setTripInfo(booking.dropoff == null ? view.getString(R.string.ConfirmBooking_Metered)
                : view.getString(R.string.ConfirmBooking_Estimate, services.quote(booking)));
        // The confirm button stays off until a dropoff is chosen.
        view.setConfirmEnabled(booking.dropoff != null);
    }

    public void pick(int title, List<?> items, IntConsumer onPick) {
        CharSequence[] names = new CharSequence[items.size()];
        // Entries are shown by toString, which is the name for Place and Tariff and the text
        // itself for payment methods.
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).toString();
        new AlertDialog.Builder(view).setTitle(title).setItems(names, (dialog, which) -> {
            // which is the index of the tapped entry in items. Closing the dialog without a pick
            // changes nothing and skips the redraw.
            onPick.accept(which);
            show();
        }).show();
    }

    public void ask(int title, String text, Consumer<String> onText) {
        EditText edit = new EditText(view);
        edit.setText(text);
        new AlertDialog.Builder(view).setTitle(title).setView(edit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The text is trimmed, so spaces alone become empty; cancelling leaves the
                    // booking as it was.
                    onText.accept(edit.getText().toString().trim());
                    show();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onPaymentMethodsClicked() {
        List<String> methods = services.paymentMethods();
        pick(R.string.ConfirmBooking_Payment, methods, i -> booking.payment = methods.get(i));
    }

    @Override
    public void onVehicleClassClicked() {
        List<PassengerServices.Tariff> tariffs = services.tariffs();
        pick(R.string.ConfirmBooking_VehicleClass, tariffs, i -> booking.tariff = tariffs.get(i));
    }

    @Override
    public void onDropoffClicked() {
        List<PassengerServices.Place> places = services.places();
        pick(R.string.ConfirmBooking_AddDropoff, places, i -> booking.dropoff = places.get(i));
    }

    @Override
    public void onCouponClicked() {
        ask(R.string.General_CouponRoundView_Title, null, code -> {
            // An unknown code sets the coupon to null, which also removes any coupon applied
            // before, and a message tells the user.
            booking.coupon = services.coupon(code);
            if (booking.coupon == null)
                Toast.makeText(view, R.string.ConfirmBooking_Coupon_Unknown, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onNotesClicked() {
        ask(R.string.ConfirmBooking_Notes, booking.notes, notes -> booking.notes = notes);
    }

    @Override
    public void onPickupTimeClicked() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(view, (picker, hour, minute) -> {
            // 24-hour text with two digits for each part; for example, hour 9 and minute 5 give
            // "09:05". Locale.US keeps the digits ASCII.
            booking.time = String.format(Locale.US, "%02d:%02d", hour, minute);
            show();
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onConfirmClicked() {
        view.setLoading(true);
        // The first callback means the order is placed, so the screen waits for drivers. The
        // second means the trip has been driven to its end, so the summary opens and this screen
        // closes.
        services.placeOrder(booking, () -> {
            view.setLoading(false);
            view.setRequestingDrivers(true, view.getString(R.string.ConfirmBooking_RequestingDrivers));
        }, () -> {
            view.startActivity(new Intent(view, PassengerTripSummaryActivity.class));
            view.finish();
        });
    }

    @Override
    public void onCancelRequestClicked() {
        // The booking keeps its values, so the passenger can confirm again without re-entering
        // them.
        services.cancelOrder(booking);
        view.setRequestingDrivers(false, null);
    }

    @Override
    public void onBackClicked() {
        view.finish();
    }
}
