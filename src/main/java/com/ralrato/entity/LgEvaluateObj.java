/*
 * Wraps a single EvaluateResult in the field result, with a getter and setter.
 */
package com.ralrato.entity;

/**
 * 英文评测结果实体
 */

public class LgEvaluateObj {

    private EvaluateResult result;

    public EvaluateResult getResult() {
        return result;
    }

    public void setResult(EvaluateResult result) {
        this.result = result;
    }
}
