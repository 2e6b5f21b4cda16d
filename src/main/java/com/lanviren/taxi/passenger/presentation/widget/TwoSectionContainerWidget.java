/*
 * Implements TwoSectionView with two plain TextViews built in the constructor rather than
 * inflated, so the widget needs no child views in its layout XML, and setSections fills both texts
 * in one call.
 */
package com.lanviren.taxi.passenger.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.view.TwoSectionView;

/** Two texts in a row, the first taking the spare width; it makes them itself. */
public class TwoSectionContainerWidget extends LinearLayout implements TwoSectionView {
    public final TextView first;
    public final TextView second;

    public TwoSectionContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width 0 with weight 1 gives first only the room left after second, which wraps its own
        // text under the default horizontal params, so a long first text is squeezed before second
        // loses space.
        addView(first = new TextView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(second = new TextView(context));
    }

    /**
     * The parameters shadow the fields, hence the this. prefix; a null text shows as empty in a
     * TextView.
     */
    @Override
    public void setSections(String first, String second) {
        this.first.setText(first);
        this.second.setText(second);
    }
}
