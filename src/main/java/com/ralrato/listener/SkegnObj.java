/*
 * Wraps a single SkegnResult in the field result, with a getter and setter.
 */
package com.ralrato.listener;

/**
 * 语音评测结果实体类
 */

public class SkegnObj {

    private SkegnResult result;

    public SkegnResult getResult() {
        return result;
    }

    public void setResult(SkegnResult result) {
        this.result = result;
    }



}
