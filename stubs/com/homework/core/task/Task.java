/*
 * Stand-in for the maker's start-up task pipeline (com.homework.core.task), not served by any registry:
 * a named unit of start-up work with a priority; the application runs the tasks, highest priority first.
 */
package com.homework.core.task;

public abstract class Task implements Runnable {
    public static final int DEFAULT_PRIORITY = 0;

    private final String name;

    protected Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return DEFAULT_PRIORITY;
    }

    @Override
    public abstract void run();
}
