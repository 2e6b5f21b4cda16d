/*
 * Text widget that restyles its view by status, applying whatever style id getTextStyle returns
 * for that status.
 */
package com.app.ui.kit.widget;

import android.app.Activity;
import android.widget.TextView;

import com.app.core.ui.widget.StatusWidget;

import lib.widget.text.TextStyles;

/** A text view styled by status; a subclass picks the style of each. */
public abstract class StatusTextViewWidget<T extends TextView> extends TextViewWidget<T> implements StatusWidget {
    public StatusTextViewWidget(Activity activity, int id) {
        super(activity, id);
    }

    /**
     * The activity argument is not used; the view is taken as given.
     */
    public StatusTextViewWidget(Activity activity, T view) {
        super(view);
    }

    public abstract int getTextStyle(StatusWidget.Status status);

    @Override
    public void setStatus(StatusWidget.Status status) {
        TextStyles.setTextAppearance(view.getContext(), view, getTextStyle(status));
    }
}
