/*
 * Base wrapper that holds one view and can hide or enable it. The id constructor looks the view up
 * in the activity's content, so it must run after setContentView.
 */
package com.app.ui.kit.widget;

import android.app.Activity;
import android.view.View;

import com.app.core.ui.widget.VisibilityWidget;
import com.app.shared.util.ViewUtils;

/** A widget over one view, found by its id or handed in. */
public class ViewVisibilityWidget<T extends View> implements VisibilityWidget {
    public final T view;

    public ViewVisibilityWidget(Activity activity, int id) {
        this(activity.<T>findViewById(id));
    }

    public ViewVisibilityWidget(T view) {
        this.view = view;
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(view, visible);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }
}
