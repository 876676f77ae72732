/*
 * A process-wide singleton wraps one SingEngine. initSSoundEngine builds and configures the engine
 * on a background thread, then gets a warrant through a RequestWarrantIdCallBack and hands it to
 * setAuthInfo. It asks again whenever the engine reports that the warrant needs updating. Each
 * start method builds a start JSON with a coreType, installs a new OnRealTimeResultListener in
 * place of the previous one, and starts the engine. Events reach the caller's Handler as message
 * codes: 105 on begin, 110 on volume, 100 on a scored result, 101 on failure, 104 on a parse
 * failure and 109 on record stop. startCtfdRecognition instead sends its text to a listener. The
 * start methods dereference mSingEngine without a null check, so the init thread must have
 * assigned it before any of them is called.
 */
package com.ralrato.xiansheng;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.AudioTypeForEvaEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.google.gson.Gson;
import com.ralrato.ZenrerenSkEgnManager;
import com.ralrato.listener.OnZenrerenSpeechRecognitionListener;
import com.ralrato.xiansheng.entity.RecordResult;
import com.ralrato.xiansheng.entity.SoundResult;
import com.ralrato.xiansheng.entity.warrent.WarrantEntity;
import com.ralrato.xiansheng.net.HttpCallback;
import com.ralrato.xiansheng.net.HttpsUtils;
import com.xs.SingEngine;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.utils.AiUtil;
import com.xs.utils.MD5Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SSoundManager {
    /**
     * Keeps the application context rather than the one passed in, so the long-lived static
     * instance does not hold an Activity.
     */
    private Context mContext;
    /**
     * Stays null until the init thread assigns it. stopRecord and cancelRecord check for null; the
     * start methods rely on their catch blocks instead.
     */
    private SingEngine mSingEngine;
    private long lastTime;

    private SSoundManager(Context c) {
        mContext = c.getApplicationContext();
    }

    private static SSoundManager mSSoundManager;

    /**
     * Creates the instance on the first call only. Later calls ignore c and return the same object
     * until release() clears it.
     */
    public static SSoundManager getInstance(Context c) {
        if (mSSoundManager == null) {
            mSSoundManager = new SSoundManager(c);
        }
        return mSSoundManager;
    }

    /**
     * Calls only cancel() on the engine and then drops the static reference, so the next
     * getInstance builds a fresh manager that has no engine until initSSoundEngine runs again.
     */
    public static void release() {
        if (mSSoundManager != null) {
            mSSoundManager.cancelRecord();
            mSSoundManager = null;
        }
    }


    /**
     * Runs all setup on a new thread, so the method returns before mSingEngine exists. Any
     * exception there is only printed, which can leave the engine partly configured or unassigned.
     */
    public void initSSoundEngine(RequestWarrantIdCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.switchLog(false, false);
                    // Sets the default recording folder: "record_temp/" under the app files
                    // directory. startRecord and startRecognition overwrite it when they are given
                    // a non-empty url.
                    mSingEngine.setWavPath(AiUtil.getFilesDir(mContext.getApplicationContext()).getPath() + "/record_temp/");

                    /**
                     * 如果需要使用离线引擎中的英文评测，请设置为OffLineSourceEnum.SOURCE_EN
                     * 如果需要使用离线引擎中的中文评测，请设置为OffLineSourceEnum.SOURCE_CN
                     * 如果不是离线引擎，请忽略该设置
                     */
                    mSingEngine.setOffLineSource(OffLineSourceEnum.SOURCE_EN);

                    JSONObject jsObject = mSingEngine.buildInitJson(Config.APPKEY, Config.SECERTKEY);
                    mSingEngine.setNewCfg(jsObject);

                    // The update hook is registered before createEngine so that a warrant-expiry
                    // signal coming from the engine at any later time runs the same fetch path as
                    // the first request.
                    mSingEngine.setWarrantIdNeedUpdateCallback(() -> {
                        getWarrantId(callBack);
                    });
                    mSingEngine.createEngine();
                    // The first warrant is requested only after createEngine returns, so
                    // setAuthInfo in getWarrantId always reaches a created engine.
                    getWarrantId(callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取鉴权信息
     */
    public void initSSoundEngine() {
        // This default callback signs a request to Config.Get_WARRANT_ID. The map keys double as
        // the parameter names inside the signed string, so renaming one of the key variables
        // changes both the request and the signature.
        initSSoundEngine(new RequestWarrantIdCallBack() {
            @Override
            public void requestWarrantId(ResponseWarrantIdCallBack callBack) {
                String APPID = Config.APPKEY;
                String USER_ID = Config.USER_ID;
                String SECRET_KEY = Config.SECERTKEY;
                String warrant_available = "14400";
                String appid = "appid";
                String timeStamp = "timestamp";
                String userClientIP = "user_client_ip";
                String userId = "user_id";
                String requestSign = "request_sign";
                String warrant = "warrant_available";
                // Seconds rather than milliseconds; integer division truncates, so 1234567 ms
                // becomes 1234. The same value goes into both the signed string and the map.
                long timestamp = System.currentTimeMillis() / 1000;
                String user_client_ip = "203.0.113.10";
                // The MD5 is taken over this literal string: app_secret first, then appid,
                // timestamp, user_client_ip and user_id, joined as key=value with &. Order and
                // values must therefore match the map entries. warrant_available is sent but is
                // not part of the signature.
                String sign = "app_secret=" + SECRET_KEY + "&" + appid
                        + "=" + APPID + "&" + timeStamp + "="
                        + timestamp + "&" + userClientIP + "=" + user_client_ip + "&" + userId + "=" + USER_ID;
                HashMap<String, String> map = new HashMap<>();
                map.put(appid, APPID);
                map.put(timeStamp, timestamp + "");
                map.put(userId, USER_ID);
                map.put(userClientIP, user_client_ip);
                map.put(requestSign, MD5Utils.getStrMD5(sign));
                map.put(warrant, warrant_available);

                Log.e("pm", "initSSoundEngine start ");

                // Only a non-empty body whose code is 0 and whose message is "success" reaches
                // responseWarrantID. An empty body, any other code or message, or a transport
                // failure is at most logged, and no retry is made, so the engine gets no new auth
                // info.
                HttpsUtils.requestUrl(Config.Get_WARRANT_ID, map, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            WarrantEntity warrantEntity = getWarrantEntity(result);
                            if (warrantEntity.code == 0 && TextUtils.equals("success", warrantEntity.message)) {
                                WarrantEntity.WarrantDetailEntity data = warrantEntity.data;
                                callBack.responseWarrantID(data.warrantId, data.expireAt);
                                Log.e("pm", "initSSoundEngine onNext 鉴权信息获取成功");
                            } else {
                                Log.e("pm", "initSSoundEngine onError 鉴权信息获取失败 onFaild" + result);
                            }
                        }
                    }

                    @Override
                    public void onFaild() {
                        Log.e("pm", "initSSoundEngine onError 鉴权信息获取失败 onFaild222");
                    }
                });
            }
        });
    }

    /**
     * 解析
     *
     * @param s
     * @return
     */
    private WarrantEntity getWarrantEntity(String s) {
        // Uses the opt* getters, so missing fields become 0, "" or null instead of throwing. For
        // example, a body without "code" reads as code 0 and then depends only on message being
        // "success". Malformed JSON is caught and returns the entity with nothing filled in.
        WarrantEntity warrantEntity = new WarrantEntity();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            warrantEntity.code = code;
            warrantEntity.message = message;
            JSONObject data = jsonObject.optJSONObject("data");
            // 失败响应可能不带 data
            if (data != null) {
                WarrantEntity.WarrantDetailEntity warrantDetailEntity = new WarrantEntity.WarrantDetailEntity();
                // A missing "expire_at" gives 0, and a missing "warrant_id" gives "".
                long expire_at = data.optLong("expire_at");
                String warrant_id = data.optString("warrant_id");
                warrantDetailEntity.expireAt = expire_at;
                warrantDetailEntity.warrantId = warrant_id;
                warrantEntity.data = warrantDetailEntity;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return warrantEntity;
    }

    /**
     * 获取鉴权信息
     *
     * @param callBack
     */
    private void getWarrantId(RequestWarrantIdCallBack callBack) {
        if (callBack != null) {
            callBack.requestWarrantId((warrantID, expireAt) -> {
                if (mSingEngine != null) {
                    Log.e("eeee", "获取鉴权信息成功啦");
                    mSingEngine.setAuthInfo(warrantID, expireAt);
                }
            });
        }
    }


    /**
     * Type 0 selects sentence scoring in the full overload.
     */
    public void startRecord(String refText, String url, Handler mHandler, ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener) {
        startRecord(refText, 0, url, mHandler, onZenrerenRecordListener);
    }

    /**
     * Resets volume to 0 so getVolume does not report the last session. Only type 2 switches to
     * paragraph scoring; any other value, such as 0 or 1, keeps TYPE_SENT. The start JSON always
     * carries rank 100.
     */
    public void startRecord(String refText, int type, String url, Handler mHandler,
                            ZenrerenSkEgnManager.OnZenrerenRecordListener onZenrerenRecordListener) {
        volume = 0;
        try {
            JSONObject jsonObject = new JSONObject();
            String coreType = Config.TYPE_SENT;

            if (type == 2) {
                //段落评测
                coreType = Config.TYPE_Paragraph;
                Log.e("ssound", "段落评测");
            }

            jsonObject.put("coreType", coreType).put("refText", refText).
                    put("rank", 100);

            JSONObject startLocalCfg = mSingEngine.buildStartJson(Config.USER_ID, jsonObject);
            // Every callback posts to mHandler, so the receiver runs on that Handler's Looper
            // thread, whatever thread the engine calls from.
            mSingEngine.setListener(new OnRealTimeResultListener() {
                @Override
                public void onBegin() {
                    Message msg = new Message();
                    msg.what = 105;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onRealTimeEval(JSONObject jsonObject) {

                }

                @Override
                public void onRecordStop() {
                    Log.e("onTouch", "onRecordStop");
                    Message msg = new Message();
                    msg.what = 109;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onRecordingBuffer(byte[] audioData, int readBufferSize) {

                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    Log.e("eeee", "评测成功啦");
                    try {
                        // getString throws when refText, audioUrl or result is absent. Each such
                        // case lands in the catch, which sends 101 with the exception text in obj
                        // and cancels the session.
                        String refText = jsonObject.getString("refText");
                        String audioUrl = jsonObject.getString("audioUrl");
                        String result = jsonObject.getString("result");
                        Log.e("vvvvv", refText + "\n" + audioUrl + "\n" + result);
                        Gson gson = new Gson();
                        // If Gson yields null, for example for an empty result string,
                        // setRecordUrl throws and the catch path sends 101. The recorded url is
                        // attached so the receiver knows which file the score belongs to.
                        SoundResult soundResult = gson.fromJson(result, SoundResult.class);
                        soundResult.setRecordUrl(url);
                        Message msg = new Message();
                        msg.what = 100;
                        // The overall score is cast to int for arg1, which truncates a fractional
                        // value: 87.6 becomes 87. The full object goes in obj.
                        msg.arg1 = (int) soundResult.getOverall();
                        msg.obj = soundResult;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("eeee", "Exception,Exception,Exception:" + e.toString());
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = e.toString();
                        mHandler.sendMessage(msg);
                        cancelRecord();
                    }
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    // Only failures act here, because success is delivered through onResult. When
                    // resultBody is null, arg1 stays 0, so the receiver sees 101 with arg1 0 in
                    // that case.
                    if (resultBody == null || resultBody.getCode() != 0) {
                        Log.e("eeee", "onEnd,onEnd,onEnd:");
                        Message msg = new Message();
                        msg.what = 101;
                        if (resultBody != null) {
                            msg.arg1 = resultBody.getCode();
                        }
                        mHandler.sendMessage(msg);
                        cancelRecord();
                    }
                }

                @Override
                public void onPlayCompeleted() {

                }

                @Override
                public void onFrontVadTimeOut() {

                }

                @Override
                public void onBackVadTimeOut() {

                }

                @Override
                public void onRecordLengthOut() {

                }

                @Override
                public void onUpdateVolume(int i) {
                    // Stored for getVolume and also forwarded as 110 with the level in arg1.
                    volume = i;
                    Log.e("eeee", "onUpdateVolume:" + i);
                    Message msg = new Message();
                    msg.what = 110;
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onReady() {

                }
            });

            // The listener and the start config are both set before start(), so the callbacks of
            // this session go to the listener installed above.
            mSingEngine.setStartCfg(startLocalCfg);
            mSingEngine.setChannel(1);

            // An empty or null url keeps the folder set at init.
            if (!TextUtils.isEmpty(url)) {
                mSingEngine.setWavPath(url);
            }
            mSingEngine.start();
        } catch (Exception e) {
            e.printStackTrace();
            // This failure carries no arg1 or obj, which sets it apart from the 101 sent by
            // onResult (exception text) and by onEnd (code in arg1).
            mHandler.sendEmptyMessage(101);
        }
    }

    /**
     * @param url    wav文件url
     * @param type   0-英文 1-中文
     * @param mHandler
     * @param onZenrerenSpeechRecognitionListener
     */
    public void startRecognition(String url, int type, Handler mHandler, OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        try {
            String coreType = type == 0 ? Config.TYPE_EN_SENTENCE_REC : Config.TYPE_CN_SENTENCE_REC;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("coreType", coreType).put("rank", 100);
            mSingEngine.setSampleRate(16000L);
            mSingEngine.setAudioTypeForEva(AudioTypeForEvaEnum.WAV);

            JSONObject startLocalCfg = mSingEngine.buildStartJson(Config.USER_ID, jsonObject);
            mSingEngine.setListener(new OnRealTimeResultListener() {
                @Override
                public void onBegin() {
                    Message msg = new Message();
                    msg.what = 105;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onRealTimeEval(JSONObject jsonObject) {

                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onRecordingBuffer(byte[] audioData, int readBufferSize) {

                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    Log.e("eeee", "评测成功啦");
                    try {
                        String audioUrl = jsonObject.getString("audioUrl");
                        String result = jsonObject.getString("result");
                        Log.e("vvvvv", "\n" + audioUrl + "\n" + result);
                        Gson gson = new Gson();
                        SoundResult soundResult = gson.fromJson(result, SoundResult.class);
                        soundResult.setRecordUrl(url);
                        soundResult.setRecognitionType(type);
                        Message msg = new Message();
                        msg.what = 100;
                        msg.arg1 = (int) soundResult.getOverall();
                        msg.obj = soundResult;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure it sends 104 with a fresh SoundResult that carries
                        // only the url, so the receiver still knows which file failed. Unlike
                        // startRecord, it does not cancel here.
                        SoundResult soundResult = new SoundResult();
                        soundResult.setRecordUrl(url);
                        Message msg = new Message();

                        msg.what = 104;
                        msg.obj = soundResult;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    if (resultBody == null || resultBody.getCode() != 0) {
                        Log.e("eeee", "onEnd,onEnd,onEnd:" + new Gson().toJson(resultBody));
                        Message msg = new Message();
                        msg.what = 101;
                        if (resultBody != null) {
                            msg.arg1 = resultBody.getCode();
                        }
                        mHandler.sendMessage(msg);
                        cancelRecord();
                    }
                }

                @Override
                public void onPlayCompeleted() {

                }

                @Override
                public void onFrontVadTimeOut() {

                }

                @Override
                public void onBackVadTimeOut() {

                }

                @Override
                public void onRecordLengthOut() {

                }

                @Override
                public void onUpdateVolume(int i) {
                    volume = i;
                    Message msg = new Message();
                    msg.what = 110;
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onReady() {

                }
            });
            mSingEngine.setStartCfg(startLocalCfg);
            mSingEngine.setChannel(1);

            if (!TextUtils.isEmpty(url)) {
                mSingEngine.setWavPath(url);
            }
            Log.e("eeee", "本地url:" + url);
            mSingEngine.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by every listener's onUpdateVolume and reset only in startRecord.
     */
    private int volume;

    /**
     * @param url              wav文件url
     * @param type          0-英文 1-中文
     * @param mHandler
     * @param onZenrerenSpeechRecognitionListener
     */
    public void startCtfdRecognition(String url, int type, Handler mHandler, OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        try {
            String coreType = type == 0 ? Config.TYPE_EN_SENTENCE_REC : Config.TYPE_CN_SENTENCE_REC;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("coreType", coreType).put("rank", 100);

            JSONObject startLocalCfg = mSingEngine.buildStartJson(Config.USER_ID, jsonObject);
            mSingEngine.setListener(new OnRealTimeResultListener() {
                @Override
                public void onBegin() {
                    Message msg = new Message();
                    msg.what = 105;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onRealTimeEval(JSONObject jsonObject) {

                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onRecordingBuffer(byte[] audioData, int readBufferSize) {

                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    Log.e("onResult", "识别成功啦" + jsonObject);
                    try {
                        RecordResult recordResult = new Gson().fromJson(String.valueOf(jsonObject), RecordResult.class);
                        String recognitionResult = "";
                        int wrdDetailsBeans = recordResult.getResult().getWrd_details().size();
                        for (int j = 0; j < wrdDetailsBeans; j++) {
                            recognitionResult = recognitionResult + " " + recordResult.getResult().getWrd_details().get(j).getCharX();
                        }
                        Log.e("=onResultXX=", "======AA****识别内容========" + recognitionResult);
                        // getString("audioUrl") is evaluated before the call, so a missing
                        // audioUrl sends onSpeechRecognitionError instead of
                        // onSpeechRecognitionEnd, even though the text is already built.
                        onZenrerenSpeechRecognitionListener.onSpeechRecognitionEnd(recognitionResult, jsonObject.getString("audioUrl"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onZenrerenSpeechRecognitionListener.onSpeechRecognitionError(e.toString());
                    }
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    if (resultBody == null || resultBody.getCode() != 0) {
                        cancelRecord();
                    }
                }

                @Override
                public void onPlayCompeleted() {

                }

                @Override
                public void onFrontVadTimeOut() {

                }

                @Override
                public void onBackVadTimeOut() {

                }

                @Override
                public void onRecordLengthOut() {

                }

                @Override
                public void onUpdateVolume(int i) {
                    volume = i;
                    Log.e("eeee", "onUpdateVolume:" + i);
                    Message msg = new Message();
                    msg.what = 110;
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onReady() {

                }
            });
            mSingEngine.setStartCfg(startLocalCfg);
            mSingEngine.setChannel(1);

            if (!TextUtils.isEmpty(url)) {
                mSingEngine.setWavPath(url);
            }

            Log.e("eeee", "本地url:" + url);
            mSingEngine.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 音频文件导入转写评测
     *
     * @param url
     * @param type
     * @param mHandler
     * @param onZenrerenSpeechRecognitionListener
     */
    public void startFileImportRecognition(String url, int type, Handler mHandler, OnZenrerenSpeechRecognitionListener onZenrerenSpeechRecognitionListener) {
        // Reads the format of track 0 with MediaExtractor to choose a sample rate, then feeds the
        // file to startWithPCM as MP3 input. If the file cannot be opened, the extractor is
        // released and 101 is sent. A format lacking one of the three keys throws, and the outer
        // catch only prints.
        try {
            String coreType = type == 0 ? Config.TYPE_EN_SENTENCE_REC : Config.TYPE_CN_SENTENCE_REC;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("coreType", coreType).put("rank", 100);
            mSingEngine.setAudioTypeForEva(AudioTypeForEvaEnum.MP3);
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                mediaExtractor.release();
                mHandler.sendEmptyMessage(101);
                return;
            }
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
            //比特率
            int bitRate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            //采样率
            int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            //声道
            int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // The extractor is needed only for the format, so it is released before the engine
            // starts.
            mediaExtractor.release();

            Log.e("eee", "采样率：" + sampleRate);
            Log.e("eee", "比特率：" + bitRate);
            Log.e("eee", "声道：" + channelCount);
            // The sample rate is set only when it differs from the bit rate. For example, 128000
            // vs 44100 calls setSampleRate(44100); equal values leave the engine's current rate
            // unchanged.
            if (bitRate != sampleRate) {
                mSingEngine.setSampleRate(sampleRate);
            }

            JSONObject startLocalCfg = mSingEngine.buildStartJson(Config.USER_ID, jsonObject);
            mSingEngine.setListener(new OnRealTimeResultListener() {
                @Override
                public void onBegin() {
                    Message msg = new Message();
                    msg.what = 105;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onRealTimeEval(JSONObject jsonObject) {

                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onRecordingBuffer(byte[] audioData, int readBufferSize) {

                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    Log.e("eeee", "评测成功啦");
                    try {
                        String audioUrl = jsonObject.getString("audioUrl");
                        String result = jsonObject.getString("result");
                        Log.e("vvvvv", "\n" + audioUrl + "\n" + result);
                        Gson gson = new Gson();
                        SoundResult soundResult = gson.fromJson(result, SoundResult.class);
                        soundResult.setRecordUrl(url);
                        soundResult.setRecognitionType(type);
                        Message msg = new Message();
                        msg.what = 100;
                        msg.arg1 = (int) soundResult.getOverall();
                        msg.obj = soundResult;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.e("eeee", "Exception,Exception");
                        e.printStackTrace();
                        SoundResult soundResult = new SoundResult();
                        soundResult.setRecordUrl(url);
                        Message msg = new Message();
                        msg.what = 104;
                        msg.obj = soundResult;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    // Unlike the other modes, a failing end here sends 101 with the code in arg1
                    // but does not call cancelRecord.
                    if (resultBody == null || resultBody.getCode() != 0) {
                        Log.e("eeee", "onEnd,onEnd,onEnd");
                        Message msg = new Message();
                        msg.what = 101;
                        if (resultBody != null) {
                            msg.arg1 = resultBody.getCode();
                        }
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onPlayCompeleted() {

                }

                @Override
                public void onFrontVadTimeOut() {

                }

                @Override
                public void onBackVadTimeOut() {

                }

                @Override
                public void onRecordLengthOut() {

                }

                @Override
                public void onUpdateVolume(int i) {
                    volume = i;
                    Message msg = new Message();
                    msg.what = 110;
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                    Log.e("eeee", "onUpdateVolume:" + i);
                }

                @Override
                public void onReady() {

                }
            });

            mSingEngine.setStartCfg(startLocalCfg);
            // One channel is set whatever channelCount the file reports, because channelCount is
            // only logged. startWithPCM takes the url directly instead of the
            // setWavPath-then-start sequence used by the other modes.
            mSingEngine.setChannel(1);
            mSingEngine.startWithPCM(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing before the init thread has assigned the engine; otherwise it calls stop() on
     * the current session.
     */
    public void stopRecord() {
        if (null == mSingEngine) {
            return;
        }
        mSingEngine.stop();
    }

    /**
     * Does nothing before the engine exists. It is called by release() and by the failure paths of
     * the listeners.
     */
    public void cancelRecord() {
        if (null == mSingEngine) {
            return;
        }
        mSingEngine.cancel();
    }

    /**
     * Returns the last level from onUpdateVolume. Only startRecord resets it to 0, so after the
     * other start methods it keeps the previous session's value until the first update.
     */
    public int getVolume() {
        return this.volume;
    }

}
