package com.app.core.ui.widget;

/**
 * Base contract for showing or hiding a widget.
 */
public interface VisibilityWidget {
    void setVisible(boolean visible);
}
