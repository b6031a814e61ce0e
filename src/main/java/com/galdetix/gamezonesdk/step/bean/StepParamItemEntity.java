/*
 * Plain holder filled from page parameters; the code shown here does no validation of it.
 */
package com.galdetix.gamezonesdk.step.bean;

/**
 * 前端查询参数：key、日期、数量 n、排序方式 order
 */
public class StepParamItemEntity implements INotProguard {
    public String key;
    public String date;
    public int n;
    public int order;
}
