/*
 * Adds a referral code field, a delete-profile button and an email description to the shared
 * profile form, and forwards edits and clicks to the form callback through notifyCallback. A
 * UserInfoController drives it through the UserInfoView setters, toggling visibility, progress and
 * the close-mode home icon.
 */
package com.lanviren.taxi.passenger.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.client.base.activity.BaseFormActivity;
import com.app.client.domain.controller.Controller;
import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;
import com.app.client.passenger.profile.info.UserInfoController;
import com.app.client.passenger.profile.info.UserInfoView;
import com.app.shared.util.ViewUtils;
import com.app.ui.kit.listener.SafeClickListener;
import com.app.ui.kit.listener.TextChangedAdapter;

import cr.com.beego.alajuela.pasajero.R;

public class PassengerUserInfoActivity extends BaseFormActivity<PassengerApp, PassengerServices, UserInfoView.Callback> implements UserInfoView {

    public EditText referralCodeEdit;
    public TextView deleteProfileButton;
    public TextView emailDescription;
    public boolean closeMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionButton comes from BaseFormActivity and already exists once super.onCreate has
        // returned.
        actionButton.setTextColor(ContextCompat.getColor(this, R.color.orange));
        referralCodeEdit = findViewById(R.id.edit_info_edit_referral_code);
        referralCodeEdit.addTextChangedListener(new TextChangedAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change, passing the full current text rather than the
                // changed span.
                notifyCallback(callback -> callback.onReferralCodeChanged(s));
            }
        });
        deleteProfileButton = findViewById(R.id.edit_info_delete_profile);
        deleteProfileButton.setOnClickListener(new SafeClickListener(v -> notifyCallback(callback -> callback.onDeleteProfileClicked())));
        emailDescription = findViewById(R.id.edit_info_email_description);
    }

    @Override
    public Controller createController() {
        return new UserInfoController(this, this, getApp());
    }

    @Override
    public int getHomeIcon() {
        // Shows a close icon instead of the back arrow when close mode is on.
        return this.closeMode ? R.drawable.ic_header_close_a : R.drawable.ic_header_back_arrow_a;
    }

    @Override
    public void setCloseMode(boolean closeMode) {
        // Only stores the flag; the icon changes only when getHomeIcon is next read.
        this.closeMode = closeMode;
    }

    @Override
    public void setReferralCodeVisible(boolean visible) {
        referralCodeEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeleteProfileVisible(boolean visible) {
        deleteProfileButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmailDescriptionVisible(boolean visible) {
        // The inherited email field and its description are shown or hidden together.
        emailField.setVisible(visible);
        emailDescription.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReferralCode(String inviteCode) {
        // setText also fires the text watcher above, so a programmatic value is reported to
        // onReferralCodeChanged too; the cursor is then moved to the end of the new text.
        referralCodeEdit.setText(inviteCode);
        ViewUtils.moveCursorToEnd(referralCodeEdit);
    }

    @Override
    public void setInProgress(boolean in) {
        // Besides the base form's progress handling, the referral field and the delete button are
        // locked while a request is in progress.
        super.setInProgress(in);
        referralCodeEdit.setEnabled(!in);
        deleteProfileButton.setEnabled(!in);
    }
}
