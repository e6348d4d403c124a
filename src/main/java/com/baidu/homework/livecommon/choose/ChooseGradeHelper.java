package com.baidu.homework.livecommon.choose;

/**
 * The grade the user chose (0 when none).
 */
public final class ChooseGradeHelper {
    private ChooseGradeHelper() {
    }

    public static int getGrade() {
        return GradeChooseUtil.getGradeId();
    }
}
