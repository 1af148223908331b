package com.privevia.demoapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.share.ShareConfig;
import com.privevia.share.ShareManager;
import com.tencent.a.a.f.a_2;
import com.tencent.a.a.f.b_2;
import com.tencent.a.a.f.c_2;

/**
 * 微信分享的回调
 */
public class WXEntryActivity extends Activity implements b_2 {

    private a_2 api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lazy, so onNewIntent also works when the activity instance is reused.
        initApi();

        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initApi();

        // Keeps getIntent() pointing at the newest intent.
        setIntent(intent);
        api.a(intent, this);
    }

    private void initApi() {
        if (api == null) {
            api = c_2.a(this, ShareConfig.WX_APP_ID, true);
            api.a(ShareConfig.WX_APP_ID);
        }
    }

    @Override
    public void a(com.tencent.a.a.b.a_2 baseReq) {
        switch (baseReq.a()) {
            default:
                // Every request type just closes the activity.
                finish();
                break;
        }
    }

    @Override
    public void a(com.tencent.a.a.b.b_2 baseResp) {
        // The manager may already be null, for example after a previous notify reset the holder.
        // In that case nothing is reported, but the activity still finishes.
        ShareManager mShareManager = ShareManager.ShareManagerHolder.getInstance().getShareManager();
        if (mShareManager != null) {
            // Other codes notify nothing and leave the holder unchanged.
            switch (baseResp.a) { // 0 成功, -2 用户取消, -4 拒绝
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
