/*
 * Modal spinner dialog that neither the back button nor outside taps can close, so callers must
 * dismiss it themselves.
 */
package com.renvivex.lahm.Helper;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
