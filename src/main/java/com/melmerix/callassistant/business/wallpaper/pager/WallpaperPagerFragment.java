/*
 * Shows a three-column grid of wallpapers fetched page by page from the URL a subclass returns
 * from buildUrl. onCreateView inflates once and fetches page 1. Pull-to-refresh resets pageIndex
 * to 1 and load-more raises it, and both go through fetchData. Its callback stops the spinner and
 * hands the result to showWallpapers, which replaces or appends. Tapping an item opens the detail
 * screen with the whole loaded list and the tapped wallpaper.
 */
package com.melmerix.callassistant.business.wallpaper.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.assemble.util.LogUtil;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.api.WallPagerApi;
import com.melmerix.callassistant.api.domain.WallPagerDO;
import com.melmerix.callassistant.business.wallpaper.PaperDetailActivity;
import com.melmerix.callassistant.business.wallpaper.adapter.WallpaperGridAdapter;
import com.melmerix.callassistant.customviews.RefreshRecyclerView;

import java.util.List;

public abstract class WallpaperPagerFragment extends Fragment {

    private View rootView;
    protected RefreshRecyclerView recyclerView;
    /**
     * One-based page to request next. The same field decides replace versus append when the
     * response arrives and is rolled back by one after a failed load-more.
     */
    private int pageIndex = 1;
    protected WallpaperGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews, the first fetch and the
        // adapter's items are set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pager, container, false);
            initViews();
            fetchData();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.layout_refresh_recyclerview);

        adapter = new WallpaperGridAdapter(getContext());
        adapter.setListener(new WallpaperGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int position, WallPagerDO wallpaper) {
                // Passes every loaded item, not just the tapped one, so the detail screen receives
                // the whole loaded list.
                PaperDetailActivity.start(getContext(), adapter.getItems(), wallpaper);
            }
        });
        recyclerView.setGridLayoutManager(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                fetchData();
            }

            @Override
            public void onLoadMore() {
                // From page 1 this requests page 2, whose items showWallpapers appends.
                pageIndex++;
                fetchData();
            }
        });
    }

    /**
     * The callback reads pageIndex when the response arrives, not the value used to build the URL.
     */
    protected void fetchData() {
        LogUtil.logDebug("fetchData pageIndex:"+pageIndex);
        String url = buildUrl(pageIndex);
        LogUtil.logDebug("fetchData url:"+url);

        new WallPagerApi().loadWallPapers(url, new WallPagerApi.WallPagerCallback() {
            @Override
            public void onSuccess(List<WallPagerDO> wallpapers) {
                recyclerView.setRefreshing(false);
                showWallpapers(wallpapers);
            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
                // A failed load-more is asked for again next time instead of being skipped.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Subclasses return the JSON URL for the given one-based page.
     */
    abstract String buildUrl(int pageIndex);

    /**
     * Page 1 replaces the adapter's list and any later page is appended. For example, a refresh
     * after loading three pages shows only the new first page.
     */
    protected void showWallpapers(List<WallPagerDO> wallPagerDOS) {
        if (pageIndex == 1) {
            adapter.setItems(wallPagerDOS);
        }else {
            adapter.addItems(wallPagerDOS);
        }
    }

}
