package com.syronix.threading;

import com.syronix.thread.TaskExecutor;

/** The thread an object was created on: tells whether the caller is on it and runs tasks there. */
public interface ThreadChecker extends TaskExecutor {
}
