/*
 * LinearLayout that draws at half opacity while pressed and fully opaque otherwise. It has only
 * the XML constructor, so it is created by layout inflation.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that dims itself while pressed. */
public class AlphaChangeLinearLayout extends LinearLayout {
    public AlphaChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
