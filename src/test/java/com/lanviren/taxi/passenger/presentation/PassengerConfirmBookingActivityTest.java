/*
 * Drives the confirm-booking screen under Robolectric from intent to trip summary: booking builds
 * the activity with pickup and dropoff extras, setup runs it through the lifecycle, and helpers
 * answer the dialogs the presenter opens while timed steps run by idling the main looper. The
 * tests pin the visible texts and fares, finishing on a missing pickup, the blur queue, the order
 * flow, and back handling before and after the screen is ready.
 */
package com.lanviren.taxi.passenger.presentation;

import static android.os.Looper.getMainLooper;
import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingPresenter.EXTRA_DROPOFF;
import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingPresenter.EXTRA_PICKUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cr.com.beego.alajuela.pasajero.R;

import lib.app.client.ui.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class PassengerConfirmBookingActivityTest {
    /**
     * Place names the presenter resolves; PARK to AIRPORT with the default class is the 2331 fare
     * the tests expect.
     */
    static final String PARK = "Parque Central de Alajuela";
    static final String AIRPORT = "Aeropuerto Juan Santamaría";

    /**
     * A null extra is still put on the intent; the tests use it for a missing pickup or dropoff.
     */
    static ActivityController<PassengerConfirmBookingActivity> booking(String pickup, String dropoff) {
        return Robolectric.buildActivity(PassengerConfirmBookingActivity.class, new Intent()
                .putExtra(EXTRA_PICKUP, pickup).putExtra(EXTRA_DROPOFF, dropoff));
    }

    static PassengerConfirmBookingActivity open(String pickup, String dropoff) {
        // setup runs create through resume, so onPostCreate has already started the presenter when
        // this returns.
        return booking(pickup, dropoff).setup().get();
    }

    static void waitSeconds(int seconds) {
        // Advances the paused main looper's clock and runs whatever falls due; zero runs only work
        // already queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String address(View addressView) {
        return ((TextView) addressView.findViewById(R.id.confirm_booking_address_line)).getText().toString();
    }

    static void answer(String text) {
        // Assumes the latest alert dialog has an EditText as its view; the positive button
        // submits, and idling lets posted work finish.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitSeconds(0);
    }

    static void pick(int item) {
        // Picks by position in the latest alert dialog's item list, so the option's dialog must be
        // the most recent one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void opensWithTheBookingOfItsIntent() {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);

        assertEquals(PARK, address(activity.pickupAddressView));
        assertEquals(AIRPORT, address(activity.dropoffAddressView));
        assertEquals(View.GONE, activity.addDropoffButton.getVisibility());
        assertEquals("Economy", activity.vehicleClassName.getText().toString());
        assertNotNull(activity.vehicleClassImage.getDrawable());
        assertEquals(View.VISIBLE, activity.paymentMethodsLayout.getVisibility());
        assertEquals("Cash", activity.paymentMethodsText.getText().toString());
        assertEquals("No coupon", activity.couponTitle.getText().toString());
        assertEquals("Now", activity.pickupTimeText.getText().toString());
        assertEquals("Notes for the driver", activity.notesText.getText().toString());
        assertEquals("Estimated fare: 2331 CRC", activity.tripInfoText.getText().toString());
        assertTrue(activity.confirmButton.isEnabled());
        // True after setup, so the presenter finished showing the screen before the test acts.
        assertTrue(activity.state.ready);
    }

    @Test
    public void eachOptionTapChangesTheBookingAndTheScreen() {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);

        // Each option opens its own dialog and the helpers act on the latest one, so each tap must
        // be answered before the next.
        activity.paymentMethodsLayout.performClick();
        pick(1);
        assertEquals("Visa 4242", activity.paymentMethodsText.getText().toString());

        activity.findViewById(R.id.confirm_booking_vehicle_class).performClick();
        pick(1);
        assertEquals("Business", activity.vehicleClassName.getText().toString());
        // Changing class recomputes the fare: 2331 for the default class, 3584 for item 1.
        assertEquals("Estimated fare: 3584 CRC", activity.tripInfoText.getText().toString());

        activity.couponLayout.performClick();
        answer("bienvenido");
        assertEquals("Coupon", activity.couponTitle.getText().toString());
        assertEquals("1000", activity.couponDiscount.getText().toString());
        // The coupon takes 1000 off the current class fare: 3584 - 1000 = 2584.
        assertEquals("Estimated fare: 2584 CRC", activity.tripInfoText.getText().toString());

        activity.pickupTimeLayout.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker directly; the positive button then reports 14:30, which the
        // screen shows as is.
        timePicker.updateTime(14, 30);
        timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitSeconds(0);
        assertEquals("14:30", activity.pickupTimeText.getText().toString());

        activity.notesText.performClick();
        answer("Gate 3");
        assertEquals("Gate 3", activity.notesText.getText().toString());

        // The tap lands on the address line inside the row.
        activity.dropoffAddressView.findViewById(R.id.confirm_booking_address_line).performClick();
        pick(2);
        assertEquals("Hospital San Rafael", address(activity.dropoffAddressView));
    }

    @Test
    public void anUnknownCouponStaysNotAppliedAndSaysSo() {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);

        activity.couponLayout.performClick();
        // The title and fare stay as before and a toast names the problem.
        answer("NOPE");

        assertEquals("No coupon", activity.couponTitle.getText().toString());
        assertEquals("Unknown coupon code", ShadowToast.getTextOfLatestToast());
        assertEquals("Estimated fare: 2331 CRC", activity.tripInfoText.getText().toString());
    }

    @Test
    public void withoutDropoffTheFareIsMeteredUntilOneIsAdded() {
        // A null dropoff hides its row through AddressView and leaves confirm disabled.
        PassengerConfirmBookingActivity activity = open(PARK, null);

        assertEquals(View.GONE, activity.dropoffAddressView.getVisibility());
        assertEquals("Metered fare: add a dropoff to book", activity.tripInfoText.getText().toString());
        assertFalse(activity.confirmButton.isEnabled());

        activity.addDropoffButton.performClick();
        // Item 0 of the dropoff list is AIRPORT, per the assertion below; once a dropoff is set
        // the add button hides.
        pick(0);
        assertEquals(AIRPORT, address(activity.dropoffAddressView));
        assertEquals(View.GONE, activity.addDropoffButton.getVisibility());
        assertTrue(activity.confirmButton.isEnabled());
    }

    @Test
    public void withoutAKnownPickupTheScreenFinishesAtOnce() {
        // A missing and an unknown pickup both make the presenter finish during onCreate, so setup
        // completes without starting it.
        assertTrue(open(null, AIRPORT).isFinishing());
        assertTrue(open("Nowhere", AIRPORT).isFinishing());
    }

    @Test
    public void confirmPlacesTheOrderThenTheTripSummaryOpensForIt() throws Exception {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);
        // Each layout queues a blur; get blocks on the head task's background work and idling
        // delivers its result, and the loop ends only because finished tasks leave the deque.
        while (!activity.blurTasks.isEmpty()) {
            activity.blurTasks.peekFirst().get();
            waitSeconds(0);
        }
        assertNotNull(activity.blurredBackground);

        // Confirm shows the LoadingDialog at once; the order's progress is timed on the looper.
        activity.confirmButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After one second the dialog closes and the requesting-drivers overlay shows.
        waitSeconds(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.requestingDriversContainer.getVisibility());
        assertEquals("Requesting drivers…", activity.requestingDriversText.getText().toString());

        // Three more seconds bring the trip summary, which the screen starts before finishing
        // itself.
        waitSeconds(3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassengerTripSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelingTheRequestHidesTheOverlayAndKeepsTheBooking() {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);
        activity.confirmButton.performClick();
        waitSeconds(1);

        // The overlay's toolbar cancel hides it as INVISIBLE, not GONE.
        activity.requestingDriversContainer.findViewById(R.id.toolbar_cancel).performClick();
        assertEquals(View.INVISIBLE, activity.requestingDriversContainer.getVisibility());

        activity.confirmButton.performClick();
        waitSeconds(1);
        // Back during a request only hides the overlay and keeps the screen open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.requestingDriversContainer.getVisibility());

        // Five seconds pass the four the order normally needs, so no summary means both cancels
        // stopped it, and the booking is left as it was.
        waitSeconds(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(AIRPORT, address(activity.dropoffAddressView));
    }

    @Test
    public void backOrHomeClosesTheScreenOnceReady() {
        PassengerConfirmBookingActivity activity = open(PARK, AIRPORT);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(PARK, AIRPORT);
        // The toolbar home item closes the screen like back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredBeforeTheScreenIsReady() {
        // create alone skips onPostCreate, so the presenter never starts and state.ready stays
        // false; back is then ignored.
        PassengerConfirmBookingActivity activity = booking(PARK, AIRPORT).create().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
