/*
 * Empty TextWatcher, so a listener overrides only the callback it needs; TextViewWidget uses
 * onTextChanged.
 */
package com.app.ui.kit.listener;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that ignores all but what its subclass overrides. */
public class TextChangedAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
