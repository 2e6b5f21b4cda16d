/*
 * Applies a text appearance style resource through the Context-taking setTextAppearance overload.
 */
package lib.widget.text;

import android.content.Context;
import android.widget.TextView;

public class TextStyles {
    public static void setTextAppearance(Context context, TextView view, int style) {
        view.setTextAppearance(context, style);
    }
}
