/*
 * Builder collects texts and listeners, and create inflates bm_custom_dialog_layout into a new
 * themed dialog. In that dialog, an empty title hides the title and its line, the message is
 * always set, and each button is bound or hidden. The divider between buttons shows only when both
 * buttons have text. Any button given text needs a listener, because its click calls that listener
 * directly.
 */
package com.privevia.assemble.customviews.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.R;

/**
 * Confirm dialog: optional title, a message and up to two buttons. A part without text is hidden.
 * Each button hands the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE to its
 * listener, which dismisses the dialog itself.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // Every dialog uses the BmCustomDialog theme. There is no constructor taking another
        // style.
        super(context, R.style.BmCustomDialog);
    }

    /**
     * Fields stay null until set. Each create builds a new dialog from the current values, so one
     * builder can make several dialogs.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflated without a parent because setContentView attaches the view later.
            View view = LayoutInflater.from(context).inflate(R.layout.bm_custom_dialog_layout, null);
            TextView titleView = view.findViewById(R.id.tv_title);
            // null and "" both count as no title.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
                view.findViewById(R.id.title_line).setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) view.findViewById(R.id.tv_message)).setText(message);
            bindButton(dialog, (TextView) view.findViewById(R.id.btn_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.btn_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider line is hidden whenever either button is missing, so a single button
            // stands alone.
            if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // An empty text hides the button and attaches no click handler, so its listener may be
            // null.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does not dismiss. The listener gets this dialog and the which
                    // code, BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
