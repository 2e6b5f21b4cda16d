/*
 * Drives the trip summary screen. start() reads the last finished trip from the services, fills
 * every field of the view, and wires the detail toggle, card payment and rating. showPayment draws
 * the payment state both at start and when a card charge is answered; pay() puts the screen into
 * its waiting state in between. The chosen rating is kept in a field until the rate button sends
 * it, and the screen then closes.
 */
package com.app.client.base.activity.summary;

import android.app.Activity;

import com.app.client.domain.controller.Controller;
import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;
import com.app.client.passenger.screen.summary.TripSummaryView;
import com.app.core.ui.widget.StatusWidget;
import com.app.core.ui.widget.TextWidget;
import com.app.model.Money;

import cr.com.beego.alajuela.pasajero.R;

/** Fills the trip summary from the trip that the server finished last; pays and rates that trip. */
public class TripSummaryController implements Controller {
    public final Activity activity;
    public final TripSummaryView view;
    public final PassengerServices services;
    /**
     * Set in start() and read by every other method, so none of them may run before start().
     */
    public PassengerServices.Trip trip;
    /**
     * The last star count chosen; it is read when the rate button is tapped.
     */
    public float rating;

    public TripSummaryController(Activity activity, TripSummaryView view, PassengerApp app) {
        this.activity = activity;
        this.view = view;
        services = app.services;
    }

    /** With no finished trip there is nothing to show, and the screen finishes. */
    @Override
    public void start() {
        trip = services.lastTrip();
        if (trip == null) {
            activity.finish();
            return;
        }
        // Formatted once, then used both in the combined line and in the separate detailed lines.
        String km = activity.getString(R.string.TripSummary_Km, trip.km);
        String minutes = activity.getString(R.string.TripSummary_Min, trip.minutes);
        view.getTotalCost().setValue(trip.total.toString());
        view.getDurationAndDistance().setValue(minutes + " · " + km);
        // With a discount of 500 EUR this reads the discount label, then " -", then "500 EUR". A
        // zero discount hides the line.
        line(view.getDiscountSummary(), activity.getString(R.string.General_Discount) + " -", trip.discount);
        view.getPickupWaypoint().setSections(activity.getString(R.string.TripSummary_From), trip.booking.pickup.name);
        view.getDropoffWaypoint().setSections(activity.getString(R.string.TripSummary_To), trip.booking.dropoff.name);
        view.getDriverInfo().setSections(trip.driver, trip.car);
        view.getVehicleClass().setSections(trip.booking.tariff.name, trip.booking.tariff.subName);
        view.getDistance().setValue(km);
        view.getDuration().setValue(minutes);
        line(view.getTripCost(), "", trip.cost);
        line(view.getExtraCost(), "", trip.extra);
        line(view.getDiscount(), "-", trip.discount);
        line(view.getTips(), "", trip.tips);
        view.getFees().setItems(trip.fees);
        // The detailed block starts hidden, matching the arrow's collapsed start. Each flip then
        // shows one block and hides the other.
        view.getDetailedSummary().setVisible(false);
        view.getTotalInfoArrow().setListener(expanded -> {
            view.getDetailedSummary().setVisible(expanded);
            view.getGeneralSummary().setVisible(!expanded);
        });
        view.getPaymentText().setValue(trip.booking.payment);
        view.getPayWithCard().setValue(trip.card);
        view.getPayWithCard().setListener(this::pay);
        view.getPayDirectlyToDriver().setValue(activity.getString(R.string.TripSummary_PayDriver, trip.total));
        // The rate button appears only after a star count above zero, so a zero rating can never
        // be sent.
        view.getRateButton().setVisible(false);
        view.getRating().setListener(stars -> {
            rating = stars;
            view.getRateButton().setVisible(stars > 0);
        });
        view.getRateButton().setListener(() -> {
            services.rate(trip, rating);
            activity.finish();
        });
        showPayment();
    }

    /** A line whose amount is zero is hidden. */
    public void line(TextWidget widget, String prefix, Money amount) {
        widget.setValue(prefix + amount);
        // Hidden only when the amount is exactly zero; a negative amount stays visible.
        widget.setVisible(amount.amount != 0);
    }

    /** Paid, refused or still to pay; an unpaid trip offers the card and the driver. */
    public void showPayment() {
        // paid is checked first, so a paid trip shows success even when refused is also set.
        StatusWidget.Status status = trip.paid ? StatusWidget.Status.SUCCESS
                : trip.refused ? StatusWidget.Status.ERROR : StatusWidget.Status.NORMAL;
        view.getTitleWidget().setStatus(status);
        view.getPayment().setStatus(status);
        view.getPayment().setValue(String.format(
                activity.getResources().getStringArray(R.array.TripSummary_Payment)[status.ordinal()], trip.total));
        // This method is also the charge's answer callback, so it undoes pay(): the progress is
        // hidden and the card button is enabled again. Once the trip is paid, every payment choice
        // disappears.
        view.getPaymentProgress().setVisible(false);
        view.getPayWithCard().setEnabled(true);
        view.getPayWithCard().setVisible(!trip.paid);
        view.getPayWithCardHint().setVisible(!trip.paid);
        view.getPayDirectlyToDriver().setVisible(!trip.paid);
    }

    public void pay() {
        view.getPaymentProgress().setVisible(true);
        // The button stays disabled until the answer comes, so a second tap cannot start another
        // charge.
        view.getPayWithCard().setEnabled(false);
        services.payWithCard(trip, this::showPayment);
    }
}
