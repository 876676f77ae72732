/*
 * Runs actions on the Android main thread through a Handler bound to the main looper.
 */
package com.ralrato.xiansheng.net;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void ensureRunOnMainThread(UIThreadUtil.OnMainAction action) {
        // Off the main thread the action is posted and its exceptions are swallowed; on it, the
        // action runs at once and its exceptions reach the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> {
                try {
                    action.action();
                } catch (Exception e) {
                    // exceptions thrown by the posted action are ignored
                }
            });
        } else {
            action.action();
        }
    }

    public static void ensureRunOnMainThreadDelay(UIThreadUtil.OnMainAction action, long delay) {
        // Always posts, even from the main thread, and does not catch exceptions from the action.
        sHandler.postDelayed(action::action, delay);
    }

    public interface OnMainAction {
        void action();
    }
}
