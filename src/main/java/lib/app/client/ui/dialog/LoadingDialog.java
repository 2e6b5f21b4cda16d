/*
 * Wraps ProgressDialog so callers can show it without checking the activity's state first.
 */
package lib.app.client.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** A spinning progress dialog. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    /** Shows the dialog unless the activity is already finishing. */
    public void showOn(Activity activity) {
        // Showing a dialog on a finishing activity would fail, so the call is dropped instead.
        if (!activity.isFinishing()) show();
    }
}
