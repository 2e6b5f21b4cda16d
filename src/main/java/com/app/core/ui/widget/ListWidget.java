/*
 * A widget that shows a whole list, which setItems replaces all at once.
 */
package com.app.core.ui.widget;

import java.util.List;

public interface ListWidget<T> {
    void setItems(List<T> items);
}
