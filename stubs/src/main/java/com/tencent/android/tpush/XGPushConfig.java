// Stand-in for Tencent push (TPNS) XGPushConfig; there is no push service here. Written for this
// project from its caller app/AppApplication.kt: the debug switch turns on XGPushManager's logs.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
