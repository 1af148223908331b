/*
 * Builds the caller-show screen: a tab strip tied to a pager whose tab pages are child fragments,
 * and the screen opens on the second tab. The view is inflated and wired once, then reused. On
 * that first build, if any caller permission is still missing, a dialog asks the user to grant it.
 */
package com.melmerix.callassistant.business.call;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.utils.settings.PermissionHelper;
import com.privevia.assemble.customviews.a.CustomDialog;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.call.adapter.CallTabPagerAdapter;

public class CallerShowFragment extends Fragment {

    private View rootView;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CallTabPagerAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls return the same view and initViews
        // runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_caller_show, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.viewPager);
        // The tab fragments are children of this fragment, so they come and go with it.
        pagerAdapter = new CallTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter decorates the tabs only after setupWithViewPager has created them from the
        // pager's pages.
        pagerAdapter.setupTabs(tabLayout);

        checkCallerPermission();

        // Index 1 is the second page, so the screen opens on it instead of the first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 检测来电权限
     */
    private void checkCallerPermission() {
        // The dialog only appears while some permission is still not granted; its single button
        // closes it and opens the permission setup screen.
        if (!PermissionHelper.checkAllPermissionsDone(getContext())) {
            new CustomDialog.Builder(getContext()).setTitle("权限设置")
                    .setMessage("为了保证来电通的功能正常使用，\n请设置来电助手权限")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionAccessActivity.start(getContext());
                        }
                    }).create().show();
        }
    }
}
