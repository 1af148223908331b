/*
 * Base fragment that, in onCreate, makes a Handler on the main thread's looper and caches the host
 * context for subclasses.
 */
package com.privevia.shell.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

public class BaseFragment  extends Fragment {
    protected Handler handler;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        this.context = getContext();
    }
}
