/*
 * A generic RecyclerView adapter base that keeps its own list of items and builds every row from
 * one layout given by getLayoutId. Creation inflates that layout into a BaseViewHolder. Binding
 * goes to the abstract bindItem for a full bind, or to the payload overload of bindItem when
 * RecyclerView passes partial-update payloads. setItems and addItems change the list and send the
 * matching change notification.
 */
package com.privevia.assemble.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;

    public abstract int getLayoutId();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one layout, so viewType is not used to pick a layout by default.
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a BaseViewHolder. An override of
        // onCreateViewHolder that returns another holder type would fail here.
        bindHolder((BaseViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolder((BaseViewHolder) holder,position,payloads);
    }

    public BaseViewHolder createHolder(ViewGroup parent,int viewType){
        // Passing false for attachToRoot lets the layout use the parent's LayoutParams while
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder holder,int position){
        bindItem(holder,position);
    }

    /**
     * The default does nothing, so a payload update leaves the row unchanged unless a subclass
     * overrides this.
     */
    public void bindItem(BaseViewHolder holder, int position,List<Object> payloads) { }

    public void bindHolder(BaseViewHolder holder,int position,List<Object> payloads){
        // An empty payload list means RecyclerView wants a full rebind, so this falls back to the
        // abstract bindItem.
        if(payloads.isEmpty()){
            bindHolder(holder,position);
            return;
        }
        bindItem(holder,position,payloads);
    }

    public abstract void bindItem(BaseViewHolder holder, int position);


    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        // This returns the live list, so changes made through it are not shown until a notify
        // method is called.
        return items;
    }

    public void setItems(Collection<T> items) {
        // A null argument leaves the current items and display as they are. An empty collection
        // clears the list.
        if (items == null)
            return;
        this.items.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // collection do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(Collection<T> moreItems) {
        // The old size is read before adding because it becomes the position of the first new row.
        // For example, 5 items plus 3 more gives an insert of 3 rows at position 5.
        int pos = items.size();
        // addAll returns false for an empty collection, so no notification is sent in that case.
        if(items.addAll(moreItems)){
            notifyItemRangeInserted(pos,moreItems.size());
        }
    }

    public void setHeaderEnabled(boolean enabled){

    }

    public void setFooterEnabled(boolean enabled){

    }
}
