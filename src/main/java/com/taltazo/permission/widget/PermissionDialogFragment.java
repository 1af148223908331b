/*
 * Shows a two-button dialog with a close icon whose texts, title, logo icon and description come
 * from the fragment arguments. onCreateView picks one of two layouts by the
 * key_is_use_finish_check_layout flag, fills in whichever keys are present and configures the
 * dialog window; onActivityCreated then fixes its width. Clicks on the left, right and close views
 * go to a ButtonClickListener when one is set, and otherwise just dismiss the dialog. The back key
 * is consumed, and by default the dialog cannot be cancelled.
 */
package com.taltazo.permission.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltazo.base.font.IconFont;
import com.taltazo.permission.AppResources;
import com.taltazo.permission.utils.DensityUtils;
import com.taltazo.permission.utils.ResourceUtils;

public class PermissionDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; while null, every button click simply dismisses the dialog.
     */
    ButtonClickListener listener;
    /**
     * Both flags default to false and are applied to the dialog only inside onCreateView, so
     * changing them after the view exists has no effect.
     */
    private boolean canceledOnTouchOutside = false;
    private boolean cancelable = false;

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置dialog宽度
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Fixed width of 280 dp, converted to pixels for the screen density; the height keeps
        // whatever the layout params already hold.
        params.width = DensityUtils.dpToPx(getActivity(), 280.0F);
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Stays on the two-button layout when there are no arguments or the flag key is absent.
        boolean isUseFinishCheckLayout = false;

        if (getArguments() != null && getArguments().containsKey("key_is_use_finish_check_layout")) {
            isUseFinishCheckLayout = getArguments().getBoolean("key_is_use_finish_check_layout");
        }

        View convertView;

        if (!isUseFinishCheckLayout) {
            convertView = inflater.inflate(AppResources.layout.dlg_two_btn_layou, container, false);
        } else {
            convertView = inflater.inflate(AppResources.layout.dlg_half_auto_finish_check_layou, container, false);
            TextView descTv = (TextView) convertView.findViewById(AppResources.id.tv_desc);
            // Default description for the finish-check layout; a key_desc_text argument applied
            // below overwrites it.
            descTv.setText(ResourceUtils.getString(AppResources.string.permission_guide_exit_confirm_content));
        }

        TextView leftButton = (TextView) convertView.findViewById(AppResources.id.btn_left);
        TextView rightButton = (TextView) convertView.findViewById(AppResources.id.btn_right);
        TextView closeButton = (TextView) convertView.findViewById(AppResources.id.close);
        // Unlike the other views, descView is null-checked before each use below.
        TextView descView = (TextView) convertView.findViewById(AppResources.id.tv_desc);
        PermissionIconFontTextView logoIconView = (PermissionIconFontTextView) convertView.findViewById(AppResources.id.iv_permission_done);
        closeButton.setTypeface(IconFont.typeface);
        closeButton.setText("G");
        TextView titleTv = (TextView) convertView.findViewById(AppResources.id.title);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        if (getArguments() != null) {
            if (getArguments().containsKey("button_text_left")) {
                CharSequence charSequence = getArguments().getCharSequence("button_text_left");
                leftButton.setText(charSequence);
            }
            if (getArguments().containsKey("button_text_right")) {
                CharSequence charSequence = getArguments().getCharSequence("button_text_right");
                rightButton.setText(charSequence);
            }

            if (getArguments().containsKey("key_title_text")) {
                CharSequence textContent = getArguments().getCharSequence("key_title_text");
                if (isUseFinishCheckLayout) {
                    titleTv.setText(textContent);
                } else {
                    // In the two-button layout, the title is substituted into the one_permission
                    // format string instead of being shown on its own.
                    textContent = String.format(getResources().getString(AppResources.string.one_permission), textContent);
                    titleTv.setText(textContent);
                }

            }

            if (getArguments().containsKey("key_logo_icon")) {
                String logoIcon = getArguments().getString("key_logo_icon");
                logoIconView.setText(logoIcon);
            }

            if (getArguments().containsKey("key_desc_text") && descView != null) {
                CharSequence textContent = getArguments().getCharSequence("key_desc_text");
                descView.setText(textContent);
            }

            if (getArguments().containsKey("key_desc_color") && descView != null) {
                // Holds a color resource id, not a color value, so it is resolved through
                // getResources().getColor.
                int color = getArguments().getInt("key_desc_color");
                descView.setTextColor(getResources().getColor(color));
            }
        }
        // Requests a title-less window here, before the dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        getDialog().setCancelable(cancelable);
        // Transparent window background, so only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));


        // Returning true for BACK consumes the key, so the back button never closes the dialog;
        // other keys return false and keep their default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听点击事件中的返回按钮
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return convertView;
    }

    /**
     * Stores the flag without calling the superclass; it takes effect only when onCreateView
     * passes it to the dialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {

        // When a listener is set, it decides whether the dialog closes, because the fragment does
        // not dismiss itself in that case.
        int id = v.getId();
        if (id == AppResources.id.btn_left) {
            if (listener != null) {
                listener.onLeftClick(this);
            } else {
                dismiss();
            }
        } else if (id == AppResources.id.btn_right) {
            if (listener != null) {
                listener.onRightClick(this);
            } else {
                dismiss();
            }
        } else if (id == AppResources.id.close) {
            if (listener != null) {
                listener.onCloseClick(this);
            } else {
                dismiss();
            }
        }

    }

    /**
     * Each callback receives this fragment so the receiver can dismiss it or read its state.
     */
    public interface ButtonClickListener {
        public void onLeftClick(DialogFragment dialog);

        public void onRightClick(DialogFragment dialog);

        public void onCloseClick(DialogFragment dialog);
    }
}
