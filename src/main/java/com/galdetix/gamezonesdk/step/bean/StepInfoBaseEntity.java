/*
 * Holds public fields only, and their short names serve directly as the JSON keys.
 */
package com.galdetix.gamezonesdk.step.bean;

/**
 * 步数记录：s 步数、st 时间戳、sst 开机时长
 */
public class StepInfoBaseEntity implements INotProguard {
    public float s;
    public long st;
    public long sst;
}
