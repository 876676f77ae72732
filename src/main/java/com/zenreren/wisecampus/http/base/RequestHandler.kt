/*
 * Turns raw OkHttp responses into the type a caller asked for, maps transport failures to the
 * library's exception types, and caches parsed results in an MMKV store. requestSucceed checks the
 * requested type in a fixed order: the raw Response, then Headers, then body forms, then text,
 * then JSON types, and finally Gson into the target type. After Gson parsing, it rejects any
 * HttpData whose code is not 200. readCache and writeCache share one key scheme, the JSON of the
 * request's API object, so a result written by one is found by the other.
 */
package com.zenreren.wisecampus.http.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonSyntaxException
import com.hjq.http.EasyLog
import com.hjq.http.config.IRequestHandler
import com.hjq.http.exception.DataException
import com.hjq.http.exception.HttpException
import com.hjq.http.exception.NetworkException
import com.hjq.http.exception.ResponseException
import com.hjq.http.exception.ServerException
import com.hjq.http.exception.TimeoutException
import com.hjq.http.request.HttpRequest
import com.tencent.mmkv.MMKV
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class RequestHandler : IRequestHandler {

    /**
     * One named MMKV store is shared by readCache and writeCache, and its values are JSON strings
     * of parsed results.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("http_cache")

    @Throws(HttpException::class, IOException::class)
    override fun requestSucceed(httpRequest: HttpRequest<*>?, response: Response?, type: Type?): Any? {

        // 如果是返回 Response 对象，就直接返回，不需要解析数据
        if (Response::class.java == type) {
            // The Response check runs before the success check, so a caller asking for Response
            // gets non-2xx responses too.
            return response!!
        }

        // 判断请求是否成功，如果不成功，就抛出异常由失败回调处理
        if (response != null && !response.isSuccessful) {
            // A null response skips this check and reaches the null-body return below.
            throw ResponseException("服务器响应异常", response)
        }

        // 如果是返回 Headers 对象，就直接返回，不需要解析数据
        if (Headers::class.java == type) {
            return response!!.headers
        }

        // 没有响应体时直接返回 null
        val body = response?.body ?: return null

        // 如果是返回 ResponseBody 对象，就直接返回，不需要解析数据
        if (ResponseBody::class.java == type) {
            return body
        }

        // 如果是返回 byte[] 字节数组，就直接返回，不需要解析数据（带泛型的 byte[]）
        if (type is GenericArrayType) {
            val genericComponentType = type.genericComponentType
            if (Byte::class.javaPrimitiveType == genericComponentType) {
                return body.bytes()
            }
        }

        // 如果是返回 InputStream 对象，就直接返回，不需要解析数据
        if (InputStream::class.java == type) {
            return body.byteStream()
        }

        // 如果是返回 Bitmap 对象，就直接返回，不需要解析数据
        if (Bitmap::class.java == type) {
            // BitmapFactory returns null when the bytes cannot be decoded as an image.
            return BitmapFactory.decodeStream(body.byteStream())
        }

        // 以下都是返回字符串，所以就统一读取字符串内容
        val text: String
        try {
            // The body can be read only once, so the text is kept here for every branch below.
            text = body.string()
        } catch (e: IOException) {
            throw DataException("结果读取异常", e)
        }

        // 打印这个 Json 或者文本
        LogUtils.json(RequestLogStrategy.TAG, text)

        // 如果是返回 String 对象，就直接返回 text 了，不需要解析数据
        if (String::class.java == type) {
            return text
        }

        // 如果是返回 JSONObject 对象，就构建成 JSONObject 对象返回
        if (JSONObject::class.java == type) {
            try {
                return JSONObject(text)
            } catch (e: JSONException) {
                throw DataException("数据解析异常", e)
            }
        }

        // 如果是返回 JSONArray 对象，就构建成 JSONArray 对象返回
        if (JSONArray::class.java == type) {
            try {
                return JSONArray(text)
            } catch (e: JSONException) {
                throw DataException("数据解析异常", e)
            }
        }

        // 以上都不是，就直接将这个文本反序列化成对象并返回
        var result: Any? = null
        // With a null type, result stays null and is returned as null.
        if (type != null) {
            try {
                result = GsonUtils.fromJson(text, type)
            } catch (e: JsonSyntaxException) {
                throw DataException("数据解析异常", e)
            }
        }

        // 判断请求是否成功，是看 Bean 类里面的 code 字段返回的不是 200
        if (result is HttpData<*>) {
            // 判断请求是否成功
            if (result.code == null || result.code != 200) {
                if (result.code != null && result.code == 1001) {
                    throw HttpException("登录失效，需要重新登录")
                } else {
                    throw HttpException(result.msg)
                }
            }
        }

        // 如果是其他类型就直接返回
        return result
    }

    /**
     * Maps raw failures to the library's exception kinds so callbacks can tell timeouts, offline
     * states and server faults apart.
     */
    override fun requestFail(httpRequest: HttpRequest<*>?, e: Exception?): Exception {
        when (e) {
            is SocketTimeoutException -> {
                return TimeoutException("服务器超时异常", e)
            }
            is UnknownHostException, is ConnectException -> {
                // A failed host lookup or connect counts as a server fault while the device is
                // connected, and as a network fault otherwise.
                return if (NetworkUtils.isConnected()) {
                    ServerException("服务器连接异常", e)
                } else NetworkException("网络连接异常", e)
            }
            // The request's own exceptions (ResponseException, DataException...) pass as they are
            is HttpException -> return e
            else -> {
                // Anything else is wrapped, keeping its message and cause; a null e gives a null
                // message.
                return HttpException(e?.message, e)
            }
        }
    }

    override fun readCache(httpRequest: HttpRequest<*>?, type: Type?, cacheTime: Long): Any? {
        var result: Any? = null
        // The key is the JSON form of the request's API object, so requests whose API objects
        // serialize equally share one entry.
        val cacheKey = GsonUtils.toJson(httpRequest?.requestApi)
        val cacheValue = mmkv.decodeString(cacheKey, null)
        // Missing, empty and "{}" entries all give a null result.
        if (cacheValue != null && "" != cacheValue && "{}" != cacheValue) {
            EasyLog.printLog(httpRequest, "---------- cacheKey ----------")
            EasyLog.printJson(httpRequest, cacheKey)
            EasyLog.printLog(httpRequest, "---------- cacheValue ----------")
            EasyLog.printJson(httpRequest, cacheValue)
            if (type != null) {
                result = GsonUtils.fromJson(cacheValue, type)
            }
        }
        return result
    }

    override fun writeCache(httpRequest: HttpRequest<*>?, response: Response?, result: Any?): Boolean {
        val cacheKey = GsonUtils.toJson(httpRequest?.requestApi)
        // The parsed result, not the raw response, is stored, and readCache turns it back into the
        // requested type.
        val cacheValue = GsonUtils.toJson(result)
        // Results that serialize to empty text or "{}" are not stored, and the method reports
        // false.
        if (cacheValue != null && "" != cacheValue && "{}" != cacheValue) {
            EasyLog.printLog(httpRequest, "---------- cacheKey ----------")
            EasyLog.printJson(httpRequest, cacheKey)
            EasyLog.printLog(httpRequest, "---------- cacheValue ----------")
            EasyLog.printJson(httpRequest, cacheValue)
            // Returns whether MMKV accepted the write.
            return mmkv.encode(cacheKey, cacheValue)
        }
        return false
    }

}
