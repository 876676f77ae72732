/*
 * Holds process-wide in-memory state (login flag, push token, newest version code), which resets
 * on every process start, plus the key names used with MMKV.
 */
package com.zenreren.wisecampus.app

object AppConstant {
    //是否登录成功
    var loginSuccess: Boolean = false

    /**
     * 腾讯云推送Token
     */
    var tpnsToken = ""

    //MMKV缓存键
    const val ONLY_SCHOOL_ID = "onlySchoolId"//单校版直接登录学校编号
    const val NEVER_NOTICE = "neverNotice"//永不提醒
    const val IGNORE_VERSION = "ignoreVersion"//忽略版本
    const val LOGIN_TARGET = "loginTarget"//登录目标Activity
    const val CAN_LOAD_X5 = "canLoadX5"//X5内核是否可被加载
    const val USER_INFO = "userInfo"
    const val LOGOUT = "logout"
    const val HOME_URL = "homeUrl"
    const val TOKEN= "token"
    const val ACCOUNT = "account"
    const val MD5_PWD = "md5Pwd"
    const val LOGIN_SUCCESS = "__APP_ONLY_LOG_SUCCESS_KEY__"

    //App最新版本
    var newestVersion = 0
}
