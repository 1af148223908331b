/*
 * Shows a ring over the screen at a point given in the launching intent, then closes on any tap.
 */
package com.taltazo.permission.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.taltazo.permission.R;

/**
 * Transparent pointer over a vivo settings page: a ring as high as the row (extra height) centred
 * on the switch row at screen point (x, y). A tap closes it.
 */
public class VivoGuildActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_guild);
        // A missing "height" extra gives size 0, so the ring collapses to nothing at (x, y).
        int size = getIntent().getIntExtra("height", 0);
        View pointer = findViewById(R.id.vivo_guild_pointer);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        params.width = size;
        params.height = size;
        // The margins put the ring's centre on (x, y): x 540, y 960 and height 120 give left 480
        // and top 900.
        params.leftMargin = getIntent().getIntExtra("x", 0) - size / 2;
        params.topMargin = getIntent().getIntExtra("y", 0) - size / 2;
        pointer.setLayoutParams(params);
        findViewById(R.id.vivo_guild_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
