package com.taltazo.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One-picture guide laid over a vendor settings page. The layout given as viewstub_id is shown
 * with the hints guide_hintone/guide_hinttwo (or huawei_general_guide_hintone/_hinttwo/_alt) and
 * the picture guidepic_id, in the views of those layouts that carry them; the Huawei general guide
 * shows the switch of its ROM level (huawei_general_guide_version). A tap closes it.
 */
public class OuterPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_permission);
        Intent intent = getIntent();
        ViewStub stub = (ViewStub) findViewById(R.id.outer_stub);
        stub.setLayoutResource(intent.getIntExtra("viewstub_id", R.layout.general_permission_guide_mask));
        View guide = stub.inflate();
        setHint(guide, R.id.outer_hint_one, intent, "guide_hintone", "huawei_general_guide_hintone");
        setHint(guide, R.id.outer_hint_two, intent, "guide_hinttwo", "huawei_general_guide_hinttwo");
        setHint(guide, R.id.outer_hint_alt, intent, "huawei_general_guide_alt", "huawei_general_guide_alt");
        ViewGroup picture = (ViewGroup) guide.findViewById(R.id.outer_picture);
        View pictureView = OuterTwoStepPermissionActivity.createItemView(this, intent.getSerializableExtra("guidepic_id"));
        if (picture != null && pictureView != null) {
            picture.addView(pictureView);
        }
        ImageView switchView = (ImageView) guide.findViewById(R.id.outer_switch);
        if (switchView != null) {
            switchView.setImageResource(intent.getIntExtra("huawei_general_guide_version", 0) >= 4
                    ? R.drawable.huawei_guide_switch_v2 : R.drawable.huawei_guide_switch_v1);
        }
        findViewById(R.id.outer_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static void setHint(View guide, int viewId, Intent intent, String key, String huaweiKey) {
        TextView hint = (TextView) guide.findViewById(viewId);
        String text = intent.hasExtra(key) ? intent.getStringExtra(key) : intent.getStringExtra(huaweiKey);
        if (hint != null && text != null) {
            hint.setText(text);
        }
    }
}
