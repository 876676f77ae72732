/*
 * One word of an English evaluation result: its text, an int charType and its EvaluateScores,
 * stored as plain fields with a getter and setter each.
 */
package com.ralrato.entity;

/**
 * 英文评测结果单词对象
 */

public class EvaluateWord {

    private EvaluateScores scores;
    private int charType;
    private String word;

    public EvaluateScores getScores() {
        return scores;
    }

    public void setScores(EvaluateScores scores) {
        this.scores = scores;
    }

    public int getCharType() {
        return charType;
    }

    public void setCharType(int charType) {
        this.charType = charType;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
