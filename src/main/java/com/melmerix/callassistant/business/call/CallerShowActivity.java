/*
 * Screen that shows the activity_show_call layout and adds no logic of its own beyond inflating
 * it.
 */
package com.melmerix.callassistant.business.call;

import android.os.Bundle;

import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;

public class CallerShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_call);
    }
}
