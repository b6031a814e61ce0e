/*
 * Step query result: a version number plus one list of step records for each key.
 */
package com.galdetix.gamezonesdk.step.bean;

import java.util.List;

/**
 * 计步器方案二结果
 */
public class StepResult implements INotProguard {
    public int version;
    public List<DateStep> list;

    public static class DateStep implements INotProguard {
        public String key;
        public List<StepInfoBaseEntity> array;
    }
}
