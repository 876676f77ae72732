/*
 * Sets up app-wide services in the main process only. MMKV, the toast style and the BaseManager
 * settings are applied on every start. Logging to file, FileOperator, the X5 settings, the HTTP
 * client, push registration and the notification channel run only when the "agreeProtocol" flag
 * stored in MMKV is true. MMKV therefore has to be initialized before that flag is read. A
 * successful push registration leaves its token in AppConstant.tpnsToken.
 */
package com.zenreren.wisecampus.app

import ando.file.core.FileOperator
import android.app.Application
import android.app.NotificationManager
import android.graphics.Color
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.ToastUtils
import com.garberel.baseapp.manager.BaseManager
import com.hjq.http.EasyConfig
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.adapter.LoadingAdapter
import com.zenreren.wisecampus.http.base.RequestHandler
import com.zenreren.wisecampus.http.base.RequestLogStrategy
import com.zenreren.wisecampus.http.base.RequestServer
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import okhttp3.OkHttpClient

class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        //非主进程不处理下列操作
        if (!ProcessUtils.isMainProcess())
            return
        // This must precede the MMKV read of the protocol flag below, and any other MMKV use.
        MMKV.initialize(this)
        //对Toast进行统一配置
        ToastUtils.getDefaultMaker()
            .setBgResource(R.drawable.drawable_toast_bg)
            .setTextColor(Color.BLACK)
        // The screen-adaptation values assume a design width of 750 px. The registered
        // LoadingAdapter becomes the source of Gloading status views.
        BaseManager.setLogEncryption("YOUR_LOG_ENCRYPTION_KEY")  //日志加密密钥
            .setAdaptScreenValue(750)//设计图宽度750px
            .setOpenAdaptScreen(true)//开启屏幕适配
            .setLoadingAdapter(LoadingAdapter())//配置错误布局加载适配器
        //当前未同意用户协议，先不做初始化操作
        if (!MMKV.defaultMMKV().decodeBool("agreeProtocol", false)) {
            return
        }
        //LogUtils
        LogUtils.getConfig()
            .setConsoleSwitch(AppUtils.isAppDebug())//默认日志打印开关，如果debug就开，release就关
            .setSaveDays(3)//设置本地日志保存天数
            .setLog2FileSwitch(true)//打印日志到文件
        //FileOperator
        FileOperator.init(this, AppUtils.isAppDebug())
        //X5内核
        QbSdk.initTbsSettings(
            mapOf("use_speedy_classloader" to true, "use_dexloader_service" to true)
        )
        QbSdk.setDownloadWithoutWifi(true)//设置没有WIFI的情况下是否可以下载TBS内核
        //网络请求
        initHttp()
        //推送
        initTpns()
        //通知渠道
        NotificationUtils.getNotification(
            NotificationUtils.ChannelConfig(
                "Heytap PUSH",
                "重要消息",
                NotificationManager.IMPORTANCE_HIGH
            ),
            null
        )
    }

    //初始化网络请求
    private fun initHttp() {
        // Uses a default OkHttpClient with no extra builder settings. Request logging follows the
        // debug-build flag.
        EasyConfig.with(OkHttpClient.Builder().build())
            .setLogEnabled(AppUtils.isAppDebug())//设置是否打印日志
            .setServer(RequestServer("http://m.edu-portal.example/#/login?privateProtocol=https://leave.edu-portal.example:9000/privacyProtocol.html&serviceProtocol=https://leave.edu-portal.example:9000/serviceProtocol.html"))//设置请求服务器地址
            .setHandler(RequestHandler())//设置请求处理
            .setLogStrategy(RequestLogStrategy())//设置日志打印策略
            .into()
    }

    /**
     * Push debug logging is on only in debug builds. Registration is asynchronous, and its result
     * arrives in one of the two callbacks.
     */
    private fun initTpns() {
        //开启日志，查看关键流程日志
        XGPushConfig.enableDebug(this, AppUtils.isAppDebug())

        //注册推送服务
        XGPushManager.registerPush(this, object : XGIOperateCallback {
            override fun onSuccess(data: Any?, flag: Int) {
                LogUtils.dTag("tpns", "注册成功，token：$data")
                // The token is held in memory only, and the cast requires the callback data to be
                // a String.
                AppConstant.tpnsToken = data as String
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {
                LogUtils.eTag("tpns", "注册失败，错误码：$errCode，错误信息：$msg")
            }
        })
    }
}
