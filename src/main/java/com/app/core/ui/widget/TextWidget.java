/*
 * A widget that shows a string value and can also be hidden.
 */
package com.app.core.ui.widget;

public interface TextWidget extends VisibilityWidget {
    void setValue(String value);
}
