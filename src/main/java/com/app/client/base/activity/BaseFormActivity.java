/*
 * Lays out the shared edit form and wires its email field and action button to the controller
 * callback. It also gives the controller setters to fill the form and show progress or messages.
 * The order of calls matters: onCreate builds the views, BaseActivity.onStart then creates and
 * starts the controller, and onPostCreate runs after onStart. So when getHomeIcon is read there,
 * whatever the controller chose in start() is already in place.
 */
package com.app.client.base.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.client.base.util.ActivityHelper;
import com.app.client.domain.controller.Controller;
import com.app.ui.kit.listener.SafeClickListener;
import com.app.ui.kit.widget.TextViewWidget;

import cr.com.beego.alajuela.pasajero.R;

/**
 * The profile form: an email field and an action button under a toolbar whose home icon, read once
 * the controller has run, closes the screen.
 */
public abstract class BaseFormActivity<A extends Application, S, C extends BaseFormActivity.FormCallback>
        extends BaseActivity<A, S, C> {
    public TextView actionButton;
    public TextViewWidget<EditText> emailField;

    public interface FormCallback extends Controller {
        void onEmailChanged(String email);

        void onActionClicked();
    }

    public abstract int getHomeIcon();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the toolbar and the fields are looked up, because both
        // lookups search it.
        ActivityHelper.setContentView(this, R.layout.edit_info);
        ActivityHelper.initToolbar(this);
        ActivityHelper.setHomeButtonVisible(this, true);
        emailField = new TextViewWidget<>(this, R.id.edit_info_email);
        // Every text change forwards the whole text, whether the user typed it or setEmail set it.
        // So when the controller's start() calls setEmail, the shown email is also stored in the
        // controller.
        emailField.setListener(email -> notifyCallback(callback -> callback.onEmailChanged(email)));
        actionButton = findViewById(R.id.edit_info_action);
        // The listener is wrapped so that a quick second tap cannot trigger the action twice.
        actionButton.setOnClickListener(new SafeClickListener(v -> notifyCallback(FormCallback::onActionClicked)));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(getHomeIcon());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item closes the screen; every other item goes to the default
        // handling.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        finish();
        return true;
    }

    public void setEmail(String email) {
        emailField.setValue(email);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Locks both the field and the button while a save runs; the controller unlocks them when the
     * server answers.
     */
    public void setInProgress(boolean inProgress) {
        emailField.setEnabled(!inProgress);
        actionButton.setEnabled(!inProgress);
    }
}
