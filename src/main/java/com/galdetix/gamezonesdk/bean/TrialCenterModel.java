/*
 * Carries a result code and the trial-center task data: reward info plus enabled and disabled task
 * lists. Each task is a plain string-to-object map, so the page can add fields without any change
 * here.
 */
package com.galdetix.gamezonesdk.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 试玩中心任务信息，原样转给页面。任务与奖励的字段由页面约定，这里按键值保存
 */
public class TrialCenterModel {
    public int code;
    public TaskModel data;

    public TrialCenterModel(int code, TaskModel data) {
        this.code = code;
        this.data = data;
    }

    public static class TaskConfig extends HashMap<String, Object> {
    }

    public static class SortTask extends HashMap<String, Object> {
    }

    public static class TaskModel {
        public TaskConfig rewardInfo;
        public List<SortTask> enabledTask;
        public List<SortTask> disabledTask;

        /**
         * Stores the given references as they are, so later changes to the passed lists or map
         * show up in this model.
         */
        public TaskModel(TaskConfig rewardInfo, List<SortTask> enabledTask, List<SortTask> disabledTask) {
            this.rewardInfo = rewardInfo;
            this.enabledTask = enabledTask;
            this.disabledTask = disabledTask;
        }
    }
}
