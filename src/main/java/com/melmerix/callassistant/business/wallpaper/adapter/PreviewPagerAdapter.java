/*
 * Supplies full-screen preview pages for a list of wallpaper items to a ViewPager and recycles the
 * page views. Pages removed by destroyItem go into a pool, and instantiateItem takes from that
 * pool before it inflates a new one. Each view carries a ViewHolder in its tag, so a reused view
 * is rebound without repeating the view lookups. Binding sets the title and background image and
 * gives the item a weak reference to the holder.
 */
package com.melmerix.callassistant.business.wallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.util.LogUtil;
import com.privevia.assemble.imageloader.ImageLoaderManager;
import com.privevia.caller_show.R;
import com.jaren.lib.view.LikeView;
import com.melmerix.callassistant.business.wallpaper.item.WallpaperItem;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<WallpaperItem> items;
    /**
     * Pool of detached page views: destroyItem adds to the end and instantiateItem takes from the
     * front.
     */
    private final LinkedList<View> views;
    /**
     * Holds the last view the pager reported as primary.
     */
    private View currentView;

    public PreviewPagerAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        this.views = new LinkedList<>();
    }

    public int getCount() {
        // A null list counts as empty.
        return this.items == null?0:this.items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.log("instantiateItem " + position);
        View itemView;
        ViewHolder holder;
        if (views.size() == 0) {
            // Inflated without a parent; the addView call below attaches it to the pager.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_detail, null, false);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_video_wraper);
            ImageView background = (ImageView) itemView.findViewById(R.id.iv_background);
            LikeView likeView = (LikeView) itemView.findViewById(R.id.checked_likeView);
            ImageView backBtn = (ImageView) itemView.findViewById(R.id.iv_back);
            TextView title = (TextView) itemView.findViewById(R.id.tv_title);
            Button setButton = (Button) itemView.findViewById(R.id.btn_set);

            holder = new ViewHolder();
            holder.videoWrapper = frameLayout;
            holder.likeView = likeView;
            holder.titleView = title;
            holder.backButton = backBtn;
            holder.backgroundView = background;
            holder.setButton = setButton;
            itemView.setTag(holder);
        } else {
            // A pooled view already carries the holder set in its tag when it was first inflated.
            itemView = views.removeFirst();
            holder = (ViewHolder) itemView.getTag();
        }
        bindItem(holder, position);
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        container.addView(itemView, -1, -1);
        return itemView;
    }

    private void bindItem(ViewHolder holder, final int position) {
        WallpaperItem item = items.get(position);
        String title = item.getWallpaper().tag;
        holder.titleView.setText(title);
        ImageLoaderManager.getInstance().loadPlaceholder(context, item.wallpaper.img, holder.backgroundView, -1);
        // The reference is weak, so the item does not keep the page's views from being collected.
        item.setHolder(new WeakReference<ViewHolder>(holder));
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        LogUtil.log("setPrimaryItem " + position);
        this.currentView = (View) object;
    }

    public WallpaperItem getItem(int position) {
        return items.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.log("destroyItem " + position);
        View view = (View) object;
        container.removeView(view);
        // The view is kept for reuse instead of being thrown away.
        views.add(view);
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a page is matched by identity.
        return view == object;
    }

    public static class ViewHolder {
        public FrameLayout videoWrapper;
        public LikeView likeView;
        public TextView titleView;
        public ImageView backButton;
        public ImageView backgroundView;
        public Button setButton;
    }
}
