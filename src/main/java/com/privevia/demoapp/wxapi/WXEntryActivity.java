/*
 * Receives WeChat SDK callbacks and turns a share response into a ShareManager notification. Both
 * onCreate and onNewIntent make sure the API object exists, then pass the intent to handleIntent,
 * which delivers it to onReq or onResp. Each of those two methods finishes the activity.
 */
package com.privevia.demoapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.share.ShareConfig;
import com.privevia.share.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initApi();

        // Stored so that later getIntent calls see this intent rather than the one that created
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void initApi() {
        // Created and registered once per activity instance, using the app id that ShareConfig
        // holds at that moment.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, ShareConfig.WX_APP_ID, true);
            api.registerApp(ShareConfig.WX_APP_ID);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Looked up on each response because every notify resets the holder; it is null when no
        // manager was set or a previous notify already reset it.
        ShareManager mShareManager = ShareManager.ShareManagerHolder.getInstance().getShareManager();
        if (mShareManager != null) {
            // Any other code notifies nothing and leaves the holder as it is, but the activity
            // still finishes.
            switch (baseResp.errCode) { // 0 成功, -2 用户取消, -4 拒绝
                case 0:
                    mShareManager.notifySuccess();
                    break;
                case -2:
                    mShareManager.notifyCancel();
                    break;
                case -4:
                    mShareManager.notifyFailure("分享失败");
                    break;
            }
        }
        finish();
    }
}
