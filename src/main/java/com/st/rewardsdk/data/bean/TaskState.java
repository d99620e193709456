/*
 * Life cycle of a task or achievement: not done, done with its reward waiting, then collected.
 */
package com.st.rewardsdk.data.bean;

public enum TaskState {
    UNDO, TO_BE_COLLECTED, DONE
}
