/*
 * Pages through CallShowHolder items in a ViewPager, one detail view per page, reusing views that
 * have left the pager instead of inflating new ones. instantiateItem takes a view from
 * recycledViews, or inflates one and caches its child views in a DetailHolder stored as the view's
 * tag. bindView then fills the title and background and links the item to that holder. destroyItem
 * detaches the view and returns it to the pool. The page view itself is the key object, which
 * isViewFromObject compares by identity.
 */
package com.melmerix.callassistant.business.call.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.imageloader.ImageLoaderManager;
import com.privevia.assemble.util.LogUtil;
import com.privevia.caller_show.R;
import com.jaren.lib.view.LikeView;
import com.melmerix.callassistant.business.call.model.CallShowHolder;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class CallShowPagerAdapter extends PagerAdapter{
    private final Context context;
    /**
     * Detached page views waiting to be reused; each one keeps its DetailHolder in its tag.
     */
    private final LinkedList<View> recycledViews;
    private final List<CallShowHolder> items;

    public CallShowPagerAdapter(Context context, List<CallShowHolder> items){
        this.context=context;
        this.items=items;
        this.recycledViews=new LinkedList<>();
    }

    @Override
    public int getCount() {
        // A null list behaves as an empty one.
        if(items==null){
            return 0;
        }else{
            return items.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.log("instantiateItem "+position);
        View view;
        DetailHolder holder;
        // A view is inflated only when the pool is empty, so the child lookups below run once per
        // view rather than on every bind.
        if(recycledViews.size()==0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_show_detail, null, false);
            FrameLayout videoWrapper=view.findViewById(R.id.fl_video_wraper);
            ImageView backgroundImage=view.findViewById(R.id.iv_background);
            ImageView backImage=view.findViewById(R.id.iv_back);
            TextView titleView = view.findViewById(R.id.tv_title);
            CheckBox voiceCheck=view.findViewById(R.id.cb_voice);
            Button setButton =view.findViewById(R.id.btn_set);
            LikeView likeView = view.findViewById(R.id.checked_likeView);

            holder=new DetailHolder();
            holder.videoWrapper = videoWrapper;
            holder.titleView = titleView;
            holder.backImage = backImage;
            holder.voiceCheck = voiceCheck;
            holder.backgroundImage = backgroundImage;
            holder.setButton = setButton;
            holder.likeView=likeView;

            view.setTag(holder);
        }else{
            view=recycledViews.removeFirst();
            holder= (DetailHolder) view.getTag();
        }
        bindView(holder,position);
        // A width and height of -1 are MATCH_PARENT, so each page fills the pager.
        container.addView(view,-1,-1);
        return view;
    }

    /**
     * 填数据
     * @param position
     */
    private void bindView(DetailHolder holder, int position) {
        CallShowHolder item=items.get(position);
        String title=item.getCallShow().title;
        holder.titleView.setText(title);

        ImageLoaderManager.getInstance().loadPlaceholder(context,item.callShow.url_gif,holder.backgroundImage,-1);

        // The item gets only a weak reference, so holding the item does not keep the page's views
        // reachable once nothing else refers to them.
        item.setListener(new WeakReference<>(holder));
    }

    private View currentView;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        LogUtil.log("setPrimaryItem "+position);
        // Records the view that the pager treats as the current page.
        currentView= (View) object;
    }

    public CallShowHolder getItem(int position){
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.log("destroyItem "+position);
        // The object is the page view that instantiateItem returned. It goes back to the pool for
        // the next instantiateItem.
        View view= (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * Cached child views of one detail page, shared between the pager and the item it was last
     * bound to.
     */
    public static class DetailHolder{
        public FrameLayout videoWrapper;
        public TextView titleView;
        public ImageView backImage;
        public CheckBox voiceCheck;
        public ImageView backgroundImage;
        public Button setButton;
        public LikeView likeView;
    }
}
