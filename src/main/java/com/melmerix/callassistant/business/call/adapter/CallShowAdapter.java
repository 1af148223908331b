/*
 * Shows call-show entries as rounded images in a list or grid, optionally followed by one extra
 * footer row after the last entry. View type 1 marks the footer and type 2 marks a normal entry.
 * getItemViewType picks the type, createHolder inflates the matching layout, and bindItem fills it
 * in. The showFooter flag controls both the extra count and the footer type, while footerVisible
 * only shows or hides the footer view once one has been bound. A click on an entry is passed to
 * the registered OnItemClickListener together with its CallShowDO.
 */
package com.melmerix.callassistant.business.call.adapter;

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
import com.melmerix.callassistant.api.domain.CallShowDO;

public class CallShowAdapter extends BaseRecyclerAdapter {
    /**
     * Delegates to createHolder, so both view types are built in one place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
       return createHolder(parent,viewType);
    }

    private OnItemClickListener listener;
    private View footerView;
    private boolean footerVisible = true;

    private boolean showFooter=true; //默认展示

    public CallShowAdapter(Context context) {
        super(context);
    }

    /**
     * With showFooter on, one slot past the base count is reserved for the footer; for example, 4
     * entries give a count of 5.
     */
    @Override
    public int getItemCount(){
        if(showFooter){
            return super.getItemCount()+1;
        }
        return super.getItemCount();
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent,int viewType) {
        // Type 1 inflates the footer layout and any other type inflates the entry layout. The
        // holder is tagged with the matching type so that bindItem can branch on it.
        if (viewType==1){
            View view = inflater.inflate(getFooterLayoutId(), parent, false);
            return  new BaseViewHolder(view,1);
        }else {
            View view = inflater.inflate(getLayoutId(), parent, false);
            return  new BaseViewHolder(view,2);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_callshow;
    }

    public int getFooterLayoutId(){
        return R.layout.item_callshow_footer;
    }

    @Override
    public int getItemViewType(int position) {
        // position+1==size+1 reduces to position==size, so only the slot just past the last entry
        // is the footer. With 4 entries, position 4 returns 1 and positions 0 to 3 return 2.
        if(showFooter && position+1==getItems().size()+1){
            return 1;
        }
        return 2;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        if(holder.getViewType()==2){
            final CallShowDO callShow= (CallShowDO) getItems().get(position);

            final View container = holder.findView(R.id.rl_container);
            final ImageView imageView=(ImageView) holder.findView(R.id.iv_showcall);

            // Loads the entry's GIF URL into the image with rounded corners, using the item
            // background drawable as the placeholder.
            ImageLoaderManager.getInstance().loadRounded(context,callShow.url_gif,imageView, R.drawable.bg_call_show_item,5);

            // 点击
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the position and callShow captured when this holder was
                    // last bound.
                    if(listener!=null){
                        listener.onItemClick(container,position,callShow);
                    }
                }
            });
        }else if(holder.getViewType()==1){
            // Only the most recently bound footer is kept, and setHeaderEnabled acts on that one.
            // A rebound footer keeps the visibility last asked for.
            footerView=holder.findView(R.id.rl_container);
            footerView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void setHeaderEnabled(boolean headerEnabled) {
        footerVisible = headerEnabled;
        // Until a footer has been bound there is nothing to show or hide now; binding applies it.
        if(footerView!=null){
            footerView.setVisibility(headerEnabled?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setFooterEnabled(boolean footerEnabled){
        this.showFooter=footerEnabled;
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, the footer spans the whole row and each entry takes one cell. With a span
        // count of 3, the footer position returns 3 and every other position returns 1.
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position)==1?gridLayoutManager.getSpanCount():1;
                }
            });
        }
    }


    /**
     * Receives the clicked container view, the adapter position and the bound entry.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position, CallShowDO callShow);

    }
}
