/*
 * A RecyclerView holder that caches child views by id so that repeated lookups skip the view tree
 * search, and that can also carry a view type.
 */
package com.privevia.assemble.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView);
        // The one-argument constructor leaves viewType at 0.
        this.viewType = viewType;
    }

    private SparseArray<View> views = new SparseArray();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId){
        // A cached hit returns at once. An id that findViewById cannot find stores null, so it is
        // searched again on each call.
        View view = views.get(viewId);
        if(view == null){
            view = this.itemView.findViewById(viewId);
            views.put(viewId,view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    private int viewType;
    public int getViewType(){
        return viewType;
    }

}
