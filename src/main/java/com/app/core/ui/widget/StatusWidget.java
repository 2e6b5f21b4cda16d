/*
 * The order of the statuses matters: their ordinals index the summary screen's payment texts.
 */
package com.app.core.ui.widget;

/** A text whose style tells a status. */
public interface StatusWidget extends TextWidget {
    void setStatus(Status status);

    enum Status {
        NORMAL, SUCCESS, ERROR
    }
}
