/*
 * Runs speech recognition on an existing audio file through SSoundManager and relays the outcome
 * to a weakly held listener. startFileRecognition hands SSoundManager the file, the recognition
 * type and this manager's Handler, then posts a 15-second timeout. Results come back as Handler
 * messages: 100 result, 101 error, 104 empty result, 105 start, 110 progress, 10 timeout. They run
 * on the looper of the thread that first created the singleton. Any incoming message first cancels
 * the pending timeout.
 */
package com.ralrato;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralrato.listener.OnZenrerenSpeechRecognitionListener;
import com.ralrato.xiansheng.SSoundManager;
import com.ralrato.xiansheng.entity.ResultDetails;
import com.ralrato.xiansheng.entity.SoundResult;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZenrerenFileRecognitionManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ZenrerenFileRecognitionManager zenrerenFileRecognitionManager = null;
    private Context mContext;
    private Handler mHandler;
    /**
     * Message code for the timeout that startFileRecognition posts; the callback compares msg.what
     * against it.
     */
    private final int MST_OUTTIME = 10;
    /**
     * The manager does not keep the listener alive; each callback checks both the reference and
     * its referent, so a collected listener gets no callbacks.
     */
    private WeakReference<OnZenrerenSpeechRecognitionListener> onZenrerenSpeechRecognitionListener;

    private ZenrerenFileRecognitionManager(Context context) {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any message, including start (105) and progress (110), cancels the pending
                // timeout, so once SSoundManager reports anything the 15-second timer no longer
                // fires.
                mHandler.removeMessages(MST_OUTTIME);
                if (msg.what == MST_OUTTIME) {//超时
                    //通知超时
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecognitionError("out time!");
                    }

                    // On timeout the current recording is cancelled and the evaluation engine is
                    // initialised again through ZenrerenSkEgnManager.
                    if (mContext != null) {
                        SSoundManager.getInstance(mContext).cancelRecord();
                        ZenrerenSkEgnManager.getInstance(mContext).initSkegn(mContext);
                        Log.e("aaaa", "重新进行评测初始化。。。");
                    }
                } else if (msg.what == 101) {
                    Log.e("123", "error:" + (String) msg.obj);
                    int code = msg.arg1;
                    // These two error codes re-initialise the engine before the error is reported;
                    // the listener receives the code as text, e.g. "41030".
                    if (code == 41030 || code == 70017) {//重新init
                        if (mContext != null) {
                            ZenrerenSkEgnManager.getInstance(mContext).initSkegn(mContext);
                        }
                    }
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecognitionError("" + code);
                    }
                } else if (msg.what == 100) {
                    SoundResult soundResult = (SoundResult) msg.obj;
                    List<ResultDetails> details = soundResult.getWrd_details();

                    StringBuilder sb = new StringBuilder();
                    // Word texts are joined, and recognition type 0 adds a space after each one:
                    // "hello", "world" gives "hello world " with a trailing space; any other type
                    // concatenates them with no separator.
                    if (details != null && details.size() > 0) {
                        for (int i = 0; i < details.size(); i++) {
                            ResultDetails resultDetails = details.get(i);
                            sb.append(resultDetails.getText());
                            if (soundResult.getRecognitionType() == 0)
                                sb.append(" ");
                        }
                    }
                    Log.e("123", "error:" + sb.toString());
                    mHandler.removeMessages(MST_OUTTIME);
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecognitionEnd(sb.toString(), soundResult.getRecordUrl());
                    }
                }else if (msg.what == 104) {
                    // 104 ends recognition with empty text but still passes the recorded file's
                    // URL.
                    SoundResult soundResult = (SoundResult) msg.obj;
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecognitionEnd("", soundResult.getRecordUrl());
                    }
                } else if (msg.what == 105) {
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecognitionStart();
                    }
                } else if (msg.what == 110) {
                    if (onZenrerenSpeechRecognitionListener != null && onZenrerenSpeechRecognitionListener.get() != null) {
                        // The volume argument is always 0; arg1 of the message goes in the second
                        // argument.
                        onZenrerenSpeechRecognitionListener.get().onSpeechRecogniting(0, msg.arg1);
                    }
                }

                // Returning false lets the Handler also run its own handleMessage.
                return false;
            }
        });
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls ignore their argument.
     */
    public static ZenrerenFileRecognitionManager getInstance(Context context) {
        if (null == zenrerenFileRecognitionManager) {
            zenrerenFileRecognitionManager = new ZenrerenFileRecognitionManager(context);
        }
        return zenrerenFileRecognitionManager;
    }

    public void startFileRecognition(String fileUrl,OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        // Defaults to recognition type 0, which joins recognised words with spaces.
        startFileRecognition(fileUrl, 0,onZenrerenSpeechRecognitionListener);
    }


    public void startFileRecognition(String fileUrl,final int recognitionType,final OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        // A null or empty URL returns at once, with no listener callback and no timeout.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        SSoundManager.getInstance(mContext).startFileImportRecognition(fileUrl,recognitionType,mHandler,onZenrerenSpeechRecognitionListener);
        this.onZenrerenSpeechRecognitionListener = new WeakReference<>(onZenrerenSpeechRecognitionListener);
        // The timeout fires 15,000 ms later unless some message from SSoundManager arrives first.
        mHandler.sendEmptyMessageDelayed(MST_OUTTIME, 15 * 1000);

    }


    /**
     * 取消评测识别
     */
    public void cancelRecognition(Context context) {
        // Pending timeout messages are not removed here; only a later message from SSoundManager,
        // or the timeout itself, clears them.
        SSoundManager.getInstance(context).cancelRecord();
    }

}
