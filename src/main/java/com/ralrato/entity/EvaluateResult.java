/*
 * Holds an English evaluation result as plain mutable fields, each with a getter and setter:
 * integer scores (fluency, speed, integrity, pronunciation, overall, rhythm), string metadata
 * (duration, kernel and resource versions, rear_tone), per-word EvaluateWord entries and
 * per-sentence SkegnResult.Sentence entries. No method checks or derives anything, so each value
 * is exactly what the last setter stored. Until set, ints read as 0 and lists and strings as null.
 */
package com.ralrato.entity;

import com.ralrato.listener.SkegnResult;

import java.util.List;

/**
 * 英文评测结果对象
 */

public class EvaluateResult {


    private int fluency;
    /**
     * Word-level entries, each carrying its own EvaluateScores, an int charType and the word text;
     * null until setWords is called.
     */
    private List<EvaluateWord> words;
    private String duration;
    private String kernel_version;
    private int speed;
    private int integrity;
    private String rear_tone;
    private int pronunciation;
    private int overall;
    private int rhythm;
    private String resource_version;
    /**
     * Sentence entries use the nested Sentence type of SkegnResult from the listener package
     * rather than a type of this package.
     */
    private List<SkegnResult.Sentence> sentences;

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public List<EvaluateWord> getWords() {
        return words;
    }

    public void setWords(List<EvaluateWord> words) {
        this.words = words;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getKernel_version() {
        return kernel_version;
    }

    public void setKernel_version(String kernel_version) {
        this.kernel_version = kernel_version;
    }

    public String getRear_tone() {
        return rear_tone;
    }

    public void setRear_tone(String rear_tone) {
        this.rear_tone = rear_tone;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(int pronunciation) {
        this.pronunciation = pronunciation;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public String getResource_version() {
        return resource_version;
    }

    public void setResource_version(String resource_version) {
        this.resource_version = resource_version;
    }

    public int getRhythm() {
        return rhythm;
    }

    public void setRhythm(int rhythm) {
        this.rhythm = rhythm;
    }

    public List<SkegnResult.Sentence> getSentences() {
        return sentences;
    }

    public void setSentences(List<SkegnResult.Sentence> sentences) {
        this.sentences = sentences;
    }
}
