package com.syronix.dialogs;

/** The buttons of an {@link MDialog}. */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
