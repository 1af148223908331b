package com.taltazo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose content view carries its own confirm and cancel buttons; the title comes from
 * setTitle.
 */
public class ConfirmDialog extends Dialog {

    /**
     * @param style 0 for the default dialog theme, else a theme resource
     */
    public ConfirmDialog(Context context, int style) {
        super(context, style);
    }
}
