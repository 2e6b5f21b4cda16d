/*
 * Base for an expand arrow, whose state starts collapsed. click() flips the state, has the
 * subclass animate it, and then tells the listener the new state.
 */
package com.app.ui.kit.widget;

import android.view.View;

import java.util.function.Consumer;

/** An arrow that flips between collapsed and expanded; a click flips it and tells the listener. */
public abstract class ExpandArrowWidget {
    public final View view;
    public boolean expanded;
    public Consumer<Boolean> listener;

    public ExpandArrowWidget(View container, int imageId) {
        view = container.findViewById(imageId);
    }

    public void click() {
        expanded = !expanded;
        animateState();
        // The listener is told after the animation starts; with no listener set, the flip is only
        // visual.
        if (listener != null) listener.accept(expanded);
    }

    public abstract void animateState();

    public abstract void setValue(Boolean value);

    public void setListener(Consumer<Boolean> listener) {
        this.listener = listener;
    }
}
