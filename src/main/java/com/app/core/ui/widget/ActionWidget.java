/*
 * A text widget that also takes a tap action and can be disabled while work runs.
 */
package com.app.core.ui.widget;

/** A text that can be tapped. */
public interface ActionWidget extends TextWidget {
    void setEnabled(boolean enabled);

    void setListener(Runnable action);
}
