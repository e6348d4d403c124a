package com.syronix.report;

import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;

/** Records an error report in logcat and in the error Arc log. */
public final class ErrorReporter {
    private static final Logger LOGGER = new Logger("ErrorReporter", true);

    private ErrorReporter() {
    }

    public static void report(String msg) {
        LOGGER.e("report", msg);
        Arc.writeLogWithType("error", 4, "ErrorReporter", msg, "report", "ErrorReporter", "");
    }
}
