/*
 * Window variant with no view and empty hooks, chosen when useLegacyWindow returns true.
 */
package com.melmerix.callassistant.business.call.window;

import android.view.View;

/** 空白彩铃窗口，不提供任何视图 */
public class NullCallWindow extends BaseCallWindow {

    @Override
    View createView() {
        return null;
    }

    @Override
    void onShown() {

    }

    @Override
    void onHidden() {

    }
}
