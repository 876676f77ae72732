/*
 * Routes the HTTP library's log output to LogUtils under a tag supplied by the caller. Plain lines
 * are printed without LogUtils' head and border, and key-value pairs reuse that same path. Stack
 * traces are reduced to the first frame outside the library's package.
 */
package com.zenreren.wisecampus.http.base

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.config.ILogStrategy

class RequestLogStrategy : ILogStrategy {

    companion object {
        const val TAG = "EasyHttp"
    }

    override fun printLog(tag: String?, log: String?) {
        // The LogUtils config is global, so head and border are turned off for this one print and
        // switched back on afterwards.
        LogUtils.getConfig().setLogHeadSwitch(false)
        LogUtils.getConfig().setBorderSwitch(false)
        LogUtils.dTag(tag, log)
        LogUtils.getConfig().setLogHeadSwitch(true)
        LogUtils.getConfig().setBorderSwitch(true)
    }

    override fun printJson(tag: String?, json: String?) {
        LogUtils.json(tag, json)
    }

    override fun printKeyValue(tag: String?, key: String?, value: String?) {
        printLog(tag, "$key = $value")
    }

    override fun printThrowable(tag: String?, throwable: Throwable?) {
        LogUtils.eTag(tag, Log.getStackTraceString(throwable))
    }

    override fun printStackTrace(tag: String?, stackTrace: Array<StackTraceElement>?) {
        if (stackTrace != null) {
            for (element in stackTrace) {
                val lineNumber = element.lineNumber
                val className = element.className
                if (lineNumber <= 0) {
                    continue
                }
                if (className.startsWith(EasyHttp::class.java.getPackage().name)) {
                    continue
                }
                printLog(tag, "RequestCode = (" + element.fileName + ":" + lineNumber + ") ")
                break
            }
        }
    }
}
