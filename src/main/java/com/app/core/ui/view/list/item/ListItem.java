/*
 * Immutable pair used as a list row, such as a fee with its amount.
 */
package com.app.core.ui.view.list.item;

/** A list row of two values. */
public class ListItem<A, B> {
    public final A first;
    public final B second;

    public ListItem(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
