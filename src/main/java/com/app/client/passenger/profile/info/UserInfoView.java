/*
 * The view interface the profile controller drives, together with the callback the controller
 * implements for the form's events.
 */
package com.app.client.passenger.profile.info;

import com.app.client.base.activity.BaseFormActivity;

/** The profile form as its controller sees it. */
public interface UserInfoView {
    void setEmail(String email);

    /** A close icon in place of the back arrow. */
    void setCloseMode(boolean closeMode);

    void setReferralCodeVisible(boolean visible);

    void setDeleteProfileVisible(boolean visible);

    void setEmailDescriptionVisible(boolean visible);

    void setReferralCode(String inviteCode);

    void setInProgress(boolean inProgress);

    void showMessage(String message);

    void finish();

    /**
     * Adds the referral-code and delete events to the form's own email and action events.
     */
    interface Callback extends BaseFormActivity.FormCallback {
        void onReferralCodeChanged(CharSequence code);

        void onDeleteProfileClicked();
    }
}
