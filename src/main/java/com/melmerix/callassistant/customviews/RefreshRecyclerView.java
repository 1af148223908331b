/*
 * Wraps a RecyclerView it creates itself in a pull-to-refresh layout and maps both gestures onto
 * one listener. The loadingMore flag links the scroll listener to setRefreshing. The first
 * downward scroll that reaches the last row sets the flag and calls onLoadMore, and only
 * setRefreshing(false) clears it. The adapter must be set before setFooterRefreshEnable, which
 * calls into it.
 */
package com.melmerix.callassistant.customviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.privevia.assemble.recycler.BaseRecyclerAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks for a refresh, and scrolling to
 * the last row (the footer) asks for more. A load-more request is made once until
 * setRefreshing(false) says the load has ended.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private OnRefreshListener refreshListener;
    private boolean footerRefreshEnable = true;
    private boolean loadingMore;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Starts with a vertical list layout, which setGridLayoutManager replaces.
        // isLastItemVisible casts to LinearLayoutManager, and GridLayoutManager extends it, so
        // both layouts work.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: with 20 items and position 19 visible, a downward scroll while not
                // refreshing makes one onLoadMore call. Later scrolls skip until loadingMore is
                // cleared. Scrolls with dy of 0 or less never trigger a load.
                if (dy > 0 && footerRefreshEnable && !loadingMore && !isRefreshing()
                        && refreshListener != null && isLastItemVisible()) {
                    loadingMore = true;
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    /** Set before setAdapter, so the adapter sees the grid when it is attached. */
    public void setGridLayoutManager(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Ends a pull-to-refresh and a load-more alike. */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Clearing loadingMore here lets the next scroll to the bottom ask for more.
        // setRefreshing(true) leaves the flag as it is.
        if (!refreshing) {
            loadingMore = false;
        }
    }

    /** Shows or hides the load-more footer and turns load-more on or off with it. */
    public void setFooterRefreshEnable(boolean enable) {
        footerRefreshEnable = enable;
        // adapter must be set already, or this throws a NullPointerException. notifyDataSetChanged
        // redraws so the footer row appears or disappears.
        adapter.setFooterEnabled(enable);
        adapter.notifyDataSetChanged();
    }

    private boolean isLastItemVisible() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // An empty list reports false, so load-more never fires when there are no items.
        return count > 0 && manager.findLastVisibleItemPosition() >= count - 1;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
