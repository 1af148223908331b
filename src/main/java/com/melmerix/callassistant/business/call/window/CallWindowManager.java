/*
 * Singleton that holds at most one call window. show creates and shows a window only when none is
 * held. dismiss hides the held window and clears the slot, so the next call can open a new one.
 */
package com.melmerix.callassistant.business.call.window;

public class CallWindowManager {
    private static CallWindowManager instance;

    private BaseCallWindow currentWindow;

    private CallWindowManager() {
    }

    public static CallWindowManager getInstance() {
        if (instance == null) {
            synchronized (CallWindowManager.class) {
                if (instance == null) {
                    instance = new CallWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 来电显示彩铃
     * @param phone 电话
     */
    public void show(String phone) {
        if (currentWindow != null) {
            return;
        }

        // useLegacyWindow returns false here, so a CallerShowWindow is always chosen.
        if (useLegacyWindow()) {
            currentWindow = new NullCallWindow();
        } else {
            currentWindow = new CallerShowWindow();
        }
        currentWindow.show(phone);
    }

    public void dismiss() {
        if (currentWindow != null) {
            currentWindow.hide();
            currentWindow = null;
        }
    }

    /**
     * @return true 使用空白窗口
     */
    boolean useLegacyWindow() {
        return false;
    }
}
