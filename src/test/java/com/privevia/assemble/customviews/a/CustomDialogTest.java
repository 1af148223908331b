package com.privevia.assemble.customviews.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void onlyTheGivenPartsShowAndEachButtonTellsWhichItIs() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(String.valueOf(which));
                dialog.dismiss();
            }
        };

        CustomDialog single = new CustomDialog.Builder(activity).setMessage("设置壁纸成功")
                .setPositiveButton("确定", listener).create();
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.btn_negative).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.line).getVisibility());
        assertEquals("设置壁纸成功", ((TextView) single.findViewById(R.id.tv_message)).getText().toString());
        single.findViewById(R.id.btn_positive).performClick();
        assertFalse(single.isShowing());

        CustomDialog pair = new CustomDialog.Builder(activity).setTitle("权限设置").setMessage("m")
                .setPositiveButton("重试", listener).setNegativeButton("取消", listener).create();
        pair.show();
        assertEquals("权限设置", ((TextView) pair.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, pair.findViewById(R.id.line).getVisibility());
        pair.findViewById(R.id.btn_negative).performClick();

        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + ", " + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
        assertFalse(pair.isShowing());
    }
}
