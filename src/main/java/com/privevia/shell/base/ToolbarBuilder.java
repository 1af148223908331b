/*
 * Fluent builder whose setters only store toolbar choices; apply then installs them on the
 * activity's toolbar. It sets the back icon and draws the title in a separate TextView. It also
 * shows or hides a right-hand label and wires the navigation and menu listeners. It returns the
 * toolbar so callers can keep using it.
 */
package com.privevia.shell.base;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privevia.shell.R;

/**
 * 生成工具栏Toolbar
 * 工具栏设置建造者
 *
 */
public class ToolbarBuilder {

    private Toolbar toolbar;
    private String title;
    private String rightText;
    /**
     * True by default, so the right-hand view is hidden unless this is cleared.
     */
    private boolean rightHidden = true;
    /**
     * -1 marks no right icon; any other value is a drawable resource id.
     */
    private int rightIconRes = -1;
    private boolean backHidden = false;
    private int backIconRes = R.drawable.iv_back;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener navigationClickListener;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    public ToolbarBuilder setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public ToolbarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolbarBuilder setBackHidden(boolean backHidden) {
        this.backHidden = backHidden;
        return this;
    }

    /**
     * Does nothing and returns null when no toolbar was set; otherwise the activity's layout must
     * contain tv_toolbar_title and tv_toolbar_right, or the lookups below return null and apply
     * throws.
     */
    public Toolbar apply(final AppCompatActivity activity) {
        if (toolbar != null) {
            if (!backHidden)
                toolbar.setNavigationIcon(backIconRes);
            // The toolbar's own title is blanked so only the custom title view shows text.
            toolbar.setTitle("");
            TextView textView = activity.findViewById(R.id.tv_toolbar_title);
            textView.setText(title);

            // Without a supplied listener the back arrow closes the activity.
            if (navigationClickListener == null) {
                navigationClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                };
            }
            TextView rightView = activity.findViewById(R.id.tv_toolbar_right);
            if (!rightHidden) {
                if (!TextUtils.isEmpty(rightText)) {
                    rightView.setText(rightText);
                }
                if (rightIconRes != -1) {
                    Drawable drawable = activity.getResources().getDrawable(rightIconRes);
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    rightView.setCompoundDrawables(null, null, drawable, null);
                }
                if (rightClickListener != null) {
                    rightView.setOnClickListener(rightClickListener);
                }
            }else {
                rightView.setVisibility(View.GONE);
            }
            activity.setSupportActionBar(toolbar);
            // Set after setSupportActionBar so the action bar setup does not replace this
            // listener.
            toolbar.setNavigationOnClickListener(navigationClickListener);
            if (menuItemClickListener != null) {
                toolbar.setOnMenuItemClickListener(menuItemClickListener);
            }

        }
        return toolbar;
    }
}
