/*
 * Pairs a call-show data object with a weak reference to a pager adapter's detail holder, which
 * this object does not keep alive.
 */
package com.melmerix.callassistant.business.call.model;

import com.melmerix.callassistant.api.domain.CallShowDO;
import com.melmerix.callassistant.business.call.adapter.CallShowPagerAdapter;

import java.lang.ref.WeakReference;

public class CallShowHolder {
    /**
     * Read it through get() and handle null, since the referent may already have been collected.
     */
    public WeakReference<CallShowPagerAdapter.DetailHolder> listener;
    public CallShowDO callShow;

    public WeakReference<CallShowPagerAdapter.DetailHolder> getListener() {
        return listener;
    }

    public void setListener(WeakReference<CallShowPagerAdapter.DetailHolder> listener) {
        this.listener = listener;
    }

    public CallShowDO getCallShow() {
        return callShow;
    }

    public void setCallShow(CallShowDO callShow) {
        this.callShow = callShow;
    }
}
