/*
 * Lists saved caller shows from CallShowRepository in a two-column grid, using CallShowAdapter.
 * onCreate must build the list and adapter before loadCallShows, because loading passes the items
 * to the adapter. Pressing hangup on a card opens a confirmation dialog; confirming deletes the
 * entity and reloads the whole list. An empty list shows a toast and closes the screen. Video
 * previews are paused in onStop and stopped in onDestroy through the adapter's map of players.
 */
package com.melmerix.callassistant.business.mime;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privevia.assemble.customviews.a.CustomDialog;
import com.privevia.assemble.util.LogUtil;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.melmerix.callassistant.business.call.repository.CallShowRepository;
import com.melmerix.callassistant.database.entity.CallerShowEntity;
import com.melmerix.callassistant.player.IjkVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCallerShowActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CallShowAdapter adapter;
    private List<CallerShowEntity> callShows;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCallerShowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_caller_show);

        initToolbar("我的来电秀");
        initRecyclerView();
        loadCallShows();
    }

    private void loadCallShows() {
        callShows = CallShowRepository.getInstance().getAll();
        // Null and empty lists are treated the same, and the method returns before the adapter is
        // touched. Deleting the last show also leads here and closes the screen.
        if (callShows == null || callShows.size() <= 0) {
            ToastUtil.show("来电秀列表为空，请设置来电秀！");
            finish();
            return;
        }

        adapter.setItems(callShows);
    }

    private void initRecyclerView() {
        // recycler
        recyclerView = (RecyclerView) findViewById(R.id.layout_refresh_recyclerview);

        // adapter
        adapter = new CallShowAdapter(this);
        recyclerView.setAdapter(adapter);

        // layout
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter.setItemListener(new CallShowAdapter.ItemActionListener() {
            @Override
            public void onItemAction(View view, int position, final CallerShowEntity entity) {
                // Only the entity is used; the position from the adapter is ignored.
                confirmDelete(entity);
            }
        });

    }

    private void confirmDelete(final CallerShowEntity entity) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setMessage("确定删除此来电秀吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The repository takes an array, so the single entity is wrapped in a
                        // one-element array.
                        CallShowRepository.getInstance().delete(new CallerShowEntity[]{entity});

                        // The list is reloaded from the repository instead of removing one item,
                        // so the grid matches what is stored.
                        loadCallShows();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void pauseVideos() {
        LogUtil.log("pauseVideo...");
        // An exception from any player is printed instead of thrown, so it cannot break the
        // lifecycle callback that called this.
        try {
            HashMap<Integer, IjkVideoView> players = adapter.getVideoPlayers();
            for (Map.Entry<Integer, IjkVideoView> entrySet : players.entrySet()) {
                IjkVideoView value = entrySet.getValue();
                value.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void stopVideos() {
        LogUtil.log("stopVideo...");
        try {
            HashMap<Integer, IjkVideoView> players = adapter.getVideoPlayers();
            for (Map.Entry<Integer, IjkVideoView> entrySet : players.entrySet()) {
                IjkVideoView value = entrySet.getValue();
                value.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping only pauses the previews; stopPlayback on each player waits for onDestroy.
        pauseVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideos();
    }
}
