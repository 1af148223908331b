package com.privevia.share.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.share.ShareCallback;
import com.privevia.share.ShareChannel;
import com.privevia.share.ShareEntity;
import com.privevia.share.ShareManager;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        listen(answers);
    }

    /** Hands ShareManager a callback that writes each answer it hears into answers. */
    public static void listen(final List<String> answers) {
        ShareManager manager = new ShareManager();
        manager.setCallback(new ShareCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailure(String error) {
                answers.add("failure " + error);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        ShareManager.ShareManagerHolder.getInstance().setShareManager(manager);
    }

    private static ActivityController<ShareActivity> share(ShareEntity entity, ShareChannel channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("ENTITY", entity).putExtra("CHANNEL", channel.getId());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static Intent qqAnswer(int result) {
        return new Intent().putExtra(Tencent.EXTRA_RESULT, result).putExtra(Tencent.EXTRA_MESSAGE, "no network");
    }

    @Test
    public void qqGetsTheNewsAndItsAnswerReachesTheCallback() {
        ShareActivity activity = share(new ShareEntity("标题", "内容", "http://oss.example/s", "http://oss.example/i.png"),
                ShareChannel.QQ).get();
        Tencent qq = QqApiHolder.getQqApi(activity);
        Bundle sent = qq.lastParams;

        assertSame(activity, qq.lastActivity);
        assertEquals(1, sent.getInt("req_type"));
        assertEquals("标题|内容|http://oss.example/s|http://oss.example/i.png", sent.getString("title") + "|"
                + sent.getString("summary") + "|" + sent.getString("targetUrl") + "|" + sent.getString("imageUrl"));

        shadowOf(activity).callOnActivityResult(qq.lastRequestCode, Activity.RESULT_OK, qqAnswer(Tencent.RESULT_COMPLETE));
        assertEquals("[success]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqImageOnlyShareSendsTheLocalFileAndReportsAnError() {
        ShareEntity image = new ShareEntity();
        image.imagePath = "/sdcard/a.png";
        ShareActivity activity = share(image, ShareChannel.QQ).get();
        Tencent qq = QqApiHolder.getQqApi(activity);

        assertEquals(5, qq.lastParams.getInt("req_type"));
        assertEquals("/sdcard/a.png", qq.lastParams.getString("imageLocalUrl"));
        shadowOf(activity).callOnActivityResult(10103, Activity.RESULT_OK, qqAnswer(-6));
        assertEquals("[failure 分享失败]", answers.toString());
    }

    @Test
    public void qzoneGetsTheImageUrlListAndACancelIsReported() {
        ShareActivity activity = share(new ShareEntity("t", "c", "u", "http://oss.example/i.png"), ShareChannel.QZONE).get();
        Tencent qq = QqApiHolder.getQqApi(activity);

        assertEquals(10104, qq.lastRequestCode);
        assertEquals(Arrays.asList("http://oss.example/i.png"), qq.lastParams.getStringArrayList("imageUrl"));
        shadowOf(activity).callOnActivityResult(10104, Activity.RESULT_OK, qqAnswer(Tencent.RESULT_CANCEL));
        assertEquals("[cancel]", answers.toString());
    }

    @Test
    public void weiboGetsTextAndImageAndItsAnswerComesAsANewIntent() {
        ShareEntity entity = new ShareEntity("标题", "内容", "http://oss.example/s", null);
        entity.imagePath = "/sdcard/a.png";
        ActivityController<ShareActivity> controller = share(entity, ShareChannel.WEIBO);

        assertEquals("标题 内容 http://oss.example/s", WbShareHandler.lastMessage.textObject.text);
        assertEquals("/sdcard/a.png", WbShareHandler.lastMessage.imageObject.imagePath);
        controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT,
                WbShareHandler.RESULT_SUCCESS));
        assertEquals("[success]", answers.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aWeChatChannelIsRefusedHere() {
        ShareActivity activity = share(new ShareEntity("t", "c", "u", null), ShareChannel.SESSION).get();
        assertEquals("[failure 分享失败]", answers.toString());
        assertTrue(activity.isFinishing());
    }
}
