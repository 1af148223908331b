/*
 * Profile tab showing the avatar and user name, with entries to my caller shows, my wallpapers,
 * local videos and settings. The root view is inflated once and reused on later onCreateView
 * calls, so the views are found and their listeners set only once. The name uses a TextView for
 * display and an EditText for editing. A long press switches to editing, Enter saves a non-empty
 * name to UserPrefs, and becoming visible again drops the edit. For the avatar, an image picked
 * from the gallery is resolved to a path, stored in UserPrefs and loaded into the view.
 */
package com.melmerix.callassistant.business.mime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.imageloader.ImageLoaderManager;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.util.UriUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseFragment;
import com.melmerix.callassistant.business.setting.SettingActivity;
import com.melmerix.callassistant.util.UserPrefs;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    ImageView avatarView;
    private View rootView;
    private TextView nameView;
    private EditText nameEdit;
    View myCallShowItem, myWallPaperItem, localVideoItem, setupButton;
    /**
     * Marks the gallery pick, so onActivityResult ignores results for other requests.
     */
    private final int requestCode = 0x81;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews runs only on the first inflate; later calls return the same view with its
        // listeners already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mime, container, false);//关联布局文件
            initViews();
        }

        return rootView;
    }


    private void initViews() {
        initProfile();
        myCallShowItem = rootView.findViewById(R.id.rl_my_call_show);
        myWallPaperItem = rootView.findViewById(R.id.rl_my_wall_paper);
        localVideoItem = rootView.findViewById(R.id.rl_local_video);
        setupButton = rootView.findViewById(R.id.iv_setup);

        myCallShowItem.setOnClickListener(this);
        myWallPaperItem.setOnClickListener(this);
        localVideoItem.setOnClickListener(this);
        setupButton.setOnClickListener(this);
    }

    private void initProfile() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_portrait);
        avatarView.setOnClickListener(this);
        String portraitUri = UserPrefs.getPortraitPath();
        // With no stored path, the avatar keeps the image from the layout.
        if (!TextUtils.isEmpty(portraitUri)) {
            ImageLoaderManager.getInstance().loadUrl(getContext(), portraitUri, avatarView);
        }

        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        String userName = UserPrefs.getUserName();
        if (TextUtils.isEmpty(userName)) {
            // This fallback is only displayed and copied into the edit box; it is saved only if
            // the user confirms it with Enter.
            userName = "无名氏";
        }
        nameView.setText(userName);
        nameEdit.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
        // Fills the edit box with the name being shown, so editing starts from the current value.
        nameEdit.setText(nameView.getText().toString());

        nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                nameEdit.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);

                ToastUtil.show("修改完点击【回车/enter键】生效");
                // Returning true consumes the long press, so the click toast does not also fire.
                return true;
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("长按可修改");
            }
        });
        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                // ENTER is consumed whatever the event action is, and acts on its key down only.
                // Empty text leaves the stored name unchanged and the edit box open.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    String etText = nameEdit.getText().toString();
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(etText)) {
                        ToastUtil.show("用户名设置成功");
                        UserPrefs.setUserName(etText);
                        nameView.setText(etText);
                        nameEdit.setVisibility(View.GONE);
                        nameView.setVisibility(View.VISIBLE);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming back into view drops any edit in progress without saving it. Before the view
        // exists there is no edit to drop.
        if (isVisibleToUser && nameEdit != null) {
            nameEdit.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // One listener serves the avatar, the three entries and the setup button, told apart by
        // view id.
        switch (view.getId()) {
            case R.id.iv_portrait:
                pickAvatar();
                break;

            case R.id.rl_my_call_show:
                MyCallerShowActivity.start(getContext());
                break;

            case R.id.rl_my_wall_paper:
                MyWallPaperActivity.start(getContext());
                break;

            case R.id.rl_local_video:
                openLocalVideo();
                break;
            case R.id.iv_setup:
                SettingActivity.start(getContext());
                break;
        }
    }

    private void openLocalVideo() {
        Intent intent = new Intent(getContext(), MineLocalActivity.class);
        // MineLocalActivity reads the "source" extra as its title.
        intent.putExtra("source", "本地视频");
        startActivity(intent);
    }


    private void pickAvatar() {
        // Opens a picker over external-storage images, and the result comes back to
        // onActivityResult with requestCode.
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result with no data leaves the avatar and the stored path
        // unchanged.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            saveAvatar(selectedImage);
        }
    }

    private void saveAvatar(Uri selectedImage) {
        // The content Uri is turned into a path, which is stored and then loaded, so the next
        // initProfile shows the same image.
        String path = UriUtil.getPath(getContext(), selectedImage);
        UserPrefs.setPortraitPath(path);
        ImageLoaderManager.getInstance().loadUrl(getContext(), path, avatarView);
    }

}
