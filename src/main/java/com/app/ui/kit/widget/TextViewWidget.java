/*
 * Wraps a text view as both a display and an input. setValue writes the text, and setListener
 * reports the whole text after each change.
 */
package com.app.ui.kit.widget;

import android.app.Activity;
import android.widget.TextView;

import com.app.core.ui.widget.InputWidget;
import com.app.core.ui.widget.TextWidget;
import com.app.ui.kit.listener.TextChangedAdapter;

import java.util.function.Consumer;

/** A text view's text; the listener hears each change of it. */
public class TextViewWidget<T extends TextView> extends ViewVisibilityWidget<T> implements TextWidget, InputWidget<String> {
    public TextViewWidget(Activity activity, int id) {
        super(activity, id);
    }

    public TextViewWidget(T view) {
        super(view);
    }

    @Override
    public void setValue(String value) {
        view.setText(value);
    }

    @Override
    public void setListener(Consumer<String> listener) {
        // Each call adds another watcher, and setValue fires the watchers too, so text set from
        // code also reaches the listeners.
        view.addTextChangedListener(new TextChangedAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.accept(s.toString());
            }
        });
    }
}
