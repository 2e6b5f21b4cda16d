/*
 * Controller of the profile form. start() copies the server profile into the view, text changes
 * keep the edited values in fields, and the action button sends them to saveProfile. While a save
 * runs the form is locked. The answer unlocks it and then either closes the screen or shows the
 * refusal. Deleting asks for confirmation first.
 */
package com.app.client.passenger.profile.info;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;

import cr.com.beego.alajuela.pasajero.R;

/** Fills the profile form from the server's profile of the signed-in passenger, and saves or deletes it. */
public class UserInfoController implements UserInfoView.Callback {
    public final Activity activity;
    public final UserInfoView view;
    public final PassengerServices services;
    /**
     * Updated by the form's text listener, including when start() sets the stored email. So a
     * field the user never touched still saves the value it shows.
     */
    public String email;
    public String referralCode;

    public UserInfoController(Activity activity, UserInfoView view, PassengerApp app) {
        this.activity = activity;
        this.view = view;
        services = app.services;
    }

    @Override
    public void start() {
        PassengerServices.Profile profile = services.profile();
        view.setEmail(profile.email);
        view.setReferralCode(profile.referralCode);
        // The code entry is offered only while no referral code has been applied.
        view.setReferralCodeVisible(profile.referralCode == null);
        view.setDeleteProfileVisible(true);
        view.setEmailDescriptionVisible(true);
        // With no email yet, a close icon replaces the back arrow.
        view.setCloseMode(profile.email == null);
    }

    @Override
    public void onEmailChanged(String email) {
        this.email = email;
    }

    @Override
    public void onReferralCodeChanged(CharSequence code) {
        referralCode = code.toString();
    }

    @Override
    public void onActionClicked() {
        view.setInProgress(true);
        services.saveProfile(email, referralCode, refusal -> {
            view.setInProgress(false);
            // A null answer means the profile was stored; any other answer is the reason shown to
            // the user.
            if (refusal == null) view.finish();
            else view.showMessage(refusal);
        });
    }

    @Override
    public void onDeleteProfileClicked() {
        new AlertDialog.Builder(activity).setMessage(R.string.EditInfo_DeleteConfirm)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    services.deleteProfile();
                    view.finish();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
