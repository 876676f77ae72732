/*
 * Holds the fixed settings that SSoundManager reads: the app key, user id, a secret, the
 * authorization endpoint and the coreType strings that choose an evaluation mode. The start
 * methods put one of these strings under "coreType" in the start JSON.
 */
package com.ralrato.xiansheng;

import com.zenreren.wisecampus.jni.Repository;

public class Config {
    /**
     * 申请的appkey
     */
    public static final String APPKEY = "YOUR_APP_KEY";

    /**
     * 用户ID
     */
    public static final String USER_ID = "123";
    /**
     * Unlike the string literals, which are compile-time constants, this value comes from a native
     * call when the class is first initialized. It serves both as the engine init secret and as
     * the app_secret that opens the signed warrant request.
     */
    public static final String SECERTKEY = Repository.Companion.nativeKey1238();

    /*
    鉴权协议服务器根路径
     */
    public static final String Get_WARRANT_ID = "https://api.cloud.ssapi.cn:8080/auth/authorize";

    //英文词句测评
    public static final String TYPE_SENT = "en.sent.score";

    //英文词语测评
    public static final String TYPE_WORD = "en.word.score";

    //英文音标（字母）测评
    public static final String TYPE_PCHA = "en.pcha.score";


    /**
     * 英文短文评测（type: en.pred.score）
     */
    public static final String TYPE_Paragraph = "en.pred.score";
    /**
     * 中文测评（type: cn.sent.score）
     */
    public static final String TYPE_CN_SENT = "cn.sent.score";

    /**
     * 中文词句测评（type: cn.word.score）
     */
    public static final String TYPE_CN_WORD = "cn.word.score";
    /**
     * 英文连续转写测评（type: en.longsent.rec）
     */
    public static final String TYPE_EN_SENTENCE_REC = "en.longsent.rec";

    /**
     * 英文看图说话测评
     */
    public static final String TYPE_PIC_ARTICLE = "en.pict.score";
    /**
     * 中文连续转写测评（type: cn.longsent.rec）
     */
    public static final String TYPE_CN_SENTENCE_REC = "cn.longsent.rec";
    /**
     * 英文口语改错
     */
    public static final String TYPE_ALPHA = "en.alpha.score";
    /*
     * 英文口语选择题
     */
    public static final String TYPE_CHOICE = "en.choc.score";
    /*
          问答题测评
       */
    public static final String TYPE_Question_answer = "en.pqan.score";
}
