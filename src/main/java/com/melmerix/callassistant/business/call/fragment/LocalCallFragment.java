/*
 * Tab that lists the call shows saved through FavoriteManager instead of fetching pages over the
 * network.
 */
package com.melmerix.callassistant.business.call.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.favorite.FavoriteManager;

import java.util.List;

public class LocalCallFragment extends BaseCategoryFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved items arrive as one list, so the load-more footer is turned off.
        recyclerView.setFooterRefreshEnable(false);
    }

    @Override
    protected void loadData() {
        List<CallShowDO> result = FavoriteManager.getInstance().getCallShows();
        adapter.setItems(result);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloading each time the tab becomes visible makes favorites changed while it was hidden
        // appear when it is shown.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    String getUrl(int pageIndex) {
        return "";
    }
}
