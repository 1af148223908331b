package com.privevia.demoapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.privevia.share.action.ShareActivityTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final List<String> answers = new ArrayList<>();

    /** A share answer as WeChat sends it: the SDK's own message channel plus WeChat's token. */
    private Intent answerFromWeChat(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void weChatAnswersReachTheShareCallback() {
        Intent success = answerFromWeChat(0);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(success, 0);
        assertEquals(WXEntryActivity.class.getName(), entry.activityInfo.targetActivity);

        ShareActivityTest.listen(answers);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, success).setup().get();
        assertTrue(activity.isFinishing());
        ShareActivityTest.listen(answers);
        Robolectric.buildActivity(WXEntryActivity.class, answerFromWeChat(-2)).setup();
        ShareActivityTest.listen(answers);
        Robolectric.buildActivity(WXEntryActivity.class, answerFromWeChat(-4)).setup();

        assertEquals("[success, cancel, failure 分享失败]", answers.toString());
    }
}
