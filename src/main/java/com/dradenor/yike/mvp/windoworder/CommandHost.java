package com.dradenor.yike.mvp.windoworder;

/**
 * GCommand sets this flag true while its explain view shows and false on release.
 */
public interface CommandHost {
    boolean isExplainShowing();
    void setExplainShowing(boolean isExplainShowing);

    /** The room asks students to confirm their real name. */
    boolean isRealNameEnabled();
}
