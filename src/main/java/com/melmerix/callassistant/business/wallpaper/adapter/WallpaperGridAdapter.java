/*
 * Lists wallpapers in a RecyclerView grid with an optional footer row after the last item. View
 * type 2 marks wallpaper cells and 1 the footer, which exists only while showFooter is true and
 * sits at the position equal to the item count. Cells load a rounded image and pass clicks, with
 * the position and the wallpaper, to the listener. In a GridLayoutManager the footer spans a full
 * row.
 */
package com.melmerix.callassistant.business.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.assemble.imageloader.ImageLoaderManager;
import com.privevia.assemble.recycler.BaseRecyclerAdapter;
import com.privevia.assemble.recycler.BaseViewHolder;
import com.privevia.caller_show.R;
import com.melmerix.callassistant.api.domain.WallPagerDO;

public class WallpaperGridAdapter extends BaseRecyclerAdapter {

    /**
     * Decides whether getItemCount adds the footer slot; on by default.
     */
    private boolean showFooter = true;
    /**
     * The last footer view bound, kept so its visibility can be toggled later.
     */
    private View footerView;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WallpaperGridAdapter(Context context) {
        super(context);
    }

    public int getItemCount() {
        // Example: 10 wallpapers with the footer on give 11 rows, and the last row is the footer.
        if (showFooter) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int type) {
        // The holder records its type so bindItem can branch on it.
        if (type == 1) {
            View view = inflater.inflate(getFooterLayoutId(), parent, false);
            return new BaseViewHolder(view, 1);
        } else {
            View view = inflater.inflate(getLayoutId(), parent, false);
            return new BaseViewHolder(view, 2);
        }
    }

    public int getItemViewType(int position) {
        // position + 1 != size + 1 reduces to position != size. Example: with 10 items, position
        // 10 is the footer and positions 0 to 9 are cells.
        if (!showFooter || position + 1 != getItems().size() + 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        if (holder.getViewType() == 2) {
            // The cast assumes every item in the base list is a WallPagerDO.
            final WallPagerDO wallpaper = (WallPagerDO) getItems().get(position);
            final View container = holder.findView(R.id.rl_container);
            ImageView img = ((ImageView) holder.findView(R.id.iv_wallpager));
            ImageLoaderManager.getInstance().loadRounded(context, wallpaper.img, img, R.drawable.bg_call_show_item, 5);
            container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (WallpaperGridAdapter.this.listener != null) {
                        // The position is captured at bind time and passed with the clicked view
                        // and its wallpaper.
                        WallpaperGridAdapter.this.listener.onItemClick(container, position, wallpaper);
                    }
                }
            });
        } else if (holder.getViewType() == 1) {
            footerView = holder.findView(R.id.rl_container);
            // A footer is made visible again each time it is bound, even if setHeaderEnabled hid
            // it before.
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHeaderEnabled(boolean enabled) {
        // Toggles only the footer's view while its slot stays in the count, and does nothing until
        // a footer has been bound.
        if (footerView != null) {
            footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFooterEnabled(boolean enabled) {
        // Changes only the count and view types; the RecyclerView sees the change only after the
        // adapter is notified.
        this.showFooter = enabled;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Installed only for grid layouts, since only GridLayoutManager reads span sizes.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the footer spans the whole row
                    return getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wallpager;
    }

    public int getFooterLayoutId() {
        return R.layout.item_callshow_footer;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, WallPagerDO wallpaperDO);
    }
}
