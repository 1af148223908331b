/*
 * Binds saved caller-show entities into cards, each with a video preview, a name, a phone number
 * and a ring-mode label. bindItem loads the entity's video and pauses it as soon as the player is
 * handed over, so previews don't autoplay. Each bound video view is recorded in videoPlayers under
 * its adapter position. The pickup button toggles playback, and starting one video pauses every
 * other recorded view. The hangup button reports the card to the ItemActionListener, and the host
 * reads getVideoPlayers to pause or stop all previews.
 */
package com.melmerix.callassistant.business.mime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.recycler.BaseRecyclerAdapter;
import com.privevia.assemble.recycler.BaseViewHolder;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.melmerix.callassistant.player.IjkVideoView;
import com.melmerix.callassistant.player.PlayerListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CallShowAdapter extends BaseRecyclerAdapter {

    private ItemActionListener itemListener;

    public interface ItemActionListener {
        /**
         * Receives the clicked hangup view, the position captured at bind time, and that card's
         * entity.
         */
        void onItemAction(View view, final int position, CallerShowEntity callerShowEntity);
    }

    /**
     * Keyed by adapter position. A recycled view bound at a new position is added under the new
     * key, while its older key still points to it.
     */
    HashMap<Integer, IjkVideoView> videoPlayers = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CallShowAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the single layout from getLayoutId.
        View inflate = inflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, final int position) {

        // The item list must hold only CallerShowEntity objects, or this cast fails.
        final CallerShowEntity callShow = (CallerShowEntity) getItems().get(position);

        final IjkVideoView videoView = (IjkVideoView) viewHolder.findView(R.id.ijkVideoView);

        TextView tvUseVideoRing = (TextView) viewHolder.findView(R.id.tv_use_video_ring);
        TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
        TextView tvPhone = (TextView) viewHolder.findView(R.id.tv_phone);

        ImageView hangupButton = (ImageView) viewHolder.findView(R.id.iv_hangup);
        ImageView pickupButton = (ImageView) viewHolder.findView(R.id.iv_pickup);

        // The label shows whether the ring uses the video's own sound or the system ringtone.
        if (callShow.isUseVideoRing()) {
            tvUseVideoRing.setText("使用视频原声");
        } else {
            tvUseVideoRing.setText("使用系统铃声");
        }

        videoView.playWithListener(callShow.videoPath, new PlayerListener() {
            @Override
            public void setMediaPlayer(IMediaPlayer iMediaPlayer) {
                // Pausing as soon as the player arrives loads the preview without playing it.
                videoView.pause();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onSeek(int msec) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(int what, int extra) {
                return false;
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onStop() {

            }
        });
        videoPlayers.put(position, videoView);
        pickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    // Starting first and then skipping this exact view in pauseOthers leaves it as
                    // the only recorded view that was not just paused.
                    pauseOthers(videoView);
                }
            }
        });
        hangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemAction(view, position, callShow);
                }
            }
        });

        tvName.setText(callShow.name);
        tvPhone.setText(callShow.phone);

        // The repository's default show gets a fixed title, which replaces the stored name set
        // just above.
        if (CallShowRepository.getInstance().isDefault(callShow)) {
            tvName.setText("默认来电秀");
        }
    }

    private void pauseOthers(IjkVideoView playingView) {
        Iterator<Map.Entry<Integer, IjkVideoView>> iterator = videoPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, IjkVideoView> entry = iterator.next();
            IjkVideoView view = entry.getValue();
            // Views are compared by identity, so the same view stored under several keys is
            // skipped every time.
            if (view == playingView) {
                continue;
            }
            view.pause();
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.item_mycallshow;
    }

    public void setItemListener(ItemActionListener actionListener) {
        itemListener = actionListener;
    }

    /**
     * The live map itself is returned, so callers see every view bound so far.
     */
    public HashMap<Integer, IjkVideoView> getVideoPlayers() {
        return videoPlayers;
    }
}
