package com.taltazo.permission;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltazo.base.log.Logger;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.event.AccessibilityInterruptEvent;
import com.taltazo.permission.popup.ProgressHelper;
import com.taltazo.permission.utils.SharedPrefUtil;
import com.taltazo.permission.utils.settings.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Automatic setup through the accessibility service. While the service is off it opens the
 * accessibility settings with the steps overlay. Once the service is connected, it hands the
 * service to the device's strategy, passes it the service's events, and runs each key that is not
 * done yet, one at a time: the strategy opens the key's settings page and sets it, and the next key
 * starts on the strategy's finish event or after its getDelayMillis(). At the end it records
 * "auto_setting_success" when every key is done and goes back to the permission hub.
 */
public class PermissionAccessibilityGuide extends Activity {
    private static final String TAG = "PermissionAccessibilityGuide";
    /** The guide in progress; a second start (the vivo strategy starts one on connect) is dropped. */
    private static PermissionAccessibilityGuide running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private PermissionGuide strategy;
    private List<String> keys;
    private int index = -1;
    private TextView progressText;
    private ProgressBar progressBar;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            runNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (running != null) {
            finish();
            return;
        }
        running = this;
        setContentView(R.layout.permission_accessibility_guide);
        progressText = (TextView) findViewById(R.id.accessibility_guide_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.accessibility_guide_progress);
        strategy = PermissionStrategyFactory.createStrategy(this, true);
        keys = new ArrayList<>();
        for (String key : strategy.getPermissionList()) {
            if (!strategy.isPermissionDone(key)) {
                keys.add(key);
            }
        }
        progressBar.setMax(Math.max(keys.size(), 1));
        subscriptions.add(on(PermissionAccessibilityService.class, new Action1<PermissionAccessibilityService>() {
            @Override
            public void call(PermissionAccessibilityService service) {
                onServiceConnected(service);
            }
        }));
        subscriptions.add(on(ProgressHelper.FinishEvent.class, new Action1<ProgressHelper.FinishEvent>() {
            @Override
            public void call(ProgressHelper.FinishEvent event) {
                if (index >= 0 && index < keys.size() && keys.get(index).equals(event.key)) {
                    runNext();
                }
            }
        }));
        subscriptions.add(on(AccessibilityInterruptEvent.class, new Action1<AccessibilityInterruptEvent>() {
            @Override
            public void call(AccessibilityInterruptEvent event) {
                Logger.info(TAG, "service interrupted");
                finishSetup();
            }
        }));
        PermissionAccessibilityService service = PermissionAccessibilityService.getConnected();
        if (service != null) {
            onServiceConnected(service);
        } else {
            progressText.setText(R.string.accessibility_guide_enable);
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            startActivity(PermissionGuideUtil.getGuideIntent(this));
        }
    }

    private static <T> Subscription on(Class<T> type, Action1<T> action) {
        return RxBus.getInstance().toObservable(type).subscribe(action);
    }

    private void onServiceConnected(final AccessibilityService service) {
        if (index >= 0) {
            return;
        }
        strategy.onServiceConnected(service);
        PermissionAccessibilityService.setListener(new PermissionAccessibilityService.EventListener() {
            @Override
            public void onEvent(AccessibilityEvent event) {
                strategy.onAccessibilityEvent(event, service);
            }
        });
        runNext();
    }

    private void runNext() {
        handler.removeCallbacks(timeout);
        index++;
        progressBar.setProgress(index);
        if (index >= keys.size()) {
            finishSetup();
            return;
        }
        String key = keys.get(index);
        String title = PermissionGuide.mainTitles.get(key);
        progressText.setText(getString(R.string.accessibility_guide_progress, index + 1, keys.size(),
                title != null ? title : key));
        handler.postDelayed(timeout, strategy.getDelayMillis());
        strategy.runAction(key);
    }

    private void finishSetup() {
        handler.removeCallbacks(timeout);
        subscriptions.clear();
        PermissionAccessibilityService.setListener(null);
        if (strategy.areAllPermissionsDone(strategy.getPermissionList())) {
            SharedPrefUtil.putStringPref("auto_setting_success", "one");
        }
        startActivity(new Intent(this, PermissionAccessActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (running == this) {
            handler.removeCallbacks(timeout);
            subscriptions.clear();
            running = null;
        }
    }
}
