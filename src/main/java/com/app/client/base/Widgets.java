/*
 * Builds a text widget for a labeled line. The container's first text gets a fixed label, and the
 * returned widget writes to the container's second text.
 */
package com.app.client.base;

import android.app.Activity;
import android.widget.TextView;

import com.app.shared.util.ViewUtils;
import com.app.ui.kit.widget.TextViewWidget;
import com.lanviren.taxi.passenger.presentation.widget.TwoSectionContainerWidget;

public class Widgets {
    /** A label and its value in a two-section container; hiding the value hides the whole line. */
    public static TextViewWidget<TextView> labeledText(Activity activity, int containerId, int labelRes) {
        TwoSectionContainerWidget container = activity.findViewById(containerId);
        container.first.setText(labelRes);
        return new TextViewWidget<TextView>(container.second) {
            @Override
            public void setVisible(boolean visible) {
                // Hiding acts on the whole container rather than only the value view, so the label
                // never stays on screen alone.
                ViewUtils.setVisible(container, visible);
            }
        };
    }
}
