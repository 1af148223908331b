/*
 * Screen whose title is taken from the "source" intent extra and whose back icon closes it.
 */
package com.melmerix.callassistant.business.mime;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;

public class MineLocalActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mime_local);
        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        // If the extra is missing, getStringExtra returns null and the title shows nothing.
        String source = getIntent().getStringExtra("source");
        titleView.setText(source);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
