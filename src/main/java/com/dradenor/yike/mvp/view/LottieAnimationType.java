package com.dradenor.yike.mvp.view;

/**
 * The answer animation an avatar plays for an interaction result.
 */
public enum LottieAnimationType {
    /** The student answered. */
    RESULT_FINISH_VIEW,
    /** The student did not answer. */
    RESULT_NO_FINISH_VIEW,
    /** The result leaves the avatar. */
    RESULT_EXIT_ANIMATOR,
    /** Back to the plain avatar. */
    RESULT_RESET_VIEW
}
