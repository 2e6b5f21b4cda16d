/*
 * Checks the trip summary screen against trips that the app's PassengerServices orders and
 * finishes: open places an order straight through the services, waits for it to end, then builds
 * the summary activity for that finished trip. Tests cover totals and discounts, expanding
 * details, rating, card payment retries controlled by PaymentStandIn.approving, back, and the case
 * with no finished trip.
 */
package com.lanviren.taxi.passenger.presentation;

import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingActivityTest.AIRPORT;
import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingActivityTest.PARK;
import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingActivityTest.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;
import com.app.server.PaymentStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cr.com.beego.alajuela.pasajero.R;

@RunWith(RobolectricTestRunner.class)
public class PassengerTripSummaryActivityTest {
    /**
     * Taken from the test application, so the orders placed here go through the same services
     * object the app uses.
     */
    PassengerServices services = ((PassengerApp) RuntimeEnvironment.getApplication()).services;

    /** Orders an economy trip from the airport to the park, which the server drives to its end. */
    PassengerTripSummaryActivity open(String payment, String coupon) {
        PassengerServices.Booking booking = new PassengerServices.Booking();
        booking.pickup = services.place(AIRPORT);
        booking.dropoff = services.place(PARK);
        booking.tariff = services.tariffs().get(0);
        booking.payment = payment;
        booking.coupon = services.coupon(coupon);
        // Both completion callbacks are empty; the test relies on timing instead.
        services.placeOrder(booking, () -> { }, () -> { });
        // Four seconds carry the order from placed to finished, the same four seconds the
        // confirm-booking test waits for the summary.
        waitSeconds(4);
        // Built only after the trip has ended, so the screen finds a finished trip at creation.
        return Robolectric.buildActivity(PassengerTripSummaryActivity.class).setup().get();
    }

    static String text(PassengerTripSummaryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void refuseCharges() {
        // Resets the static flag after each test so an approval set in one test does not carry
        // into the next.
        PaymentStandIn.approving = false;
    }

    @Test
    public void showsTheTripThatTheServerFinished() {
        // The code is upper case here and lower case on the confirm screen; both take the 1000
        // discount.
        PassengerTripSummaryActivity activity = open("Cash", "BIENVENIDO");

        // 1956 is the card test's 2956 total, which has no coupon, less the 1000 discount.
        assertEquals("1956 CRC", text(activity, R.id.trip_summary_total_info_cost));
        assertEquals("6 min · 2.5 km", text(activity, R.id.trip_summary_general_summary_duration_and_distance));
        assertEquals("Discount -1000 CRC", text(activity, R.id.trip_summary_general_summary_discount));
        assertEquals(AIRPORT, activity.pickupWaypoint.second.getText().toString());
        assertEquals("Carlos Mora", activity.driverInfo.first.getText().toString());
        // Trip cost and extra cost appear apart from the total.
        assertEquals("2331 CRC", activity.tripCost.view.getText().toString());
        assertEquals("439 CRC", activity.extraCost.view.getText().toString());
        // In this cash trip the tips widget is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.trip_summary_tips_widget).getVisibility());
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.trip_summary_fees_recycler))
                .getAdapter().getItemCount());
        assertEquals("To pay: 1956 CRC", text(activity, R.id.trip_summary_payment));
        assertEquals("Visa 4242", text(activity, R.id.trip_summary_pay_with_card_text));
        assertEquals("Or pay 1956 CRC directly to the driver", text(activity, R.id.trip_summary_pay_directly_to_driver));
        // INVISIBLE rather than GONE, so the button keeps its space until a rating is set.
        assertEquals(View.INVISIBLE, activity.rateButton.view.getVisibility());
    }

    @Test
    public void tappingTheTotalExpandsTheDetailsAndTappingTheArrowCollapsesThem() {
        // An empty coupon code; the card test shows that this leaves the discount row hidden.
        PassengerTripSummaryActivity activity = open("Cash", "");
        assertEquals(View.GONE, activity.detailedSummary.view.getVisibility());

        // Expanding shows the details and makes the general summary INVISIBLE, keeping its space;
        // collapsing restores both.
        activity.findViewById(R.id.trip_summary_total_info).performClick();
        assertTrue(activity.totalInfoArrow.expanded);
        assertEquals(View.VISIBLE, activity.detailedSummary.view.getVisibility());
        assertEquals(View.INVISIBLE, activity.generalSummary.view.getVisibility());

        activity.totalInfoArrow.view.performClick();
        assertFalse(activity.totalInfoArrow.expanded);
        assertEquals(View.GONE, activity.detailedSummary.view.getVisibility());
        assertEquals(View.VISIBLE, activity.generalSummary.view.getVisibility());
    }

    @Test
    public void starsShowTheRateButtonWhichSendsTheRatingAndCloses() {
        PassengerTripSummaryActivity activity = open("Cash", "");
        ((android.widget.RatingBar) activity.findViewById(R.id.trip_summary_rating_bar)).setRating(4);
        // Setting stars through the rating bar is enough to show the button.
        assertEquals(View.VISIBLE, activity.rateButton.view.getVisibility());

        activity.rateButton.view.performClick();
        // The rating reaches the services' last trip before the screen finishes.
        assertEquals(4f, services.lastTrip().rating, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedCardTripOffersTheCardAgainUntilItIsPaid() {
        PassengerTripSummaryActivity activity = open("Visa 4242", "");
        // The title colour marks the refused payment; it changes to 0xFF388E3C once the card is
        // paid.
        assertEquals(0xFFD32F2F, activity.toolbarTitle.view.getCurrentTextColor());
        assertEquals("Card payment refused: 2956 CRC", text(activity, R.id.trip_summary_payment));
        assertEquals(View.GONE, activity.findViewById(R.id.trip_summary_general_summary_discount).getVisibility());

        // While the charge runs the progress shows and the card button is disabled.
        activity.payWithCard.view.performClick();
        assertEquals(View.VISIBLE, activity.paymentProgress.view.getVisibility());
        assertFalse(activity.payWithCard.view.isEnabled());
        waitSeconds(1);
        // With approving still false the retry is refused again and the same amount stays due.
        assertEquals("Card payment refused: 2956 CRC", text(activity, R.id.trip_summary_payment));

        // Approving from now on, the next tap pays: progress hides, the title colour changes and
        // the card button goes.
        PaymentStandIn.approving = true;
        activity.payWithCard.view.performClick();
        waitSeconds(1);
        assertEquals(View.GONE, activity.paymentProgress.view.getVisibility());
        assertEquals(0xFF388E3C, activity.toolbarTitle.view.getCurrentTextColor());
        assertEquals("Paid: 2956 CRC", text(activity, R.id.trip_summary_payment));
        assertEquals(View.GONE, activity.payWithCard.view.getVisibility());
    }

    @Test
    public void backDoesNothing() {
        PassengerTripSummaryActivity activity = open("Cash", "");
        // Back leaves the summary open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoFinishedTripTheScreenFinishes() {
        // No order was placed in this test, so the screen finds no finished trip and finishes
        // during setup.
        assertTrue(Robolectric.buildActivity(PassengerTripSummaryActivity.class).setup().get().isFinishing());
    }
}
