/*
 * Stand-in for the task SDK's TaskRequestListener (com.we.model.task, not served): gets the task lists as JSON
 * texts (null when the request failed).
 */
package com.we.model.task;

public interface TaskRequestListener {
    void onResult(String rewardInfo, String enabledTasks, String disabledTasks);
}
