/*
 * Contract for user-editable values: they can be set, enabled, hidden and listened to for changes.
 */
package com.app.core.ui.widget;

import java.util.function.Consumer;

/** A value that the user changes; the listener hears each change. */
public interface InputWidget<T> extends VisibilityWidget {
    void setValue(T value);

    void setEnabled(boolean enabled);

    void setListener(Consumer<T> listener);
}
