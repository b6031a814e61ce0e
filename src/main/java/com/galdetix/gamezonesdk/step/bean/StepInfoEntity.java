/*
 * Adds a database id and the first-store time to the base step record.
 */
package com.galdetix.gamezonesdk.step.bean;

/**
 * 数据库步数记录：id 和首次入库时间 stf
 */
public class StepInfoEntity extends StepInfoBaseEntity {
    public long id;
    public long stf;
}
