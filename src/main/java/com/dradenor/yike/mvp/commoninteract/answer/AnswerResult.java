package com.dradenor.yike.mvp.commoninteract.answer;

/**
 * The exercise status sent to {@code mvpExerciseFinish}: 1 not answered, 2 answered wrong,
 * 3 answered right (or answered where right and wrong do not count).
 */
public enum AnswerResult {
    NOT_ANSWERED(1),
    WRONG(2),
    RIGHT(3);

    public final int type;

    AnswerResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static AnswerResult fromStatus(AnswerStatus status) {
        if (status == null) {
            return NOT_ANSWERED;
        }
        switch (status) {
            case AnswerRight:
            case Partake:
                return RIGHT;
            case AnswerWrong:
                return WRONG;
            default:
                return NOT_ANSWERED;
        }
    }
}
