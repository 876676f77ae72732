/*
 * Drives recording-and-evaluation sessions through SSoundManager and turns the engine's Handler
 * messages into calls on one OnZenrerenSpeechRecognitionListener. startSpeechRecognition stores
 * the listener, builds a fresh .wav path and hands the path, type, handler and listener to the
 * engine. stopSpeechRecognition either cancels or stops the recording. The handler dispatches on
 * msg.what: 105 start, 110 progress, 100 result, 104 ended without result, 101 error, plus
 * MST_OUTTIME, a timeout this class posts to itself. Listener, record path and timeout state live
 * in the one shared instance, so a new start replaces the previous session's listener.
 */
package com.ralrato;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrato.listener.OnZenrerenSpeechRecognitionListener;
import com.ralrato.xiansheng.SSoundManager;
import com.ralrato.xiansheng.entity.ResultDetails;
import com.ralrato.xiansheng.entity.SoundResult;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 语音引擎调取管理类
 *
 */

public class ZenrerenSpeechRecognitionManager {

    /**
     * Shared instance created on the first getInstance call and reused after that.
     */
    private static ZenrerenSpeechRecognitionManager zenrerenSpeechRecognitionManager;
    private Context mContext;
    /**
     * What-code of the self-posted timeout message; it has to stay distinct from the engine codes
     * 100, 101, 104, 105 and 110 so the dispatch below can tell them apart.
     */
    private final int MST_OUTTIME = 10;
    /**
     * Set by the latest start call; every handler branch reports here, so late messages from an
     * earlier session reach the newest listener.
     */
    private OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener;
    /**
     * Full path of the current recording, rebuilt on each start.
     */
    private String recordUrl;


    private ZenrerenSpeechRecognitionManager(Context context) {
        // Keeping the application context means this long-lived singleton never holds on to an
        // Activity passed in by a caller.
        this.mContext = context.getApplicationContext();
    }

