/*
 * Base for tabs that show a paged, two-column grid of call shows fetched from a per-page URL.
 * onCreateView inflates the layout once, wires the grid, adapter and refresh listener, then
 * fetches the first page. Pull-to-refresh resets the page to 1, and load-more increments it before
 * running the same fetch. pageIndex is shared by URL building, the failure rollback and showData,
 * which replaces the list on page 1 and appends otherwise. Subclasses supply only getUrl.
 */
package com.melmerix.callassistant.business.call.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.assemble.util.LogUtil;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseFragment;
import com.melmerix.callassistant.api.CallShowApi;
import com.melmerix.callassistant.api.CallShowApi.CallShowCallback;
import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.business.call.ShowDetailActivity;
import com.melmerix.callassistant.business.call.adapter.CallShowAdapter;
import com.melmerix.callassistant.customviews.RefreshRecyclerView;

import java.util.List;

public abstract class BaseCategoryFragment extends BaseFragment {

    private View rootView;
    protected RefreshRecyclerView recyclerView;
    protected CallShowAdapter adapter;

    /**
     * 1-based page counter; getUrl receives it, and showData reads it to choose between replacing
     * and appending.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and handed back on later calls, so initViews and the first
        // fetch run once and the adapter and its items survive.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_call, container, false);
            initViews();
            loadData();
        }
        return rootView;
    }

    protected void initViews(){
        recyclerView = rootView.findViewById(R.id.layout_refresh_recyclerview);
        adapter = new CallShowAdapter(getContext());
        adapter.setListener(new CallShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CallShowDO callShowDO) {
                // The detail screen gets the whole current item list together with the tapped
                // item, not only its position.
                ShowDetailActivity.start(getActivity(), adapter.getItems(),callShowDO);
            }
        });
        recyclerView.setGridLayoutManager(2);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pageIndex ++;
                loadData();
            }
        });
    }

    /**
     * Sends an asynchronous request for the current page; both callbacks stop the refresh
     * indicator, so it never keeps spinning once a reply or failure arrives.
     */
    protected void loadData() {
        LogUtil.log("fetchData pageIndex:"+pageIndex);
        String url = getUrl(pageIndex);
        LogUtil.log("fetchData url:"+url);
        new CallShowApi().loadCallShows(url, new CallShowCallback() {
            @Override
            public void onSuccess(List<CallShowDO> callShowList) {
                recyclerView.setRefreshing(false);
                showData(callShowList);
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
     * Page 1 replaces the adapter's items, so a refresh drops stale entries; later pages append.
     * For example, after two load-mores the grid holds pages 1, 2 and 3 in that order.
     */
    protected void showData(List<CallShowDO> callShowList){
        if (pageIndex == 1){
            adapter.setItems(callShowList);
        }else {
            adapter.addItems(callShowList);
        }
    }

    /**
     * Package-private; must return the address of the JSON page for the given 1-based index.
     */
    abstract String getUrl(int pageIndex);
}
