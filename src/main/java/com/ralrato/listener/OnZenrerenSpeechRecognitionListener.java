package com.ralrato.listener;

/**
 * 接口回调
 */

public interface OnZenrerenSpeechRecognitionListener  {

    /**
     * 语音评测开始
     */
    public void onSpeechRecognitionStart();

    /**
     * 语音评测结束
     * @param result  value：语音评测结果；空字符串表示没有语音录入
     * @param recordUrl 录音文件路径
     */
    public void onSpeechRecognitionEnd(String result,String recordUrl);

    /**
     * 语音评测error
     * @param error  错误信息
     */
    public void onSpeechRecognitionError(String error);

    /**
     * 语音评测中
     * @param volume 麦克风输入音量大小
     * @param time 已经识别的时常
     */
    public void onSpeechRecogniting(int volume,int time);
}
