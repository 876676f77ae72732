/*
 * Records speech for evaluation through SSoundManager and delivers scores, progress, start, stop
 * and errors to an OnZenrerenRecordListener. Both startRecord overloads store the listener, clear
 * any pending timeout, choose a UUID-named .wav file under the app's external files directory and
 * pass it with this Handler to SSoundManager. stopRecord either cancels or stops the recording;
 * stopping arms a 30-second timeout. The Handler callback handles 100 result, 101 error, 105
 * start, 109 stop, 110 progress and 10 timeout. Error codes 41030 and 70017 re-initialise the
 * engine through initSkegn, which ZenrerenFileRecognitionManager also calls after its own
 * timeouts.
 */
package com.ralrato;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrato.entity.EvaluateResult;
import com.ralrato.entity.EvaluateScores;
import com.ralrato.entity.EvaluateWord;
import com.ralrato.entity.LgEvaluateObj;
import com.ralrato.xiansheng.SSoundManager;
import com.ralrato.xiansheng.entity.ResultDetails;
import com.ralrato.xiansheng.entity.SentenceDetails;
import com.ralrato.xiansheng.entity.SoundResult;
import com.xs.SingEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZenrerenSkEgnManager {

    /**
     * Created on the first getInstance call, from that caller's application context.
     */
    private static ZenrerenSkEgnManager zenrerenSkEgnManager = null;
    /**
     * Held weakly; the handler checks it for null, but the record methods call get() directly.
     */
    private WeakReference<Context> mContext;
    private Handler mHandler;
    private String recordUrl;
    /**
     * Timeout message code, posted 30 seconds after stopRecord(true).
     */
    private final int MST_OUTTIME = 10;
    /**
     * Shared by every callback in the Handler and replaced on each startRecord call.
     */
    private ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener;

    private SingEngine mSingEngine;
    /**
     * Reset to 0 by stopRecord and not set anywhere else in this class.
     */
    private int volume;

    public static ZenrerenSkEgnManager getInstance(Context context) {
        if (null == zenrerenSkEgnManager) {
            zenrerenSkEgnManager = new ZenrerenSkEgnManager(context.getApplicationContext());
        }
        return zenrerenSkEgnManager;
    }

    private ZenrerenSkEgnManager(Context context) {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message, including progress (110) and stop (109), cancels the pending
                // timeout before it is dispatched.
                mHandler.removeMessages(MST_OUTTIME);
                if (msg.what == MST_OUTTIME) {//超时
                    //通知超时
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordError("out time!");
                    }
                    //取消当前录音
                    if (mContext != null) {
                        // The timeout cancels the current recording; unlike the 101 branch, it
                        // does not call initSkegn.
                        SSoundManager.getInstance(mContext.get()).cancelRecord();
                        Log.e("aaaa", "重新进行评测初始化。。。");
                    }
                } else if (msg.what == 101) {
                    Log.e("123", "error:" + (String) msg.obj);
                    // The listener receives arg1 as text; the string in obj is only logged.
                    int code = msg.arg1;
                    // These two codes re-initialise the engine first, and only if the context is
                    // still reachable.
                    if (code == 41030 || code == 70017) {//重新init
                        if (mContext != null && mContext.get() != null) {
                            initSkegn(mContext.get());
                        }
                    }
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordError("" + code);
                    }
                } else if (msg.what == 100) {
                    SoundResult soundResult = (SoundResult) msg.obj;

                    if (onZenrerenRecordListener != null) {
                        LgEvaluateObj obj = new LgEvaluateObj();
                        List<EvaluateWord> evaluateWordList = new ArrayList<>();
                        EvaluateResult evaluateResult = new EvaluateResult();
                        obj.setResult(evaluateResult);
                        List<ResultDetails> resultDetailsList = soundResult.getDetails();
                        // Details carrying sentence entries are expanded into one word each, using
                        // getWord; others become one word from getText. For example, A with
                        // entries (w1 80.4, w2 90.9) and B without any (70.2) give w1 80, w2 90, B
                        // 70.
                        for (ResultDetails details : resultDetailsList) {
                            if (details.getSnt_details() != null) {
                                for (SentenceDetails sentenceDetails : details.getSnt_details()) {
                                    EvaluateWord evaluateWord = new EvaluateWord();
                                    evaluateWord.setWord(sentenceDetails.getWord());
                                    EvaluateScores evaluateScores = new EvaluateScores();
                                    evaluateScores.setOverall((int) sentenceDetails.getScore());
                                    evaluateWord.setScores(evaluateScores);
                                    evaluateWordList.add(evaluateWord);
                                }
                            } else {
                                EvaluateWord evaluateWord = new EvaluateWord();
                                evaluateWord.setWord(details.getText());
                                EvaluateScores evaluateScores = new EvaluateScores();
                                evaluateScores.setOverall((int) details.getScore());

                                evaluateWord.setScores(evaluateScores);
                                evaluateWordList.add(evaluateWord);
                            }

                        }
                        evaluateResult.setWords(evaluateWordList);
                        if (onZenrerenRecordListener != null) {
                            // The overall score is truncated to an int, e.g. 88.7 becomes 88.
                            onZenrerenRecordListener.onRecordEnd((int) soundResult.getOverall(), soundResult.getRecordUrl(), obj);
                        }
                    }
                } else if (msg.what == 105) {
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordStart();
                    }
                } else if (msg.what == 110) {
                    if (onZenrerenRecordListener != null) {
                        // Volume is always 0; arg1 of the message goes in the spoken argument.
                        onZenrerenRecordListener.onRecording(0, msg.arg1);
                    }
                } else if (msg.what == 109) {
                    if (onZenrerenRecordListener != null) {
                        // 109 reports that recording has stopped; the scored result arrives
                        // separately as 100.
                        onZenrerenRecordListener.onRecordStop();
                    }
                }
                return false;
            }
        });
        mContext = new WeakReference<>(context);
    }


    /**
     * coreType is not used by the body; SSoundManager receives the content, the new file path,
     * this Handler and the listener.
     */
    public void startRecord(String content,String coreType, ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener) {
        this.onZenrerenRecordListener = onZenrerenRecordListener;

        mHandler.removeMessages(MST_OUTTIME);

        String fileNmae = UUID.randomUUID() + ".wav";
        //录音文件保存路径
        recordUrl = getTempRecordFilePath() + "/" + fileNmae;
        Log.e("eeeee", "语音评测url：" + recordUrl);
        SSoundManager.getInstance(mContext.get()).startRecord(content, recordUrl, mHandler, onZenrerenRecordListener);
    }

    /**
     * Same as the other overload, but forwards type to SSoundManager's matching startRecord.
     */
    public void startRecord(String content,int type, ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener) {
        this.onZenrerenRecordListener = onZenrerenRecordListener;

        mHandler.removeMessages(MST_OUTTIME);

        String fileNmae = UUID.randomUUID() + ".wav";
        //录音文件保存路径
        recordUrl = getTempRecordFilePath() + "/" + fileNmae;
        Log.e("eeeee", "语音评测url：" + recordUrl);
        SSoundManager.getInstance(mContext.get()).startRecord(content, type, recordUrl, mHandler, onZenrerenRecordListener);
    }


    /**
     * false cancels the recording and drops the timeout; true stops it and arms a 30,000 ms
     * timeout that any later message clears.
     */
    public void stopRecord(boolean isShowScore) {
        volume = 0;
        Log.e("aaaaaaaaa", "stopRecord" + isShowScore);
        if (!isShowScore) {//取消结果显示（放弃评测结果）
            SSoundManager.getInstance(mContext.get()).cancelRecord();
            mHandler.removeMessages(MST_OUTTIME);
        } else {
            SSoundManager.getInstance(mContext.get()).stopRecord();
            mHandler.sendEmptyMessageDelayed(MST_OUTTIME, 30 * 1000);
        }
    }

    /**
     * Returns <external storage>/Android/data/<package>/files/record/klg/<name>.wav, creating the
     * directory if it is absent.
     */
    private String getTempRecordFilePath(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + mContext.get().getApplicationInfo().packageName + "/files/record/klg");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + "/" + name + ".wav";
    }

    /**
     * Same directory without a file name; the startRecord overloads append the UUID name.
     */
    private String getTempRecordFilePath() {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + mContext.get().getApplicationInfo().packageName + "/files/record/klg");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Returns the stored volume when it is non-zero, otherwise SSoundManager's current volume.
     */
    public float getVolume() {
        return volume == 0 ? SSoundManager.getInstance(mContext.get()).getVolume() : volume;
    }

    /**
     * Initialises SSoundManager's engine again; the handler calls this after error codes 41030 and
     * 70017.
     */
    public void initSkegn(Context context) {
        SSoundManager.getInstance(context).initSSoundEngine();
    }

    /**
     * Callbacks arrive on the looper of the thread that first created the manager.
     */
    public interface OnZenrerenRecordListener {
        /**
         * 开始录音
         */
        void onRecordStart();

        /**
         * 录音结束，并返回评测信息
         *
         * @param score     评测分数
         * @param voiceFile 音频文件url
         * @param overall   评测信息
         */
        void onRecordEnd(int score, String voiceFile, LgEvaluateObj overall);

        /**
         * 录音发生错误
         *
         * @param errorStr 错误信息
         */
        void onRecordError(String errorStr);

        /**
         * 录音中（会有多次回调）
         */
        void onRecording(int volume, int spoken);

        /**
         * 录音停止
         */
        void onRecordStop();
    }
}
