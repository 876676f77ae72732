// Stand-in for Tencent push (TPNS) XGPushManager; there is no push service here. Written for this
// project from its callers: registering keeps a device token for this install, and the bound
// account is kept on this device, both in SharedPreferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    /**
     * This stub calls back at once on the calling thread, before returning; TPNS registers
     * asynchronously and calls back later.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        if (XGPushConfig.debug) Log.d(TAG, "registered, token " + token);
        callback.onSuccess(token, 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (!registered(context, account, callback)) return;
        prefs(context).edit().putString("account", account).commit();
        if (XGPushConfig.debug) Log.d(TAG, "bound account " + account);
        callback.onSuccess(account, 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        if (!registered(context, account, callback)) return;
        prefs(context).edit().remove("account").commit();
        if (XGPushConfig.debug) Log.d(TAG, "unbound account " + account);
        callback.onSuccess(account, 0);
    }

    /** Accounts are bound only on a registered device; otherwise the callback hears onFail. */
    private static boolean registered(Context context, String account, XGIOperateCallback callback) {
        if (prefs(context).contains("token")) return true;
        callback.onFail(account, -1, "push is not registered");
        return false;
    }
}
