/*
 * Wraps a TaskManager supplied at construction in a private field.
 */
package com.syronix.down.control.strategy;

public class TaskHolder {
    private TaskManager taskManager;

    public TaskHolder(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

}
