/*
 * Contract for list rows: which layout to inflate and how to fill it.
 */
package com.app.ui.kit.widget.list;

import android.view.View;

/** Shows one item of a list in a view of its layout. */
public interface ItemBinder<T> {
    int getLayout();

    void bind(View view, T item);
}
