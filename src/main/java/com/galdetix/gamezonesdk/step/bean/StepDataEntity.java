/*
 * Holds the parsed form of the engine's step data string, which StepManager.getSchemeStepData
 * fills by parsing JSON with JsonUtils. It has three pairs of a step value and a time, plus a save
 * time, each with a plain getter and setter and no other logic. The accessor names keep each
 * field's lower-case first letter, as in geteSteps.
 */
package com.galdetix.gamezonesdk.step.bean;

/**
 * 计步器数据
 */
public class StepDataEntity implements INotProguard {

    /**
     * Step values are kept as strings and times as longs, as the data arrives.
     */
    private String eSteps;
    private long eTime;
    private String nSteps;
    private long nTime;
    private long saveTime;
    private String ySteps;
    private long yTime;

    public long getSaveTime() {
        return saveTime;
    }

    public String geteSteps() {
        return eSteps;
    }

    public long geteTime() {
        return eTime;
    }

    public String getnSteps() {
        return nSteps;
    }

    public long getnTime() {
        return nTime;
    }

    public String getySteps() {
        return ySteps;
    }

    public long getyTime() {
        return yTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void seteSteps(String eSteps) {
        this.eSteps = eSteps;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }

    public void setnSteps(String nSteps) {
        this.nSteps = nSteps;
    }

    public void setnTime(long nTime) {
        this.nTime = nTime;
    }

    public void setySteps(String ySteps) {
        this.ySteps = ySteps;
    }

    public void setyTime(long yTime) {
        this.yTime = yTime;
    }
}