    public static ZenrerenSpeechRecognitionManager getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (zenrerenSpeechRecognitionManager == null) {
            zenrerenSpeechRecognitionManager = new ZenrerenSpeechRecognitionManager(context);
        }
        return zenrerenSpeechRecognitionManager;
    }

    public void startSpeechRecognition(String refText, OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        // Delegates with recognition type 0, which the result branch renders as space-separated
        // words.
        startSpeechRecognition(0, onZenrerenSpeechRecognitionListener);
    }

    public void startSpeechRecognition(int recognitionType, OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        this.onZenrerenSpeechRecognitionListener = onZenrerenSpeechRecognitionListener;
        // Drops a timeout left from an earlier stop so it cannot report an error into this new
        // session.
        mHandler.removeMessages(MST_OUTTIME);
        String tempRecordFilePath = getTempRecordFilePath();
        // A random UUID name gives each recording its own file in the shared directory, so earlier
        // recordings are not overwritten.
        String fileName = UUID.randomUUID() + ".wav";
        recordUrl = tempRecordFilePath + "/" + fileName;
        Log.e("eeeee", "语音评测url：" + recordUrl);
        // The handler passed here is how the engine posts its status codes back to this class.
        SSoundManager.getInstance(mContext).startRecognition(recordUrl, recognitionType, mHandler, onZenrerenSpeechRecognitionListener);
    }

    /**
     * 录音权限检查，目前仅记录日志
     *
     * @param activity
     */
    private void verifyPermissions(Activity activity) {
        if(activity == null ){
            return;
        }
        Log.e("eeee", "权限获取");


    }

    /**
     * 结束录音
     */
    public void stopSpeechRecognition(boolean isSuccessRecord) {
        Log.e("eeeee", "stopSpeechRecognition："+isSuccessRecord);
        // false cancels and clears the timeout because no result is expected; true stops recording
        // and arms a 15000 ms timeout that becomes an error if the engine then stays silent.
        if (!isSuccessRecord) {
            SSoundManager.getInstance(mContext).cancelRecord();
            mHandler.removeMessages(MST_OUTTIME);
        } else {
            SSoundManager.getInstance(mContext).stopRecord();
            mHandler.sendEmptyMessageDelayed(MST_OUTTIME, 15000);
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that creates the instance, so every
     * callback below runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Any message, including progress, cancels the pending timeout; progress arms it again,
            // so only silence from the engine for 15 seconds counts as a timeout.
            boolean waiting = mHandler.hasMessages(MST_OUTTIME);
            mHandler.removeMessages(MST_OUTTIME);
            if (waiting && (msg.what == 105 || msg.what == 110)) {
                mHandler.sendEmptyMessageDelayed(MST_OUTTIME, 15000);
            }
            Log.e("eeee", "msg.what:" + msg.what);
            // On timeout the listener gets an empty error string, and the evaluation engine is
            // initialised again through ZenrerenSkEgnManager.
            if (msg.what == MST_OUTTIME) {
                if (onZenrerenSpeechRecognitionListener != null) {
                    onZenrerenSpeechRecognitionListener.onSpeechRecognitionError("");
                }
                if (mContext != null) {
                    ZenrerenSkEgnManager.getInstance(mContext).initSkegn(mContext);
                    Log.e("aaaa", "重新进行评测初始化。。。");

                }

            } else if (msg.what == 101) {
                // 评测出错
                String errorInfo = (String) msg.obj;
                int code = msg.arg1;
                // Only these two codes trigger re-initialisation, which runs before the listener
                // is told; the listener receives the code as a decimal string, e.g. 41030 becomes
                // "41030".
                if (code == 41030 || code == 70017) {
                    // 这些错误码需要重新初始化评测引擎
                    ZenrerenSkEgnManager.getInstance(mContext).initSkegn(mContext);
                }

                Log.e("123", "error:" + errorInfo);
                if (onZenrerenSpeechRecognitionListener != null) {
                    onZenrerenSpeechRecognitionListener.onSpeechRecognitionError(code + "");
                }
            } else if (msg.what == 100) {
                // 评测结果

                SoundResult result = (SoundResult) msg.obj;
                List<ResultDetails> details = result.getWrd_details();
                StringBuilder scoreSpeechResult = new StringBuilder();
                // Word texts are joined in order, each followed by a space only for recognition
                // type 0: "hello" and "world" give "hello world " for type 0 and "helloworld"
                // otherwise; no details gives "".
                if (details != null && details.size() > 0) {
                    for (ResultDetails resultDetail : details) {
                        scoreSpeechResult.append(resultDetail.getText());
                        if (result.getRecognitionType() == 0) {
                            scoreSpeechResult.append(" ");
                        }
                    }
                }
                Log.e("123", "error:" + result.getRecordUrl());
                mHandler.removeMessages(MST_OUTTIME);
                if (onZenrerenSpeechRecognitionListener != null) {
                    onZenrerenSpeechRecognitionListener.onSpeechRecognitionEnd(scoreSpeechResult.toString(), result.getRecordUrl());
                }
            } else if (msg.what == 104) {
                // 录音结束，没有识别结果
                SoundResult result = (SoundResult) msg.obj;
                // Reports an empty string as the result, together with the path of the recording.
                if (onZenrerenSpeechRecognitionListener != null) {
                    onZenrerenSpeechRecognitionListener.onSpeechRecognitionEnd("", result.getRecordUrl());
                }
            } else if (msg.what == 105) {
                // 录音开始
                if (onZenrerenSpeechRecognitionListener != null) {
                    onZenrerenSpeechRecognitionListener.onSpeechRecognitionStart();
                }
            } else if (msg.what == 110) {
                // 录音进行中
                if (onZenrerenSpeechRecognitionListener != null) {
                    // Volume is always passed as 0 here; arg1 is passed as the elapsed time.
                    onZenrerenSpeechRecognitionListener.onSpeechRecogniting(0, msg.arg1);
                }
            }
            return false;
        }
    });


    private String getTempRecordFilePath() {
        // Directory under external storage: Android/data/<package name>/files/record/klg.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + mContext.getApplicationInfo().packageName + "/files/record/klg");
        if (!file.exists()) {
            // The path is returned whether or not the directories could be created.
            if (file.mkdirs()) {
                Log.e("eeee", "路径创建成功");
            }
        }
        return file.getPath();
    }


}
