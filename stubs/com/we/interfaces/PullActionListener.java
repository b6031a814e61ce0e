/*
 * Stand-in for the task SDK's PullActionListener (com.we.interfaces, not served): told when a pull-active task's
 * state may have changed.
 */
package com.we.interfaces;

public interface PullActionListener {
    void update();
}
