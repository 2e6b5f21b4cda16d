/*
 * View helpers. Hiding uses GONE, so the view gives up its space, and the cursor can be placed
 * after the last character.
 */
package com.app.shared.util;

import android.view.View;
import android.widget.EditText;

public class ViewUtils {
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void moveCursorToEnd(EditText edit) {
        edit.setSelection(edit.length());
    }
}
