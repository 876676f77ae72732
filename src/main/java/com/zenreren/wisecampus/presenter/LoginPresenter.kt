/*
 * Runs automatic sign-in as one coroutine on the owner's lifecycle scope, where each network step
 * must succeed before the next one starts. The login target ID leads to the base platform address,
 * which is used to check the school's lock state and find the subsystem site, and that site
 * supplies the mobile home page template. A stored token is tried first; if it fails, the stored
 * account and MD5 password are used to log in again. State is read from and written to the default
 * MMKV store, and any thrown exception ends the chain by calling the fail callback.
 */
package com.zenreren.wisecampus.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RomUtils
import com.hjq.http.EasyHttp
import com.hjq.http.model.ResponseClass
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.http.request.GetSchoolDetailApi
import com.zenreren.wisecampus.http.request.GetSingleTargetApi
import com.zenreren.wisecampus.http.request.GetSubSystemApi
import com.zenreren.wisecampus.http.request.GetWebUrlApi
import com.zenreren.wisecampus.http.request.IdentifyApi
import com.zenreren.wisecampus.http.response.IdentifyResult
import com.zenreren.wisecampus.http.response.SchoolDetail
import com.zenreren.wisecampus.http.response.SingleTarget
import com.zenreren.wisecampus.http.response.SubSystem
import com.zenreren.wisecampus.http.response.WebUrl
import com.tencent.mmkv.MMKV
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LoginPresenter {

    /**
     * Both callbacks run on the main thread, because lifecycleScope dispatches to Main. Every
     * helper below switches to the IO dispatcher only for its blocking request. If the owner is
     * destroyed, the scope is cancelled, and neither callback may run.
     */
    fun autoLogin(lo: LifecycleOwner, success: () -> Unit, fail: () -> Unit) {
        lo.lifecycleScope.launch {
            try {
                // The school ID comes from the cached user-info JSON. On a first launch, with
                // nothing cached, the ID is empty, the next check throws, and the chain ends in
                // fail.
                var tId: String? = JsonUtils.getString(
                    MMKV.defaultMMKV().decodeString(AppConstant.USER_INFO), "SchoolID"
                )
                // The bureau edition identifies the platform by the login target instead of the school
                if (AppUtils.getAppPackageName() == "com.zenreren.wisecampus.bureau") {
                    tId = JsonUtils.getString(
                        MMKV.defaultMMKV().decodeString(AppConstant.LOGIN_TARGET), "TID"
                    )
                }
                if (tId.isNullOrEmpty()) throw Exception("无平台ID")

                val singleTarget = getSingleTarget(lo, tId)
                // The target URL is URL-decoded before use, so an encoded address becomes a usable
                // base URL for the following requests.
                val webUrl = EncodeUtils.urlDecode(singleTarget.Data?.TUrl)
                if (webUrl.isNullOrEmpty()) throw Exception("无基础平台地址")

                val schoolDetail = getSchoolDetail(lo, webUrl)
                // Any value other than "1", including a missing Data object, aborts the login.
                if (schoolDetail.Data?.LockerState != "1")
                    throw Exception("锁控错误")

                val subSystem = getSubSystem(lo, webUrl)
                val subSystems = subSystem.Data
                // Only the first subsystem is used. An empty list makes get(0) throw, which the
                // catch block turns into fail.
                val sysUrl = subSystems?.get(0)?.WebSvrAddr
                if (sysUrl.isNullOrEmpty()) throw Exception("无应用资源管理主站点地址")

                val webUrlResult = getWebUrl(lo, sysUrl, tId)
                val sysHomeUrl = webUrlResult.Data
                if (sysHomeUrl.isNullOrEmpty()) throw Exception("无移动端首页地址")

                // Fast path: a stored token that the server accepts skips the password login. This
                // path also requires an earlier saved HOME_URL, because the freshly fetched
                // sysHomeUrl is not stored on it.
                val token = MMKV.defaultMMKV().decodeString(AppConstant.TOKEN)
                if (!token.isNullOrEmpty()) {
                    val tokenResult = checkToken(lo, webUrl, token)
                    if (tokenResult.data?.result == true && !MMKV.defaultMMKV()
                            .decodeString(AppConstant.HOME_URL).isNullOrEmpty()
                    ) {
                        success.invoke()
                        return@launch
                    }
                }

                val account = MMKV.defaultMMKV().decodeString(AppConstant.ACCOUNT)
                val md5Pwd = MMKV.defaultMMKV().decodeString(AppConstant.MD5_PWD)
                // Reached when there is no token, the token check fails, or no home URL has been
                // saved yet.
                if (account.isNullOrEmpty() || md5Pwd.isNullOrEmpty()) throw Exception("无账号密码")

                val loginResult = login(lo, webUrl, account, md5Pwd)
                // The login succeeds only when the result is exactly 1. A null data object also
                // fails this check.
                if (loginResult.data?.result != 1) throw Exception("自动登录失败")

                val loginToken = loginResult.data?.token
                if (loginToken.isNullOrEmpty()) throw Exception("自动登录失败")

                val userInfoResult = getUserInfo(lo, webUrl, loginToken)
                val userInfo = userInfoResult.data ?: throw Exception("自动登录失败")

                // The placeholder pair is replaced by the token. For example,
                // "home?t=[token]&lg_ic=[IdentityCode]" becomes "home?t=abc" for the token "abc".
                MMKV.defaultMMKV().encode(AppConstant.HOME_URL,
                    sysHomeUrl.replace(
                        "[token]&lg_ic=[IdentityCode]",
                        loginToken
                    )
                )
                // The user info is stored as URL-decoded JSON. The next autoLogin reads SchoolID
                // back from this entry.
                MMKV.defaultMMKV().encode(
                    AppConstant.USER_INFO,
                    EncodeUtils.urlDecode(GsonUtils.toJson(userInfo))
                )
                // The token is saved last, so a later launch can take the fast path.
                MMKV.defaultMMKV().encode(AppConstant.TOKEN, loginToken)

                success.invoke()
            } catch (e: Exception) {
                LogUtils.e(e)
                fail.invoke()
            }
        }
    }

    private suspend fun getSingleTarget(lo: LifecycleOwner, id: String): SingleTarget {
        return withContext(Dispatchers.IO) {
            // The blocking execute call runs on the IO thread pool. The anonymous ResponseClass
            // subclass keeps the generic type, so the body can be parsed into SingleTarget.
            EasyHttp.get(lo).api(GetSingleTargetApi(id))
                .execute(object : ResponseClass<SingleTarget>() {})
        }
    }

    private suspend fun getSchoolDetail(lo: LifecycleOwner, webUrl: String): SchoolDetail {
        return withContext(Dispatchers.IO) {
            EasyHttp.get(lo).api(GetSchoolDetailApi(webUrl))
                .execute(object : ResponseClass<SchoolDetail>() {})
        }
    }

    private suspend fun getSubSystem(lo: LifecycleOwner, webUrl: String): SubSystem {
        return withContext(Dispatchers.IO) {
            // The third argument depends on the package name: "Y01" for the bureau build and "Y00"
            // otherwise.
            EasyHttp.get(lo).api(
                GetSubSystemApi(
                    webUrl, if (AppUtils.getAppPackageName() == "com.zenreren.wisecampus.bureau") "Y01" else "Y00", ""
                )
            ).execute(object : ResponseClass<SubSystem>() {})
        }
    }

    private suspend fun getWebUrl(lo: LifecycleOwner, sysUrl: String, tId: String): WebUrl {
        return withContext(Dispatchers.IO) {
            EasyHttp.get(lo).api(
                GetWebUrlApi(
                    sysUrl, tId, EncryptUtils.encryptMD5ToString(tId).lowercase(Locale.ROOT)
                )
            ).execute(object : ResponseClass<WebUrl>() {})
        }
    }

    private suspend fun checkToken(
        lo: LifecycleOwner, webUrl: String, token: String
    ): IdentifyResult<IdentifyResult.TokenResult> {
        return withContext(Dispatchers.IO) {
            EasyHttp.get(lo).api(
                IdentifyApi(
                    webUrl, token, "TokenCheck",
                    "E43", null, null
                )
            ).execute(object : ResponseClass<IdentifyResult<IdentifyResult.TokenResult>>() {})
        }
    }

    private suspend fun login(
        lo: LifecycleOwner, webUrl: String, username: String, password: String
    ): IdentifyResult<IdentifyResult.LoginResult> {
        return withContext(Dispatchers.IO) {
            EasyHttp.get(lo).api(
                IdentifyApi(
                    webUrl, null, "Login",
                    "${username}|${password}|E43|3|${NetworkUtils.getIPAddress(true)}|${DeviceUtils.getUniqueDeviceId()}|${RomUtils.getRomInfo()}",
                    null, null
                )
            ).execute(object : ResponseClass<IdentifyResult<IdentifyResult.LoginResult>>() {})
        }
    }

    private suspend fun getUserInfo(
        lo: LifecycleOwner, webUrl: String, token: String
    ): IdentifyResult<IdentifyResult.UserInfo> {
        return withContext(Dispatchers.IO) {
            EasyHttp.get(lo).api(
                IdentifyApi(
                    webUrl, token, "GetUserInfo", "000", null, null
                )
            ).execute(object : ResponseClass<IdentifyResult<IdentifyResult.UserInfo>>() {})
        }
    }

}
