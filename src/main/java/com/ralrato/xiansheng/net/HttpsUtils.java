/*
 * Sends form-style POST requests on a background thread and reports the outcome on the main
 * thread. requestUrl flattens a map into a key=value body and queues the network work on the
 * shared executor. It hands either the response text or a failure to HttpCallback through
 * UIThreadUtil.ensureRunOnMainThread. The executor has one thread, so queued requests run one
 * after another in submission order.
 */
package com.ralrato.xiansheng.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpsUtils {
    private static final String TAG = "HttpsUtils";
    /**
     * This single thread is shared by every call and is never shut down in this class, so a slow
     * request delays each later one.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();


    public static void requestUrl(final String url, HashMap<String, String> maps, HttpCallback callback) {
        StringBuilder stringBuilder = new StringBuilder();

        // HashMap iteration order sets the parameter order, so {a=1, b=2} may yield a=1&b=2& or
        // b=2&a=1& before trimming; keys and values are written as given.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        String data = stringBuilder.toString();
        // Drops the trailing ampersand. An empty map leaves data empty, and substring(0, -1) then
        // throws on the caller's thread before anything is queued.
        data = data.substring(0, data.length() - 1);
        // The lambda needs an effectively final local, and data is reassigned on the line above.
        String finalData = data;
        mExecutorService.execute(() -> {
            String result;
            try {

                URL mUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
                // Connecting and reading may each wait up to 30 seconds; a timeout throws and ends
                // in onFaild through the catch block.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                //设置PrintWriter对象
                PrintWriter writer = new PrintWriter(urlConnection.getOutputStream());
                //写进去
                writer.write(finalData);
                //推送
                writer.flush();
                //关闭
                writer.close();

                /**
                 * 获取访问状态码(如果是200那么就表示成功)
                 */
                int code = urlConnection.getResponseCode();
                /**
                 * 访问成功,获取服务器返回的信息
                 */
                if (code == HttpURLConnection.HTTP_OK) {
                    /**
                     * 获取输入流
                     */
                    InputStream inputStream = urlConnection.getInputStream();
                    /**
                     * 读取流中的数据
                     */
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    // readLine strips the line breaks, so a multi-line body arrives as one joined
                    // string.
                    StringBuffer buffer = new StringBuffer();
                    String temp;
                    /**
                     * 循环读取
                     */
                    while ((temp = reader.readLine()) != null) {
                        /**
                         * 追加到buffer中
                         */
                        buffer.append(temp);
                    }
                    reader.close();
                    result = buffer.toString();
                    Log.e(TAG, "result length: " + result.length());
                    // The callback runs on the main thread, and the null check lets a caller send
                    // a request without any callback.
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } else{
                    /**
                     * 访问失败
                     */
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (callback != null) {
                                callback.onFaild();
                            }
                        }
                    });
                }
                // This is reached only after a response code was read; an exception jumps straight
                // to the catch block.
                urlConnection.disconnect();

            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or a timeout, is printed and
                // then reported as onFaild on the main thread.
                e.printStackTrace();
                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        if (callback != null) {
                            callback.onFaild();
                        }
                    }
                });
            }
        });
    }


}
