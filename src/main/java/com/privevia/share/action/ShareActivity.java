/*
 * Runs one QQ, QQ zone or Weibo share and reports its end to ShareManager. onCreate sets up both
 * SDKs, takes the manager from the holder, reads the ENTITY and CHANNEL extras and starts the
 * share, or reports failure at once when the input is invalid. Weibo returns its result through
 * onNewIntent and QQ through onActivityResult. Each SDK listener method then funnels into one of
 * three finishWith methods, which notify the manager and finish the activity.
 */
package com.privevia.share.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.share.ShareChannel;
import com.privevia.share.ShareConfig;
import com.privevia.share.ShareEntity;
import com.privevia.share.ShareManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ 和微博分享
 */
public class ShareActivity extends Activity implements WbShareCallback, IUiListener {

    private Tencent qqApi;
    private WbShareHandler weiboApi;
    private ShareEntity entity;
    private ShareChannel channel;
    /**
     * Captured in onCreate because any notify resets the holder; every later report uses this
     * reference.
     */
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 微博
        WbSdk.install(this,
                new AuthInfo(this, ShareConfig.WEIBO_APP_KEY, ShareConfig.WEIBO_REDIRECT_URL, ShareConfig.WEIBO_SCOPE));
        weiboApi = new WbShareHandler(this);
        weiboApi.registerApp();

        // QQ
        qqApi = QqApiHolder.getQqApi(this);

        shareManager = ShareManager.ShareManagerHolder.getInstance().getShareManager();
        entity = getIntent().getParcelableExtra("ENTITY");
        // A missing CHANNEL extra gives 0.
        int channelId = getIntent().getIntExtra("CHANNEL", 0);

        // This check matters because fromId maps unknown ids to TIMELINE: without it, channelId 0
        // would become TIMELINE, skip the Weibo branch in shareByChannel and reach shareToQzone.
        if (entity == null
                || (channelId != ShareChannel.QQ.getId()
                && channelId != ShareChannel.QZONE.getId()
                && channelId != ShareChannel.WEIBO.getId())) {
            if (shareManager != null) {
                shareManager.notifyFailure("分享失败");
            }
            finish();
            return;
        }
        channel = ShareChannel.fromId(channelId);

        // 调用分享
        shareByChannel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a Weibo share expects its result in a new intent; channel is still null when
        // onCreate rejected the input.
        if (channel == ShareChannel.WEIBO) {
            weiboApi.doResultIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享和 QQ 空间分享的请求码
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.handleResultData(data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released whether or not a QQ share ran, because onCreate fetches the object for every
        // channel.
        if (qqApi != null) {
            qqApi.releaseResource();
        }
    }

    @Override
    public void onWbShareSuccess() {
        finishWithSuccess();
    }

    @Override
    public void onWbShareCancel() {
        finishWithCancel();
    }

    @Override
    public void onWbShareFail() {
        finishWithFailure();
    }

    @Override
    public void onComplete(Object response) {
        // For QQ, any completed share counts as success, whatever the response holds.
        finishWithSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        finishWithFailure();
    }

    @Override
    public void onCancel() {
        finishWithCancel();
    }

    /**
     * Each finishWith method is the single exit for its outcome: it notifies the captured manager
     * if there is one, then finishes.
     */
    private void finishWithSuccess() {
        if (shareManager != null) {
            shareManager.notifySuccess();
        }
        finish();
    }

    private void finishWithCancel() {
        if (shareManager != null) {
            shareManager.notifyCancel();
        }
        finish();
    }

    private void finishWithFailure() {
        if (shareManager != null) {
            shareManager.notifyFailure("分享失败");
        }
        finish();
    }

    private void shareByChannel() {
        // Weibo is checked first because it needs no QQ object; the final else can only be QZONE,
        // since onCreate lets only three channels through.
        if (channel == ShareChannel.WEIBO) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            // Fields are joined with single spaces, and string concatenation turns a null field
            // into the text null, so title "Hi", content null and url "u" give "Hi null u".
            textObject.text = entity.title + " " + entity.content + " " + entity.url;
            weiboMessage.textObject = textObject;

            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = entity.imagePath;
            weiboMessage.imageObject = imageObject;
            weiboApi.shareMessage(weiboMessage, true);
        } else if (qqApi == null) {
            finishWithFailure();
        } else {
            if (channel == ShareChannel.QQ) {
                // An entity with only image fields goes to the image share; anything with text or
                // a link goes to the article share.
                if (entity.isImageShare()) {
                    shareToQqImage();
                } else {
                    shareToQqNews();
                }
            } else {
                shareToQzone();
            }
        }
    }

    /**
     * Article share: title, summary, link and remote image URL go under the QQ SDK bundle keys,
     * and this activity is the listener that receives the result.
     */
    void shareToQqNews() {
        Bundle bundle = new Bundle();
        bundle.putString("title", entity.title);
        bundle.putString("summary", entity.content);
        bundle.putString("targetUrl", entity.url);
        bundle.putString("appName", "示例应用");
        bundle.putString("imageUrl", entity.imageUrl);
        bundle.putInt("req_type", 1);
        qqApi.shareToQQ(this, bundle, this);
    }

    /**
     * The image share sends only the local path; imageUrl is not used here.
     */
    void shareToQqImage() {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", entity.imagePath);
        params.putString("appName", "示例应用");
        params.putInt("req_type", 5);
        qqApi.shareToQQ(this, params, this);
    }

    void shareToQzone() {
        Bundle bundle = new Bundle();
        // The zone share takes image URLs as a list, here a single element holding
        // entity.imageUrl, even when that value is null.
        ArrayList<String> array = new ArrayList<String>() {
            {
                add(entity.imageUrl);
            }
        };
        bundle.putStringArrayList("imageUrl", array);
        bundle.putString("title", entity.title);
        bundle.putString("summary", entity.content);
        bundle.putString("targetUrl", entity.url);
        bundle.putString("appName", "示例应用");
        bundle.putInt("req_type", 1);
        qqApi.shareToQzone(this, bundle, this);
    }
}
