/*
 * Robolectric tests of the passenger profile screen. Each test builds the activity with open(),
 * fills or clicks its email field, referral code box, action button and delete button, and waits
 * with waitSeconds so the services' delayed answers can arrive. It then checks both the screen and
 * services.profile(). The expected values are the data of TaxiServerStandIn: the email its
 * constructor sets and the codes in otherPassengersCodes.
 */
package com.lanviren.taxi.passenger.presentation;

import static com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingActivityTest.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cr.com.beego.alajuela.pasajero.R;

@RunWith(RobolectricTestRunner.class)
public class PassengerUserInfoActivityTest {
    /**
     * Initialised when JUnit creates the test instance, before the test body runs, so a test can
     * change the profile before open() and the screen will read the changed one.
     */
    PassengerServices services = ((PassengerApp) RuntimeEnvironment.getApplication()).services;

    static PassengerUserInfoActivity open() {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already laid out and has read the profile.
        return Robolectric.buildActivity(PassengerUserInfoActivity.class).setup().get();
    }

    static int homeIcon(PassengerUserInfoActivity activity) {
        // Reads the resource id that the toolbar's navigation drawable was created from, so tests
        // compare against R.drawable ids rather than Drawable objects.
        return shadowOf(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon()).getCreatedFromResId();
    }

    /**
     * Only types and clicks; it does not advance the looper, so any answer from the services is
     * still pending when this returns.
     */
    static void save(PassengerUserInfoActivity activity, String email, String referralCode) {
        activity.emailField.view.setText(email);
        activity.referralCodeEdit.setText(referralCode);
        activity.actionButton.performClick();
    }

    @Test
    public void opensWithTheProfileThatTheServerHolds() {
        PassengerUserInfoActivity activity = open();

        // The field shows the email from the profile, not an empty default.
        assertEquals("ana@example.com", activity.emailField.view.getText().toString());
        assertEquals(View.VISIBLE, activity.emailDescription.getVisibility());
        assertEquals(View.VISIBLE, activity.referralCodeEdit.getVisibility());
        assertEquals(View.VISIBLE, activity.deleteProfileButton.getVisibility());
        assertEquals("Save", activity.actionButton.getText().toString());
        // A profile that has an email gets a back arrow; without an email the screen shows a close
        // icon instead (next test).
        assertEquals(R.drawable.ic_header_back_arrow_a, homeIcon(activity));
    }

    @Test
    public void aProfileWithoutEmailOpensInCloseMode() {
        // Set before open() so that the activity already sees the missing email when it is
        // created.
        services.profile().email = null;
        assertEquals(R.drawable.ic_header_close_a, homeIcon(open()));
    }

    @Test
    public void savingStoresTheProfileAndCloses() {
        PassengerUserInfoActivity activity = open();
        save(activity, "ana@correo.cr", "MARIA25");
        // Checked right after the click, before any wait, to show that the field is locked while
        // the save is pending.
        assertFalse(activity.emailField.view.isEnabled());

        waitSeconds(1);
        // The profile changes only after the delayed answer, which is why these checks follow
        // waitSeconds(1); MARIA25 is accepted because it is in otherPassengersCodes.
        assertEquals("ana@correo.cr", services.profile().email);
        assertEquals("MARIA25", services.profile().referralCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyEmailOrAnUnknownCodeIsRefusedAndNothingIsStored() {
        PassengerUserInfoActivity activity = open();
        save(activity, " ", "");
        waitSeconds(1);
        assertEquals("An email is required", ShadowToast.getTextOfLatestToast());
        // After a refusal the field is enabled again so the passenger can correct it.
        assertTrue(activity.emailField.view.isEnabled());

        // NOPE is neither the profile's current code (null) nor in otherPassengersCodes, so it is
        // refused even though the email is valid.
        save(activity, "ana@correo.cr", "NOPE");
        waitSeconds(1);
        assertEquals("Unknown referral code", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the profile untouched: the original email and no referral code.
        assertEquals("ana@example.com", services.profile().email);
        assertNull(services.profile().referralCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingAsksFirstThenDeletesTheProfileAndCloses() {
        PassengerUserInfoActivity activity = open();
        activity.deleteProfileButton.performClick();
        // The negative button only closes the question; nothing is deleted and the screen stays
        // open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitSeconds(1);
        assertFalse(activity.isFinishing());

        activity.deleteProfileButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitSeconds(0);
        // The whole profile object is gone, not just its fields.
        assertNull(services.profile());
        assertTrue(activity.isFinishing());
    }
}
