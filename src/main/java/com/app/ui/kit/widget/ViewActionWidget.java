/*
 * Tappable widget over any view. Taps are debounced, and values are written only when the view is
 * a text view.
 */
package com.app.ui.kit.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.core.ui.widget.ActionWidget;
import com.app.ui.kit.listener.SafeClickListener;

/** A tappable view; its value is its text where it is a text view. */
public class ViewActionWidget<T extends View> extends ViewVisibilityWidget<T> implements ActionWidget {
    public ViewActionWidget(Activity activity, int id) {
        super(activity, id);
    }

    /**
     * A null value stays null; any other object shows its toString.
     */
    public void setValue(Object value) {
        setValue(value == null ? null : value.toString());
    }

    @Override
    public void setValue(String value) {
        if (view instanceof TextView) ((TextView) view).setText(value);
    }

    @Override
    public void setListener(Runnable action) {
        // A new action replaces the previous one, because a view holds only one click listener.
        view.setOnClickListener(new SafeClickListener(v -> action.run()));
    }
}
