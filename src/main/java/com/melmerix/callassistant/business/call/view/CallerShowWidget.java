/*
 * Shows the caller-show screen: a looping video with the caller's name and number, plus hang-up
 * and pick-up buttons. Each constructor runs init. init inflates the layout into this view and
 * wires both buttons to record a tracker event and then dismiss the call window through its shared
 * manager; here the buttons do nothing else. Callers pass a video path to play, toggle its sound
 * with setMute, and call stop to end playback.
 */
package com.melmerix.callassistant.business.call.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.assemble.util.LogUtil;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.call.window.CallWindowManager;
import com.melmerix.callassistant.player.IjkVideoView;
import com.melmerix.callassistant.util.CallButtonTracker;

public class CallerShowWidget extends RelativeLayout {
    private Context context;
    private IjkVideoView videoView;
    private TextView nameView;
    private TextView phoneView;
    private ImageView hangupButton;
    private ImageView pickupButton;


    public CallerShowWidget(Context context) {
        super(context);
        init(context);
    }

    public CallerShowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CallerShowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating first is what lets the findViewById calls below find the children.
        inflate(context, R.layout.layout_callshow, this);
        videoView = findViewById(R.id.ijkVideoView);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        hangupButton = findViewById(R.id.iv_hangup);
        hangupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CallButtonTracker.onHangUpClick();
                CallWindowManager.getInstance().dismiss();
            }
        });
        pickupButton = findViewById(R.id.iv_pickup);
        pickupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CallButtonTracker.onPickUpClick();
                CallWindowManager.getInstance().dismiss();
            }
        });

    }

    public void play(String path) {
        videoView.play(path);
        videoView.setLooping(true);
    }

    public void setMute(boolean muter) {
        LogUtil.log("setMute:" + muter);
        videoView.setMute(muter);
    }

    public void stop() {
        // The null check lets stop run even if the layout had no video view with that id.
        if(null!=videoView) videoView.stopPlayback();
    }

    public void setName(String name) {
        // An empty name hides the view; a later non-empty name shows it again.
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(GONE);
            return;
        }
        nameView.setVisibility(VISIBLE);
        nameView.setText(name);
    }

    public void setPhone(String num) {
        // Unlike setName, an empty number leaves the view visible with empty text.
        phoneView.setText(num);
    }

}
