/*
 * Records speech for evaluation through SSoundManager and turns the scored result into an
 * LgEvaluateObj for a ZenrerenSkEgnManager.OnZenrerenRecordListener. startRecord picks a fresh
 * UUID-named .wav path under the app's external files directory and hands SSoundManager the text,
 * the path and this Handler. stopRecord either cancels the recording or stops it and waits up to
 * 30 seconds for a result. The Handler callback maps 100 (result), 101 (error), 105 (start) and 10
 * (timeout) onto the listener, cancelling the timeout first for every message.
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
import com.ralrato.xiansheng.entity.SoundResult;
import com.xs.SingEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZenrerenSkEgnBaseManager {

    private static ZenrerenSkEgnBaseManager zenrerenSkEgnBaseManager = null;
    /**
     * Wraps the application context; most calls use mContext.get() without a null check.
     */
    private WeakReference<Context> mContext;
    private Handler mHandler;
    private String recordUrl;
    /**
     * Timeout message code, posted 30 seconds after stopRecord(true).
     */
    private final int MST_OUTTIME = 10;
    /**
     * Typed as ZenrerenSkEgnManager's listener interface, not the nested one declared in this
     * class; startRecord replaces it on each call.
     */
    private ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener;
    private OnSkEgnInitListener onSkEgnInitListener;
    private boolean isEnableScore, isShowScore;

    private SingEngine mSingEngine;
    /**
     * Only ever set to 0 in this class, so getVolume always defers to SSoundManager.
     */
    private int volume;

    public static ZenrerenSkEgnBaseManager getInstance(Context context) {
        if (null == zenrerenSkEgnBaseManager) {
            zenrerenSkEgnBaseManager = new ZenrerenSkEgnBaseManager(context.getApplicationContext());
        }
        return zenrerenSkEgnBaseManager;
    }

    private ZenrerenSkEgnBaseManager(Context context) {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message, including start, clears the pending timeout.
                mHandler.removeMessages(MST_OUTTIME);
                if (msg.what == MST_OUTTIME) {//超时
                    //通知超时
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordError("out time!");
                    }
                    //取消当前录音
                    if (mContext != null) {
                        SSoundManager.getInstance(mContext.get()).cancelRecord();
                        Log.e("aaaa", "重新进行评测初始化。。。");
                    }
                } else if (msg.what == 101) {
                    // For errors, obj carries a string that is passed to the listener unchanged.
                    String errorStr = (String) msg.obj;
                    Log.e("123", "error:" + errorStr);
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordError(errorStr);
                    }
                } else if (msg.what == 100) {
                    SoundResult soundResult = (SoundResult) msg.obj;
                    if (onZenrerenRecordListener != null) {
                        LgEvaluateObj obj = new LgEvaluateObj();
                        List<EvaluateWord> evaluateWordList = new ArrayList<>();
                        EvaluateResult evaluateResult = new EvaluateResult();
                        obj.setResult(evaluateResult);
                        List<ResultDetails> resultDetailsList = soundResult.getDetails();
                        // getDetails() is iterated directly, so it must be non-null. Each detail
                        // becomes one EvaluateWord whose score is truncated by the int cast, e.g.
                        // 87.6 becomes 87.
                        for (ResultDetails details : resultDetailsList) {
                            EvaluateWord evaluateWord = new EvaluateWord();
                            evaluateWord.setWord(details.getText());
                            EvaluateScores evaluateScores = new EvaluateScores();
                            evaluateScores.setOverall((int) details.getScore());

                            evaluateWord.setScores(evaluateScores);
                            evaluateWordList.add(evaluateWord);
                        }
                        evaluateResult.setWords(evaluateWordList);
                        // The overall score is truncated the same way, e.g. 92.9 is reported as
                        // 92.
                        onZenrerenRecordListener.onRecordEnd((int)soundResult.getOverall(),soundResult.getRecordUrl(), obj);
                    }
                } else if (msg.what == 105) {
                    if (onZenrerenRecordListener != null) {
                        onZenrerenRecordListener.onRecordStart();
                    }
                }
                return false;
            }
        });
        mContext = new WeakReference<>(context);
    }


    /**
     * Clears any timeout left from an earlier stopRecord so it cannot fire into the new session;
     * coreType is not used by the body.
     */
    public void startRecord(String content, String coreType, ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener) {
        this.onZenrerenRecordListener = onZenrerenRecordListener;
        isEnableScore = true;
        isShowScore = true;

        mHandler.removeMessages(MST_OUTTIME);

        // A random UUID gives each recording its own file, so a new session never overwrites an
        // earlier one.
        String fileNmae = UUID.randomUUID() + ".wav";
        //录音文件保存路径
        recordUrl = getTempRecordFilePath() + "/" + fileNmae;
        Log.e("eeeee", "语音评测url：" + recordUrl);
        SSoundManager.getInstance(mContext.get()).startRecord(content,recordUrl, mHandler,onZenrerenRecordListener);

    }

    /**
     * false cancels the recording and drops the timeout, so no result arrives; true stops it and
     * arms a 30,000 ms timeout that a result or error message clears.
     */
    public void stopRecord(boolean isShowScore) {
        volume = 0;
        Log.e("aaaaaaaaa", "stopRecord" + isShowScore);
        this.isShowScore = isShowScore;
        if (!isShowScore) {//取消结果显示（放弃评测结果）
            SSoundManager.getInstance(mContext.get()).cancelRecord();
            mHandler.removeMessages(MST_OUTTIME);
        } else {
            SSoundManager.getInstance(mContext.get()).stopRecord();
            mHandler.sendEmptyMessageDelayed(MST_OUTTIME, 30 * 1000);
        }
    }


    /**
     * Builds <external storage>/Android/data/<package>/files/record/klg/<name>.wav and creates the
     * directory if needed; the result of mkdirs is not checked.
     */
    private String getTempRecordFilePath(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + mContext.get().getApplicationInfo().packageName + "/files/record/klg");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + "/" + name + ".wav";
    }

    /**
     * Same directory without a file name; startRecord appends "/" and the UUID file name itself.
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
        return volume == 0 ? SSoundManager.getInstance(mContext.get()).getVolume():volume;
    }

    public interface OnSkEgnInitListener {
        void onStartInitEngine();

        void onInitEngineSuccess();

        void onInitEngineFailed();
    }

    /**
     * Differs from ZenrerenSkEgnManager's listener by having no onRecordStop.
     */
    public interface OnZenrerenRecordListener {
        void onRecordStart();

        void onRecordEnd(int score, String voiceFile, LgEvaluateObj overall);

        void onRecordError(String errorStr);

        void onRecording(int volume, int spoken);
    }

    /**
     * Only stores the listener, replacing any earlier one; the context argument is not used.
     */
    public void initSkegn(Context context,OnSkEgnInitListener onSkEgnInitListener) {
        this.onSkEgnInitListener = onSkEgnInitListener;

    }

}
